package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Message;
import com.calvavo.model.UserGetProfileResponse;
import com.calvavo.model.UserInfo;

/**
 * Profile screen for another user. It is opened with the extras "userId" and
 * "MeFollowUserInfoActivity::from". The from value decides which local table supplies the cached
 * profile before the server fetch in AsyncSearchContact refreshes it.
 */
public class MeFollowUserInfoActivity extends Activity implements View.OnClickListener {
    public static final         String                  Tag                         =
        MeFollowUserInfoActivity.class.getName();
    private RelativeLayout                                      rlMyStory;
    private RelativeLayout                                      rlShowShop;
    private TextView                                            tvNick;
    private TextView                                            tvFollowedNumber;
    private TextView                                            tvFollowNumber;
    private TextView                                            tvLoveNumber;
    private TextView                                            btnPrivateChat;
    private TextView                                            btnFollow;
    private ImageView                                           ivAvatar;
    private ImageView                                           ivCertifiedLogo;
    private TextView                                            tvShowShopName;
    private TextView                                            tvCertifiedWord;
    private TextView                                            tvTitle;
    private TextView                                            tvPrizeName;
    private TextView                                            tvShortId;
    private LinearLayout                                        llBack;
    private TextView                                            mTextLiveshow;
    private TextView                                            mTextStory;
    private TextView                                            mTextLiveshowNewNumber;
    private TextView                                            mTextStoryNewNumber;
    private ImageView                                           mLiveshowUpArrow;
    private ImageView                                           mStoryUpArrow;
    private LinearLayout                                        mTabLiveshow;
    private LinearLayout                                        mTabStory;
    private ViewPager                                           mViewPager;
    private FragmentStatePagerAdapter                           mAdapter;
    String                                                      userId                      = null;
    String                                                      userNick                    = null;
    FollowUserEntry                                             followUserEntry             = null;
    FollowedUserEntry                                           followedEntry               = null;
    StarEntry                                                   starEntry                   = null;
    int                                                         avatarWidth;
    int                                                         avatarHeight;
    private int                                                        selectedTabIndex;
    private Handler                                                    handler;
    private boolean                                                     isFirstIn = false;
    private          AsyncSearchContact                          asyncSearchContact          = null;
    private Runnable                          updateNewCntRunnable = null;
    private boolean                                                     isNeedLeave                 = false;
    private int                                                         from;


    /**
     * Fetches the viewed user's profile off the main thread. On success it writes the result into
     * the follow, followed and user-info tables, then redraws from those tables. On failure the
     * views keep whatever the cache showed.
     */
    private final   class   AsyncSearchContact
        extends AsyncTask {
        UserGetProfileResponse.Result       ret = null;
        UserGetProfileResponse              res = null;


        @Override
        protected final Object doInBackground(final Object[] params) {
            final String endPoint =
                Utility.getRootUrl() + MeFollowUserInfoActivity.this.getString(R.string.root_url_api_user_profile_fetch);
            UserGetProfileResponse response;

            // This local shadows the field. It is the logged-in user's id, while the next line
            // takes the viewed user's id from the activity.
            final String userId = LoginSession.getUserId();
            final String contactUserIds = MeFollowUserInfoActivity.this.userId;
            UserProfileGetHelper helper = new UserProfileGetHelper(endPoint, userId,
                                                                   contactUserIds, "", "");
            response = helper.get();

            // True only when a response arrived with result OK. If the server answered with
            // another result, it is kept in ret; a null response leaves ret null.
            Boolean stateRet = false;
            if ((response == null) || (response.getResult() != UserGetProfileResponse.Result.OK)) {
                if (response != null) {
                    this.ret = response.getResult();
                }
                stateRet = false;
            }
            else {
                this.res = response;
                stateRet = true;
            }

            return stateRet;
        }


        @Override
        protected final void onPostExecute(final Object result) {
            // doInBackground always returns a Boolean, so this cast holds. When the task is
            // cancelled in onPause, AsyncTask skips this method, so the views are never touched
            // after pausing.
            final Boolean success = (Boolean)result;
            if (success) {
                MeFollowUserInfoActivity.this.tvFollowedNumber.setText(this.res.getFollowedUserNumber() + "");

                MeFollowUserInfoActivity.this.tvFollowNumber.setText(this.res.getFollowUserNumber() + "");

                MeFollowUserInfoActivity.this.tvLoveNumber.setText(this.res.getLikedNumber() + "");
                MeFollowUserInfoActivity.this.tvNick.setText(this.res.getNickname());
                MeFollowUserInfoActivity.this.userNick = this.res.getNickname();

                FollowUserTable table = new FollowUserTable();
                // Opened from entry 5 with no follow row yet: the row is added first, so the
                // update on the next line also covers this user.
                if((from == 5) && (MeFollowUserInfoActivity.this.followUserEntry == null)){
                	table.addFollowUser(MeFollowUserInfoActivity.this.userId, MeFollowUserInfoActivity.this.userNick);
                }
                table.updateFollowUserInfo(MeFollowUserInfoActivity.this.userId, this.res);
                table.close();

                FollowedUserTable followedTable = new FollowedUserTable();
                followedTable.updateFollowedUserInfo(MeFollowUserInfoActivity.this.userId, this.res);
                followedTable.close();

                UserInfoTable userInfoTable = new UserInfoTable();
                userInfoTable.updateGiftInfoFollowUser(MeFollowUserInfoActivity.this.userId, this.res);
                userInfoTable.close();


                // Re-reads the tables just written, so the counts, nickname and follow button all
                // reflect the fetched data.
                initUserInfo();
            }

        }
    }


    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the intent. The keys must match those written in
        // onSaveInstanceState.
        if (null != savedInstanceState) {
            this.userId = savedInstanceState.getString("userId");
            this.from = savedInstanceState.getInt("MeFollowUserInfoActivity::from");
        }
        else {
            final Intent i = getIntent();
            this.userId = i.getStringExtra("userId");

            // Defaults to entry 1 when the caller did not pass the extra.
            this.from = i.getIntExtra("MeFollowUserInfoActivity::from", 1);
        }

