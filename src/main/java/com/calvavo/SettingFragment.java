/*
 * Builds the settings screen: it inflates the layout, sets each of six check boxes from the
 * SystemSetting singleton, and then attaches listeners that write every toggle straight back to
 * that singleton, so there is no separate save step. A blue dot is shown when ClientConfigExecutor
 * reports that an app update is needed. Tapping the about row opens AboutActivity. The static show
 * method puts a new instance of the fragment into the activity's main content area.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

/**
 * Settings functionality for users to change app behaviors. 
 */
public class SettingFragment extends Fragment {
    private static final String Tag = SettingFragment.class.getName();
    private CheckBox cbMsgChat;        // if user wants chat message notification
    private CheckBox cbMsgFunhunt;     // if user wants funhunt message notification
    private CheckBox cbFunhuntPuzzleScope;  //if user allows to show funhunt in puzzle scope
    private CheckBox cbFunhuntAvatarScope;  //if user allows to show funhunt in avatar scope
    private CheckBox cbNonWifiSend;   // if user allows to send chat picture in non-wifi network
    private CheckBox cbCommonbeatLifecircle;  // if user allows to send common beat in life circle
    private TextView tvSystemAbout;
    /**
     * The whole about row is the click target, not only its text view.
     */
    private View rlSystemAbout;
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String action = getActivity().getIntent().getAction();
		String type = getActivity().getIntent().getType();
	}
    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState){        
        View mainView = inflater.inflate(R.layout.fragment_setting,container,false);
        
        cbMsgChat = (CheckBox) mainView.findViewById(R.id.cb_msg_setting_chat);
        cbMsgFunhunt = (CheckBox) mainView.findViewById(R.id.cb_msg_setting_funhunt);
        cbFunhuntPuzzleScope = (CheckBox) mainView.findViewById(R.id.cb_funhunt_setting_puzzle_scope);        
        cbFunhuntAvatarScope = (CheckBox) mainView.findViewById(R.id.cb_funhunt_setting_avatar_scope);   
        cbNonWifiSend = (CheckBox) mainView.findViewById(R.id.cb_non_wif_send);         
        cbCommonbeatLifecircle = (CheckBox) mainView.findViewById(R.id.cb_commonbeat_lifecircle);      
        
        // The check boxes are given their stored values before any listener is attached further
        // down. Because of that order, this initial setChecked does not fire onCheckedChanged and
        // write the same values back.
        cbMsgChat.setChecked(SystemSetting.getInstance().getMsgSettingChat());
        cbMsgFunhunt.setChecked(SystemSetting.getInstance().getMsgSettingFunhunt());
        cbFunhuntPuzzleScope.setChecked(SystemSetting.getInstance().getFunhuntSettingPuzzleScope());
        cbFunhuntAvatarScope.setChecked(SystemSetting.getInstance().getFunhuntSettingAvatarScope());
        cbNonWifiSend.setChecked(SystemSetting.getInstance().getNonWifiSend());
        cbCommonbeatLifecircle.setChecked(SystemSetting.getInstance().getCommonbeatLifecircle());
        tvSystemAbout = (TextView) mainView.findViewById(R.id.tv_system_about);
        rlSystemAbout = mainView.findViewById(R.id.rl_system_about);
        
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row does not
        // shift when an update flag changes.
        View blueDot = mainView.findViewById(R.id.blue_dot);
        if(ClientConfigExecutor.getNeedUpdateApp())
        	blueDot.setVisibility(View.VISIBLE);
        else
        	blueDot.setVisibility(View.INVISIBLE);
        
        // Each toggle writes the new boolean through at once. The if/else passes true or false
        // exactly as isChecked does, and the five listeners below follow the same pattern for
        // their own settings.
        cbMsgChat.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {           
            @Override
            public final void onCheckedChanged(CompoundButton bv, boolean isChecked) {
                if(isChecked)
                    SystemSetting.getInstance().setMsgSettingChat(true);
                else
                    SystemSetting.getInstance().setMsgSettingChat(false);
            }
        });
        cbMsgFunhunt.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton bv, boolean isChecked) {
                if(isChecked)
                    SystemSetting.getInstance().setMsgSettingFunhunt(true);
                else
                    SystemSetting.getInstance().setMsgSettingFunhunt(false);
            }
        });
        
        cbFunhuntPuzzleScope.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton bv, boolean isChecked) {
                if(isChecked)
                    SystemSetting.getInstance().setFunhuntSettingPuzzleScope(true);
                else
                    SystemSetting.getInstance().setFunhuntSettingPuzzleScope(false);
            }
        });    
        
        cbFunhuntAvatarScope.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton bv, boolean isChecked) {
                if(isChecked)
                    SystemSetting.getInstance().setFunhuntSettingAvatarScope(true);
                else
                    SystemSetting.getInstance().setFunhuntSettingAvatarScope(false);
            }
        });    
        // Controls whether chat pictures may be sent on a non-Wi-Fi network, as the field comment
        // states.
        cbNonWifiSend.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton bv, boolean isChecked) {
                if(isChecked)
                    SystemSetting.getInstance().setNonWifiSend(true);
                else
                    SystemSetting.getInstance().setNonWifiSend(false);
            }
        });
        
        cbCommonbeatLifecircle.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton bv, boolean isChecked) {
                if(isChecked)
                    SystemSetting.getInstance().setCommonbeatLifecircle(true);
                else
                    SystemSetting.getInstance().setCommonbeatLifecircle(false);
            }
        });        
        // The intent is built from the hosting activity, so this click only works while the
        // fragment is attached.
        rlSystemAbout.setOnClickListener(new View.OnClickListener() {  
            @Override
			public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AboutActivity.class);   	   
                startActivity(intent);
            }
        });
        
        return mainView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers this fragment for options-menu callbacks from its activity once the activity
        // exists.
        setHasOptionsMenu(true);
    }
    /**
     * Each call creates a fresh fragment, replaces whatever is in main_content, and adds the
     * transaction to the back stack so Back returns to the previous screen. commit only schedules
     * the transaction; it runs later on the main thread.
     */
    public static void show(Activity act){
        act.getFragmentManager().beginTransaction().replace(R.id.main_content,new SettingFragment())
            .addToBackStack(null).commit();        
    }
}
