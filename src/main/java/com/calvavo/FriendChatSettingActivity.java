/*
 * Shows and edits the settings of one chat, either a one-to-one chat or a group chat, as chosen by
 * the chatType extra. onCreate reads the chat identity and the pending-change flags from the
 * launching intent. It binds switches whose changes are written straight to ConversationTable,
 * then builds a grid of members followed by an add button. The member list comes from intent
 * extras, from a server add-member call or from a server member fetch; each task's onPostExecute
 * rebuilds gridviewItems and copies it into the adapter. Group name, avatar and nickname-display
 * edits are only flagged, and AsyncUpdateGroupProfile sends them when the user leaves through the
 * back action or a member cell, then starts the next screen.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.GroupAddMemberRequest;
import com.calvavo.model.GroupAddMemberResponse;
import com.calvavo.model.GroupGetMemberRequest;
import com.calvavo.model.GroupGetMemberResponse;
import com.calvavo.model.GroupMemberProfile;
import com.calvavo.model.GroupUpdateProfileRequest;
import com.calvavo.model.GroupUpdateProfileResponse;
import com.calvavo.model.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * The four is*Changed flags and the member list are written into the intent that opens
 * FriendChatAddContactActivity. This activity reads its own intent under the same keys, so unsent
 * edits can be carried back in when the screen is opened again with them.
 */
public class FriendChatSettingActivity extends Activity {

    static final String Tag = FriendChatSettingActivity.class.getName();

    /**
     * A value of 1 selects a one-to-one chat keyed by userId, and 2 selects a group chat keyed by
     * groupId. Any other value makes onCreate return before a layout or listener is set.
     */
    private int chatType;
    private String userId;
    private String userName;
    private String groupId;
    /**
     * The current group name. The edit dialog replaces it in memory only, and only
     * AsyncUpdateGroupProfile sends it to the server; the back action also passes it to the group
     * chat screen.
     */
    String groupName;
    String conversationId;
    /**
     * The login user's nickname in this group. onCreate falls back to the account nickname when
     * the stored one is an empty string.
     */
    String groupNickname;
    private List<FriendEntry> allFriends;
    /**
     * Friends keyed by user id, filled by initData. A member found here is shown with the local
     * friend name and marked as a friend.
     */
    private HashMap<String, FriendEntry> allFriendsMap;
    /**
     * Ids picked on the add-contact screen, taken from the newGroupMember extra. Null or empty
     * means there is nothing to add.
     */
    private ArrayList<String> newMembers;
    /**
     * Ids already shown in the grid, not counting the add button. The list is handed to the
     * add-contact screen and used to filter newMembers, so no id is sent or shown twice.
     */
    private ArrayList<String> currentMembers;

    GridViewWithScrollView gvContact;
    private List<ContactGridEntry> gridviewItems;
    private ContactGridAdapter adapter;

    private TextView tvTitle;
    private LinearLayout llBack;
    private ImageView avatar;

    TextView tvGroupName;

    /**
     * Assigned on the worker thread by AsyncGetGroupMember and read on the UI thread in
     * onPostExecute. It holds data only after a successful fetch.
     */
    private List<GroupMemberProfile> members;

    private Switch swChatSettop;
    private Switch swChatAllowMsg;
    private Switch swShowGroupNickname;

    TextView tvGroupNickname;

    /**
     * Leaving the screen goes through AsyncUpdateGroupProfile first when the name or avatar
     * changed, or when isNeedUpdateGroupNickname reports a needed nickname update.
     */
    Boolean isGroupNameChanged;
    private Boolean isGroupAvatarChanged;
    Boolean isGroupNickNameChanged;
    private Boolean isGroupNickNameFlagChanged;
    /**
     * Mirrors the stored nickname-display flag and the switch. The switch listener compares each
     * new state with it to detect a real change.
     */
    private Boolean showGroupNickname;

    /**
     * Both values are passed unchanged to the add-contact screen. The back action forwards
     * systemChatValue but replaces the from value with ChatActivity::None.
     */
    private String chatFromString;
    private int systemChatValue;

    /**
     * Each task stays null until it is started. onPause cancels any task still running and resets
     * it to null.
     */
    private AsyncGetGroupMember asyncGetGroupMember = null;
    private AsyncGroupAddMember asyncGroupAddMember = null;
    private AsyncUpdateGroupProfile asyncUpdateGroupProfile = null;

    /**
     * Both values come from the same dimension, so the group logo is decoded as a square.
     */
    int width;
    int height;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent i = getIntent();
        chatType = i.getIntExtra("chatType", 0);