        this.isFirstIn = false;
        setContentView(R.layout.activity_me_follow_user_info);

        this.tvTitle = (TextView)findViewById(R.id.top_title_me_follow_user_info);
        this.llBack = (LinearLayout)findViewById(R.id.top_back_me_follow_user_info);

        this.rlMyStory = (RelativeLayout)findViewById(R.id.me_profile_header_info);
        this.rlShowShop = (RelativeLayout)findViewById(R.id.me_info_show_shop);
        this.mViewPager = (ViewPager)findViewById(R.id.activity_me_follow_user_info_content);
        this.mTextLiveshow = (TextView)findViewById(R.id.text_liveshow);
        this.mTextStory = (TextView)findViewById(R.id.text_story);
        this.mTextLiveshowNewNumber = (TextView)findViewById(R.id.text_liveshow_new_number);
        this.mTextStoryNewNumber = (TextView)findViewById(R.id.text_story_new_number);
        this.mLiveshowUpArrow = (ImageView)findViewById(R.id.indicator_liveshow);
        this.mStoryUpArrow = (ImageView)findViewById(R.id.indicator_story);
        this.mTabLiveshow = (LinearLayout)findViewById(R.id.id_tab_liveshow);
        this.mTabStory = (LinearLayout)findViewById(R.id.id_tab_story);

        this.tvNick = (TextView)findViewById(R.id.contact_profile_info_name_tv);
        this.tvFollowedNumber = (TextView)findViewById(R.id.contact_follower_count);
        this.tvFollowNumber = (TextView)findViewById(R.id.contact_following_count);
        this.tvLoveNumber = (TextView)findViewById(R.id.contact_love_count);
        this.tvShowShopName = (TextView)findViewById(R.id.showshop_name_tv);
        this.tvCertifiedWord = (TextView)findViewById(R.id.certified_word_tv);
        this.ivCertifiedLogo = (ImageView)findViewById(R.id.certified_logo_iv);
        this.tvPrizeName = (TextView)findViewById(R.id.prize_name_tv);
        this.tvShortId = (TextView)findViewById(R.id.contacts_short_id_tv);
        this.ivAvatar = (ImageView)findViewById(R.id.contact_profile_info_avatar_iv);

