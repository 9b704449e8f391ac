/*
 * Lets the user tick friends from a locally loaded list, then either opens a one-to-one chat when
 * exactly one is ticked or creates a group on the server when two or more are ticked. Tick state
 * lives in the map returned by ContactSelectorAdapter.getIsSelected(), keyed by list position, and
 * checkNum counts the ticks. updateSelectedEntries rebuilds selectedEntries from that map before
 * each use. Group creation runs in AsyncCreateGroup, whose background step fills groupId and
 * groupName, which onPostExecute then reads to open the group chat.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.GroupCreateRequest;
import com.calvavo.model.GroupCreateResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class CreateFriendChatActivity extends Activity {

    private static final String Tag = CreateFriendChatActivity.class.getName();
    private LinearLayout llBack;
    private TextView tvTitle;
    private Button bnBack;
    private Button bnConfirm;
    private TextView tvFriendSelected;
    private TextView tvNoFriendHint;
    private ListView lvFriend;
    private Button btShare2Friend;
    /**
     * Goes up by one on each tick and down by one on each untick; the confirm button is enabled
     * only while it is above zero.
     */
    private int checkNum; // 记录选中的Item数量
    /** 记录用户所有的好友信息 */
    private List<FriendEntry> entries;
    ContactSelectorAdapter lvAdapter;
    /**
     * Created only when at least one friend was loaded, and confirm can only be enabled from that
     * branch's click handler, so the code that reads this list runs only after it exists.
     */
    private List<FriendEntry> selectedEntries;
    private AsyncCreateGroup asyncCreateGroup;
    /**
     * Written by createGroup on the background thread and read afterwards in onPostExecute for the
     * toast and the chat intent.
     */
    private String groupName;
    private String groupId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载默认布局
        setContentView(R.layout.activity_create_friend_chat);

        bnBack = (Button) findViewById(R.id.bnBack);
        bnConfirm = (Button) findViewById(R.id.bnConfirm);
        tvFriendSelected = (TextView) findViewById(R.id.tvFriendSelected);
        tvNoFriendHint = (TextView) findViewById(R.id.tvNoFriendHint);
        btShare2Friend = (Button) findViewById(R.id.btShare2Friend);
        this.tvTitle = (TextView) findViewById(R.id.tvT);
        this.llBack = (LinearLayout) findViewById(R.id.llBack);
        this.tvTitle.setText(getResources()
                .getString(R.string.create_group_chat));
        this.llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        lvFriend = (ListView) findViewById(R.id.lvFriend);
        bnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        bnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateSelectedEntries();
                // Exactly one friend opens a peer chat with chatType 1; two or more start group
                // creation. Zero cannot reach here because the button is disabled while checkNum
                // is zero or below.
                if (selectedEntries.size() == 1) {
                    FriendEntry friendEntry = selectedEntries.get(0);
                    Intent intent = new Intent(CreateFriendChatActivity.this,
                            FriendPeerChatActivity.class);
                    intent.putExtra("displayName", friendEntry.friend.getDisplayName());
                    intent.putExtra("userId", friendEntry.friend.getUserId());
                    intent.putExtra("chatType", 1);
                    startActivity(intent);
                } else {
                    // The wait hint shown here is hidden either in onPostExecute or in onPause.
                    WaitHintFragment.show(CreateFriendChatActivity.this,
                            getString(R.string.wait_create_group));
                    asyncCreateGroup = new AsyncCreateGroup();
                    asyncCreateGroup.execute();
                }

            }
        });
        // Starts disabled until the first item is ticked.
        bnConfirm.setEnabled(false);// 当一个item都没选中，确认键disable

        // The share button is visible only when no friends were loaded. It calls
        // Background.asyncNotifyForward and then offers a plain-text share chooser.
        btShare2Friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Background.asyncNotifyForward(CreateFriendChatActivity.this,
                        "", 1);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent
                        .putExtra(
                                Intent.EXTRA_TEXT,
                                getResources().getString(
                                        R.string.share_notify_content));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, getResources()
                        .getString(R.string.share_notify_title)));
            }
        });

        /** 尝试从本地读取好友信息，有ID和昵称 */
        entries = Utility.loadFriendEntry();
        // With a null or empty friend list, the hint and share button are shown and the list is
        // hidden. In that case the adapter and selectedEntries are never created.
        if (entries == null || entries.size() == 0) {
            tvNoFriendHint.setVisibility(View.VISIBLE);
            lvFriend.setVisibility(View.GONE);
            btShare2Friend.setVisibility(View.VISIBLE);
        } else {
            /** 用户有好友时才进行页面设置 */
            btShare2Friend.setVisibility(View.GONE);
            lvAdapter = new ContactSelectorAdapter(this, entries);
            lvFriend.setAdapter(lvAdapter);
            selectedEntries = new ArrayList<FriendEntry>(entries.size());
            checkNum = 0;
            // Runs after setAdapter, because setListViewHeight reads the adapter to measure every
            // row.
            setListViewHeight(lvFriend);
            lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // 首先取出Item里面的checkBox,让它产生并且同时设置相反的状态，然后把状态设置给
                    // ContactSelectorAdapter的isSelected
                    CheckBox cb = (CheckBox) view
                            .findViewById(R.id.cbUserSelect);
                    // The checkbox is toggled first and its new state is stored at this position
                    // in the shared map, so updateSelectedEntries sees the same state the user
                    // sees.
                    cb.toggle();
                    ContactSelectorAdapter
                            .getIsSelected().put(position,
                                    cb.isChecked());
                    if (cb.isChecked()) {
                        checkNum++;
                    } else {
                        checkNum--;
                    }

                    // Example: ticking Ann and then Bob gives checkNum 2. Unticking Ann gives 1,
                    // so the label shows only Bob. Unticking Bob gives 0, which restores the
                    // prompt and disables confirm.
                    if (checkNum <= 0) {
                        tvFriendSelected.setText(getResources().getString(
                                R.string.choose_friend));
                        bnConfirm.setEnabled(false);
                    } else {
                        updateSelectedEntries();
                        // Builds a comma-joined label such as "Ann,Bob"; the first name is added
                        // without a leading comma.
                        String friendSelectedName = "";
                        for (FriendEntry selectedEntry : selectedEntries) {
                            if (friendSelectedName.equals("")) {
                                friendSelectedName = selectedEntry.friend
                                        .getDisplayName();
                            } else {
                                friendSelectedName += ","
                                        + selectedEntry.friend.getDisplayName();
                            }
                        }
                        tvFriendSelected.setText(friendSelectedName);
                        bnConfirm.setEnabled(true);
                    }
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Walks positions 0 to getCount()-1 in order, so selectedEntries follows list order rather
     * than click order.
     */
    private void updateSelectedEntries() {
        /* 根据适配器的选中状态重新收集被选中的好友 */
        selectedEntries.clear();
        for (int i = 0; i < lvAdapter.getCount(); ++i) {
            if (ContactSelectorAdapter
                    .getIsSelected().get(i) == true) {
                selectedEntries.add(lvAdapter.getItem(i));
            }
        }
    }

    private boolean createGroup() {
        LoginSession session = LoginSession.getInstance();
        String userId = session.getUserId();

        /* 复制组头像，以用户头像为组头像 */
        groupId = UUID.randomUUID().toString()
                .replaceAll("-", ""); // 生成群组ID
        final File dest_group_head = FileHelper.getGroupAvatarFile(groupId);
        final File src_user_head = FileHelper.getUserAvatarFile(userId);
        try {
            // Uses the cached image from the image loader when the user's avatar file is missing.
            // Any old group avatar is deleted before the copy. An IOException is only logged, so
            // group creation continues without an avatar.
            File head_file = src_user_head;
            if (!FileHelper.isFileExists(src_user_head)) {
                head_file = Utility.getUserImageFileFromImageLoader(userId);
            }
            FileUtils.deleteQuietly(dest_group_head);
            FileUtils.copyFile(head_file, dest_group_head);
        } catch (IOException e) {
            e.printStackTrace();
        }

        /* 向Server发送创建请求 */
        GroupCreateRequest.Builder newGroup = GroupCreateRequest.newBuilder();
        newGroup.setUserId(userId);
        newGroup.setGroupId(groupId);

        groupName = "";
        // 内存存储被选择的好友信息
        Set<String> member_set = new HashSet<String>();
        // Each selected friend's id becomes a member id in the request, while the creator is sent
        // only through setUserId. groupName is built the same way as the selection label, e.g.
        // "Ann,Bob".
        for (FriendEntry selectedEntry : selectedEntries) {

            newGroup.addMemberId(selectedEntry.friend.getUserId());
            member_set.add(selectedEntry.friend.getUserId());
            if (groupName.equals("")) {
                groupName = selectedEntry.friend.getDisplayName();
            } else {
                groupName += "," + selectedEntry.friend.getDisplayName();
            }
        }
        newGroup.setGroupName(groupName);

        LoginSession seesion = LoginSession.getInstance();
        String sessionId = seesion.getSessionId();
        String rootUrl = Utility.getRootUrl();
        String createGroupUrl = rootUrl + getString(R.string.f_group_create);
        CreateGroupHelper create_group_helper = new CreateGroupHelper(
                createGroupUrl, newGroup.build(), sessionId);
        GroupCreateResponse group_create_response = create_group_helper.create();
        // A null response and any non-OK result both return false. Only an OK result adds the
        // group to the local GroupTable.
        if (group_create_response != null
                && group_create_response.getResult() == GroupCreateResponse.Result.OK) {
            /** NOTE: 根据server创建的组，更新本地群组表中信息 */
            GroupTable.addGroup(groupId, groupName);
            return true;
        } else {
            return false;
        }

    } // createGroup

    /**
     * Gives the ListView the full height of all its rows so it shows every item without scrolling
     * on its own. measure(0,0) passes unspecified size specs to each row. Example: 3 rows of 60px
     * with a 2px divider give 180 + 2*2 = 184px.
     */
    private static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
               ListAdapter listAdapter = listView.getAdapter();
               if (listAdapter == null) {
                    return;
                }

            int totalItemHeight = 0;
            int itemCount = listAdapter.getCount();
            // listAdapter.getCount()返回数据项的数目
               for (int i = 0; i < itemCount; ++i) {
               View listItem = listAdapter.getView(i, null, listView);
                // 计算子项View 的宽高
                    listItem.measure(0, 0);
                    // 统计所有子项的总高度
                    totalItemHeight +=listItem.getMeasuredHeight();
                }

                ViewGroup.LayoutParams layoutParams =listView.getLayoutParams();
                layoutParams.height = totalItemHeight
                        +listView.getDividerHeight() * (listAdapter.getCount() - 1);
                // listView.getDividerHeight()获取子项间分隔符占用的高度
                // params.height最后得到整个ListView完整显示需要的高度
                   listView.setLayoutParams(layoutParams);
        }

    /**
     * Leaving the screen hides the wait hint and cancels any running creation with interruption. A
     * cancelled AsyncTask does not deliver its result to onPostExecute.
     */
    @Override
    public void onPause() {
        WaitHintFragment.hide(this);
        if (asyncCreateGroup != null){
            asyncCreateGroup.cancel(true);
            asyncCreateGroup = null;
        }
        super.onPause();
    }

    /**
     * Raw AsyncTask: doInBackground returns the autoboxed Boolean from createGroup, and
     * onPostExecute casts it back.
     */
    private final class AsyncCreateGroup extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            return createGroup();
        }

        @Override
        protected void onPostExecute(Object obj) {
            Boolean success = (Boolean) obj;
            // Both branches hide the wait hint. On success the toast puts the group name between
            // two string resources, and the group chat is opened with id and name extras whose
            // keys are prefixed "FriendGroupChatActivity::".
            if (!success) {
                WaitHintFragment.hide(CreateFriendChatActivity.this);

                Toast.makeText(getApplicationContext(),
                                        getString(R.string.fail_create_group), Toast.LENGTH_SHORT)
                        .show();
            } else {
                WaitHintFragment.hide(CreateFriendChatActivity.this);

                Toast.makeText(
                        getApplicationContext(),
                        getResources().getString(
                                R.string.success_create_group1)
                                + groupName
                                + getResources().getString(
                                        R.string.success_create_group2),
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(CreateFriendChatActivity.this,
                        FriendGroupChatActivity.class);
                intent.putExtra("FriendGroupChatActivity::groupId",
                        groupId);
                intent.putExtra("FriendGroupChatActivity::groupName",
                        groupName);
                startActivity(intent);
            }
        }
    }
}
