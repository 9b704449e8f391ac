/*
 * Shows the user's alerts in a list backed by AlertLoader and AlertAdapter, and routes taps to the
 * matching chat, reward or system screen. onCreateView sets environment state 15, registers a
 * refresh receiver and starts loader 0; onDestroyView undoes the first two. Loads and
 * broadcast-triggered reloads share the isLoading flag, which onLoadFinished clears after
 * replacing the adapter contents. An empty result or an emptied list is shown as a single
 * placeholder entry with customType 2, which the click and context-menu handlers leave inert.
 */
package com.calvavo;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
public class AlertListFragment extends ListFragment implements
        LoaderManager.LoaderCallbacks<List<AlertEntry>>, AlertAdapter.Listener {

  private static final String Tag = AlertListFragment.class.getName();

  private AlertDataRefreshBroadcastReceiver dataReceiver;

  AlertAdapter mAdapter;

  /**
   * Set when a load starts and cleared in onLoadFinished; broadcasts that arrive in between are
   * dropped rather than queued.
   */
  private boolean isLoading = false;

  /**
   * True from onCreateView until the first onDestroyView, so the environment reset and receiver
   * unregistration run once per view.
   */
  private boolean isNeedLeave = false;

  /**
   * Replaces the content of R.id.placeHolder and puts the transaction on the back stack, so Back
   * returns to the previous screen.
   */
  public static void show(Activity act) {
    FragmentManager fm = act.getFragmentManager();
    FragmentTransaction tran = fm.beginTransaction();
    tran.replace(R.id.placeHolder, new AlertListFragment());
    tran.addToBackStack(null);
    tran.commit();
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String action = getActivity().getIntent().getAction();
    String dataType = getActivity().getIntent().getType();

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    new StringBuilder("onEnter, before, cur env=")
            .append(CalvaVoApplication.curEnvData2String());
    this.isNeedLeave = true;
    // Paired with resetEnvData(15, "") in onDestroyView.
    CalvaVoApplication.setCurEnvData(15, "");


    // register for receiver.
    dataReceiver = new AlertDataRefreshBroadcastReceiver();
    // Registered per view and unregistered in onDestroyView, so broadcast_alert_fragment
    // broadcasts trigger reloads only while the list view exists.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("broadcast_alert_fragment");
    getActivity().registerReceiver(dataReceiver, intentFilter);

    new StringBuilder("onEnter, after, cur env=")
            .append(CalvaVoApplication.curEnvData2String());

    // The flag is set before initLoader so a broadcast received during the first load does not
    // restart it.
    isLoading = true;
    getLoaderManager().initLoader(0, null, this);

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {

    if (this.isNeedLeave) {
      new StringBuilder("onLeave, before, cur env=")
              .append(CalvaVoApplication.curEnvData2String());

      CalvaVoApplication.resetEnvData(15, "");

      // unregister for receiver.
      if (dataReceiver != null) {
        getActivity().unregisterReceiver(dataReceiver);
        dataReceiver = null;
      }

      new StringBuilder("onLeave, after, cur env=")
              .append(CalvaVoApplication.curEnvData2String());

      this.isNeedLeave = false;
    }

    super.onDestroyView();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The list stays hidden behind the progress indicator until onLoadFinished reveals it.
    setEmptyText(getString(R.string.no_message));

    setHasOptionsMenu(true);

    // first create
    mAdapter = new AlertAdapter(getActivity(), this);

    // add.
    setListAdapter(mAdapter);

    // first hide, then show after got data.
    setListShown(false);

    ListView lv = getListView();
    lv.setDivider(null);

    // Long presses on rows then go through onCreateContextMenu and onContextItemSelected.
    registerForContextMenu(lv);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // Dispatch checks alertType 9, 8 and 5 before customType 3 and 5, then alertType 4; a
    // placeholder with customType 2 matches none of them and does nothing. Each chat branch marks
    // the alert read only when unReadCount is positive, then asks Background to refresh the
    // navigation drawer.
    final AlertEntry entry = mAdapter.getItem(position);
    if (entry.alertType == 9L) {
      if (entry.unReadCount > 0L) {
        AlertTable.markAlertRead(entry.alertKey);
        Background.asyncUpdateNavDrawerState(getActivity());
      }
      Intent intent = new Intent(getActivity(), PuzzleGroupChatActivity.class);

      intent.putExtra("PuzzleGroupChatActivity::groupId", entry.message.getReceiverGroupId());
      intent.putExtra("PuzzleGroupChatActivity::groupName", entry.message.getReceiverGroupName());
      intent.putExtra("PuzzleGroupChatActivity::puzzleId", entry.puzzle.puzzle.getPuzzleId());
      intent.putExtra("PuzzleGroupChatActivity::from", "PuzzleGroupChatActivity::fromAlert");
      startActivity(intent);

    } else if (entry.alertType == 8L) {
      if (entry.unReadCount > 0L) {
        AlertTable.markAlertRead(entry.alertKey);
        Background.asyncUpdateNavDrawerState(getActivity());
      }
      Intent intent = new Intent(getActivity(), PuzzlePeerChatActivity.class);
      intent.putExtra("PuzzlePeerChatActivity::displayName", entry.message.getUserNickname());
      intent.putExtra("PuzzlePeerChatActivity::userId", entry.message.getUserId());
      intent.putExtra("PuzzlePeerChatActivity::puzzleId", entry.puzzle.puzzle.getPuzzleId());
      intent.putExtra("PuzzlePeerChatActivity::from", "PuzzlePeerChatActivity::fromAlert");
      intent.putExtra("chatType", 4);
      startActivity(intent);
    } else if (entry.alertType == 5L) {

      Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.anonymous_touch_alert_hint),
              Toast.LENGTH_SHORT).show();

      if (entry.unReadCount > 0L) {
        AlertTable.markAlertRead(entry.alertKey);
        Background.asyncUpdateNavDrawerState(getActivity());
      }

      // if the current message processed directly.
      boolean isCurConnected =
              CommonBeatChatActivity.isCommonBeatConnected(entry.message.getUserId());
      // The chat opens if the message says the anonymous touch was connected or
      // CommonBeatChatActivity reports a live connection with that user; otherwise only the
      // pending notification for this message is cleared.
      if (entry.message.getAnonymousTouchConnected() || isCurConnected) {
        // do real work.
        Intent intent = new Intent(getActivity(), CommonBeatChatActivity.class);
        intent.putExtra("userId", entry.message.getUserId());
        intent.putExtra("displayName", Utility.getUserNameByUserId(entry.message.getUserId()));
        startActivity(intent);
      } else {
        // clear the pending notification.
        NotificationMgr.getInstance()
                .clearNotification(NotificationMgr.getInstance().genNotificationTag(entry.message));
      }

    } else if (entry.customType == 3) {
      Intent intent = new Intent(getActivity(), SystemChatListActivity.class);
      startActivity(intent);
    }
       else if (entry.customType == 5) {
      Intent intent = null;
      intent = new Intent(getActivity(), LiveshowRewardListActivity.class);
      startActivity(intent);
    }
       else if (entry.alertType == 4L) {
      // Read before the alert is marked read; this requires the message to carry a friend-register
      // message.
      String friendUser = entry.message.getFriendRegisterMessage().getFriendUserId();
      if (entry.unReadCount > 0L) {
        AlertTable.markAlertRead(entry.alertKey);
        Background.asyncUpdateNavDrawerState(getActivity());
      }
      Intent intent = new Intent(getActivity(), FriendPeerChatActivity.class);
      intent.putExtra("userId", friendUser);
      intent.putExtra("displayName", Utility.getUserNameByUserId(friendUser));
      intent.putExtra("FriendPeerChatActivity::from", "FriendPeerChatActivity::fromAlert");
      startActivity(intent);
    }

  }

  @Override
  public Loader<List<AlertEntry>> onCreateLoader(int id, Bundle args) {
    // The raw cast adapts AlertLoader to the Loader<List<AlertEntry>> type this callback declares.
    return (Loader) new AlertLoader(getActivity());
  }

  @Override
  public void onLoadFinished(Loader<List<AlertEntry>> loader, List<AlertEntry> list) {
    // load data.
    if (list != null) {
      // An empty result becomes one placeholder entry (customType 2, no_message text), so 0 loaded
      // alerts give an adapter count of 1. A null list leaves the adapter untouched but still
      // reveals the list and clears isLoading.
      if (list.isEmpty()) {
        AlertEntry entry1 = new AlertEntry();
        entry1.customType = 2;
        entry1.extraText = getString(R.string.no_message);
        list.add(entry1);
      }
      mAdapter.clear();
      mAdapter.addAll(list);

      // tell the adapter!
      mAdapter.notifyDataSetChanged();
    }

    // The reveal is animated only when the fragment is resumed; otherwise the list appears without
    // animation.
    if (isResumed())
    {
      // show the list, since we haven't been shown before.
      setListShown(true);
    } else
      setListShownNoAnimation(true);
    this.isLoading = false;
  }

  @Override
  public void onLoaderReset(Loader<List<AlertEntry>> loader) {
    mAdapter.clear();
  }

  @Override
  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    super.onCreateContextMenu(menu, v, menuInfo);
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
    AlertEntry entry = mAdapter.getItem(info.position);

    // No menu is shown for the lone placeholder row; for other rows, Mark read is removed when the
    // entry has nothing unread.
    if (entry.customType == 2 && mAdapter.getCount() == 1) {
      // do nothing.
    } else {
      MenuInflater inflater = getActivity().getMenuInflater();
      inflater.inflate(R.menu.preset_context_menu, menu);
      if (entry.unReadCount == 0) {
        menu.removeItem(R.id.markRead);
      }
      menu.clearHeader();
    }
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

    AlertEntry entry = mAdapter.getItem(info.position);
    switch (item.getItemId()) {
    // Updates both the stored alert and the in-memory entry, so the row redraws as read without a
    // reload.
    case R.id.markRead:
      AlertTable.markAlertRead(entry.alertKey);
      entry.unReadCount = 0;
      mAdapter.notifyDataSetChanged();
      return true;
    case R.id.deleteAlert:
      // AlertTable.delMessageByAlertKeyId is called with the alert key and the row is removed;
      // deleting the last row re-adds the placeholder, keeping the count at 1.
      AlertTable.delMessageByAlertKeyId(entry.alertKey);
      mAdapter.remove(entry);
      // if we have no records
      if (mAdapter.getCount() <= 0) {
        AlertEntry entry1 = new AlertEntry();
        entry1.customType = 2;
        entry1.extraText = getString(R.string.no_message);
        mAdapter.add(entry1);
      }
      mAdapter.notifyDataSetChanged();
      return true;
    default:
      return super.onContextItemSelected(item);
    }
  }

  @Override
  public final void onVideoClick(String file) {
    // Opens the fullscreen player for the given file, tagged as launched from the alert list.
    Intent intent = new Intent(getActivity(), FullscreenVideoPlayerActivity.class);
    intent.putExtra("PhotoGalleryActivity:videoFile", file);
    intent.putExtra("FullscreenVideoPlayerActivity::from", "fromAlertList");
    startActivity(intent);
  }

  @Override
  public final void onImageClick(ArrayList<String> pictureFileList, final int index) {
    // Opens a read-only gallery over all the pictures, starting at index.
    Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
    intent.putExtra("PhotoGalleryActivity:kId", index);
    intent.putExtra("PhotoGalleryActivity:kReadOnly", true);
    intent.putExtra("PhotoGalleryActivity:imagePath",
            pictureFileList.toArray(new String[pictureFileList.size()]));
    intent.putExtra("PhotoGalleryActivity::from", "fromAlertList");
    startActivity(intent);
  }

  /**
   * A non-static inner receiver, so it reads isLoading and restarts the loader of this fragment
   * instance.
   */
  public final class AlertDataRefreshBroadcastReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      intent.getStringArrayExtra("alert_data_reload_broadcast_key");
      // reload only when no load is running.
      if (!isLoading) {
        isLoading = true;
        getLoaderManager().restartLoader(0, null, AlertListFragment.this);
      }
    }
  }
}