        this.btnPrivateChat = (TextView)findViewById(R.id.follow_user_info_send_chat_btn);
        this.btnFollow = (TextView)findViewById(R.id.follow_user_info_follow_btn);
        this.btnPrivateChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                // Anonymous sessions get a prompt leading to registration instead of the chat
                // screen.
                if (LoginSession.getIsAnonymousLogin()) {
                    new AlertDialog.Builder(MeFollowUserInfoActivity.this).setTitle(getString(R.string.anonymous_login_dlg_title_chat))
                                                                          .setView(null)
                                                                          .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(
                                final DialogInterface dialog, final int id) {
                                startActivity(new Intent(MeFollowUserInfoActivity.this, RegisterTypeSelectActivity.class));
                            }
                        } ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(
                                DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        } ).show();
                }
                else {
                    final Intent intent = new Intent(MeFollowUserInfoActivity.this, FriendPeerSnapChatActivity.class);
                    intent.putExtra("displayName", MeFollowUserInfoActivity.this.userNick);
                    intent.putExtra("userId", MeFollowUserInfoActivity.this.userId);
                    startActivity(intent);
                    
                    // Records the viewed user in the non-friend list after the chat screen is
                    // started.
                    Utility.addNonFriend(MeFollowUserInfoActivity.this.userId, 2,
                            MeFollowUserInfoActivity.this.userNick, "");
                }
            }
        } );

        this.llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                onBackPressed();
            }
        } );

        // Must run before setSelect(0) below. setSelect reads followUserEntry, which only
        // initUserInfo fills in.
        initUserInfo();
        resetImgs();

        this.mAdapter =
            new MeFollowUserInfoActivity.MePagerAdapter(getFragmentManager());
        this.mViewPager.setAdapter(this.mAdapter);

        this.mViewPager.setOnPageChangeListener(new MeFollowUserInfoActivity.MePageOnPageChangeListener());
        this.mTabLiveshow.setOnClickListener(this);
        this.mTabStory.setOnClickListener(this);

        // Posted with a delay from setSelect. The try keeps an exception in the badge refresh from
        // escaping onto the main looper.
        this.updateNewCntRunnable = new Runnable() {
            @Override
            public final void run() {
                try {
                    updateNewCnt();
                }
                catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Selecting tab 0 here clears the new-live-show count on every open. For example,
        // newPuzzleCount 5 and newStoryCount 2 show a live-show badge of 3. Afterwards
        // newPuzzleCount becomes 2, so only the story count stays pending.
        setSelect(0);
        
        // Entries 5 and 6 come from notifications. The matching notification for this user is
        // cleared; its tag is built from the message type, the media type and the user id.
        if (this.from == 5) {
            NotificationMgr.getInstance()
                           .clearNotification(NotificationMgr.getInstance()
                                                             .genNotificationTag(Message.Type.COMMON_P2P,
                                                                                 Message.MediaType.NEW_FOLLOW_PUZZLE, this.userId));
        } else if (this.from == 6) {
            NotificationMgr.getInstance()
                           .clearNotification(NotificationMgr.getInstance()
                                                             .genNotificationTag(Message.Type.COMMON_P2P,
                                                                                 Message.MediaType.NEW_FOLLOWER, this.userId));
            // userNick here was set by initUserInfo above; it is "" when the user is unknown
            // locally.
            FollowedUserTable followedTable = new FollowedUserTable();
            followedTable.addFollowedUser(this.userId, this.userNick);
            followedTable.close();
        }

        // Started last, after every view onPostExecute writes to has been looked up. Only onCreate
        // starts the fetch, so resuming after onPause does not fetch again.
        this.asyncSearchContact = new AsyncSearchContact();
        this.asyncSearchContact.execute();
    }


    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys mirror the ones read back in onCreate.
        outState.putString("userId", this.userId);
        outState.putInt("MeFollowUserInfoActivity::from", this.from);
    }
    
    @Override
    public void onBackPressed(){
        // Leaving the screen clears this user's pending new-puzzle count and refreshes the
        // navigation drawer state.
        if ((this.followUserEntry != null) && (this.followUserEntry.newPuzzleCount > 0)){
            FollowUserTable.clearNewPuzzleCnt(this.followUserEntry.userId); 
            
            Background.asyncUpdateNavDrawerState(this);
        }
        
        // From notification entries 5 and 6, back starts MainActivity in a cleared task on tab
        // index 1 instead of only finishing this activity.
        if(this.from == 6 || this.from == 5){
        	Intent i = new Intent(this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.putExtra("MainActivity::kSelectedTabIndex", 1);
            startActivity(i);
        }else{
        	finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Paired with onPause. The environment data set here is reset there only when this flag
        // was raised.
        this.isNeedLeave = true;
        CalvaVoApplication.setCurEnvData(99, "");
        // Redraws from the local tables on every resume, picking up changes made on other screens.
        initUserInfo();
    }


    /**
     * Fills the header, follow button, avatar and shop info from local tables, picking the source
     * by from. A follow-table row always takes precedence over the followed or star row. Returns
     * false, leaving the views untouched and the avatar unloaded, for an unknown from value, for
     * entry 2 without a followed row, and for entry 3 without a star row. followedEntry and
     * starEntry are only set in branches 2 and 3 and keep their values across calls.
     */
    private boolean initUserInfo(){
    	MeFollowFragment.setFollowNotifyFlag(true);
    	
        String avatarUrl = Utility.getUserAvatarUrl(userId);
        
        if (1 == this.from || 5 == this.from) {
            this.followUserEntry = FollowUserTable.getFollowUserByUserId(this.userId);
            if (this.followUserEntry == null){
                FriendEntry friendEntry = Utility.getFriendEntry(userId);
                if (friendEntry == null) {
                    NonFriendEntry entry = Utility.getNonFriendEntry(userId);
                    if (entry != null) {
                        this.userNick = entry.nickName;
                    }else{
                        // Unknown locally: the nickname stays empty until the server fetch
                        // supplies one.
                        this.userNick = "";
                    }
                }else{
                    this.userNick = Utility.getUserName(friendEntry);
                }
                tvNick.setText(this.userNick);                
            }else{
            	this.userNick = this.followUserEntry.userInfo.getNickname();
            	tvNick.setText(this.followUserEntry.userInfo.getNickname());
                this.tvFollowedNumber.setText(this.followUserEntry.userInfo.getFollowedUserCount() + "");
                this.tvFollowNumber.setText(this.followUserEntry.userInfo.getFollowUserCount() + "");
                this.tvLoveNumber.setText(this.followUserEntry.userInfo.getLikedNumber() + "");
            }
        }
        else if (2 == this.from) {
            this.followedEntry = FollowedUserTable.getFollowedUserByUserId(userId);
            this.followUserEntry = FollowUserTable.getFollowUserByUserId(userId);
            if (followedEntry == null){
                return false;
            }
            else if (this.followUserEntry == null){
            	this.userNick = this.followedEntry.userInfo.getNickname();
                tvNick.setText(this.followedEntry.userInfo.getNickname());
                this.tvFollowedNumber.setText(this.followedEntry.userInfo.getFollowedUserCount() + "");
                this.tvFollowNumber.setText(this.followedEntry.userInfo.getFollowUserCount() + "");
                this.tvLoveNumber.setText(this.followedEntry.userInfo.getLikedNumber() + "");   
            }else{
            	this.userNick = this.followUserEntry.userInfo.getNickname();
            	tvNick.setText(this.followUserEntry.userInfo.getNickname());
                this.tvFollowedNumber.setText(this.followUserEntry.userInfo.getFollowedUserCount() + "");
                this.tvFollowNumber.setText(this.followUserEntry.userInfo.getFollowUserCount() + "");
                this.tvLoveNumber.setText(this.followUserEntry.userInfo.getLikedNumber() + "");
            }
        }
        else if(3 == this.from){
            this.starEntry = StarListTable.getStarEntryByUserId(this, this.userId);
            this.followUserEntry = FollowUserTable.getFollowUserByUserId(this.userId);
            if (starEntry == null){
                return false;
            }
            else if (this.followUserEntry == null){
            	this.userNick = this.starEntry.starInfo.getNickname();
                tvNick.setText(this.userNick);
                this.tvFollowedNumber.setText(this.starEntry.starInfo.getFollowedUserNumber() + "");
                this.tvFollowNumber.setText(this.starEntry.starInfo.getFollowUserNumber() + "");
                this.tvLoveNumber.setText(this.starEntry.starInfo.getLikedNumber() + "");
            }else{
            	this.userNick = this.followUserEntry.userInfo.getNickname();
            	tvNick.setText(this.followUserEntry.userInfo.getNickname());
                this.tvFollowedNumber.setText(this.followUserEntry.userInfo.getFollowedUserCount() + "");
                this.tvFollowNumber.setText(this.followUserEntry.userInfo.getFollowUserCount() + "");
                this.tvLoveNumber.setText(this.followUserEntry.userInfo.getLikedNumber() + "");
            }
        }else if (4 == this.from || 6 == this.from || 7 == this.from ||
        		  8 == this.from || 9 == this.from){	// 6: new follower notification
        	this.followUserEntry = FollowUserTable.getFollowUserByUserId(this.userId);
        	if (this.followUserEntry != null){
            	this.userNick = this.followUserEntry.userInfo.getNickname();
            	tvNick.setText(this.followUserEntry.userInfo.getNickname());
                this.tvFollowedNumber.setText(this.followUserEntry.userInfo.getFollowedUserCount() + "");
                this.tvFollowNumber.setText(this.followUserEntry.userInfo.getFollowUserCount() + "");
                this.tvLoveNumber.setText(this.followUserEntry.userInfo.getLikedNumber() + "");
            }
        	else {
	            FriendEntry friendEntry = Utility.getFriendEntry(userId);
	            if (friendEntry == null) {
	                NonFriendEntry entry = Utility.getNonFriendEntry(userId);
	                if (entry != null) {
	                    this.userNick = entry.nickName;
	                }else{
	                    this.userNick = "";
	                }
	            }else{
	                this.userNick = Utility.getUserName(friendEntry);
	            }
	            tvNick.setText(this.userNick);
        	}
        }else{
        	return false;
        }
        
        // Each call replaces the button's listener, so the click action always matches the follow
        // state just read.
        if ((this.followUserEntry != null) && this.followUserEntry.isFollowed){
        	btnFollow.setText(getString(R.string.already_follow));
        	btnFollow.setTextColor(getResources().getColor(R.color.dark_green));
        	btnFollow.setBackground(getResources().getDrawable(R.drawable.green_circle_white_bkg));
        	btnFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    if (LoginSession.getIsAnonymousLogin()) {
                        new AlertDialog.Builder(MeFollowUserInfoActivity.this).setTitle(getString(R.string.anonymous_login_dlg_title))
                                                                              .setView(null)
                                                                              .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                    final DialogInterface dialog, final int id) {
                                    startActivity(new Intent(MeFollowUserInfoActivity.this, RegisterTypeSelectActivity.class));
                                }
                            } ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(
                                    final DialogInterface dialog, final int id) {
                                    dialog.dismiss();
                                }
                            } ).show();
                    }
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(MeFollowUserInfoActivity.this);
                        builder.setTitle(getString(R.string.follow_user_info_cancel_follow_title) + MeFollowUserInfoActivity.this.userNick);
                        builder.setView(null)
                               .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                                   @Override
                                   public final void onClick(
                                       final DialogInterface dialog, final int id) {
                               
                                       // Local tables are changed before the server call and
                                       // before the redraw, so the initUserInfo below already sees
                                       // the unfollowed state.
                                       FollowedUserTable.doFollowAction(userId, false);
                                       FollowUserTable.delByUserId(userId);
                                       Background.unfollowUser(MeFollowUserInfoActivity.this, userId);
                                       btnFollow.setText(getString(R.string.follow));
                                       btnFollow.setTextColor(getResources().getColor(R.color.default_green));
                                       btnFollow.setBackground(getResources().getDrawable(R.drawable.green_circle_bkg));
                                       initUserInfo();
                                       updateNewCnt();
                                   };
                               }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                   @Override
                                   public final void onClick(final DialogInterface dialog, final int id) {
                                       dialog.dismiss();
                                   }
                               }).show();
                    }
                }
        	});
        }
        else {
        	btnFollow.setText( getString(R.string.follow));
        	btnFollow.setTextColor(getResources().getColor(R.color.follow_btn_text));
        	btnFollow.setBackground(getResources().getDrawable(R.drawable.white_circle_green_border_bkg));
        	// Counts used to seed the new follow row come from the followed or star entry; with
        	// neither, both are 0.
        	long followed;
        	long follow;
        	if (this.followedEntry != null){
        		followed = this.followedEntry.userInfo.getFollowedUserCount();
        		follow = this.followedEntry.userInfo.getFollowUserCount();
        	}
        	else if(this.starEntry != null){
        		followed = this.starEntry.starInfo.getFollowedUserNumber();
        		follow = this.starEntry.starInfo.getFollowUserNumber();
        	}
        	else {
        		followed = 0;
        		follow = 0;
        	}
    	
        	final long followedCount = followed;
        	final long followCount = follow;
	        btnFollow.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public final void onClick(final View v) {
	                if (LoginSession.getIsAnonymousLogin()) {
	                    new AlertDialog.Builder(MeFollowUserInfoActivity.this).setTitle(getString(R.string.anonymous_login_dlg_title))
	                                                                          .setView(null)
	                                                                          .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
	                            @Override
	                            public final void onClick(
	                                final DialogInterface dialog, final int id) {
	                                startActivity(new Intent(MeFollowUserInfoActivity.this, RegisterTypeSelectActivity.class));
	                            }
	                        } ).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	                            @Override
	                            public final void onClick(
	                                final DialogInterface dialog, final int id) {
	                                dialog.dismiss();
	                            }
	                        } ).show();
	                }
	                else {
	                    AlertDialog.Builder builder = new AlertDialog.Builder(MeFollowUserInfoActivity.this);
	                    builder.setTitle(getString(R.string.puzzle_profile_follow_user) + MeFollowUserInfoActivity.this.userNick);
	                    builder.setView(null)
	                           .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
	                               @Override
	                               public final void onClick(
	                                   final DialogInterface dialog, final int id) {
	                               
	                                FollowedUserTable.doFollowAction(userId, true);
	
	                                FollowUserTable table = new FollowUserTable();
	                                // The long counts are narrowed to int here; values above
	                                // Integer.MAX_VALUE would wrap.
	                                table.initAddFollowUser(userId, MeFollowUserInfoActivity.this.userNick, (int) followedCount, (int) followCount, 1);
	                                table.close();
	               
	                                Background.followUser(MeFollowUserInfoActivity.this, userId);
	                                   btnFollow.setText(getString(R.string.already_follow));
	                                   btnFollow.setTextColor(getResources().getColor(R.color.black));
	                                   btnFollow.setBackground(getResources().getDrawable(R.drawable.followed_circle_bkg));
	                                   initUserInfo();
	                                   updateNewCnt();
	                                   
	                                   // Asks for fresh server data for the newly followed user
	                                   // after the local row has been written.
	                                   Background.asyncUpdateUserInfo(MeFollowUserInfoActivity.this,
	                        		                                userId);
	                               };
	                           }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	                               @Override
	                               public final void onClick(final DialogInterface dialog, final int id) {
	                                   dialog.dismiss();
	                               }
	                           }).show();
	                   }
	               }
	       });
        }

        // Width is used for both sides, so the avatar is always requested square. For example, a
        // 60 dp width dimension gives 60 by 60.
        this.ivAvatar = (ImageView)findViewById(R.id.contact_profile_info_avatar_iv);
        this.avatarWidth = (int)getResources().getDimension(R.dimen.contact_profile_avatar_iv_width);
        this.avatarHeight = (int)getResources().getDimension(R.dimen.contact_profile_avatar_iv_width);
        Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarUrl,
                                ivAvatar, this.avatarWidth, this.avatarHeight,
                                new DisplayListener(ivAvatar),
                                new FixedImageViewAware(this.ivAvatar, this.avatarWidth,
                                                        this.avatarHeight));

        // With an empty nickname, the title shows only the suffix string.
        tvTitle.setText(this.userNick + getResources().getString(R.string.user_s_profile));

        updateShowShopInfo();
        
        return true;
    }
    
    /**
     * Story badge = newStoryCount. Live-show badge = newPuzzleCount minus newStoryCount, floored
     * at 0, so newPuzzleCount is treated as a total that includes stories. For example, 7 and 3
     * give story 3 and live show 4, while 2 and 5 give live show 0. Both badges are hidden unless
     * the user is followed.
     */
    private void updateNewCnt() {
        int newStoryCnt = 0;
        int newLiveshowCnt = 0;

        if ((this.followUserEntry != null) && this.followUserEntry.isFollowed) {
            newStoryCnt = (int) this.followUserEntry.newStoryCount;
            if (this.followUserEntry.newPuzzleCount > this.followUserEntry.newStoryCount) {
                newLiveshowCnt = (int) (this.followUserEntry.newPuzzleCount
                                        - this.followUserEntry.newStoryCount);
            }
            else {
                newLiveshowCnt = 0;
            }
        }

        if (newStoryCnt > 0) {
            this.mTextStoryNewNumber.setText(String.valueOf(newStoryCnt));
            this.mTextStoryNewNumber.setVisibility(View.VISIBLE);
        }
        else {
            this.mTextStoryNewNumber.setVisibility(View.GONE);
        }

        if (newLiveshowCnt > 0) {
            this.mTextLiveshowNewNumber.setText(String.valueOf(newLiveshowCnt));
            this.mTextLiveshowNewNumber.setVisibility(View.VISIBLE);
        }
        else {
            this.mTextLiveshowNewNumber.setVisibility(View.GONE);
        }
    }


    @Override
    public final void onPause() {
        // Cancelling prevents onPostExecute from running against a paused activity; the field is
        // nulled so it is not cancelled twice.
        if (null != this.asyncSearchContact) {
            this.asyncSearchContact.cancel(true);
            this.asyncSearchContact = null;
        }
        WaitHintFragment.hide(this);

        if (this.isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            this.isNeedLeave = false;
        }
        super.onPause();
    }


    /**
     * Fades the avatar in over 500 ms, but only when a bitmap actually arrived; start and failure
     * do nothing.
     */
    private final class DisplayListener extends SimpleImageLoadingListener {
        private ImageView  avatar   = null;


        public DisplayListener(final ImageView avatar) {
            super();
            this.avatar = avatar;
        }


        @Override
        public final void onLoadingStarted(final String imageUri, final View view) {
        }


        @Override
        public final void onLoadingFailed(final String imageUri, final View view,
                                          final FailReason failReason) {
        }


        @Override
        public final void onLoadingComplete(final String imageUri, final View view,
                                            final Bitmap loadedImage) {
            if (loadedImage != null) {
                FadeInBitmapDisplayer.animate((ImageView)view, 500);
            }
        }
    }
    
    /**
     * Reports a fixed size to the image loader instead of the view's measured size, so decoding
     * uses the avatar dimensions even before layout.
     */
    private final class FixedImageViewAware extends ImageViewAware {
        int    width    = 0;
        int    height   = 0;


        public FixedImageViewAware(final ImageView imageView, final int width, final int height){
            super(imageView);
            this.width = width;
            this.height = height;
        }


        @Override
        public final int getHeight() {
            return this.height;
        }


        @Override
        public final int getWidth() {
            return this.width;
        }
    }


    /**
     * Switches tabs and marks that tab's new items as seen. The badges are updated before the
     * counts are cleared, so the old numbers stay visible. The delayed runnable then hides them 3
     * seconds later. Tab 1 example: puzzle 7 and story 3 become puzzle 4 and story 0. A new
     * Handler is made each time; earlier posts still run.
     */
    final void setSelect(final int i) {
        this.resetImgs();
        switch (i) {
            case 0:
                selectedTabIndex = 0;
                mTextLiveshow.setTextColor(getResources().getColor(R.color.default_green));
                mLiveshowUpArrow.setVisibility(View.VISIBLE);
                updateNewCnt();

                // Tab 0 keeps only the story part pending by setting the total down to the story
                // count.
                if ((this.followUserEntry != null) && (this.followUserEntry.newPuzzleCount > 0)) {
                    this.followUserEntry.newPuzzleCount = this.followUserEntry.newStoryCount;
                    FollowUserTable.updateNewPuzzleCnt(this.followUserEntry.userId,
                                                       (int) this.followUserEntry.newPuzzleCount,
                                                       (int) this.followUserEntry.newStoryCount, false);
                    Background.asyncUpdateNavDrawerState(MeFollowUserInfoActivity.this);   
                    
                    handler = new Handler();
                    handler.postDelayed(this.updateNewCntRunnable, Constants.SECOND_IN_MILLISECONDS * 3);
                }
                break;

            case 1:
                selectedTabIndex = 1;
                mTextStory.setTextColor(getResources().getColor(R.color.default_green));
                mStoryUpArrow.setVisibility(View.VISIBLE);
                updateNewCnt();
                
                if ((this.followUserEntry != null) && (this.followUserEntry.newStoryCount > 0)) {
                    // Removes the story part from the total, never going below 0.
                    if (this.followUserEntry.newPuzzleCount > this.followUserEntry.newStoryCount) {
                        this.followUserEntry.newPuzzleCount = this.followUserEntry.newPuzzleCount
                                                              - this.followUserEntry.newStoryCount;
                    }
                    else {
                        this.followUserEntry.newPuzzleCount = 0;
                    }
                    this.followUserEntry.newStoryCount = 0;
                    FollowUserTable.updateNewPuzzleCnt(this.followUserEntry.userId,
                                                       (int) this.followUserEntry.newPuzzleCount,
                                                       (int) this.followUserEntry.newStoryCount, false);
                    Background.asyncUpdateNavDrawerState(MeFollowUserInfoActivity.this);
                    
                    handler = new Handler();
                    handler.postDelayed(this.updateNewCntRunnable, Constants.SECOND_IN_MILLISECONDS * 3);
                }
                break;
        }
        // Also fires onPageSelected, which sets the same tab highlight again.
        this.mViewPager.setCurrentItem(i);
    }


    /**
     * Swiping only updates the tab highlight. Unlike tapping a tab, it does not clear new counts
     * or refresh the badges.
     */
    private class MePageOnPageChangeListener implements ViewPager.OnPageChangeListener {
        public MePageOnPageChangeListener() {
            super();
        }


        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }


        @Override
        public void onPageSelected(final int position) {
            // Any position other than 0 is treated as tab 1; the adapter has exactly two pages.
            if (position == 0) {
                selectedTabIndex = 0;
                mLiveshowUpArrow.setVisibility(View.VISIBLE);
                mStoryUpArrow.setVisibility(View.INVISIBLE);
                mTextLiveshow.setTextColor(getResources().getColor(R.color.default_green));
                mTextStory.setTextColor(getResources().getColor(R.color.black));
            }

            else {
                selectedTabIndex = 1;
                mStoryUpArrow.setVisibility(View.VISIBLE);
                mLiveshowUpArrow.setVisibility(View.INVISIBLE);
                mTextStory.setTextColor(getResources().getColor(R.color.default_green));
                mTextLiveshow.setTextColor(getResources().getColor(R.color.black));
            }
        }


        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    }


    private class MePagerAdapter extends FragmentStatePagerAdapter {
        public MePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 is the live-show list and page 1 the story list, matching the tab order; both are
         * for the viewed user.
         */
        @Override
        public Fragment getItem(final int position) {
            return MePuzzleAllFragment.getInstance(position, MeFollowUserInfoActivity.this.userId);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


    private void resetImgs() {
        this.mTextLiveshow.setTextColor(getResources().getColor(R.color.black));
        this.mTextStory.setTextColor(getResources().getColor(R.color.black));
        this.mLiveshowUpArrow.setVisibility(View.INVISIBLE);
        this.mStoryUpArrow.setVisibility(View.INVISIBLE);
    }


    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.id_tab_liveshow:
                // Tapping the current tab again is ignored, so counts are not re-cleared and no
                // extra delayed refresh is posted.
                if (this.selectedTabIndex != 0) {
                    setSelect(0);
                }
                break;

            case R.id.id_tab_story:
                if (this.selectedTabIndex != 1) {
                    setSelect(1);
                }
                break;
        }
    }

    /**
     * Fills the shop, prize and short-id rows from the user-info table. The shop counts as present
     * only when both its name and URL are non-null and non-empty; otherwise tapping the row shows
     * a toast instead of opening the web view.
     */
    private void updateShowShopInfo() {
        UserInfo userinfo = UserInfoTable.getUserInfoByUserId(this.userId);
        if (null != userinfo) {
            final String shopName = userinfo.getShopName();
            final String shopUrl  = userinfo.getShopUrl();
            if ((null == shopName) || (null == shopUrl) ||
                shopName.equals("") || shopUrl.equals("")) {
                this.tvShowShopName.setText(getString(R.string.me_fragment_none_shopname));
                this.tvShowShopName.setVisibility(TextView.VISIBLE);
                this.tvCertifiedWord.setVisibility(TextView.GONE);
                this.ivCertifiedLogo.setVisibility(TextView.GONE);

                rlShowShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        final Toast mToast = Toast.makeText(MeFollowUserInfoActivity.this,
                                                           MeFollowUserInfoActivity.this.getResources().getString(R.string.me_fragment_none_shopname), Toast.LENGTH_SHORT);
                        // Halving the default offsets keeps the centered toast close to the middle
                        // of the screen.
                        mToast.setGravity(Gravity.CENTER, mToast.getXOffset() / 2, mToast.getYOffset() / 2);
                        mToast.show();
                    }
                } );
            }
            else {
                this.tvShowShopName.setText(shopName);
                if (userinfo.getIsShopUrlReviewed()) {
                    this.tvCertifiedWord.setText(getString(R.string.certified));
                }
                else {
                    this.tvCertifiedWord.setText(getString(R.string.noncertified));
                }
                this.tvCertifiedWord.setVisibility(TextView.VISIBLE);
                this.ivCertifiedLogo.setVisibility(TextView.VISIBLE);
                this.tvShowShopName.setVisibility(TextView.VISIBLE);
 
                this.rlShowShop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        final Intent intent = new Intent(MeFollowUserInfoActivity.this, WebViewActivity.class);
                        intent.putExtra("WebViewActivity::kTargetWebViewUrl",
                                        shopUrl);
                        intent.putExtra("WebViewActivity::kTargetWebViewTitle",
                                        shopName);
                        startActivity(intent);                        
                    }
                } );
            }

            String prizeName = "";
            // The first prize with a positive number wins; prizes with zero or negative numbers
            // are skipped.
            for (int i = 0; i < userinfo.getPrizeCount(); i++) {
                if (userinfo.getPrize(i).getNumber() > 0) {
                    prizeName = userinfo.getPrize(i).getPrizeName();
                    break;
                }
            }

            if (prizeName.equals("")) {
                this.tvPrizeName.setText(getString(R.string.me_fragment_no_prize));
                this.tvPrizeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        final Toast mToast = Toast.makeText(MeFollowUserInfoActivity.this,
                                                           MeFollowUserInfoActivity.this.getResources().getString(R.string.no_gift_info), Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, mToast.getXOffset() / 2, mToast.getYOffset() / 2);
                        mToast.show();
                    }
                } );
            }
            else {
                this.tvPrizeName.setText(prizeName);
                this.tvPrizeName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(final View v) {
                        final Toast mToast = Toast.makeText(MeFollowUserInfoActivity.this,
                                                           MeFollowUserInfoActivity.this.getResources().getString(R.string.has_gift_info), Toast.LENGTH_SHORT);
                        mToast.setGravity(Gravity.CENTER, mToast.getXOffset() / 2, mToast.getYOffset() / 2);
                        mToast.show();
                    }
                } );
            }

            if ((userinfo.getUserShortId() == null) || userinfo.getUserShortId().equals("")) {
                this.tvShortId.setText(getString(R.string.none));
            }
            else {
                this.tvShortId.setText(userinfo.getUserShortId());
            }
        }
        else {
            this.tvShowShopName.setText(getString(R.string.me_fragment_none_shopname));
            this.tvCertifiedWord.setText(getString(R.string.noncertified));
            this.tvPrizeName.setText(getString(R.string.me_fragment_no_prize));
            this.tvShowShopName.setVisibility(TextView.VISIBLE);
            this.tvCertifiedWord.setVisibility(TextView.GONE);
            this.ivCertifiedLogo.setVisibility(TextView.GONE);
            this.tvShortId.setText(getString(R.string.none));

            this.rlShowShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    final Toast mToast = Toast.makeText(MeFollowUserInfoActivity.this,
                                                       MeFollowUserInfoActivity.this.getResources().getString(R.string.me_fragment_none_shopname), Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, mToast.getXOffset() / 2, mToast.getYOffset() / 2);
                    mToast.show();
                }
            } );

            this.tvPrizeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    final Toast mToast = Toast.makeText(MeFollowUserInfoActivity.this,
                                                       MeFollowUserInfoActivity.this.getResources().getString(R.string.no_gift_info), Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, mToast.getXOffset() / 2, mToast.getYOffset() / 2);
                    mToast.show();
                }
            } );
        }
    }
}
