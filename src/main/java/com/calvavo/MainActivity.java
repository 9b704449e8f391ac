/*
 * Hosts the app's four bottom tabs and the live-show button. Each tab swaps one fragment into the
 * content frame, and the choice is kept in selectedTabIndex, which survives recreation through the
 * saved-instance Bundle. Anonymous sessions are held on the first tab, and every other tab and the
 * live-show button answer them with a sign-up dialog. The live-show button runs a consent dialog
 * and then a timed re-check of system permissions before it opens the live-show screen. While
 * resumed, two broadcast receivers handle update and install prompts; static helpers store and
 * test 12-hour refresh stamps in shared preferences.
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
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MainActivity extends Activity {
	
	/**
	 * Log tag for every Logger call in this class, including the two inner receivers.
	 */
	static final String Tag = MainActivity.class.getName();
	/**
	 * Name of the shared-preferences file that holds the three refresh timestamps below; all the
	 * static helpers at the bottom read and write this one file.
	 */
	private static final String kMePictureMainPref = "kMainActivityPreference";
	private static final String kFollowUsersInfoRefreshTimeKey = "kFollowUsersInfoRefreshTimeKey";
	private static final String kFollowedUsersInfoRefreshTimeKey = "kFollowedUsersInfoRefreshTimeKey";
	private static final String kStarListRefreshTimeKey = "kStarListRefreshTimeKey";
	
	/**
	 * Serves both as an Intent extra key and as the saved-state key, so a launching intent and a
	 * recreated activity supply the tab index the same way.
	 */
	private static final String kSelectedTabIndex = "MainActivity::kSelectedTabIndex";
	/**
	 * Optional launch extra; when it is absent, kFromNone is substituted, and that value makes
	 * onCreate skip its startup block.
	 */
	private static final String kFrom = "MainActivity::kFrom";
	private static final String kFromNone = "MainActivity::kFromNone";
	
	/**
	 * 0 homepage, 1 like, 2 conversation, 3 me; selectTabItem only ever stores one of these four
	 * values.
	 */
	int selectedTabIndex;
	private String from;

	/**
	 * True between onResume and onPause while both receivers are registered; it guards against
	 * registering twice and against unregistering receivers that were never registered.
	 */
	boolean isNeedLeave;
	private NeedUpdateApkBroadcastReceiver needUpdateApkBroadcastReceiver;
	private NeedInstallApkBroadcastReceiver needInstallApkBroadcastReceiver;
    
    private LinearLayout mTabHomepage;
    private LinearLayout mTabLike;
    private LinearLayout mTabConversation;
    private LinearLayout mTabMe;
    private ImageView mImageHomepage;
    private ImageView mImageLike;
    private ImageView mImageConversation;
    private ImageView mImageMe;
    private TextView mTextHomepage;
    private TextView mTextLike;
    private TextView mTextConversation;
    private TextView mTextMe;
    FrameLayout mLiveshowButton;
    private TextView mUnreadCntLike;
    private TextView mUnreadCntConversation;
    private TextView mUnreadCntMe;
    
    /**
     * Number of runs of videoPermissionRunnable for the current live-show click; each click resets
     * it to 0.
     */
    int count = 0;
    Handler handler;
    Runnable videoPermissionRunnable;
    /**
     * Delay in milliseconds before the first permission check and between later checks.
     */
    private final int videoPermissionSecondCount = 2000;
    /**
     * Runs 1 and 2 may repost the check; the run after these gives the final verdict.
     */
    private final int verifyVideoPermissionInterval = 2;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        TimeWatcher w;
    	w = TimeWatcher.start("MainActivity.init");
		
    	w.tag("contentView");
		
    	String action = getIntent().getAction();
		String type = getIntent().getType();
    	
		// A recreated activity reads only the tab index; from is never saved, so it stays null
		// here and becomes kFromNone, which skips the startup block at the end.
		if (savedInstanceState != null) {
			selectedTabIndex = savedInstanceState.getInt(kSelectedTabIndex);
		} else {
			selectedTabIndex = getIntent().getIntExtra(kSelectedTabIndex, 0);
			from = getIntent().getStringExtra(kFrom);
		}

		if (from == null) {
			from = kFromNone;
		}
		
		Logger.d(Tag, "MainActivity action: " + action + " type: " + type + " selectedTabIndex" + selectedTabIndex + " from:"+from);
    	
    	isNeedLeave = false;
		
		// Anonymous sessions always start on the homepage, whatever the intent or saved state
		// asked for, because the other tabs refuse them.
		if (LoginSession.getInstance().getIsAnonymousLogin()) {
			selectedTabIndex = 0;
		}
		
    	setContentView(R.layout.activity_main);

		mTabHomepage = (LinearLayout)findViewById(R.id.LinearLayout_Tab_Homepage);
		mTabLike = (LinearLayout)findViewById(R.id.LinearLayout_Tab_Like);
		mTabConversation = (LinearLayout)findViewById(R.id.LinearLayout_Tab_Conversation);
		mTabMe = (LinearLayout)findViewById(R.id.LinearLayout_Tab_Me);

		mImageHomepage = (ImageView)findViewById(R.id.ImageView_Tab_Homepage);
		mImageLike = (ImageView)findViewById(R.id.ImageView_Tab_Like);
		mImageConversation = (ImageView)findViewById(R.id.ImageView_Tab_Conversation);
		mImageMe = (ImageView)findViewById(R.id.ImageView_Tab_Me);

		mTextHomepage = (TextView)findViewById(R.id.TextView_Homepage);
		mTextLike = (TextView)findViewById(R.id.TextView_Like);
		mTextConversation = (TextView)findViewById(R.id.TextView_Conversation);
		mTextMe = (TextView)findViewById(R.id.TextView_Me);

		mLiveshowButton = (FrameLayout)findViewById(R.id.LinearLayout_Tab_LiveShow_Button);
		
		mUnreadCntLike = (TextView)findViewById(R.id.TextView_Like_UnreadCnt);
		mUnreadCntConversation = (TextView)findViewById(R.id.TextView_Conversation_UnreadCnt);
		mUnreadCntMe = (TextView)findViewById(R.id.TextView_Me_UnreadCnt);
		
		mTabHomepage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab already shown does nothing, so its fragment is not rebuilt.
				if (selectedTabIndex != 0) {
					selectTabItem(0);
				}
			}
		});

		mTabLike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Signed-in users switch tabs; anonymous users get a sign-up prompt instead.
				if (!LoginSession.getInstance().getIsAnonymousLogin()) {
					if (selectedTabIndex != 1) {
						selectTabItem(1);
					}
				} else {
					// Confirm opens registration in a new task and clears this activity's task;
					// Cancel only closes the dialog.
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
							.setTitle(getString(R.string.Login_SignUp_Content))
							.setView(null)
							.setPositiveButton(R.string.Common_Confirm,new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(MainActivity.this, RegisterUserActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.Common_Cancel, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			}
		});

		mTabConversation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginSession.getInstance().getIsAnonymousLogin()) {
					if (selectedTabIndex != 2) {
						selectTabItem(2);
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
							.setTitle(getString(R.string.Login_SignUp_Content))
							.setView(null)
							.setPositiveButton(R.string.Common_Confirm,new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(MainActivity.this, RegisterUserActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.Common_Cancel, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			}
		});

		mTabMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!LoginSession.getInstance().getIsAnonymousLogin()) {
					if (selectedTabIndex != 3) {
						selectTabItem(3);
					}
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
							.setTitle(getString(R.string.Login_SignUp_Content))
							.setView(null)
							.setPositiveButton(R.string.Common_Confirm,new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(MainActivity.this, RegisterUserActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.Common_Cancel, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				}
			}
		});

		mLiveshowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginSession.getInstance().getIsAnonymousLogin()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
							.setTitle(getString(R.string.Login_SignUp_LiveShow))
							.setView(null)
							.setPositiveButton(R.string.Common_Confirm,new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(MainActivity.this, RegisterUserActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
								}
							}).setNegativeButton(R.string.Common_Cancel, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.show();
				} else {
					// Disabled so that repeated taps cannot stack dialogs or runnables; it is
					// enabled again by newLiveshowPuzzle, by the final failure branch, or by
					// Cancel.
					mLiveshowButton.setEnabled(false);
					Logger.d(Tag, "promoteLiveshowTakePermissionInfo, " +
						LoginSession.getInstance().getVoiceTakeSystemOption() +
						"|" + LoginSession.getInstance().getVoiceTakeUserOption() +
						"|" + LoginSession.getInstance().getVideoTakeSystemOption() +
						"|" + LoginSession.getInstance().getVideoTakeUserOption());
					// A fresh Handler is made on each click in a click listener, so it uses the
					// main looper, and the runnable and its toasts run on the UI thread.
					handler = new Handler();
					count = 0;
					// Re-checks the system permissions a few times before giving up
					videoPermissionRunnable = new Runnable() {
						@Override
						public void run() {
							try {
								count++;
								// Trace: if Confirm is pressed at t=0, runs happen near 2 s (count
								// 1), 4 s (count 2) and 6 s (count 3, the final branch).
								if (count <= verifyVideoPermissionInterval) {
									// A system option is recorded at most once, when
									// checkPermission returns true, and its toast is shown at that
									// moment; once the option is set, later runs skip this block.
									if (!LoginSession.getInstance().getVoiceTakeSystemOption()) {
										if (VoiceRecorder.checkPermission()) {
											Logger.d(Tag, "no permission about voice.");
											Toast toast = Toast.makeText(MainActivity.this, getResources().getString(R.string.MicroFail), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
											toast.show();
											LoginSession.getInstance().setVoiceTakeSystemOption();
										}
									}
									
									if (!LoginSession.getInstance().getVideoTakeSystemOption()) {
										if (VideoRecorder.checkCameraPermission()) {
											Logger.d(Tag, "no permission about video.");
											Toast toast = Toast.makeText(MainActivity.this, getResources().getString(R.string.CameraFail), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
											toast.show();
											LoginSession.getInstance().setVideoTakeSystemOption();
										}
									}
									
									// Both options set: launch now; nothing is reposted, so the
									// retries stop.
									if (LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeSystemOption()) {
										Logger.d(Tag, "somepermission is granted.");
										Toast toast = Toast.makeText(MainActivity.this, getResources().getString(R.string.Liveshow_NoticeOfPermission), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
										toast.show();
										newLiveshowPuzzle();
									} else {
										// Reposts this same runnable, so count keeps rising toward
										// the final run.
										handler.postDelayed(this, videoPermissionSecondCount);
									}
								} else {
									// Final run: launch if both options are now set; otherwise
									// tell the user which option is still missing and give the
									// button back.
									if (LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeSystemOption()) {
										Logger.d(Tag, "somepermission is granted.");
										Toast toast = Toast.makeText(MainActivity.this, getResources().getString(R.string.Liveshow_NoticeOfPermission), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
										toast.show();
										newLiveshowPuzzle();
									} else {
										if (!LoginSession.getInstance().getVoiceTakeSystemOption()) {
											Toast toast = Toast.makeText(MainActivity.this, getResources().getString(R.string.MicroClose), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
											toast.show();
										}
										if (!LoginSession.getInstance().getVideoTakeSystemOption()) {
											Toast toast = Toast.makeText(MainActivity.this, getResources().getString(R.string.CameraClose), Toast.LENGTH_SHORT);
											toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
											toast.show();
										}
										mLiveshowButton.setEnabled(true);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};

					// Fast path: when all four options are already recorded, no dialog or timed
					// check is needed.
					if (LoginSession.getInstance().getVoiceTakeUserOption() && LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeUserOption() && LoginSession.getInstance().getVideoTakeSystemOption()) {
						newLiveshowPuzzle();
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
							.setTitle(getString(R.string.OpenThePermission))
							.setView(null)
							.setPositiveButton(R.string.Common_Confirm,new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Logger.d(Tag, "get permission.");
	
									// Consent records both user options at once, so later clicks
									// skip this dialog once the system options are also set.
									LoginSession.getInstance().setVoiceTakeUserOption();
									LoginSession.getInstance().setVideoTakeUserOption();
	
									// The check runs only for options not yet recorded; its result
									// is ignored here because the runnable checks again.
									if (!LoginSession.getInstance().getVideoTakeSystemOption()) {
										VideoRecorder.checkCameraPermission();
									}
	
									if (!LoginSession.getInstance().getVoiceTakeSystemOption()) {
										VoiceRecorder.checkPermission();
									}
	
									// Starts the first timed run after videoPermissionSecondCount
									// milliseconds.
									handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);
								}
							}).setNegativeButton(R.string.Common_Cancel, new DialogInterface.OnClickListener() {
	
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Logger.d(Tag, "do not get permission.");
									// Cancel leaves every option unchanged, so the same dialog
									// appears on the next click.
									mLiveshowButton.setEnabled(true);
									Toast toast = Toast.makeText(MainActivity.this, getResources().getString(R.string.LiveshowNotice), Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
									toast.show();
									dialog.dismiss();
								}
							});
						builder.show();
					}
				}
			}
		});

        // Shows the initial tab; an out-of-range index from the intent falls through to the
        // homepage in selectTabItem.
        selectTabItem(selectedTabIndex);
        
		// The measured span covers intent parsing, layout inflation, listener setup and the first
		// tab switch.
		w.stop();
		
		// These four startup steps run only when the launch carried a from extra; the first is
		// queued on SequenceExecutor instead of running inline.
		if (!from.equals(kFromNone)) {
			SequenceExecutor.getInstance().pushTask(new Runnable() {

				@Override
				public void run() {
					initInBackground();
				}
			});
		}
		
		if (!from.equals(kFromNone)) {
			startService(PushService.startIntent(this));
		}
		
		if (!from.equals(kFromNone)) {
			// Registers the app with the WeChat SDK through WXAPIFactory.
			WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").registerApp("YOUR_WECHAT_APP_ID");
		}
		
		if (!from.equals(kFromNone)) {
			Background.clearDeletedPuzzle(this);
		}
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.d(Tag, "MainActivity onSaveInstanceState dkw," + kSelectedTabIndex + ":" + selectedTabIndex);
		// Only the tab index is saved; onCreate reads it back when savedInstanceState is non-null.
		outState.putInt(kSelectedTabIndex, selectedTabIndex);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
    public void onBackPressed() {
		// Back on the homepage asks before quitting; on any other tab it returns to the homepage
		// instead of leaving.
		if (selectedTabIndex == 0) {
			AlertDialog.Builder builder = new AlertDialog
				.Builder(this)
				.setTitle(getString(R.string.ConfirmQuitApp))
				.setView(null)
				.setPositiveButton(
						R.string.Common_Confirm,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								MainActivity.this.finish();
							}
						})
						.setNegativeButton(R.string.Common_Cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
			builder.show();
		} else {
			selectTabItem(0);
		}
    }
    
    /**
     * Static, so it holds no reference to an activity and uses the application context; its four
     * steps run in this order on the executor's thread of work.
     */
    static void initInBackground() {
    	BadgeUtils.clearBadge(CalvaVoApplication.getContext());
    	Utility.loadLibrary();
    	VideoRecorder.getInstance();
    	ClientConfigExecutor.checkUpdate();
    }
    
    /**
     * Resets all four tabs to the unselected colour and state, then highlights one, so exactly one
     * tab looks selected after each call.
     */
    final void selectTabItem(int position) {
    	// A new AsyncNavDrawerStateUpdate is started on every switch, including the first one from
    	// onCreate.
    	new AsyncNavDrawerStateUpdate().execute();
    	
    	mTextHomepage.setTextColor(getResources().getColor(R.color.Grey900));
    	mTextLike.setTextColor(getResources().getColor(R.color.Grey900));
    	mTextConversation.setTextColor(getResources().getColor(R.color.Grey900));
    	mTextMe.setTextColor(getResources().getColor(R.color.Grey900));
    	
    	mImageHomepage.setSelected(false);
    	mImageLike.setSelected(false);
    	mImageConversation.setSelected(false);
    	mImageMe.setSelected(false);
    	
    	Fragment newFragment;
    	
		switch (position) {
		case 0:
			newFragment = new MainHomepageFragment();
			selectedTabIndex = 0;
			mTextHomepage.setTextColor(getResources().getColor(R.color.Primary));
			mImageHomepage.setSelected(true);
			break;
		case 1:
			newFragment = new MeFollowFragment();
			selectedTabIndex = 1;
			mTextLike.setTextColor(getResources().getColor(R.color.Primary));
			mImageLike.setSelected(true);
			break;
		case 2:
			newFragment = new ConversationTabFragment();
			selectedTabIndex = 2;
			mTextConversation.setTextColor(getResources().getColor(R.color.Primary));
			mImageConversation.setSelected(true);
			break;
		case 3:
			newFragment = new MeTabFragment();
			selectedTabIndex = 3;
			mTextMe.setTextColor(getResources().getColor(R.color.Primary));
			mImageMe.setSelected(true);
			break;
		// Any other position, for example 7, shows the homepage and stores 0, keeping
		// selectedTabIndex in range.
		default:
			newFragment = new MainHomepageFragment();
			selectedTabIndex = 0;
			mTextHomepage.setTextColor(getResources().getColor(R.color.Primary));
			mImageHomepage.setSelected(true);
			break;
		}
		
		// replace removes whatever fragment was in content_frame, and each call makes a new
		// fragment instance; the tag carries the index, for example "MainActivityfragmentTag:2"
		// for conversation.
		getFragmentManager().beginTransaction().replace(R.id.content_frame, newFragment, "MainActivityfragmentTag:" + selectedTabIndex).commit();
    }
    
    @Override
    protected void onResume() {
    	super.onResume();

    	Logger.d(Tag, "onResume, flag=" + isNeedLeave);
    	// Badges are refreshed every time the activity comes to the front.
    	updateTabNewCnt();

		// Registers only when not already registered, so a repeated onResume adds no duplicate
		// receivers.
		if (!isNeedLeave) {
			isNeedLeave = true;
			
			needUpdateApkBroadcastReceiver = new NeedUpdateApkBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.calvavo.needupdateapk");
			registerReceiver(needUpdateApkBroadcastReceiver, intentFilter);
			
			needInstallApkBroadcastReceiver = new NeedInstallApkBroadcastReceiver();
			IntentFilter intentFilter2 = new IntentFilter();
			intentFilter2.addAction("com.calvavo.needinstallapk");
			registerReceiver(needInstallApkBroadcastReceiver, intentFilter2);
		}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	
    	Logger.d(Tag, "onPause, flag=" + isNeedLeave);
    	// Unregisters only what onResume registered; setting the fields to null lets the next
    	// onResume build new receivers.
    	if (isNeedLeave) {
    		if (needUpdateApkBroadcastReceiver != null) {
    			this.unregisterReceiver(needUpdateApkBroadcastReceiver);
    			needUpdateApkBroadcastReceiver = null;
    		}
    		if (needInstallApkBroadcastReceiver != null) {
    			this.unregisterReceiver(needInstallApkBroadcastReceiver);
    			needInstallApkBroadcastReceiver = null;
    		}
    		isNeedLeave = false;
    	}
    }

    /**
     * Adds up the counters for each tab. Example: conversation counters 2, 0, 1, 0, 3, 0 give a
     * badge of "6"; a total of 0 or less hides the badge with GONE, so it takes no space.
     */
    public final void updateTabNewCnt() {
    	final int likeCnt = Utility.getNavDrawerFollowCounter();
    	final int conversationCnt = Utility.getNavDrawerConversationCounter() + Utility.getNavDrawerConversationFollowCounter() + Utility.getNavDrawerConversationFansCounter() + Utility.getNavDrawerConversationSystemChatCounter() + Utility.getNavDrawerConversationPrivateCounter() + Utility.getNavDrawerConversationSystemInfoCounter();
    	final int meCnt = Utility.getNavDrawerAlertCounter() + Utility.getNavDrawerFriendCounter() + Utility.getNavDrawerSettingCounter();
    	
    	if (likeCnt > 0) {
			mUnreadCntLike.setText(String.valueOf(likeCnt));
			mUnreadCntLike.setVisibility(View.VISIBLE);
		} else {
			mUnreadCntLike.setVisibility(View.GONE);
		}
    	
    	if (conversationCnt > 0) {
    		mUnreadCntConversation.setText(String.valueOf(conversationCnt));
    		mUnreadCntConversation.setVisibility(View.VISIBLE);
		} else {
			mUnreadCntConversation.setVisibility(View.GONE);
		}
    	
    	if (meCnt > 0) {
    		mUnreadCntMe.setText(String.valueOf(meCnt));
    		mUnreadCntMe.setVisibility(View.VISIBLE);
		} else {
			mUnreadCntMe.setVisibility(View.GONE);
		}
    }
    
    /**
     * Inner and non-static so it can pass the enclosing activity to ClientConfigExecutor; it is
     * registered only while the activity is resumed, so broadcasts sent while paused are not
     * received.
     */
    public final class NeedUpdateApkBroadcastReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			Logger.d(Tag, "onReceive, need to update apk, please update Sam");
			ClientConfigExecutor.promoteForDownload(MainActivity.this);
		}
	}
    
    /**
     * Counterpart for install prompts, registered and removed together with the update receiver.
     */
    public final class NeedInstallApkBroadcastReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			Logger.d(Tag, "onReceive, need to install apk, please install Sam");
			ClientConfigExecutor.installApk(MainActivity.this);
		}
	}
	
	/**
	 * Enables the button again before leaving, so it works when the user returns.
	 */
	final void newLiveshowPuzzle() {
		mLiveshowButton.setEnabled(true);
		Intent intent = new Intent(MainActivity.this, NewLiveshowActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Stores the current time under the follow key; commit writes synchronously and returns only
	 * after the write is done.
	 */
	public static void updateFollowUsersRefreshTime()
	{
		long timestamp = DateHelper.currentDateTimeLong();
		
		Context context = CalvaVoApplication.getContext();
		SharedPreferences prefs = context.getSharedPreferences(kMePictureMainPref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong(kFollowUsersInfoRefreshTimeKey, timestamp);
		editor.commit();
		
		Logger.d(Tag, "MainActivity, updateFollowUsersRefreshTime : " + DateHelper.currentDateTime());
	}
	
	public static void updateFollowedUsersRefreshTime()
	{
		long timestamp = DateHelper.currentDateTimeLong();
		
		Context context = CalvaVoApplication.getContext();
		SharedPreferences prefs = context.getSharedPreferences(kMePictureMainPref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong(kFollowedUsersInfoRefreshTimeKey, timestamp);
		editor.commit();
		
		Logger.d(Tag, "MainActivity, updateFollowedUsersRefreshTime : " + DateHelper.currentDateTime());
	}
	
	/**
	 * Returns 0 when no stamp has been stored yet.
	 */
	public static long getFollowUsersLatestUpdateTime() {
		Context context = CalvaVoApplication.getContext();
		SharedPreferences prefs = context.getSharedPreferences(kMePictureMainPref, Context.MODE_PRIVATE);
		return prefs.getLong(kFollowUsersInfoRefreshTimeKey, 0);
	}
	
	public static long getFollowedUsersLatestUpdateTime() {
		Context context = CalvaVoApplication.getContext();
		SharedPreferences prefs = context.getSharedPreferences(kMePictureMainPref, Context.MODE_PRIVATE);
		return prefs.getLong(kFollowedUsersInfoRefreshTimeKey, 0);
	}
	
	/**
	 * True only when more than 12 hours have passed. With no stamp, latesttime is 0, so the result
	 * is true; with a stamp at 08:00, exactly 20:00 gives false and any later moment gives true.
	 */
	public static boolean isFollowUsersNeedUpdate() {
		long nowtime = DateHelper.currentDateTimeLong();
		long latesttime = getFollowUsersLatestUpdateTime();
		return ((nowtime - latesttime) > 12 * Constants.HOUR_IN_MILLISECONDS);
	}
	
	/**
	 * Same 12-hour rule, using the followed-users stamp.
	 */
	public static boolean isFollowedUsersNeedUpdate() {
		long nowtime = DateHelper.currentDateTimeLong();
		long latesttime = getFollowedUsersLatestUpdateTime();
		return ((nowtime - latesttime) > 12 * Constants.HOUR_IN_MILLISECONDS);
	}

	/**
	 * Same pattern as the other stamp writers, using the star-list key.
	 */
	public static void updateStarListRefreshTime()
	{
		long timestamp = DateHelper.currentDateTimeLong();
		
		Context context = CalvaVoApplication.getContext();
		SharedPreferences prefs = context.getSharedPreferences(kMePictureMainPref, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		
		editor.putLong(kStarListRefreshTimeKey, timestamp);
		editor.commit();
		
		Logger.d(Tag, "MainActivity, updateStarListRefreshTime : " + DateHelper.currentDateTime());
	}

	/**
	 * Reads the star-list stamp directly, with 0 as the default, and applies the same strict
	 * 12-hour rule.
	 */
	public static boolean isStarListNeedUpdate() {
		long nowtime = DateHelper.currentDateTimeLong();
		
		Context context = CalvaVoApplication.getContext();
		SharedPreferences prefs = context.getSharedPreferences(kMePictureMainPref, Context.MODE_PRIVATE);
		long latesttime = prefs.getLong(kStarListRefreshTimeKey, 0);
		
		return ((nowtime - latesttime) > 12 * Constants.HOUR_IN_MILLISECONDS);
	}
}
