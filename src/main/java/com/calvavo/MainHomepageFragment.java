/*
 * Shows a homepage with three list tabs (indices 0 to 2) and two shortcut buttons. Selecting a tab
 * swaps a FunhuntListFragment, configured with a per-tab type argument, into the homepage
 * container through the host activity's fragment manager. The second and third tabs and both
 * shortcut buttons first check LoginSession; an anonymous user gets a dialog offering registration
 * instead. The host must be a MainActivity, captured in onAttach before onCreateView runs. While
 * resumed, the fragment listens for drawer broadcasts and marks environment data 41 as set,
 * undoing both in onPause.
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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class MainHomepageFragment extends Fragment {
	private static final String Tag = MainHomepageFragment.class.getName();
	
	//--------------------------------------------------------------------------
	private int selectedTabIndex;
	
	private LinearLayout mTabNewFriend;
	private LinearLayout mTabMagic;
	private LinearLayout mTabHotTab;
	private LinearLayout mTabLikeTab;
	private LinearLayout mTabSameCityTab;
	
	private TextView mTextHotTab;
	private TextView mTextLikeTab;
	private TextView mTextSameCityTab;
	
	private ImageView mIvUpArrowHot;
	private ImageView mIvUpArrowLike;
	private ImageView mIvUpArrowLocal;
	
	/**
	 * Set in onAttach, which the lifecycle runs before onCreateView, so selectTabItem and the
	 * receiver can use it without a null check.
	 */
	private MainActivity act;
	
	/**
	 * Non-null only between onResume and onPause; onPause checks it so it never unregisters a
	 * receiver that was not registered.
	 */
	private NavDrawerStateBroadcastReceiver navDrawerStateReceiver;
	
    /**
     * Set in onResume and cleared in onPause, so resetEnvData(41) runs once for each resume.
     */
    private boolean isNeedLeave;
	
	//--------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	}
	
	//--------------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View view = inflater.inflate(R.layout.fragment_homepage,container,false);
	
		mTabNewFriend = (LinearLayout)view.findViewById(R.id.tabNewFriend);
		mTabMagic = (LinearLayout)view.findViewById(R.id.tabMagic);
		
		mTabHotTab = (LinearLayout)view.findViewById(R.id.tabHotTab);
		mTabLikeTab = (LinearLayout)view.findViewById(R.id.tabLikeTab);
		mTabSameCityTab = (LinearLayout)view.findViewById(R.id.tabSameCityTab);
		
		mTextHotTab = (TextView)view.findViewById(R.id.textHotTab);
		mTextLikeTab = (TextView)view.findViewById(R.id.textLikeTab);
		mTextSameCityTab = (TextView)view.findViewById(R.id.textSameCityTab);
		
		mIvUpArrowHot = (ImageView)view.findViewById(R.id.ivUpArrowHot);
		mIvUpArrowLike = (ImageView)view.findViewById(R.id.ivUpArrowLike);
		mIvUpArrowLocal = (ImageView)view.findViewById(R.id.ivUpArrowLocal);
			
	    //--------------------------------------------------------------------------
		selectTabItem(0);
		
	    //--------------------------------------------------------------------------
		// Tab click callback
		mTabHotTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the current tab does nothing; selectTabItem would otherwise build a new
				// list fragment and reload the list.
				if (selectedTabIndex != 0)
				    selectTabItem(0);
			}
		});

		mTabLikeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Anonymous sessions may not open this tab. The dialog has no custom view, only a
				// title and two buttons.
				if (LoginSession.getInstance().getIsAnonymousLogin()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getString(R.string.txt_warn_need_you_login))
					.setView(null)
					.setPositiveButton(R.string.txt_items_register,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent passIntent = new Intent(getActivity(), RegisterUserActivity.class);
									// NEW_TASK with CLEAR_TASK discards the current task, so
									// registration starts on a fresh stack and Back cannot return
									// to this homepage.
									passIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(passIntent);
								}
							})
				    .setNegativeButton(R.string.txt_button_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.show();
				} else {
                    // Only a logged-in user reaches this branch; the selection then works like the
                    // first tab's.
                    if (selectedTabIndex != 1)
                        selectTabItem(1);
				}
			}
		});

		mTabSameCityTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (LoginSession.getInstance().getIsAnonymousLogin()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getString(R.string.txt_warn_need_you_login))
					.setView(null)
					.setPositiveButton(R.string.txt_items_register,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent passIntent = new Intent(getActivity(), RegisterUserActivity.class);
									passIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(passIntent);
								}
							})
				    .setNegativeButton(R.string.txt_button_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.show();
				    
				} else {
                    if(selectedTabIndex != 2)
                        selectTabItem(2);
				}
			}
		});

		mTabNewFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button changes no tab selection; a logged-in user is sent to
				// SearchUserActivity, and selectedTabIndex keeps its value.
				if (LoginSession.getInstance().getIsAnonymousLogin()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getString(R.string.txt_warn_need_you_login))
					.setView(null)
					.setPositiveButton(R.string.txt_items_register,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent passIntent = new Intent(getActivity(), RegisterUserActivity.class);
									passIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(passIntent);
								}
							})
				    .setNegativeButton(R.string.txt_button_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.show();
				    
				} else {
                    Intent passIntent = new Intent(getActivity(), SearchUserActivity.class);
                    startActivity(passIntent);
				}
			}
		});

		mTabMagic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same login gate as the other buttons; a logged-in user goes to StarListActivity
				// without a selection change.
				if (LoginSession.getInstance().getIsAnonymousLogin()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(getString(R.string.txt_warn_need_you_login))
					.setView(null)
					.setPositiveButton(R.string.txt_items_register,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent passIntent = new Intent(getActivity(), RegisterUserActivity.class);
									passIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(passIntent);
								}
							})
				    .setNegativeButton(R.string.txt_button_cancel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							})
					.show();
				    
				} else {
					Intent passIntent = new Intent(getActivity(), StarListActivity.class);
					startActivity(passIntent);
				}
			}
		});
	
		return view;
	}
	
	//--------------------------------------------------------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the required host class, so a wrong
            // host fails when attached rather than later.
            this.act = (MainActivity)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must be MainActivity");
        }
    }
    
   //--------------------------------------------------------------------------
 	private void selectTabItem(int position) {
 		
 		// Every tab is first reset to the default colour with its arrow hidden; the switch below
 		// then highlights only the chosen tab.
 		mTextHotTab.setTextColor(getResources().getColor(R.color.list_text_color));
 		mTextLikeTab.setTextColor(getResources().getColor(R.color.list_text_color));
 		mTextSameCityTab.setTextColor(getResources().getColor(R.color.list_text_color));
 		
 		mIvUpArrowHot.setVisibility(View.INVISIBLE);
 		mIvUpArrowLike.setVisibility(View.INVISIBLE);
 		mIvUpArrowLocal.setVisibility(View.INVISIBLE);
 		
 		Fragment selectedFrag = null;

 		// Any position outside 0 to 2 leaves every tab unhighlighted, selectedFrag null, and
 		// selectedTabIndex unchanged, so no transaction is committed.
 		switch (position) {
 		case 0:
 			selectedFrag = new FunhuntListFragment();
			Bundle args1 = new Bundle();
			// Each tab passes its own type under this key: tab 0 passes 1, tab 1 passes 4, tab 2
			// passes 3.
			args1.putInt("FunhuntListFragment::funhuntType", 1);
			selectedFrag.setArguments(args1);
 			selectedTabIndex = 0;
 			mTextHotTab.setTextColor(getResources().getColor(R.color.top_btn_text_color));
 			mIvUpArrowHot.setVisibility(View.VISIBLE);
 			break;
 		case 1:
 			selectedFrag = new FunhuntListFragment();
			Bundle args2 = new Bundle();
			args2.putInt("FunhuntListFragment::funhuntType", 4);
			selectedFrag.setArguments(args2);
 			selectedTabIndex = 1;
 			mTextLikeTab.setTextColor(getResources().getColor(R.color.top_btn_text_color));
 			mIvUpArrowLike.setVisibility(View.VISIBLE);
 			break;
 		case 2:
 			// For example, position 2 creates a list with type 3, sets the index to 2, highlights
 			// the same-city text and arrow, and later tags the fragment "fragmentTag:2".
 			selectedFrag = new FunhuntListFragment();
			Bundle args3 = new Bundle();
			args3.putInt("FunhuntListFragment::funhuntType", 3);
			selectedFrag.setArguments(args3);
 			selectedTabIndex = 2;
 			mTextSameCityTab.setTextColor(getResources().getColor(R.color.top_btn_text_color));
 			mIvUpArrowLocal.setVisibility(View.VISIBLE);
 			break;
 		default:
 			break;
 		}
 		
 		if (selectedFrag != null) {
			// replace removes whatever is in the container and adds the new list. commit() is
			// asynchronous, so the swap takes effect later on the main thread.
			act.getFragmentManager().beginTransaction().replace(R.id.ll_homepage_container, selectedFrag, "fragmentTag:" + selectedTabIndex).commit();
		}
 	}

	//--------------------------------------------------------------------------
    @Override
    public void onResume() {
        super.onResume();
	
		// Listen to navigation drawer state changes
		navDrawerStateReceiver = new NavDrawerStateBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.calvavo.navdrawerupdate");
		getActivity().registerReceiver(navDrawerStateReceiver, filter);

        isNeedLeave = true;
        // Marks environment data 41 as current while this page is visible; onPause resets the same
        // key.
        CalvaVoApplication.setCurEnvData(41, "");
	}
	
	//--------------------------------------------------------------------------
	@Override
	public void onPause() {
		if (navDrawerStateReceiver != null) {
		   // The same activity that registered the receiver is used to unregister it, and the
		   // field is cleared so a second pause skips this step.
		   getActivity().unregisterReceiver(navDrawerStateReceiver);
		   navDrawerStateReceiver = null;
		}
		
	    if (isNeedLeave) {
	        CalvaVoApplication.resetEnvData(41, "");
	        isNeedLeave = false;
	    }
	    
		super.onPause();
	}
	
    //--------------------------------------------------------------------------
    /**
     * Receives navigation drawer state broadcasts and refreshes the tab counters
     * of {@link MainActivity}.
     */
    public final class NavDrawerStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
        	// Each drawer broadcast refreshes the host's tab counters. act is set here because the
        	// receiver is registered only while the fragment is attached and resumed.
        	act.updateTabNewCnt();
        }
    }
	
    //--------------------------------------------------------------------------
}
