/*
 * Lists one category of one-to-one chats and opens FriendPeerSnapChatActivity for a tapped row.
 * The category number comes from the arguments set by show. onLoadFinished keeps only the
 * ConversationLoader entries whose from value matches getFromType and whose message is COMMON_P2P.
 * The isLoading flag is shared by onCreateView, onResume and the broadcast receiver, so none of
 * them starts a load while one is running. The receiver is registered only between onResume and
 * onPause, so broadcasts sent while paused are missed, and onResume reloads instead.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.Message;

import java.util.List;

/**
 * One category of snap chats with people who are not contacts: type 1 the users I follow, type 2
 * my fans, type 3 everyone else. The rows are the conversation list's entries of that category;
 * a tap opens the snap chat with that user.
 */
public class PrivateConversationFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    private static final String Tag = PrivateConversationFragment.class.getName();
    /**
     * Argument key for the category: show writes it and onCreateView reads it, with 3 when it is
     * absent.
     */
    private static final String kType = "PrivateConversationFragment::type";

    private int type;
    private ListView lvConversation;
    private TextView tvEmptyHint;
    private ConversationAdapter mAdapter;
    /**
     * True from the start of a load until onLoadFinished. It is set before initLoader so the first
     * onResume after onCreateView does not restart the load that has just begun.
     */
    private boolean isLoading = false;
    private ConversationDataRefreshBroadcastReceiver dataReceiver;

    public static void show(Activity activity, int type) {
        PrivateConversationFragment fragment = new PrivateConversationFragment();
        Bundle args = new Bundle();
        args.putInt(kType, type);
        fragment.setArguments(args);
        // replace removes whatever fragment is in main_fragment_container, so only one category
        // shows at a time.
        activity.getFragmentManager().beginTransaction()
                .replace(R.id.main_fragment_container, fragment).commit();
    }

    /**
     * The from value ConversationLoader gives entries of this fragment's category.
     */
    private int getFromType() {
        // Any type other than 1 or 2, including the default 3, maps to the private-chat category.
        if (type == 1) {
            return ConversationEntry.kFromFollowChat;
        } else if (type == 2) {
            return ConversationEntry.kFromFansChat;
        }
        return ConversationEntry.kFromPrivateChat;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        type = getArguments().getInt(kType, 3);
        View view = inflater.inflate(R.layout.fragment_private_conversation, container, false);
        lvConversation = (ListView) view.findViewById(R.id.private_conversation_list);
        tvEmptyHint = (TextView) view.findViewById(R.id.private_conversation_empty_hint);
        mAdapter = new ConversationAdapter(getActivity());
        lvConversation.setDivider(null);
        lvConversation.setAdapter(mAdapter);
        lvConversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ConversationEntry entry = mAdapter.getItem(position);
                // The peer is whichever side is not the logged-in user.
                String userId;
                if (entry.message.getUserId().equals(LoginSession.getInstance().getUserId())) {
                    userId = entry.message.getReceiverUserId();
                } else {
                    userId = entry.message.getUserId();
                }
                Intent intent = new Intent(getActivity(), FriendPeerSnapChatActivity.class);
                intent.putExtra("ChatActivity::from", "ChatActivity::fromMain");
                intent.putExtra("displayName", entry.displayName);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });
        isLoading = true;
        getLoaderManager().initLoader(0, null, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chats arriving meanwhile reload the list while it is shown.
        dataReceiver = new ConversationDataRefreshBroadcastReceiver();
        // Registered here and unregistered in onPause, so each resume gets a fresh receiver and
        // none stays registered while paused.
        getActivity().registerReceiver(dataReceiver, new IntentFilter("broadcast_conversation_fragment"));
        // Returning to the screen reloads the list to pick up changes made while paused, unless
        // the first load from onCreateView is still running.
        if (!isLoading) {
            isLoading = true;
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public void onPause() {
        // unregisterReceiver throws for a receiver that is not registered, so it is called only
        // when onResume set one.
        if (dataReceiver != null) {
            getActivity().unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
        super.onPause();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // restartLoader drops the previous loader, so each reload gets a new ConversationLoader.
        return new ConversationLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List<ConversationEntry> entries = (List<ConversationEntry>) data;
        int from = getFromType();
        // With notify-on-change off, clear and each add do not redraw the list. The single
        // notifyDataSetChanged after the loop redraws once and turns ArrayAdapter's
        // notify-on-change back on.
        mAdapter.setNotifyOnChange(false);
        mAdapter.clear();
        // The loader returns null when there is no conversation at all.
        if (entries != null) {
            for (ConversationEntry entry : entries) {
                // Entries of other categories, entries without a message and messages of other
                // types are dropped; for example, a fans-chat entry is skipped when type is 1.
                if (entry.from == from && entry.message != null
                        && entry.message.getType() == Message.Type.COMMON_P2P) {
                    mAdapter.add(entry);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // The hint is visible exactly when no entry passed the filter.
        tvEmptyHint.setVisibility(mAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
        isLoading = false;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        mAdapter.clear();
    }

    public final class ConversationDataRefreshBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while a load runs starts nothing; the next broadcast or
            // resume after onLoadFinished reloads the list.
            if (!isLoading) {
                isLoading = true;
                getLoaderManager().restartLoader(0, null, PrivateConversationFragment.this);
            }
        }
    }
}
