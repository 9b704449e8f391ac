/*
 * Shows the signed-in user's profile tab: nickname, short id, avatar, follow, like and bean
 * counts, shop certification and first held prize, plus rows that open other screens. onCreateView
 * binds the views, and it binds the navigation rows, badges and click handlers only when the
 * session has a user id. onResume fills the views from LoginSession, registers a receiver for
 * badge updates and starts a background profile fetch. When that fetch succeeds, it writes the
 * response into the session and the local user table and runs updateUserInfo again, so the screen
 * shows cached values first and fresh ones after. onPause undoes what onResume set up, and the
 * host must be MainActivity, whose updateTabNewCnt follows every badge refresh.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.UserGetProfileResponse;
import com.calvavo.model.UserInfo;

public class MeTabFragment extends Fragment{
	private static final String Tag = MeTabFragment.class.getName();
	private RelativeLayout rlLiveshow = null;
	private RelativeLayout rlStory = null;
	private RelativeLayout rlContact = null;
	private RelativeLayout rlAlert = null;
	private RelativeLayout rlSetting = null;
	private RelativeLayout rlMoney = null;
	private RelativeLayout rlLiveshowPrize = null;
	private RelativeLayout rlWithdrawProcess = null;
	private View vWithdrawProcess = null;
	private RelativeLayout rlShowShop = null;
	private LinearLayout llMeInfo = null;
	private TextView tvTitle = null;		
	private TextView tvNickName = null;
	private TextView tvShortId = null;
	private TextView tvFollowedNumber = null;
	private TextView tvFollowNumber = null;
	private TextView tvLoveNumber = null;
	private TextView tvShowBeanNumber = null;
	private TextView tvShowShopName = null;
	private TextView tvShowShopUrl = null;
	private TextView tvPrizeName = null;
	private TextView tvPrizeNumber = null;
	private TextView tvCertifiedWord = null;
	private ImageView ivCertifiedLogo = null;
	private ImageView ivAvatar= null;
	private ProgressBar pbAvatar= null;
	private TextView tvNewCntContact = null;
	private TextView tvNewCntAlert = null;
	private TextView tvNewCntSetting = null;
	
	private LinearLayout mTabNewFriend = null;
	private LinearLayout mTabMagic = null;
	
	/**
	 * Created in each onResume and cleared in onPause, so it is non-null only while the fragment
	 * is resumed.
	 */
	private NavDrawerStateBroadcastReceiver navDrawerStateReceiver = null;
	/**
	 * True only between onResume and onPause, so resetEnvData in onPause runs once for each
	 * setCurEnvData made in onResume.
	 */
	private boolean isNeedLeave = false;
	/**
	 * Kept so onPause can cancel the running fetch before its result reaches a paused fragment.
	 */
	private AsyncUpdateInfo asyncUpdateInfo = null;
	
	/**
	 * Set in onAttach; updateNewCnt and the receiver call back into it.
	 */
	private MainActivity act = null;
	private String avatarImageUrl = null;
	/**
	 * Both sizes are read from the same dimension, so the avatar is loaded square.
	 */
	int avatarWidth = 0;
	int avatarHeight = 0;

	private String nickName;

	public MeTabFragment(){
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only logs the launching intent's action and type; neither value is kept.
		String action = getActivity().getIntent().getAction();
		String type = getActivity().getIntent().getType();
		Log.i(Tag, "action: " + action + " type: " + type);

	}
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// attachToRoot is false because the container attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_me_tab, container, false);
		// The views bound before the user-id check are the ones updateUserInfo writes, and
		// onResume calls it whether or not a user id exists.
		ivAvatar = (ImageView)view.findViewById(R.id.fragment_me_tab_avatar);
		pbAvatar = (ProgressBar)view.findViewById(R.id.fragment_me_tab_pb_avatar);
    	tvNickName = (TextView)view.findViewById(R.id.fragment_me_tab_nickname);
    	tvShortId = (TextView)view.findViewById(R.id.fragment_me_tab_shortid);
    	tvFollowedNumber = (TextView)view.findViewById(R.id.fragment_me_tab_follow_num);
    	tvFollowNumber = (TextView)view.findViewById(R.id.fragment_me_tab_fan_num);
    	tvLoveNumber = (TextView)view.findViewById(R.id.fragment_me_tab_love_num);
    	tvShowBeanNumber = (TextView)view.findViewById(R.id.fragment_me_tab_money_num);
    	tvShowShopName = (TextView)view.findViewById(R.id.fragment_me_tab_show_shop);
    	tvShowShopUrl = (TextView)view.findViewById(R.id.fragment_me_tab_show_shop_info);
    	tvPrizeName = (TextView)view.findViewById(R.id.fragment_me_tab_liveshow_prize);
    	tvPrizeNumber = (TextView)view.findViewById(R.id.fragment_me_tab_liveshow_prize_num);
    	tvCertifiedWord = (TextView)view.findViewById(R.id.fragment_me_tab_certify_word);
    	ivCertifiedLogo = (ImageView)view.findViewById(R.id.fragment_me_tab_certify_logo);
    	
		LoginSession session = LoginSession.getInstance();
		String userId = session.getUserId();

		// Without a user id, the rows, badges and title stay null and no click handlers are set;
		// updateNewCnt detects this through tvNewCntContact being null.
		if (userId != null){

			LoginSession sessionNickname = LoginSession.getInstance();
			nickName = sessionNickname.getNickname();
			tvNickName.setText(nickName);
			// A null or empty short id shows the placeholder string; the empty case arises after
			// the short-id dialog in onResume is cancelled.
			if(LoginSession.getInstance().getShortId() == null || LoginSession.getInstance().getShortId().equals("")){
				tvShortId.setText(getString(R.string.me_liveshow_null_shortid));
			}else{
				tvShortId.setText(LoginSession.getInstance().getShortId());	
			}
			avatarImageUrl = Utility.getUserAvatarUrl(userId);
			// The cast truncates the pixel size, for example 96.6 becomes 96.
			avatarWidth = (int) this.getResources().getDimension(R.dimen.avatar_me_width_height);
			avatarHeight = (int) this.getResources().getDimension(R.dimen.avatar_me_width_height);
			// DisplayListener shows the progress bar while loading, hides it on success or
			// failure, and sets the bitmap on success.
			Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(),avatarImageUrl, ivAvatar,avatarWidth, avatarHeight, new DisplayListener(), new FixedImageViewAware(ivAvatar, avatarWidth, avatarHeight));
			
			rlLiveshow = (RelativeLayout)view.findViewById(R.id.me_tab_liveshow);
			rlStory = (RelativeLayout)view.findViewById(R.id.me_tab_story);
			rlContact = (RelativeLayout)view.findViewById(R.id.me_tab_contact);
			rlAlert = (RelativeLayout)view.findViewById(R.id.me_tab_alert);
			rlSetting = (RelativeLayout)view.findViewById(R.id.me_tab_setting);
			tvTitle = (TextView)view.findViewById(R.id.tv_top_title);
			rlMoney = (RelativeLayout)view.findViewById(R.id.me_tab_money);
			rlLiveshowPrize = (RelativeLayout)view.findViewById(R.id.me_tab_liveshow_prize);
			rlShowShop = (RelativeLayout) view.findViewById(R.id.fragment_me_tab_show_shop_rl);
			llMeInfo = (LinearLayout)view.findViewById(R.id.fragment_me_tab_info_ll);
			//admin
			rlWithdrawProcess = (RelativeLayout)view.findViewById(R.id.me_tab_withdraw_process);
			vWithdrawProcess = view.findViewById(R.id.me_tab_withdraw_process_view);
			tvTitle.setText(getActivity().getResources().getString(R.string.tab_me_title));
			llMeInfo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MeInfoActivity.class);
					startActivity(intent); 

				}
			});

			rlContact.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MeContactActivity.class);
					startActivity(intent); 

				}
			});

			rlAlert.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MeAlertActivity.class);
					startActivity(intent); 
				}
			});

			rlLiveshow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MeLiveshowListActivity.class);
					startActivity(intent); 
				}
			});

			rlStory.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), MePuzzleListActivity.class);
					startActivity(intent);
				}
			});

			rlSetting.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(), AboutActivity.class);
					startActivity(intent);
				}
			});

			rlMoney.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), MeMoneyActivity.class);
					startActivity(intent); 
				}
			});

			rlLiveshowPrize.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			//admin
			if (LoginSession.getInstance().getIsSuperAdmin()) {
				// The withdraw row and its separator appear only for a super admin; the click
				// handler is set in both cases, but a GONE row receives no clicks.
				rlWithdrawProcess.setVisibility(View.VISIBLE);
				vWithdrawProcess.setVisibility(View.VISIBLE);
			} else {
				rlWithdrawProcess.setVisibility(View.GONE);
				vWithdrawProcess.setVisibility(View.GONE);
			}
			rlWithdrawProcess.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WithdrawProcessActivity.class);
					startActivity(intent);

				}
			});
			rlLiveshowPrize.setVisibility(View.GONE);

			tvNewCntContact = (TextView)view.findViewById(R.id.tv_contact_new_cnt);
			tvNewCntAlert = (TextView)view.findViewById(R.id.tv_alert_new_cnt);
			tvNewCntSetting = (TextView)view.findViewById(R.id.tv_setting_new_cnt);
			
			mTabNewFriend = (LinearLayout) view.findViewById(R.id.me_tab_new_friend_action);
			mTabMagic = (LinearLayout) view.findViewById(R.id.fragment_me_tab_magic);
			
			mTabNewFriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MeTabFragment.this.getActivity(), SearchUserActivity.class);
					startActivity(intent);
				}
			});
			mTabMagic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MeTabFragment.this.getActivity(), StarListActivity.class);
					startActivity(intent);
				}
			});
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Indicate here the Fragment would like to add some entries to the Options Menu.
        setHasOptionsMenu(true);
    }

	public void onResume(){
		super.onResume();
		// A new receiver is registered on every resume and unregistered in onPause, so the
		// activity never holds two registrations for this fragment.
		navDrawerStateReceiver = new MeTabFragment.NavDrawerStateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calvavo.navdrawerupdate");
		getActivity().registerReceiver(navDrawerStateReceiver, filter);

		Log.i(Tag, "MeTabFragment onEnter, before, cur env=" + CalvaVoApplication.curEnvData2String());
		// Set before changing the environment data so onPause knows to reset the same code.
		isNeedLeave = true;
		CalvaVoApplication.setCurEnvData(44, "");
		Log.i(Tag, "MeTabFragment onEnter, after, cur env=" + CalvaVoApplication.curEnvData2String());
		// Both refreshes use session data already held; the background fetch started below
		// refreshes the user info again when it succeeds.
		updateNewCnt();	
		updateUserInfo();

		//检测ShortId是否为空，如果为空，点击之后设置ShortId
		if(LoginSession.getInstance().getShortId() == null){
		    // The dialog appears only for a null short id, not an empty one. Cancel stores "" so
		    // later resumes skip it, while OK opens MeInfoActivity and the dialog returns on the
		    // next resume if the short id is still null.
		    new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.me_tab_shortid_tip))         
	        .setView(null)
	        .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	 Intent intent = new Intent(getActivity(), MeInfoActivity.class);
	                 startActivity(intent); 
	             }
	         })
	        .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int id) {
	            	 LoginSession.getInstance().setShortId("");
	                 dialog.dismiss();
	             }
	         }).show();
		}

		// A fresh task is made on each resume because an AsyncTask instance can be executed only
		// once.
		asyncUpdateInfo = new AsyncUpdateInfo();
		asyncUpdateInfo.execute();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A failed cast is rethrown with a message naming the activity, so attaching to any other
		// host fails at once.
		try {
            act = (MainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be MainActivity");
        }
	}

	/**
	 * Each badge shows its counter when above zero and is hidden otherwise. For example, contact 3
	 * and alert 0 give a visible "3" on contacts and a GONE alert badge. The activity's tab count
	 * is updated on both paths.
	 */
	public void updateNewCnt(){
		int newCntContact = Utility.getNavDrawerFriendCounter();
		int newCntAlert = Utility.getNavDrawerAlertCounter();
		int newCntSetting = Utility.getNavDrawerSettingCounter();
		
		// Badge views are only bound when a user id exists.
		if (tvNewCntContact == null){
			act.updateTabNewCnt();
			return;
		}

		if (newCntContact > 0){
			tvNewCntContact.setText(String.valueOf(newCntContact));
			tvNewCntContact.setVisibility(View.VISIBLE);
		}
		else{
			tvNewCntContact.setVisibility(View.GONE);
		}

		if (newCntAlert > 0){
			tvNewCntAlert.setText(String.valueOf(newCntAlert));
			tvNewCntAlert.setVisibility(View.VISIBLE);
		}
		else{
			tvNewCntAlert.setVisibility(View.GONE);
		}

		if (newCntSetting > 0){
			tvNewCntSetting.setText(String.valueOf(newCntSetting));
			tvNewCntSetting.setVisibility(View.VISIBLE);
		}
		else{
			tvNewCntSetting.setVisibility(View.GONE);
		}

		act.updateTabNewCnt();
	};
	
	/**
	 * Registered only between onResume and onPause. onReceive runs on the main thread, so it may
	 * touch the badge views directly.
	 */
	public final class NavDrawerStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(Tag, "receive local broadcast, update state");
			updateNewCnt();
			act.updateTabNewCnt();
		}
	}

	public void onPause(){
		
		// A task cancelled here does not have its result delivered to onPostExecute, so a paused
		// fragment's views and the session are left unchanged by it.
		if (asyncUpdateInfo != null) {
			asyncUpdateInfo.cancel(true);
			asyncUpdateInfo = null;
		}
		
		if (navDrawerStateReceiver != null) {

			getActivity().unregisterReceiver(navDrawerStateReceiver);
			navDrawerStateReceiver = null;
		}
		
		// Hides any wait hint left showing in the activity when the tab is left.
		WaitHintFragment.hide(getActivity());
		
		// Resets code 44 only if onResume set it, then clears the flag so a second pause does not
		// reset again.
		if (isNeedLeave) {
			Log.i(Tag, "MeTabFragment onLeave, before, cur env=" + CalvaVoApplication.curEnvData2String());
			CalvaVoApplication.resetEnvData(44, "");
			Log.i(Tag, "MeTabFragment onLeave, after, cur env=" + CalvaVoApplication.curEnvData2String());
			isNeedLeave = false;
		}
		super.onPause();

	}

	/**
	 * Reaches pbAvatar and ivAvatar through the enclosing fragment instance, so it relies on
	 * onCreateView having bound them.
	 */
	public final class DisplayListener extends SimpleImageLoadingListener {
		private boolean needClearCache = false;

		public DisplayListener() {

		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			Log.i(Tag, "onLoadingStarted, DisplayImageListener");
			pbAvatar.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			Log.i(Tag, "onLoadingFailed, DisplayImageListener");
			pbAvatar.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
			Log.i(Tag, "onLoadingComplete, DisplayImageListener");
			pbAvatar.setVisibility(View.GONE);
			// The loaded bitmap is set on the avatar view explicitly.
			ivAvatar.setImageBitmap(loadedBitmap);
		}
	}

	/**
	 * Fills the views from LoginSession and the local UserInfoTable without any network call.
	 * onResume calls it, and the fetch calls it again after a successful update.
	 */
	private void updateUserInfo() {
		// The session's follow number goes to the view held in tvFollowNumber, bound to the
		// fan_num id, and the followed number to tvFollowedNumber, bound to follow_num; the local
		// names are the other way round.
		TextView tvFollowedNumber = this.tvFollowNumber;
		// Concatenating with "" turns the number into text; calling setText with a plain int would
		// instead be read as a resource id.
		tvFollowedNumber.setText(LoginSession.getInstance().getFollowNumber() + "");
		
		TextView tvFollowNumber = this.tvFollowedNumber;
		tvFollowNumber.setText("" + LoginSession.getInstance().getFollowedNumber());

		TextView tvLoveNumber = this.tvLoveNumber;
		tvLoveNumber.setText("" + LoginSession.getInstance().getLikeNumber());

		TextView tvYuanbao = this.tvShowBeanNumber;
		tvYuanbao.setText("" + LoginSession.getInstance().getShowBeanNumber());

		String showShopName = LoginSession.getInstance().getShowShopName();
		String showShopUrl = LoginSession.getInstance().getShowShopUrl();
		
		if (LoginSession.getInstance().getShortId() == null || LoginSession.getInstance().getShortId().equals("")){
			tvShortId.setText(getActivity().getString(R.string.me_liveshow_null_shortid));
		}else{
			tvShortId.setText(LoginSession.getInstance().getShortId());	
		}
		
		// The shop counts as set only when its name and URL are both non-null and non-empty. For
		// example, a name with an empty URL falls to the else branch, which shows the uncertified
		// word in the name view and hides the logo, certified word and URL.
		if (showShopName != null && showShopUrl != null && !showShopName.equals("") && !showShopUrl.equals("")){
			// The certified word chooses between the reviewed and the failed string; both cases
			// show the shop name and URL.
			if (LoginSession.getInstance().getIsShopReviewed()){
				tvCertifiedWord.setText(getActivity().getString(R.string.me_tab_shop_certified));
			}
			else{
			    tvCertifiedWord.setText(getActivity().getString(R.string.me_tab_shop_certified_failed));
			}

			tvShowShopName.setText(LoginSession.getInstance().getShowShopName());
			tvShowShopUrl.setText(LoginSession.getInstance().getShowShopUrl());
			ivCertifiedLogo.setVisibility(View.VISIBLE);
			tvCertifiedWord.setVisibility(View.VISIBLE);
			tvShowShopName.setVisibility(View.VISIBLE);
			tvShowShopUrl.setVisibility(View.VISIBLE);
			
		}
		else{
			tvShowShopName.setText(getActivity().getString(R.string.me_tab_shop_uncertify_word));
			
			ivCertifiedLogo.setVisibility(View.GONE);
			tvCertifiedWord.setVisibility(View.GONE);
			tvShowShopName.setVisibility(View.VISIBLE);
			tvShowShopUrl.setVisibility(View.GONE);
		}
		
		// Looks up the local table by the session's user id; a null result falls through to the
		// no-prize text below.
		UserInfo userInfo = UserInfoTable.getUserInfoByUserId(LoginSession.getInstance().getUserId());

		Log.i(Tag, "MeTabFragment, updateUserInfo, " + UserInfoTable.printUserInfo(userInfo));
		// Prizes count only when the user info exists and the shop URL is reviewed. The loop takes
		// the first prize whose number is above zero. For example, numbers 0, 2, 5 select the name
		// at index 1. If no prize qualifies, prizeName stays "" and the no-prize string is shown.
		if (userInfo != null && userInfo.getIsShopUrlReviewed()) {
			String prizeName = "";
			for (int i = 0; i < userInfo.getPrizeCount(); i++) {
				if (userInfo.getPrize(i).getNumber() > 0) {
					prizeName = userInfo.getPrize(i).getPrizeName();
					break;
				}
			}
			if (prizeName.equals("")) {
				tvPrizeName.setText(getString(R.string.me_tab_show_shop_no_shop_prize));
			} else {
				tvPrizeName.setText(prizeName);
			}
		} else {
			tvPrizeName.setText(getString(R.string.me_tab_show_shop_no_shop_prize));
		}
		
		TextView nickName = this.tvNickName;
		nickName.setText(LoginSession.getInstance().getNickname());
	}

	/**
	 * Fetches the user's own profile off the main thread; the Boolean result is true only for an
	 * OK response.
	 */
	private final class AsyncUpdateInfo extends AsyncTask<Void, Void, Boolean>{
		/**
		 * ret receives the result code of a non-OK response, and res receives the OK response for
		 * onPostExecute.
		 */
		UserGetProfileResponse.Result ret = null;
		UserGetProfileResponse res = null;

		/**
		 * The session user id is passed both as the requesting user and as the profile to fetch.
		 * Inside this method, the local Boolean ret shadows the field of the same name.
		 */
		protected Boolean doInBackground(Void... params) {
			Context context = CalvaVoApplication.getContext();
			String domainUrl = Utility.getRootUrl();
			String endPoint = domainUrl + context.getString(R.string.liveshow_getprofile_endpoint);
			Boolean ret = false;

			UserProfileGetHelper userProfileGetHelper = new UserProfileGetHelper(endPoint, LoginSession.getInstance().getUserId(), LoginSession.getInstance().getUserId(), "", "");
			UserGetProfileResponse response = userProfileGetHelper.get();
			Log.i(Tag, "endpoint =" + endPoint + ", " + "AsyncSearchContact response: " + (response == null ? " null ":response.getResult()));

			// A null response gives false and leaves the ret field null.
			if (response != null && response.getResult() == UserGetProfileResponse.Result.OK){
				ret = true;
				res = response;
			}
			else{
				if (response != null){
					this.ret = response.getResult();
				}
			}

			return ret;
		}

		/**
		 * Runs on the main thread, and only a successful, uncancelled fetch changes anything.
		 */
		protected void onPostExecute(Boolean isOK) {
			if (!isCancelled()){
				if (isOK){
					// The session is updated before updateUserInfo below, so the views read the
					// fresh values.
					LoginSession.updateUserInfo(res);
					UserInfoTable table = new UserInfoTable();

					// The table is opened for this single write and closed straight after it.
					table.updateGiftInfoFollowUser(LoginSession.getInstance().getUserId(), res);

					table.close();

					updateUserInfo();
					
					//更新我的界面的时间
					long timeStamp = DateHelper.currentDateTimeLong();
					// commit writes the refresh time synchronously under the preference key used
					// for the tab's refresh time.
					SharedPreferences.Editor sharedEditor = CalvaVoApplication.getContext().getSharedPreferences("kMainActivityPreference", Context.MODE_PRIVATE).edit();
					sharedEditor.putLong("kMeUsersInfoRefreshTimeKey", timeStamp);
					sharedEditor.commit();
			
					// Starts a separate prize fetch after the views are refreshed, passing the
					// current activity.
					Background.asyncGetUserPrize(getActivity(), LoginSession.getInstance().getUserId());

					LoginSession session = LoginSession.getInstance();
					// Logs the session's updated profile fields after the refresh.
					Log.i(Tag, "MeTabFragment, userInfo:" + "userId=" + session.getUserId() + ", nick=" + session.getNickname()
							+ ", description=" + session.getUserDescription() + ", shortId=" + session.getShortId()
							+ ", region=" + session.getRegionCode() + ", phone=" + session.getPhoneNumber()
							+ ", kUserMaxMessageId=" + session.getUserMaxMessageId()
							+ ", totalBalance=" + session.getTotalBalance() + ", validBalance=" + session.getValidWithdrawBalance()
							+ ", bean=" + session.getShowBeanNumber() + ", isSuperAdmin=" + session.getIsSuperAdmin()
							+ ", isShopReviewed=" + session.getIsShopReviewed() + ", shopName=" + session.getShowShopName()
							+ ", shopUrl=" + session.getShowShopUrl());
				}
			}
		}
	}

}