        // Types other than 1 and 2 leave the activity with no content view and no listeners.
        if (chatType == 0) {
            return;
        }
        else if (chatType == 1) {
            userId = i.getStringExtra("FriendChatSettingActivity::userId");
            userName = i.getStringExtra("FriendChatSettingActivity::userName");

        }
        else if (chatType == 2) {
            groupId = i.getStringExtra("FriendChatSettingActivity::groupId");
            groupName = i.getStringExtra("FriendChatSettingActivity::groupName");

        }
        else {

            return;
        }

        // Cached for the listeners and dialogs below. getConversationId returns null only for an
        // unknown chat type, which the checks above have already excluded.
        conversationId = getConversationId();
        groupNickname = ConversationTable.getGroupNickname(getConversationId(), LoginSession.getInstance().getUserId());

        // An empty stored group nickname counts as unset, so the label and the edit dialog start
        // from the account nickname instead.
        if (groupNickname.equals("")){
            groupNickname = LoginSession.getInstance().getNickname();
        }

        showGroupNickname = ConversationTable.getGroupNicknameFlag(getConversationId());

        // On a first visit these default to false. When the intent carries them, earlier unsent
        // edits stay pending and are still uploaded when the screen is left.
        isGroupNameChanged = i.getBooleanExtra("FriendChatSettingActivity::isGroupNameChanged", false);
        isGroupAvatarChanged = i.getBooleanExtra("FriendChatSettingActivity::isGroupAvatarChanged", false);
        isGroupNickNameChanged = i.getBooleanExtra("FriendChatSettingActivity::isGroupNicknameChanged", false);
        isGroupNickNameFlagChanged = i.getBooleanExtra("FriendChatSettingActivity::isGroupNicknameFlagChanged", false);
        chatFromString = i.getStringExtra("ChatActivity::from");
        systemChatValue = i.getIntExtra("ChatActivity::systemChatValue", 0);

