/*
 * Lets the user pick friends who are not yet members of a chat, then either adds them to an
 * existing group or turns a private chat into a new group. onCreate reads the chat type, member
 * list and settings flags from the intent, fills the list, and wires row clicks, which keep a
 * running count and the comma-joined names of checked rows. In group mode, confirm hands the
 * chosen ids back to FriendChatSettingActivity. In private mode it runs AsyncCreateGroup, whose
 * background createGroup call registers the group on the server and in GroupTable before the group
 * chat opens.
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

public class FriendChatAddContactActivity extends Activity
{
    // Log Tag
    private static final String Tag = FriendChatAddContactActivity.class.getName();

	private Button bnBack;
	private Button bnConfirm;
	private TextView tvFriendSelected;
	private TextView tvTitle;
	private LinearLayout llBack;
	private Button btShare2Friend;			// Invisible Button

	/**
	 * 1 means a private chat and 2 a group chat; any other value makes onCreate return before the
	 * layout or listeners are set up.
	 */
	private int chatType;

	// for private chat
	private String userId;
	private String userName;

	// for group chat
	private String groupId;
	private String groupName;

	/**
	 * These flags are not used here: they are read in onCreate and put back unchanged on the
	 * intent for FriendChatSettingActivity, both on group confirm and on back.
	 */
	private Boolean isGroupNameChanged;
	private Boolean isGroupAvatarChanged;
	private Boolean isGroupNicknameChanged;
	private Boolean isGroupNicknameFlagChanged;

	/**
	 * Ids already in the chat. Friends whose id is in this list are left out of the selector, and
	 * the list itself is passed back unchanged.
	 */
	private ArrayList<String> currentMembers;

	private ArrayList<FriendEntry> listViewEntries;													// Entries for ListView
	private ListView lvFriend;
	ContactSelectorAdapter lvAdapter;
	private int checkNum;									//记录选中的条目数量
	/**
	 * Rebuilt from the adapter's selection map by updateSelectedEntries, so it follows row order
	 * rather than the order of clicks.
	 */
	private List<FriendEntry> selectedEntries;

	private String chatFromString;					// chat from
	private int systemChatValue;

	private ArrayList<String> selectedUserIds;

	/**
	 * Held so onPause can cancel a group creation that is still running; null when none is
	 * pending.
	 */
	private AsyncCreateGroup asyncCreateGroup = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = this.getIntent();

		// Defaults to 0 when the extra is missing, which takes the early exit below.
		chatType = intent.getIntExtra("chatType", 0);
		switch (chatType)
		{
			case 0:
				// invalid chatType value, early exit
				return;

			case 1:
				// private chat
				userId = intent.getStringExtra("FriendChatAddContactActivity::userId");
				userName = intent.getStringExtra("FriendChatAddContactActivity::userName");
				break;

			case 2:
				// group chat
				groupId = intent.getStringExtra("FriendChatAddContactActivity::groupId");
				groupName = intent.getStringExtra("FriendChatAddContactActivity::groupName");
				break;

			default:
				// invalid chatType value, early exit
				return;
		}

		// TODO: handle null value
		currentMembers = intent.getStringArrayListExtra("FriendChatAddContactActivity::groupMember");

		// to record whether group name/avatar/nickname is changed, send to FriendChatSettingActivity
		isGroupNameChanged = intent.getBooleanExtra("FriendChatSettingActivity::isGroupNameChanged", false);
		isGroupAvatarChanged = intent.getBooleanExtra("FriendChatSettingActivity::isGroupAvatarChanged", false);
		isGroupNicknameChanged = intent.getBooleanExtra("FriendChatSettingActivity::isGroupNicknameChanged", false);
		isGroupNicknameFlagChanged = intent.getBooleanExtra("FriendChatSettingActivity::isGroupNicknameFlagChanged", false);

		// Only passed back by onBackPressed, together with systemChatValue.
		chatFromString = intent.getStringExtra("ChatActivity::from");

		systemChatValue = intent.getIntExtra("ChatActivity::systemChatValue", 0);

        setContentView(R.layout.friend_selector);

        bnBack = (Button)findViewById(R.id.bnBack);
        bnConfirm = (Button)findViewById(R.id.bnConfirm);
        tvFriendSelected = (TextView)findViewById(R.id.tvFriendSelected);
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		llBack = (LinearLayout)findViewById(R.id.llBack);

		tvTitle.setText(getResources().getString(R.string.select_friend));

		llBack.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onBackPressed();
					}
				}
		);

		// Initialize ListView
        lvFriend = (ListView)findViewById(R.id.lvFriendCircle);

        // list friends who are not yet members of the current group
		List<FriendEntry> friendEntryList = Utility.loadFriendEntry();
		listViewEntries = new ArrayList<FriendEntry>();
		// Example: friends A, B and C with currentMembers [B] give rows A and C, so row positions
		// index listViewEntries, not the full friend list.
		for (FriendEntry friendEntry: friendEntryList)
		{
			if (currentMembers.contains(friendEntry.friend.getUserId()))
			{
				// Current member of the group
				continue;
			}
			else
			{
				listViewEntries.add(friendEntry);
			}
		}

		lvAdapter = new ContactSelectorAdapter(this, listViewEntries);
		lvFriend.setAdapter(lvAdapter);
		// Called after setAdapter because it measures the rows through the list's own adapter;
		// with no adapter it does nothing.
		setListViewHeight(lvFriend);

		// The size is only a capacity. The list starts empty and is filled by
		// updateSelectedEntries.
		selectedEntries = new ArrayList<FriendEntry>(listViewEntries.size());
		checkNum=0;

		btShare2Friend = (Button) findViewById(R.id.bnShare2Friend);
		btShare2Friend.setVisibility(View.GONE);    // invisible

		lvFriend.setOnItemClickListener
		(
			new ListView.OnItemClickListener()
			{
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,int position, long id)
	            {
	            	// position is the row position. The checked state is stored in
	            	// ContactSelectorAdapter's static map under that position.
	            	CheckBox cbUserSelect = (CheckBox)view.findViewById(R.id.cbUserSelect);
	            	cbUserSelect.toggle();		// change checkbox state

					// 将checkbox选中状态记录到ListView adapter中维护的hashMap中
	            	ContactSelectorAdapter.getIsSelected().put(position, cbUserSelect.isChecked());

	            	// 统计选中的条目数量
	            	if(cbUserSelect.isChecked())
	            		checkNum++;
	            	else
	            		checkNum--;

	            	// 根据checknum的值，设置TextView的值
	            	if(checkNum>0)
	            	{
	            		// 如果选中的条目数大于0，则将所有选中的条目名字显示在tvFriendSelected中
	            		updateSelectedEntries();

	            		// Joins display names with commas, so Ann and Bob give "Ann,Bob". The
	            		// first name gets no leading comma because text is still empty at that
	            		// point.
	            		String text = "";
	            		for (FriendEntry entry: selectedEntries)
	            		{
	            			if (text.equals(""))
	            			{
	            				text = entry.friend.getDisplayName();
	            			}
	            			else
	            			{
		            			text = text+','+entry.friend.getDisplayName();
	            			}
	            		}

						tvFriendSelected.setText(text);

	            		// enable bnConfirm button
	            		bnConfirm.setEnabled(true);
	            	}
	            	else
	            	{
	            		tvFriendSelected.setText(getResources().getString(R.string.hint_select));

	            		// disable bnConfirm button
	            		bnConfirm.setEnabled(false);
	            	}
	            }
	        }
		);

		bnBack.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						onBackPressed();
					}
				}
		);

		bnConfirm.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if(2 == chatType)
						{

							// A fresh list is built on each confirm by scanning every row's flag
							// in the map, so repeated taps do not pile up ids.
							selectedUserIds = new ArrayList<String>();
							for(int i=0; i<lvAdapter.getCount(); i++)
							{
								if(ContactSelectorAdapter.getIsSelected().get(i))
								{
									selectedUserIds.add(lvAdapter.getItem(i).friend.getUserId());
								}
							}

							// go back to FriendChatSettingActivity, with new member added
							Intent intent = new Intent(FriendChatAddContactActivity.this, FriendChatSettingActivity.class);
							intent.putExtra("FriendChatSettingActivity::groupId", groupId);
							intent.putExtra("FriendChatSettingActivity::groupName", groupName);
							intent.putExtra("chatType", 2);
							// send new added members ID to FriendChatSettingActivity
							intent.putStringArrayListExtra("FriendChatSettingActivity::newGroupMember", selectedUserIds);
							intent.putStringArrayListExtra("FriendChatSettingActivity::groupMember", currentMembers);

							// send information to record whether group name/avatar/nickname is changed
							intent.putExtra("FriendChatSettingActivity::isGroupNameChanged", isGroupNameChanged);
							intent.putExtra("FriendChatSettingActivity::isGroupAvatarChanged", isGroupAvatarChanged);
							intent.putExtra("FriendChatSettingActivity::isGroupNicknameChanged", isGroupNicknameChanged);
							intent.putExtra("FriendChatSettingActivity::isGroupNicknameFlagChanged", isGroupNicknameFlagChanged);

							startActivity(intent);
						}
						else
						{
							// Only chatType 1 reaches this branch, since onCreate returns before
							// wiring listeners for any value other than 1 or 2. The wait hint is
							// hidden again in onPostExecute or onPause.
							WaitHintFragment.show(FriendChatAddContactActivity.this, getString(R.string.create_new_group));

							asyncCreateGroup = new AsyncCreateGroup();
							asyncCreateGroup.execute();
						}
					}
				}
		);

		// Starts disabled; only the item click handler enables it, once at least one row is
		// checked.
		bnConfirm.setEnabled(false);
    }

	@Override
	public void onBackPressed()
	{
		// go back to FriendChatSettingActivity
		Intent intent = new Intent(FriendChatAddContactActivity.this, FriendChatSettingActivity.class);
		// The task is cleared before the settings screen starts, so that screen becomes the task's
		// root and this one is not kept behind it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		intent.putExtra("ChatActivity::from", chatFromString);
		intent.putExtra("ChatActivity::systemChatValue", systemChatValue);

		// Group mode sends back the group identity, members and change flags. Otherwise the
		// private chat partner's id and name go back with chatType 1.
		if(2 == chatType)
		{
			intent.putExtra("FriendChatSettingActivity::groupId", groupId);
			intent.putExtra("FriendChatSettingActivity::groupName", groupName);
			intent.putExtra("chatType", 2);
			intent.putStringArrayListExtra("FriendChatSettingActivity::groupMember", currentMembers);

			// send information to record whether group name/avatar/nickname is changed
			intent.putExtra("FriendChatSettingActivity::isGroupNameChanged", isGroupNameChanged);
			intent.putExtra("FriendChatSettingActivity::isGroupAvatarChanged", isGroupAvatarChanged);
			intent.putExtra("FriendChatSettingActivity::isGroupNicknameChanged", isGroupNicknameChanged);
			intent.putExtra("FriendChatSettingActivity::isGroupNicknameFlagChanged", isGroupNicknameFlagChanged);

			startActivity(intent);
		}
		else
		{
			intent.putExtra("FriendChatSettingActivity::userId", userId);
			intent.putExtra("FriendChatSettingActivity::userName", userName);
			intent.putExtra("chatType", 1);

			startActivity(intent);
		}
	}

	/**
	 * Clears and refills selectedEntries by scanning every adapter row, so the result is right
	 * whatever order rows were toggled in.
	 */
	private void updateSelectedEntries()
	{
		selectedEntries.clear();
		for (int i = 0; i < lvAdapter.getCount(); ++i)
		{
			if(ContactSelectorAdapter.getIsSelected().get(i))
			{
				selectedEntries.add(lvAdapter.getItem(i));
			}
		}
	}

	// create group from all selected users including self
	private boolean createGroup()
	{
		// create new group
		// This local is the logged-in user. The field this.userId is the private-chat partner.
		String userId = LoginSession.getUserId();
		// Refreshes the selection at confirm time, since this method runs later on the background
		// thread.
		updateSelectedEntries();

		// Set group id as UUID
		groupId = UUID.randomUUID().toString();
		// A UUID string is 36 characters including four dashes, so the id becomes 32 hex
		// characters.
		groupId = groupId.replaceAll("-", "");      // remove '-' from UUID

		// use self avatar as group avatar
		File groupAvatarFile = FileHelper.getGroupAvatarFile(groupId);
		File userAvatarFile = FileHelper.getUserAvatarFile(userId);
		// A failed copy is only logged; the method still goes on to create the group.
		try
		{
			FileUtils.deleteQuietly(groupAvatarFile);
			FileUtils.copyFile(userAvatarFile, groupAvatarFile);
		} catch (IOException e)
		{
			e.printStackTrace();
		}

		GroupCreateRequest.Builder builder = GroupCreateRequest.newBuilder();
		builder.setUserId(userId);				// invoking user
		builder.setGroupId(groupId);
		// The name starts with the private chat partner's name and appends each selected friend.
		// Partner Ann with Bob and Cy selected gives "Ann,Bob,Cy"; if the partner name is empty,
		// the first selected name leads.
		String name = userName;
		Set<String> targetUserIds = new HashSet<String>();
		// this.userId is the private chat partner, who becomes a member alongside the selected
		// friends; the invoking user was set separately above.
		builder.addMemberId(this.userId);
		for (FriendEntry entry: selectedEntries)
		{
			builder.addMemberId(entry.friend.getUserId());
			targetUserIds.add(entry.friend.getUserId());

			// set group name by member names
			if (name.equals(""))
			{
				name = entry.friend.getDisplayName();
			}
			else
			{
				name = name+','+entry.friend.getDisplayName();
			}
		}
		groupName = name;
		// FIXME: set proper group name
		builder.setGroupName(groupName);

		final String sessionId = LoginSession.getSessionId();
		final String url = Utility.getRootUrl() + getString(R.string.api_group_create);
		final CreateGroupHelper helper = new CreateGroupHelper(url, builder.build(), sessionId);
		// createGroup is only called from AsyncCreateGroup.doInBackground, off the UI thread.
		GroupCreateResponse response = helper.create();

		boolean isCreated = false;
		// A null response, or any result other than OK, counts as failure, and then the group is
		// not added to GroupTable.
		if (response != null && response.getResult() == GroupCreateResponse.Result.OK)
		{
			GroupTable.addGroup(groupId, groupName);
			isCreated = true;
		}

		return isCreated;
	}

	// set listview height base on child, support ScrollView to execute
	private static void setListViewHeight(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();

		if(listAdapter!=null)
		{
			int totalHeight = 0;
			int len = listAdapter.getCount();
			// Sums each row's height, then adds one divider between each pair of rows. Three
			// 60-pixel rows with a 2-pixel divider give 180 + 2*2 = 184.
			for(int i=0; i<len; i++)
			{
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes unspecified measure specs, so each row reports its
				// unconstrained height.
				listItem.measure(0,0);
				totalHeight = totalHeight + listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + listView.getDividerHeight()*(listAdapter.getCount()-1);
			listView.setLayoutParams(params);
		}
	}

	@Override
	public void onPause()
	{
		WaitHintFragment.hide(this);

		if(asyncCreateGroup != null)
		{
			// cancel(true) interrupts the task, and AsyncTask then skips onPostExecute, so no
			// toast or navigation follows once the screen is paused.
			asyncCreateGroup.cancel(true);
			asyncCreateGroup = null;
		}
		super.onPause();
	}

	private final class AsyncCreateGroup extends AsyncTask<Void, Void, Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... param)
		{
			// createGroup sets the groupId and groupName fields here, and onPostExecute reads them
			// on the UI thread.
			return createGroup();
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// On failure the user stays on this screen with the selection intact and can confirm
			// again.
			if(result == false)
			{
				// group could not be created
				WaitHintFragment.hide(FriendChatAddContactActivity.this);

				Toast
						.makeText(
								FriendChatAddContactActivity.this.getApplicationContext(),
								getString(R.string.creation_failed), Toast.LENGTH_SHORT
						).show();
				return;
			}
			else
			{
				WaitHintFragment.hide(FriendChatAddContactActivity.this);
				Toast
						.makeText(
								FriendChatAddContactActivity.this.getApplicationContext(),
								getString(R.string.creation_succeed) + groupName + getString(R.string.hint_invitation),
								Toast.LENGTH_SHORT
						).show();

				// Opens the new group chat using the groupId and groupName that createGroup set.
				Intent intent = new Intent(FriendChatAddContactActivity.this, FriendGroupChatActivity.class);
				intent.putExtra("FriendGroupChatActivity::groupId", groupId);
				intent.putExtra("FriendGroupChatActivity::groupName", groupName);
				startActivity(intent);
			}
		}
	}
}
