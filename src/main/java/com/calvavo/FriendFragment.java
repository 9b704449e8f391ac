/*
 * Shows the user's friends in a list backed by a loader, with an empty-list hint and a badge for
 * new friend requests. onCreateView wires the views, starts loader 0, marks slot 16 in the
 * application's environment data and registers a refresh receiver; onDestroyView undoes the last
 * two. Loader 0 is restarted from two places: search text changes, which rebuild the contacts URI
 * from mCurFilter, and refresh broadcasts, which are gated by isLoading. onLoadFinished is the one
 * place that fills the adapter and clears isLoading. Rows open contact info on tap and a chat,
 * beat or shortcut menu on long press.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.List;

public class FriendFragment
  extends Fragment
  implements LoaderManager.LoaderCallbacks, SearchView.OnCloseListener, SearchView.OnQueryTextListener
{
  private static final String Tag = FriendFragment.class.getName();
  /**
   * Registered in onCreateView and unregistered and nulled in onDestroyView, so it exists only
   * while the view does.
   */
  private FriendDataRefreshBroadcastReceiver dataReceiver;
  /**
   * Set before the first load and before each broadcast-driven reload, cleared in onLoadFinished;
   * the receiver drops refresh requests while it is true.
   */
  private boolean isLoading = false;
  /**
   * True between onCreateView and onDestroyView, so the receiver and environment cleanup run once
   * per created view.
   */
  private boolean isNeedLeave = false;
  private ListView lvFriend;
  FriendAdapter mAdapter;
  /**
   * Null means no filter; otherwise holds non-empty search text.
   */
  String mCurFilter;
  SearchView mSearchView;
  private RelativeLayout rlNewFriend;
  private RelativeLayout rlShare2Friend;
  private TextView tvFriendEmptyHint;
  private TextView unreadMessageCount;

  /**
   * A non-empty list replaces the adapter contents and hides the hint; a null or empty list clears
   * the adapter and shows the hint. For example, three entries give three rows and no hint.
   */
  public void onLoadFinished(Loader loader, Object data)
  {
    List list = (List)data;
    if ((list != null) && (list.size() > 0))
    {
      this.tvFriendEmptyHint.setVisibility(View.GONE);
      this.mAdapter.clear();
      this.mAdapter.addAll(list);
      this.mAdapter.notifyDataSetChanged();
    }
    else
    {
      this.tvFriendEmptyHint.setVisibility(View.VISIBLE);
      this.mAdapter.clear();
      this.mAdapter.notifyDataSetChanged();
    }
    // At zero the badge's visibility is not changed, so a badge shown by an earlier load stays as
    // it was.
    int newFriendRequestNum = Utility.getNewFriendRequestNum();
    if (newFriendRequestNum > 0)
    {
      this.unreadMessageCount.setText(String.valueOf(newFriendRequestNum));
      this.unreadMessageCount.setVisibility(View.VISIBLE);
    }
    // Clearing the flag lets the next refresh broadcast restart the loader.
    this.isLoading = false;
  }

  public static void show(Activity activity)
  {
    // Adding to the back stack makes Back restore the previous fragment in the container.
    activity.getFragmentManager().beginTransaction().replace(R.id.me_contact_fragment_container, new FriendFragment()).addToBackStack(null).commit();
  }

  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
  {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View view = layoutInflater.inflate(R.layout.fragment_friend, viewGroup, false);
    this.rlNewFriend = ((RelativeLayout)view.findViewById(R.id.friend_rl_new_friend));
    this.rlShare2Friend = ((RelativeLayout)view.findViewById(R.id.friend_rl_share2friend));
    this.lvFriend = ((ListView)view.findViewById(R.id.friend_lv));
    this.tvFriendEmptyHint = ((TextView)view.findViewById(R.id.friend_tv_empty_hint));
    this.unreadMessageCount = ((TextView)view.findViewById(R.id.friend_tv_unread_count));
    this.mAdapter = new FriendAdapter(getActivity());
    this.lvFriend.setDivider(null);
    this.lvFriend.setAdapter(this.mAdapter);
    // A long press on a row opens the menu built in onCreateContextMenu.
    registerForContextMenu(this.lvFriend);
    this.rlNewFriend.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        Intent intent = new Intent(FriendFragment.this.getActivity(), NewFriendListActivity.class);
        FriendFragment.this.startActivity(intent);
      }
    });
    this.rlShare2Friend.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View v)
      {
        Background.asyncNotifyForward(FriendFragment.this.getActivity(), "", 1);
        Intent intent = new Intent();
        // Sends a plain-text SEND intent through a chooser, so the user picks the target app each
        // time.
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", FriendFragment.this.getResources().getString(R.string.share_text));
        intent.setType("text/plain");
        FriendFragment.this.startActivity(Intent.createChooser(intent, FriendFragment.this.getResources().getString(R.string.select_share_text)));
      }
    });
    this.lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id)
      {
        // The row position indexes the adapter directly; the user id goes under the key that
        // ContactInfoActivity reads.
        FriendEntry entry = FriendFragment.this.mAdapter.getItem(position);
        Intent intent = new Intent(FriendFragment.this.getActivity(), ContactInfoActivity.class);
        intent.putExtra("ContactInfoActivity::userId", entry.friend.getUserId());
        FriendFragment.this.startActivity(intent);
      }
    });
    // Set before initLoader so a broadcast arriving before the first result does not restart the
    // load.
    this.isLoading = true;
    // Id 0 is shared with the restartLoader calls. If a loader with this id already exists,
    // initLoader reuses it and redelivers its last data instead of creating a new one.
    getLoaderManager().initLoader(0, null, this);
    new StringBuilder("onEnter, before, cur env=").append(CalvaVoApplication.curEnvData2String());
    this.isNeedLeave = true;
    // Marks slot 16 while the view exists; onDestroyView resets it with the same arguments.
    CalvaVoApplication.setCurEnvData(16, "");
    this.dataReceiver = new FriendDataRefreshBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("broadcast_firiend_fragment");
    // Registered on the activity, so it must be unregistered before the activity is destroyed,
    // which onDestroyView does.
    getActivity().registerReceiver(this.dataReceiver, intentFilter);
    new StringBuilder("onEnter, after, cur env=").append(CalvaVoApplication.curEnvData2String());
    return view;
  }

  public void onDestroyView()
  {
    if (this.isNeedLeave)
    {
      new StringBuilder("onLeave, before, cur env=").append(CalvaVoApplication.curEnvData2String());
      CalvaVoApplication.resetEnvData(16, "");
      if (this.dataReceiver != null)
      {
        getActivity().unregisterReceiver(this.dataReceiver);
        this.dataReceiver = null;
      }
      new StringBuilder("onLeave, after, cur env=").append(CalvaVoApplication.curEnvData2String());
      this.isNeedLeave = false;
    }
    super.onDestroyView();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    String action = getActivity().getIntent().getAction();
    String type = getActivity().getIntent().getType();
  }

  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Without this, onCreateOptionsMenu is never called for this fragment.
    setHasOptionsMenu(true);
  }

  public boolean onOptionsItemSelected(MenuItem menuItem)
  {
    switch (menuItem.getItemId())
    {
    // Opens the chat creation screen, then still falls through to the superclass result.
    case R.id.action_settings:
      Intent intent = new Intent(getActivity(), CreateFriendChatActivity.class);
      startActivity(intent);
      break;
    default:
      break;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
  {
    menuInflater.inflate(R.menu.friend_options_menu, menu);
  }

  /**
   * Empty text becomes null, and the loader restarts only when the filter really changes. For
   * example, null to "" causes no reload, while "a" to "an" restarts loader 0 with the new filter.
   */
  public boolean onQueryTextChange(String newText)
  {
    String newFilter;
    if (!TextUtils.isEmpty(newText))
      newFilter = newText;
    else
      newFilter = null;
    if (((mCurFilter == null) && (newFilter == null)) || ((mCurFilter != null) && (mCurFilter.equals(newFilter))))
      return true;
    mCurFilter = newFilter;
    getLoaderManager().restartLoader(0, null, this);
    return true;
  }

  public boolean onQueryTextSubmit(String query)
  {
    return true;
  }

  public boolean onClose()
  {
    // Setting a null query with submit true clears the search text. Returning true takes over the
    // default close behaviour.
    if (!TextUtils.isEmpty(this.mSearchView.getQuery()))
      this.mSearchView.setQuery(null, true);
    return true;
  }

  /**
   * A filter is URL-encoded onto the contacts filter URI, so "Ann Lee" becomes the path segment
   * Ann%20Lee. With no filter, the plain contacts URI is used.
   */
  public Loader<List<FriendEntry>> onCreateLoader(int id, Bundle args)
  {
    Uri baseUri;
    if (this.mCurFilter != null)
      baseUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(this.mCurFilter));
    else
      baseUri = ContactsContract.Contacts.CONTENT_URI;
    return new FriendLoader(getActivity(), baseUri);
  }

  public void onLoaderReset(Loader loader)
  {
    // Previous results are dropped because the loader's data is no longer valid.
    this.mAdapter.clear();
  }

  public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
  {
    super.onCreateContextMenu(menu, v, menuInfo);
    getActivity().getMenuInflater().inflate(R.menu.friend_context_menu, menu);
    // The cast holds because the menu was registered on a ListView, which supplies
    // AdapterContextMenuInfo.
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
    FriendEntry entry = this.mAdapter.getItem(info.position);
    menu.setHeaderTitle(entry.friend.getDisplayName());
  }

  public boolean onContextItemSelected(MenuItem item)
  {
    // Stays true for the three items handled here; other items take the superclass's answer.
    boolean handled = true;
    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
    FriendEntry entry = this.mAdapter.getItem(info.position);
    switch (item.getItemId())
    {
      case R.id.friend_context_chat:
      {
        Intent chatIntent = new Intent(getActivity(), FriendPeerChatActivity.class);
        chatIntent.putExtra("displayName", entry.friend.getDisplayName());
        chatIntent.putExtra("userId", entry.friend.getUserId());
        chatIntent.putExtra("chatType", 1);
        startActivity(chatIntent);
        break;
      }
      case R.id.friend_context_common_beat:
      {
        Intent beatIntent = new Intent(getActivity(), CommonBeatChatActivity.class);
        beatIntent.putExtra("userId", entry.friend.getUserId());
        beatIntent.putExtra("displayName", entry.friend.getDisplayName());
        startActivity(beatIntent);
        break;
      }
      case R.id.friend_context_shortcut:
      {
        // Install a home screen shortcut opening this friend's contact info
        ComponentName componentName = new ComponentName(getActivity().getPackageName(), ContactInfoActivity.class.getName());
        // An explicit component, so the shortcut launches ContactInfoActivity directly.
        Intent targetIntent = new Intent().setComponent(componentName);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // These extras are stored inside the shortcut and delivered each time it is launched.
        Bundle bundle = new Bundle();
        bundle.putString("ContactInfoActivity::userId", entry.friend.getUserId());
        bundle.putString("ContactInfoActivity::from", "ContactInfoActivity::fromScreenShot");
        targetIntent.putExtras(bundle);
        Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Lets the launcher add a shortcut even if one with the same name already exists.
        shortcutIntent.putExtra("duplicate", true);
        shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", entry.friend.getDisplayName());
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(getActivity().getApplicationContext(), com.rockerhieu.emojicon.R.drawable.ic_launcher));
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", targetIntent);
        // Only launchers that handle the install-shortcut action act on this broadcast.
        getActivity().sendBroadcast(shortcutIntent);
        break;
      }
      default:
        handled = super.onContextItemSelected(item);
        break;
    }
    return handled;
  }

  /**
   * Inner class, so it can reach the fragment's loading flag and loader manager.
   */
  public final class FriendDataRefreshBroadcastReceiver extends BroadcastReceiver
  {
    public final void onReceive(Context context, Intent intent)
    {
      intent.getStringArrayExtra("friend_data_reload_broadcast_key");
      // A broadcast that arrives during a load is dropped rather than queued.
      if (!FriendFragment.this.isLoading)
      {
        FriendFragment.this.isLoading = true;
        FriendFragment.this.getLoaderManager().restartLoader(0, null, FriendFragment.this);
      }
    }
  }
}