        if (2 == chatType){
            setContentView(R.layout.activity_friend_group_chat_setting);
            tvGroupName = (TextView)findViewById(R.id.textViewGroupName);
            tvGroupName.setText(groupName);
            avatar = (ImageView)findViewById(R.id.imageViewGroupLogo);
            // This is the group's server avatar URL. A newly cropped avatar replaces the preview
            // in onActivityResult, not through this path.
            String avatarPath = Utility.getGroupAvatarUrl(groupId);

            tvGroupNickname = (TextView)findViewById(R.id.textViewGroupNickname);
            swShowGroupNickname = (Switch)findViewById(R.id.switchShowGroupNickname);

            swChatSettop = (Switch)findViewById(R.id.switchSetTop);
            swChatAllowMsg = (Switch)findViewById(R.id.switchAllow);

            width = (int)getResources().getDimension(R.dimen.chat_setting_member_avatar_size);
            height = (int)getResources().getDimension(R.dimen.chat_setting_member_avatar_size);
            // FixedImageViewAware reports width as both sides, so the loader decodes at the avatar
            // dimension even before the view is laid out. DisplayListener then sets the bitmap on
            // the logo view.
            Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarPath, avatar,
                    width, height,
                    new DisplayListener(), new FixedImageViewAware(avatar, width));

            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(FriendChatSettingActivity.this,PhotoSelectActivity.class);
                    final int kImageLimit = 1;
                    intent.putExtra("PhotoSelectActivity::kLimit", kImageLimit);
                    // Request code 1 is handled in onActivityResult, which sends the single picked
                    // image on to cropping with request code 2.
                    startActivityForResult(intent, 1);
                }
            });

            tvGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater factory = getLayoutInflater();
                    final View textEntryView = factory.inflate(R.layout.edittext_layout, null);
                    final EditText text = (EditText) textEntryView.findViewById(R.id.editTextDialogUserInput);
                    text.setText(groupName);
                    // Puts the cursor after the last character of the current name.
                    text.setSelection(groupName.length());

                    new AlertDialog.Builder(FriendChatSettingActivity.this)
                            .setTitle(getString(R.string.edit_groupname_title))
                            .setView(textEntryView)
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            String newName = text.getText().toString();
                                            // Only a different name marks the profile as changed.
                                            // An identical entry leaves the flag untouched and
                                            // sends nothing.
                                            if (!newName.equals(groupName)) {
                                                groupName = newName;
                                                isGroupNameChanged=true;
                                                tvGroupName.setText(groupName);
                                            }
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();

                }
            });

            tvGroupNickname.setText(groupNickname);
            tvGroupNickname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater factory = getLayoutInflater();
                    final View textEntryView = factory.inflate(R.layout.edittext_layout, null);
                    final EditText text = (EditText) textEntryView.findViewById(R.id.editTextDialogUserInput);
                    text.setText(groupNickname);
                    text.setSelection(groupNickname.length());

                    new AlertDialog.Builder(FriendChatSettingActivity.this)
                            .setTitle(getString(R.string.edit_groupnickname_title))
                            .setView(textEntryView)
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            String newName = text.getText().toString();
                                            // Unlike the group name, an edited nickname is saved
                                            // to ConversationTable at once. The flag makes the
                                            // server update happen later, when the screen is left.
                                            if (!newName.equals(groupNickname)) {
                                                isGroupNickNameChanged=true;
                                                groupNickname = newName;
                                                tvGroupNickname.setText(groupNickname);
                                                ConversationTable.setGroupNickname(conversationId, LoginSession.getInstance().getUserId(),groupNickname );
                                             }
                                            dialog.dismiss();
                                        }
                                    })
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();

                }
            });

            // The checked state is set before the listener is attached, so restoring the stored
            // value neither writes it back nor marks a change.
            swShowGroupNickname.setChecked(showGroupNickname);
            swShowGroupNickname.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
                    // Each toggle stores the display flag locally right away.
                    // isGroupNickNameFlagChanged is raised only when the new state differs from
                    // showGroupNickname, and once raised it stays set for the session.
                    if (isChecked) {
                        ConversationTable.setGroupNicknameFlag(conversationId, true);
                        if (!showGroupNickname) {
                            isGroupNickNameFlagChanged = true;
                        }
                        showGroupNickname = true;
                    }
                    else {
                        ConversationTable.setGroupNicknameFlag(conversationId, false);
                        if (showGroupNickname) {
                            isGroupNickNameFlagChanged = true;
                        }
                        showGroupNickname = false;

                    }
                }
             });


        } else {
            // The one-to-one layout has only the two shared switches and the member grid, with no
            // name, logo or nickname controls.
            setContentView(R.layout.activity_friend_chat_setting);
            swChatSettop = (Switch)findViewById(R.id.switchSetTop);
            swChatAllowMsg = (Switch)findViewById(R.id.switchAllow);

        }

        tvTitle = (TextView) findViewById(R.id.textTitle);
        tvTitle.setText(getResources().getString(R.string.ic_chat_setting));
        llBack = (LinearLayout) findViewById(R.id.back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back control takes the same path as the system back key,
                // including any pending profile upload.
                onBackPressed();
            }
        });



        // Both switches get their stored state before their listeners are attached, so
        // initialising them writes nothing. Each later toggle writes directly to
        // ConversationTable, with no server call.
        swChatSettop.setChecked(ConversationTable.getIsPlaceTop(conversationId));
        swChatAllowMsg.setChecked(ConversationTable.getGroupMsgFlag(conversationId));
        swChatSettop.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
                if (isChecked) {
                    ConversationTable.setIsPlaceTop(conversationId, true);

                } else {
                    ConversationTable.setIsPlaceTop(conversationId, false);
                }
            }
        });

        swChatAllowMsg.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked){
                if (isChecked) {
                    ConversationTable.setGroupMsgFlag(conversationId, true);

                } else {
                    ConversationTable.setGroupMsgFlag(conversationId, false);
                }
            }
        });

        // Without a friend list the grid is never set up and gvContact stays null. Only the toast
        // is shown.
        if (!initData()) {
            Toast.makeText(this, getResources().getString(R.string.no_friend_havent_login),
                    Toast.LENGTH_SHORT).show();
        }
        else {
            newMembers = i.getStringArrayListExtra("FriendChatSettingActivity::newGroupMember");
            currentMembers = i.getStringArrayListExtra("FriendChatSettingActivity::groupMember");
            // A missing groupMember extra is treated as an empty list. That leads to the server
            // fetch for groups, or to the single peer cell for one-to-one chats.
            if (currentMembers == null) {
                currentMembers = new ArrayList<String>();
            }

            gvContact = (GridViewWithScrollView) findViewById(R.id.gridViewContact);
            adapter = new ContactGridAdapter(this, gridviewItems);
            gvContact.setAdapter(adapter);
            gvContact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    String clickUserId = adapter.getItem(position).userId;
                    Intent intent;
                    // The sentinel id marks the trailing add button cell created by
                    // addNewMemberBtn.
                    if (clickUserId.equals("FriendChatSettingActivity::defEmptyUserId")) {
                        intent = new Intent(FriendChatSettingActivity.this, FriendChatAddContactActivity.class);
                        intent.putExtra("chatType", chatType);
                        if (2 == chatType) {
                            intent.putExtra("FriendChatAddContactActivity::groupId", groupId);
                            intent.putExtra("FriendChatAddContactActivity::groupName", groupName);
                        }
                        else {
                            intent.putExtra("FriendChatAddContactActivity::userId", userId);
                            intent.putExtra("FriendChatAddContactActivity::userName", userName);

                        }
                        // The pending flags and the current member list travel with this intent,
                        // under the keys onCreate reads, so they are not lost while the user picks
                        // contacts.
                        intent.putExtra("FriendChatSettingActivity::isGroupNameChanged", isGroupNameChanged);
                        intent.putExtra("FriendChatSettingActivity::isGroupAvatarChanged", isGroupAvatarChanged);
                        intent.putExtra("FriendChatSettingActivity::isGroupNicknameChanged", isGroupNickNameChanged);
                        intent.putExtra("FriendChatSettingActivity::isGroupNicknameFlagChanged", isGroupNickNameFlagChanged);
                        intent.putStringArrayListExtra("FriendChatAddContactActivity::groupMember", currentMembers);
                        intent.putExtra("ChatActivity::from", chatFromString);
                        intent.putExtra("ChatActivity::systemChatValue", systemChatValue);
                    }
                    else {
                        intent = new Intent(FriendChatSettingActivity.this, ContactInfoActivity.class);
                        intent.putExtra("ContactInfoActivity::userId", clickUserId);
                        // With unsent edits, the profile update runs first and its task starts the
                        // contact screen afterwards, whether or not the update succeeded. The
                        // return skips the direct start below so the screen is not opened twice.
                        if (isGroupNameChanged || isGroupAvatarChanged || isNeedUpdateGroupNickname()) {
                            updateGroupProfile(intent);
                            return;
                        }

                    }

                    startActivity(intent);
                }
            });

            // The grid is filled one of three ways: send the newly picked members to the server,
            // rebuild from the ids the intent carried, or start from an empty list.
            if ((newMembers != null) && (newMembers.size() > 0)) {
                // The wait hint is hidden in the task's onPostExecute, or in onPause if the task
                // is cancelled.
                WaitHintFragment.show(this, getString(R.string.waiting_addgroupmember));
                asyncGroupAddMember = new AsyncGroupAddMember();
                asyncGroupAddMember.execute();
            }
            else {
                if (currentMembers.size() > 0) {
                    updateGridViewByIntentData(false);
                }
                else {
                    if (currentMembers == null) {
                        currentMembers = new ArrayList<String>();
                        currentMembers.clear();
                    }
                    // The adapter holds its own copy of the entries, so clearing this list changes
                    // nothing on screen until the adapter is cleared and refilled.
                    gridviewItems.clear();
                    if (2 == chatType) {
                        WaitHintFragment.show(this, getString(R.string.waiting_getgroupmember));
                        asyncGetGroupMember = new AsyncGetGroupMember();
                        asyncGetGroupMember.execute();
                     }
                    else {
                        ContactGridEntry item = new ContactGridEntry();
                        // For a one-to-one chat the grid shows only the peer and the add button.
                        // Listing the peer in currentMembers passes it to the add-contact screen
                        // as an existing member.
                        currentMembers.add(userId);
                        item.userId = userId;
                        item.avatarUrl=Utility.getUserAvatarUrl(userId);
                        item.userName = Utility.getGroupNickname(userId, "");
                        gridviewItems.add(item);
                        addNewMemberBtn();
                        adapter.clear();
                        adapter.addAll(gridviewItems);
                    }


                }
            }

        }

    }

    @Override
    public void onBackPressed() {
        // For groups, the group chat screen is started in a fresh task, and CLEAR_TASK removes
        // this activity and everything under it. One-to-one chats just finish and return to the
        // previous screen.
        if (2 == chatType) {
            Intent groupChatIntent = new Intent(this, FriendGroupChatActivity.class);
            groupChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            groupChatIntent.putExtra("FriendGroupChatActivity::groupId", groupId);
            groupChatIntent.putExtra("FriendGroupChatActivity::groupName", groupName);
            groupChatIntent.putExtra("ChatActivity::from", "ChatActivity::None");
            groupChatIntent.putExtra("ChatActivity::systemChatValue", systemChatValue);
            // Pending edits delay the start until AsyncUpdateGroupProfile finishes. Its
            // onPostExecute starts the intent whether or not the upload succeeded.
            if (isGroupNameChanged || isGroupAvatarChanged || isNeedUpdateGroupNickname()) {
                updateGroupProfile(groupChatIntent);
            }
            else {
                startActivity(groupChatIntent);
            }
        }
        else {
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled, but only the home button does anything.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    /**
     * Allocates the grid list and friend map on every call. It returns false only when
     * Utility.loadFriendEntry gives null; an empty friend list still returns true with an empty
     * map.
     */
    private boolean initData() {
        allFriendsMap = new HashMap<String, FriendEntry>();
        gridviewItems = new ArrayList<ContactGridEntry>();

        allFriends = Utility.loadFriendEntry();
        if (allFriends != null) {
            for(FriendEntry item: allFriends) {
                // If two entries share a user id, the later one replaces the earlier one.
                allFriendsMap.put(item.friend.getUserId(), item);
            }
            return true;
        }
        else {
            return false;
        }

    }

    /**
     * Appends server members to gridviewItems, skipping the login user and repeated ids, then adds
     * the button and refills the adapter. Example: members [me, A, B, A], with A a friend and B
     * not, give the cells A, B, add, and B is recorded through Utility.addNonFriend.
     */
    private void updateGridViewByGroupMemberData() {
        HashSet<String> idSet = new HashSet<String>();

        String loginId = LoginSession.getInstance().getUserId();
        // Seeding the set with the login id keeps the current user out of both the grid and
        // currentMembers.
        idSet.add(loginId);

        for(GroupMemberProfile item: members) {
            String curId = item.getUserId();

            if (!idSet.contains(curId)) {
                ContactGridEntry info = new ContactGridEntry();
                info.userId = curId;
                // Members without an avatar get an empty URL instead of their avatar URL.
                if (item.getHasAvatar()){
                    info.avatarUrl = Utility.getUserAvatarUrl(curId);
                }
                else {
                    info.avatarUrl = "";
                }

                // This local shadows the groupNickname field. It holds the member's own nickname
                // in this group, which may be an empty string.
                String groupNickname = item.getMemberNickname();
                String memberNickname = item.getNickname();
                // A non-empty group nickname always wins. Otherwise a friend gets the local friend
                // name, and a non-friend gets the server nickname.
                if (allFriendsMap.containsKey(curId)) {
                    if (groupNickname.equals("")) {
                        info.userName = Utility.getUserName(allFriendsMap.get(curId));
                    }
                    else {
                        info.userName = groupNickname;
                    }
                   info.isFriend = true;
                } else {
                    if (groupNickname.equals("")) {
                        info.userName = item.getNickname();
                    }
                    else {
                        info.userName = groupNickname;
                    }
                    info.isFriend = false;
                    // Non-friends are recorded with their server nickname and this group id, so
                    // addOneMemberEntry can later name them from local data.
                    Utility.addNonFriend(info.userId, 1,item.getNickname(), groupId);
                }

                gridviewItems.add(info);

                // This runs on the path where currentMembers started empty, so afterwards it lists
                // exactly the members shown.
                currentMembers.add(curId);
                idSet.add(curId);

            }
        }

        addNewMemberBtn();
        adapter.clear();
        adapter.addAll(gridviewItems);
    }

    /**
     * Rebuilds the grid from currentMembers. With withNewMember, the ids in newMembers that are
     * not yet current are added to the grid and to currentMembers, so no member appears twice.
     * The add button is appended last in every case.
     */
    private void updateGridViewByIntentData(boolean withNewMember) {
        // Clearing first makes each call rebuild the grid from scratch, so repeated calls never
        // stack duplicate cells.
        gridviewItems.clear();

        for (String curUserId: currentMembers) {
            addOneMemberEntry(curUserId);
        }

        // Example: currentMembers [A, B] and newMembers [B, C] give the cells A, B, C, add, and
        // currentMembers becomes [A, B, C].
        if (withNewMember) {
            // Only AsyncGroupAddMember passes true, and that task starts only when newMembers is
            // non-null and non-empty.
            for (String curUserId: newMembers) {
                if (!currentMembers.contains(curUserId)) {
                    addOneMemberEntry(curUserId);
                    currentMembers.add(curUserId);
                }
            }
        }

        addNewMemberBtn();
        adapter.clear();
        adapter.addAll(gridviewItems);

    }

    /**
     * Every rebuild calls this last, so the add button is always the final cell. The click handler
     * and getView recognise it by the sentinel id, not by its position.
     */
    private void addNewMemberBtn() {
        ContactGridEntry item = new ContactGridEntry();
        item.userId = "FriendChatSettingActivity::defEmptyUserId";
        item.userName = "";
        item.avatarUrl="";

        gridviewItems.add(item);

    }

    /**
     * Builds a cell from local data only. The name comes from allFriendsMap, otherwise from the
     * cached non-friend nickname, or is empty when nothing is cached; the avatar URL is set in
     * both branches.
     */
    private void addOneMemberEntry(String userId) {
        ContactGridEntry info = new ContactGridEntry();
        info.userId = userId;

        if (allFriendsMap.containsKey(userId)) {
            info.userName = Utility.getUserName(allFriendsMap.get(userId));
            info.avatarUrl = Utility.getUserAvatarUrl(userId);

            info.isFriend = true;
        }
        else {
            NonFriendEntry nonFriend = Utility.getNonFriendEntry(info.userId);
            if (nonFriend == null) {
                info.userName = "";
            }
            else {
                info.userName = nonFriend.nickName;
            }

            info.avatarUrl = Utility.getUserAvatarUrl(userId);

            info.isFriend = false;
        }

        gridviewItems.add(info);

    }

    /**
     * Shows the wait hint and starts the upload. The task's onPostExecute starts the passed
     * intent, so callers must not start it themselves.
     */
    private void updateGroupProfile(Intent intent) {
        WaitHintFragment.show(this, getString(R.string.waiting_update_groupprofile));
        asyncUpdateGroupProfile = new AsyncUpdateGroupProfile(intent);
        asyncUpdateGroupProfile.execute();
    }

    /**
     * Handles the two-step avatar change: request 1 returns the picked image paths and starts
     * cropping, and request 2 returns the cropped image. Results other than RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 1: {//return data from image select
                    String[] temps = data.getStringArrayExtra("PhotoSelectActivity::resultImage");
                    if (temps != null) {
                        // Only the first path is used, in line with the limit of one image set
                        // when the picker was opened.
                        String path = temps[0];
                        File tempFile = new File(path);
                        Uri source = Uri.fromFile(tempFile);
                        Intent intent = new Intent(FriendChatSettingActivity.this, PuzzleCropActivity.class);
                        new StringBuilder("crop image file: ").append(tempFile.exists()).append(" length: ")
                                .append(tempFile.length());

                        // The crop screen receives a file URI string. Its output path is parsed
                        // back as a URI in case 2.
                        intent.putExtra("imagePath", source.toString());
                        startActivityForResult(intent, 2);
                    }
                    break;
                }

                case 2: { //return data from corp
                    String outputImagePath = data.getStringExtra("outputImagePath");
                    if (outputImagePath != null) {

                        File croppedFile = FileHelper.getGroupAvatarFile(groupId);
                        Uri source = Uri.parse(outputImagePath);
                        File sourceFile = new File(source.getPath());
                        try {
                            // Deleting first replaces any earlier avatar file for this group.
                            // AsyncUpdateGroupProfile later copies this file into the image
                            // loader's file for the group.
                            FileUtils.deleteQuietly(croppedFile);
                            FileUtils.copyFile(sourceFile, croppedFile);

                            int width = (int)getResources().getDimension(R.dimen.chat_setting_member_avatar_size);
                            int height = (int)getResources().getDimension(R.dimen.chat_setting_member_avatar_size);
                            // The preview is loaded from the cropped source file, at the same
                            // square size used in onCreate.
                            Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), Uri.fromFile(sourceFile).toString(),
                                    avatar, width, height,
                                    new DisplayListener(), new FixedImageViewAware(avatar, width));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Marking the avatar as changed makes leaving the screen, or opening a
                        // member, go through the profile upload.
                        isGroupAvatarChanged = true;
                    }
                    break;
                }
            }
        }


    }

    /**
     * Looks up the stored conversation for the login user and the peer or group. Chat type 1 uses
     * the P2P message type and type 2 uses the group type; any other type gives null.
     */
    private String getConversationId() {
        String result = null;

        if (1 == chatType) {
            result = ConversationTable.getConversationIdByMessage(Message.Type.COMMON_P2P, LoginSession.getInstance().getUserId(), userId);
        }
        else if (2 == chatType) {
            result = ConversationTable.getConversationIdByMessage(Message.Type.TO_GROUP, LoginSession.getInstance().getUserId(), groupId);
        }

        return result;
    }

    /**
     * Returns true when the display flag was toggled, or when the nickname is shown and was
     * edited. Example: flag unchanged, shown, edited gives true; flag unchanged, hidden, edited
     * gives false; flag toggled gives true whatever the edit state.
     */
    private boolean isNeedUpdateGroupNickname(){
        if (!isGroupNickNameFlagChanged) {
            if (!showGroupNickname) {
                return false;
            }
            else if (isGroupNickNameChanged){
                return true;
            }
        }
        else {
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        // A task cancelled through AsyncTask.cancel skips onPostExecute. A pending profile update
        // then never starts its follow-up intent, and an interrupted fetch never fills the grid.
        WaitHintFragment.hide(this);
        if (asyncUpdateGroupProfile != null){
            asyncUpdateGroupProfile.cancel(true);
            asyncUpdateGroupProfile = null;
        }

        if (asyncGetGroupMember != null){
            asyncGetGroupMember.cancel(true);
            asyncGetGroupMember = null;
        }

        if (asyncGroupAddMember != null){
            asyncGroupAddMember.cancel(true);
            asyncGroupAddMember = null;
        }

        super.onPause();
    }

    /**
     * Fetches the group's members for the login user, using the session id. It returns Boolean
     * true only for a non-null OK response, storing the list in members.
     */
    private final class AsyncGetGroupMember extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            GroupGetMemberRequest.Builder builder = GroupGetMemberRequest.newBuilder();
            builder.setUserId(LoginSession.getInstance().getUserId());
            builder.setGroupId(groupId);

            GroupGetMemberResponse response = new GroupGetMemberHelper(
                    Utility.getRootUrl() + getString(R.string.getgroupmembers),
                    builder.build(),
                    LoginSession.getInstance().getSessionId()
            ).create();
            if (response != null) {
                if (response.getResult() == GroupGetMemberResponse.Result.OK) {
                    members = response.getMemberList();
                    return true;
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            // doInBackground returns a Boolean on every path, so this cast holds.
            Boolean bResult = (Boolean) result;
            String tip = "";
            if (bResult == false) {
                WaitHintFragment.hide(FriendChatSettingActivity.this);
                tip = getResources().getString(R.string.get_member_fail);
                Toast.makeText(FriendChatSettingActivity.this, tip, Toast.LENGTH_SHORT).show();
                // gridviewItems was cleared before the fetch and the adapter was built from an
                // empty list. After a failure the adapter is therefore empty, and this shows the
                // add button alone so members can still be added.
                if (adapter.getCount() == 0) {
                    addNewMemberBtn();
                    adapter.clear();
                    adapter.addAll(gridviewItems);
                }
            }
            else {
                WaitHintFragment.hide(FriendChatSettingActivity.this);
                updateGridViewByGroupMemberData();
            }
        }

    }

    /**
     * Sends the picked ids that are not yet in currentMembers as one add request. The grid is
     * rebuilt in both outcomes, and it includes the new ids only on success.
     */
    private final class AsyncGroupAddMember extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            String loginUserId = LoginSession.getInstance().getUserId();

            GroupAddMemberRequest.Builder builder = GroupAddMemberRequest.newBuilder();
            builder.setUserId(loginUserId);
            builder.setGroupId(groupId);
            // newMembers and currentMembers are read here on the worker thread, while the UI
            // thread leaves them unchanged until onPostExecute.
            for (String item: newMembers) {
                if (!currentMembers.contains(item)) {
                    builder.addMemberId(item);
                }
            }

            GroupAddMemberResponse response = new GroupAddMemberHelper(
                    Utility.getRootUrl() + getString(R.string.add_group_member),
                    builder.build(),
                    LoginSession.getInstance().getSessionId()
            ).create();

            if (response != null) {
                if (response.getResult() == GroupAddMemberResponse.Result.OK) {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            Boolean bResult = (Boolean) result;
            String tip = "";
            if (bResult == false) {
                WaitHintFragment.hide(FriendChatSettingActivity.this);
                tip = getResources().getString(R.string.add_member_fail);
                Toast.makeText(FriendChatSettingActivity.this, tip, Toast.LENGTH_SHORT).show();
                updateGridViewByIntentData(false);
            }
            else {
                WaitHintFragment.hide(FriendChatSettingActivity.this);
                updateGridViewByIntentData(true);
            }

        }

    }

    // Sends the changed group profile, then starts the given intent either way
    private final class AsyncUpdateGroupProfile extends AsyncTask {
        /**
         * The screen to open once the call finishes, either the group chat or a member's contact
         * info.
         */
        Intent intent;
        public AsyncUpdateGroupProfile(Intent i) {
            intent = i;
        }
        @Override
        protected Object doInBackground(Object[] params) {
            String loginUserId = LoginSession.getInstance().getUserId();

            GroupUpdateProfileRequest.Builder builder = GroupUpdateProfileRequest.newBuilder();
            builder.setUserId(loginUserId);
            builder.setGroupId(groupId);
            // The group name is sent on every call. The helper also receives the name and avatar
            // change flags.
            builder.setGroupName(groupName);
            // After a display toggle, the nickname is sent when shown, or an empty string when
            // hidden. Otherwise it is sent only when shown and edited. Example: toggled off sends
            // "", and edited while shown sends the new nickname.
            if (isNeedUpdateGroupNickname()) {
                if (isGroupNickNameFlagChanged) {
                    if (showGroupNickname) {
                        builder.setMemberNickname(groupNickname);
                    }
                    else {
                        builder.setMemberNickname("");
                    }
                }
                else {
                    if (showGroupNickname && isGroupNickNameChanged) {
                        builder.setMemberNickname(groupNickname);
                    }
                }
            }


            GroupUpdateProfileResponse response = new GroupUpdateProfileHelper(
                    Utility.getRootUrl() + getString(R.string.update_group_profile),
                    builder.build(),
                    LoginSession.getInstance().getSessionId(),
                    isGroupNameChanged,
                    isGroupAvatarChanged

            ).create();

            // A null response and any non-OK result both count as failure.
            if (response != null) {
                if (response.getResult() == GroupUpdateProfileResponse.Result.OK) {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected void onPostExecute(Object result) {
            Boolean bResult = (Boolean) result;
            String tip = "";
            if (bResult == false) {
                WaitHintFragment.hide(FriendChatSettingActivity.this);
                tip = getResources().getString(R.string.update_groupprofile_fail);
                Toast.makeText(FriendChatSettingActivity.this, tip, Toast.LENGTH_SHORT).show();

            }
            else {
                // On success the new name is stored in GroupTable. The local avatar file is copied
                // over the image loader's file for this group, and that URL's cache entry is
                // cleared, so later loads show the new avatar.
                GroupTable.addGroup(groupId, groupName);
                File groupAvatarPath = FileHelper.getGroupAvatarFile(groupId);
                File uiLFile = Utility.getGroupImageFileFromImageLoader(groupId);
                try {
                    if (FileHelper.isFileExists(uiLFile)) {
                        FileUtils.deleteQuietly(uiLFile);
                    }
                    // When no local avatar file exists, copyFile throws, the exception is printed,
                    // and the success toast and intent still follow.
                    FileUtils.copyFile(groupAvatarPath, uiLFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Utility.clearImageCacheByPath(Utility.getGroupAvatarUrl(groupId));


                WaitHintFragment.hide(FriendChatSettingActivity.this);
                tip = getResources().getString(R.string.update_groupprofile_success);
                Toast.makeText(FriendChatSettingActivity.this, tip, Toast.LENGTH_SHORT).show();

           }
            startActivity(intent);
        }
    }

    /**
     * Places the loaded bitmap into the group logo view. The start and failure callbacks do
     * nothing, so a failed load leaves the view as it was.
     */
    public final class DisplayListener extends SimpleImageLoadingListener {


        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            avatar.setImageBitmap(loadedImage);

        }

    }

    /**
     * One grid cell. The add button uses the sentinel userId with an empty name and an empty URL.
     */
    final class ContactGridEntry {
        String userId;
        String userName;
        String avatarUrl;
        boolean isFriend;
    }
    /**
     * Keeps its own list of entries, filled from the list given to the constructor. Callers
     * refresh it with clear and addAll after changing gridviewItems.
     */
    final class ContactGridAdapter extends ArrayAdapter<ContactGridEntry> {
        private final LayoutInflater mInflater;
        private int avatarHeight;
        private int avatarWidth;


        public ContactGridAdapter(Context context, List<ContactGridEntry> items) {
            // ArrayAdapter(context, resource) creates its own backing list. The given items are
            // copied in below and are not shared with gridviewItems.
            super(context, R.layout.item_contact);

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            avatarWidth = (int) context.getResources().getDimension(R.dimen.chat_setting_member_avatar_size);
            avatarHeight = (int) context.getResources().getDimension(R.dimen.chat_setting_member_avatar_size);

            super.addAll(items);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            // A new cell view gets its holder stored in the tag. A recycled view reuses its holder
            // and skips the lookups.
            if (convertView == null) {
                view = mInflater.inflate(R.layout.item_contact, parent, false);
                holder = new ViewHolder();

                holder.ivContactLogo = (ImageView)view.findViewById(R.id.imageViewContactLogo);
                holder.tvContactName = (TextView)view.findViewById(R.id.textViewContactName);

                view.setTag(holder);
            }
            else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            ContactGridEntry item = super.getItem(position);
            if (!item.userId.equals("FriendChatSettingActivity::defEmptyUserId")) {
                holder.tvContactName.setText(item.userName);

                // NonViewAware only gives the loader a target size and FIT_INSIDE scaling. The
                // bitmap reaches the holder's image view through the inner DisplayListener when
                // loading completes.
                ImageLoader.getInstance().displayImage(item.avatarUrl,
                        new NonViewAware(new ImageSize(avatarWidth, avatarHeight), ViewScaleType.FIT_INSIDE),
                        CalvaVoApplication.getImageLoaderOptions(), new DisplayListener(holder.ivContactLogo));

             }
            else {

                // The add button cell shows the add drawable and no name, and its empty URL is
                // never loaded.
                holder.tvContactName.setText("");
                holder.ivContactLogo.setImageResource(R.drawable.addbtn);

            }

            return view;

        }

        /**
         * Bound to one cell's image view when the load is requested. It sets the bitmap only on
         * completion; start and failure are ignored.
         */
        public final class DisplayListener extends SimpleImageLoadingListener {
            private ImageView avatar;

            public DisplayListener(ImageView avatar) {
                this.avatar = avatar;
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                avatar.setImageBitmap(loadedImage);

            }

        }

    }//end of ContactGridAdapter

    /**
     * Caches a cell's two child views in the view's tag, so recycled cells can be filled without
     * calling findViewById again.
     */
    final class ViewHolder {
        ImageView ivContactLogo;
        TextView tvContactName;

    }

    /**
     * Reports the given size as both width and height, so the loader sizes the image as a square
     * of that side whatever the view's measured size.
     */
    private final class FixedImageViewAware extends ImageViewAware {
        private int width;
        public FixedImageViewAware(ImageView imageView, int size) {
            super(imageView);
            width = size;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return width;
        }
    }
}
