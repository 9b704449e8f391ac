/*
 * Builds the chat input panel: a send bar whose child bars (text, voice, magic voice) are shown
 * one at a time, plus buttons for camera, gallery, video capture and liveshow. Finished content
 * goes to the host activity through Listener, which is reached by casting getActivity() at each
 * use, so the host must implement it. The voice, magic-voice, video and liveshow buttons first
 * check permission flags kept in LoginSession; if any is missing, a dialog starts a Handler poll
 * that rechecks every two seconds before calling onVoicePermissionAction or
 * onVideoPermissionAction. photoUri links the camera launch to its result, and the activity's
 * private preferences keep the visible bar and snap mode.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

public final class ChattingPanelFragment extends Fragment {
    /**
     * Callbacks the host activity must provide; each send path ends in one of these, and
     * isFriendGroupChat is read once, in onCreateView, to decide whether the liveshow button is
     * enabled.
     */
    public interface Listener {
        public void onSendText(final String content);
        public void onSendPhoto(final String imagePath);
        public void onSendVideo(final String videoPath);
        public boolean isFriendGroupChat();
        public void onLiveshowStart();
    }

    static final String Tag = ChattingPanelFragment.class.getName();

    /**
     * Container of the attachment buttons; every media action and both permission actions hide it
     * once they start.
     */
    View chattingBottomPanel;
    View chattingSendTextBar;
	/**
	 * Holds the alternative input bars; the code keeps one child visible at a time by calling
	 * hideAllChildren before showing a bar, and onStop saves the id of the first visible child.
	 */
	ViewGroup chattingSendBar;
	EditText chattingContentEditText; 
    private Button chattingSendBtn;
    private ImageButton chattingAttachBtn;
    private ImageButton chattingSmileyBtn;
	View chattingSmileyPanel;
	/**
	 * Attempt counter shared by whichever permission runnable is current; every permission button
	 * resets it to 0, so a second press restarts the count for the new runnable.
	 */
	int count = 0;
	
    private View chattingPanelTextButton;
    private View chattingPanelVoiceButton;
	private View chattingPanelMagicVoiceButton;
	private View chattingPanelTakePhotoButton;
	private View chattingPanelSelectPhotoButton;
	private View chattingPanelTakeVideoButton;
	private View chattingPanelLiveshowButton;
	
	private View chattingSendVoiceBar;
	private View chattingSendMagicVoiceBar;
	private View chatFooterSnapSwitcher;
	/**
	 * MediaStore row created just before the camera is launched; onActivityResult reads it for
	 * request 1, or deletes it if the capture is cancelled, and it is saved in the instance state
	 * because the fragment can be recreated while the camera app is in front.
	 */
	Uri photoUri;
	
	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The key is only written when photoUri was non-null, so a bundle without it leaves
		// photoUri null.
		if (savedInstanceState != null) {
			String photoUriString = savedInstanceState.getString("kChattingPanelFragment_PhotoUri", "");
			if (!photoUriString.equals(""))
				photoUri = Uri.parse(photoUriString);
		}
	}
	
	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		if (photoUri != null)
			outState.putString("kChattingPanelFragment_PhotoUri", photoUri.toString());
		
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Snap mode is the inverse of the switcher's selected state, which is what is stored under
	 * snapMode; with the default of true the switcher starts selected and this returns false. Only
	 * valid after onCreateView has assigned the switcher.
	 */
	public final boolean getIsSnap() {
		return !chatFooterSnapSwitcher.isSelected();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.panel_chat, container, false);

        chattingSendBar = (ViewGroup) view.findViewById(R.id.chatting_send_bar);
        chattingSendBar = (ViewGroup) view.findViewById(R.id.chatting_send_bar);
        chattingSendTextBar = view.findViewById(R.id.chatting_send_text_bar);
        chattingSendVoiceBar = view.findViewById(R.id.chatting_send_voice_bar);
        chattingSendMagicVoiceBar = view.findViewById(R.id.chatting_send_magic_voice_bar);
        
        chattingPanelVoiceButton = view.findViewById(R.id.chatting_panel_voice_button);
        chattingPanelMagicVoiceButton = view.findViewById(R.id.chatting_panel_magic_voice_button);
        chattingPanelTextButton = view.findViewById(R.id.chatting_panel_text_button);
        // Opens the voice bar (action 1), going through the permission dialog and poll first
        // unless both voice flags in LoginSession are already set.
        chattingPanelVoiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// A new Handler is bound to the thread of the click, the main thread, and the
				// runnable below reposts itself on this same handler.
				handler = new Handler();
				count = 0;
				// polls the recording permission until it is granted or the attempts run out
				videoPermissionRunnable = new Runnable() {
				    @Override
				    public void run() {
				    	try {
				    		// Trace: count starts at 0, so runs 1 and 2 recheck and repost on
				    		// failure, and run 3 (count 3) makes the last check and shows the
				    		// failure toast; with the dialog's first post this means checks about
				    		// 2, 4 and 6 seconds after confirming.
				    		count++;
				    		if (count<=2)
				    		{
					    		// Recording the system option on success lets later clicks skip
					    		// the dialog and go straight to the voice bar.
					    		if (VoiceRecorder.checkPermission() == true) {
					    		      Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_success), Toast.LENGTH_SHORT).show();
					    		      LoginSession.getInstance().setVoiceTakeSystemOption();
					    		      onVoicePermissionAction(1);
					    		} else{
					    		      handler.postDelayed(this, videoPermissionSecondCount);
					    		}
				    		}
				    		else{
				    			if (VoiceRecorder.checkPermission() == true) {
				    	    		  Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_success), Toast.LENGTH_SHORT).show();
				    	    		  LoginSession.getInstance().setVoiceTakeSystemOption();
				    			      onVoicePermissionAction(1);
				    			} else {
				    			      Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_fail), Toast.LENGTH_SHORT).show();
				    			}	
				    		}
				    	}
				    	catch(Exception e) {
				    		e.printStackTrace();
				    	}
				    }
				};	
		    	// The dialog appears when either the user's consent or the system permission is
		    	// not yet recorded; otherwise the bar opens at once.
		    	if (LoginSession.getInstance().getVoiceTakeUserOption() == false || LoginSession.getInstance().getVoiceTakeSystemOption() == false) {
					new AlertDialog.Builder(getActivity())
				            .setTitle(getString(R.string.ConversationActivity_voice_take_menu_title))
				            .setView(null)
				            .setPositiveButton(R.string.activity_chat_set, new DialogInterface.OnClickListener(){
				                    public void onClick(DialogInterface dialog, int id){
					                    // Confirming records the user's consent, calls
					                    // checkPermission once, and starts the poll after the
					                    // two-second delay rather than checking immediately.
					                    LoginSession.getInstance().setVoiceTakeUserOption();
									    VoiceRecorder.checkPermission();
										handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);
				                    }
				                })
				            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				                    public void onClick(DialogInterface dialog, int id){
				                    	// Cancelling only shows a hint; no poll is started and the
				                    	// input bar stays as it was.
				                    	Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_toast), Toast.LENGTH_SHORT).show();
				                        dialog.dismiss();
				                    }
				                }).show();
		    	}	else {
		    		onVoicePermissionAction(1);
		    	}
			}
		});
        // Same dialog and polling flow as the voice button, ending in action 2, which shows the
        // magic-voice bar instead.
        chattingPanelMagicVoiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				handler = new Handler();
				count = 0;
				// polls the recording permission until it is granted or the attempts run out
				videoPermissionRunnable = new Runnable() {
				    @Override
				    public void run() {
				    	try {
				    		count++;
				    		if (count<=2)
				    		{
					    		if (VoiceRecorder.checkPermission() == true) {
					    		      Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_success), Toast.LENGTH_SHORT).show();
					    		      LoginSession.getInstance().setVoiceTakeSystemOption();
					    		      onVoicePermissionAction(2);
					    		} else{
					    		      handler.postDelayed(this, videoPermissionSecondCount);
					    		}
				    		}
				    		else{
				    			if (VoiceRecorder.checkPermission() == true) {
				    	    		  Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_success), Toast.LENGTH_SHORT).show();
				    	    		  LoginSession.getInstance().setVoiceTakeSystemOption();
				    			      onVoicePermissionAction(2);
				    			} else {
				    			      Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_fail), Toast.LENGTH_SHORT).show();
				    			}	
				    		}
				    	}
				    	catch(Exception e) {
				    		e.printStackTrace();
				    	}
				    }
				};	
		    	if (LoginSession.getInstance().getVoiceTakeUserOption() == false || LoginSession.getInstance().getVoiceTakeSystemOption() == false) {
					new AlertDialog.Builder(getActivity())
				            .setTitle(getString(R.string.ConversationActivity_voice_take_menu_title))
				            .setView(null)
				            .setPositiveButton(R.string.activity_chat_set, new DialogInterface.OnClickListener(){
				                    public void onClick(DialogInterface dialog, int id){
					                    LoginSession.getInstance().setVoiceTakeUserOption();
									    VoiceRecorder.checkPermission();
										handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);
				                    }
				                })
				            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				                    public void onClick(DialogInterface dialog, int id){
				                    	Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_toast), Toast.LENGTH_SHORT).show();
				                        dialog.dismiss();
				                    }
				                }).show();
		    	}	else {
		    		onVoicePermissionAction(2);
		    	}
			}
		});
		
        chattingPanelTextButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(final View v) {
        		// Hides every bar before showing the text bar so only one input bar stays visible,
        		// then focuses the field and asks for the soft keyboard with SHOW_IMPLICIT.
        		hideAllChildren(chattingSendBar);
        		
        		chattingSendTextBar.setVisibility(View.VISIBLE);
        		// chattingContentEditText is assigned further down in this method, which has
        		// finished before any click can arrive.
        		chattingContentEditText.requestFocus();
        		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.showSoftInput(chattingContentEditText, InputMethodManager.SHOW_IMPLICIT);
        	}
        });

        
        chattingPanelTakePhotoButton = view.findViewById(R.id.chatting_panel_take_photo_button);
        chattingPanelTakePhotoButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(final View v) {
        		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        		
        		// When no app handles ACTION_IMAGE_CAPTURE, no MediaStore row is inserted and
        		// nothing is launched, but the bottom panel is still hidden.
        		if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
        			
        			// Inserting empty ContentValues creates an image entry whose uri is passed as
        			// EXTRA_OUTPUT, so the camera writes the full picture there and
        			// onActivityResult finds it through photoUri.
        			photoUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

        			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);   
        			// Request code 1 selects the camera branch in onActivityResult.
        			startActivityForResult(intent, 1);                  
        		}
        		chattingBottomPanel.setVisibility(View.GONE);
        	}
        });

        chattingPanelSelectPhotoButton = view.findViewById(R.id.chatting_panel_select_photo_button);
        chattingPanelSelectPhotoButton.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(final View v) {           
        		// Lets the user pick any image type; request code 2 leads to the cursor lookup of
        		// the file path in onActivityResult.
        		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        		i.setType("image/*");                
        		startActivityForResult(i, 2);
        		chattingBottomPanel.setVisibility(View.GONE);
        	}
        });
        
        // Video capture needs both the voice and camera permissions, tracked separately in
        // LoginSession, before action 3 launches the capture screen.
        chattingPanelTakeVideoButton = view.findViewById(R.id.chatting_panel_take_video_button);
        chattingPanelTakeVideoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				handler = new Handler();
				count = 0;
				// polls the recording and camera permissions until both are granted or the attempts run out
				videoPermissionRunnable = new Runnable() {
				    @Override
				    public void run() {
				    	try {
				    		count++;
				    		if (count<=2)
				    		{
					    		// Each permission is probed only while its flag is still false, so
					    		// one granted earlier is not probed again and its success toast
					    		// appears once; for example, voice granted on run 1 and camera on
					    		// run 2 gives one toast per run and then the combined success.
					    		if (LoginSession.getInstance().getVoiceTakeSystemOption() == false && VoiceRecorder.checkPermission() == true) {
					    		      Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_success), Toast.LENGTH_SHORT).show();
					    		      LoginSession.getInstance().setVoiceTakeSystemOption();
					    		} 

					    		if (LoginSession.getInstance().getVideoTakeSystemOption() == false && VideoRecorder.checkCameraPermission()) {
					    			Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_video_success), Toast.LENGTH_SHORT).show();
					    			LoginSession.getInstance().setVideoTakeSystemOption();
					    		}
					    		
					    		// Only when both flags are set does it proceed; otherwise it
					    		// reposts, up to the third run.
					    		if (LoginSession.getInstance().getVoiceTakeSystemOption() == true && LoginSession.getInstance().getVideoTakeSystemOption() == true) {
					    			Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_all_success), Toast.LENGTH_SHORT).show();
					    			onVideoPermissionAction(3);
					    		} else{
					    		      handler.postDelayed(this, videoPermissionSecondCount);
					    		}
				    		}
				    		else{
					    		// On the final run the flags are only read, not probed again, and
					    		// each permission still missing gets its own failure toast.
					    		if (LoginSession.getInstance().getVoiceTakeSystemOption() == true && LoginSession.getInstance().getVideoTakeSystemOption() == true) {
					    			Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_all_success), Toast.LENGTH_SHORT).show();
					    			onVideoPermissionAction(3);
					    		} else{
					    			if (LoginSession.getInstance().getVoiceTakeSystemOption() == false) {
					    				Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_audio_voice_fail), Toast.LENGTH_SHORT).show();
					    			}
					    			if (LoginSession.getInstance().getVideoTakeSystemOption() == false) {
					    				Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_video_fail), Toast.LENGTH_SHORT).show();
					    			}
					    		}	
				    		
				    		}
				    	}
				    	catch(Exception e) {
				    		e.printStackTrace();
				    	}
				    }
				};	
		    	// The dialog is needed when any of the four user or system flags for voice and
		    	// video is missing.
		    	if (LoginSession.getInstance().getVoiceTakeUserOption() == false || LoginSession.getInstance().getVoiceTakeSystemOption() == false||LoginSession.getInstance().getVideoTakeUserOption() == false || LoginSession.getInstance().getVideoTakeSystemOption() == false) {
					new AlertDialog.Builder(getActivity())
				            .setTitle(getString(R.string.ConversationActivity_video_take_menu_title))
				            .setView(null)
				            .setPositiveButton(R.string.activity_chat_set, new DialogInterface.OnClickListener(){
				                    public void onClick(DialogInterface dialog, int id){
					                    // Confirming records both consents and probes only the
					                    // permissions whose system flag is still false before the
					                    // first poll is scheduled.
					                    LoginSession.getInstance().setVoiceTakeUserOption();
					                    LoginSession.getInstance().setVideoTakeUserOption();
					                    
					                    if (LoginSession.getInstance().getVideoTakeSystemOption() == false) {
									    	VideoRecorder.checkCameraPermission();
					                    }
					                    
					                    if (LoginSession.getInstance().getVoiceTakeSystemOption() == false) {
									    	VoiceRecorder.checkPermission();
					                    }
										handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);
				                    }
				                })
				            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				                    public void onClick(DialogInterface dialog, int id){
				                    	Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_audio_toast), Toast.LENGTH_SHORT).show();
				                        dialog.dismiss();
				                    }
				                }).show();
		    	}	else {
		    		onVideoPermissionAction(3);
		    	}
			}
		});
        
        // Same flow as the video button, but the end action 4 calls onLiveshowStart instead of
        // launching capture.
        chattingPanelLiveshowButton = view.findViewById(R.id.chatting_panel_liveshow_button);
        chattingPanelLiveshowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				handler = new Handler();
				count = 0;
				// polls the recording and camera permissions until both are granted or the attempts run out
				videoPermissionRunnable = new Runnable() {
				    @Override
				    public void run() {
				    	try {
				    		count++;
				    		if (count<=2)
				    		{
					    		if (LoginSession.getInstance().getVoiceTakeSystemOption() == false && VoiceRecorder.checkPermission() == true) {
					    		      Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_voice_success), Toast.LENGTH_SHORT).show();
					    		      LoginSession.getInstance().setVoiceTakeSystemOption();
					    		} 

					    		if (LoginSession.getInstance().getVideoTakeSystemOption() == false && VideoRecorder.checkCameraPermission()) {
					    			Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_video_success), Toast.LENGTH_SHORT).show();
					    			LoginSession.getInstance().setVideoTakeSystemOption();
					    		}
					    		
					    		if (LoginSession.getInstance().getVoiceTakeSystemOption() == true && LoginSession.getInstance().getVideoTakeSystemOption() == true) {
					    			Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_all_success), Toast.LENGTH_SHORT).show();
					    			onVideoPermissionAction(4);
					    		} else{
					    		      handler.postDelayed(this, videoPermissionSecondCount);
					    		}
				    		}
				    		else{
					    		if (LoginSession.getInstance().getVoiceTakeSystemOption() == true && LoginSession.getInstance().getVideoTakeSystemOption() == true) {
					    			Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_all_success), Toast.LENGTH_SHORT).show();
					    			onVideoPermissionAction(4);
					    		} else{
					    			if (LoginSession.getInstance().getVoiceTakeSystemOption() == false) {
					    				Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_audio_voice_fail), Toast.LENGTH_SHORT).show();
					    			}
					    			if (LoginSession.getInstance().getVideoTakeSystemOption() == false) {
					    				Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_video_fail), Toast.LENGTH_SHORT).show();
					    			}
					    		}	
				    		
				    		}
				    	}
				    	catch(Exception e) {
				    		e.printStackTrace();
				    	}
				    }
				};	
		    	if (LoginSession.getInstance().getVoiceTakeUserOption() == false || LoginSession.getInstance().getVoiceTakeSystemOption() == false||LoginSession.getInstance().getVideoTakeUserOption() == false || LoginSession.getInstance().getVideoTakeSystemOption() == false) {
					new AlertDialog.Builder(getActivity())
				            .setTitle(getString(R.string.ConversationActivity_video_take_menu_title))
				            .setView(null)
				            .setPositiveButton(R.string.activity_chat_set, new DialogInterface.OnClickListener(){
				                    public void onClick(DialogInterface dialog, int id){
					                    LoginSession.getInstance().setVoiceTakeUserOption();
					                    LoginSession.getInstance().setVideoTakeUserOption();
					                    
					                    if (LoginSession.getInstance().getVideoTakeSystemOption() == false) {
									    	VideoRecorder.checkCameraPermission();
					                    }
					                    
					                    if (LoginSession.getInstance().getVoiceTakeSystemOption() == false) {
									    	VoiceRecorder.checkPermission();
					                    }
										handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);
				                    }
				                })
				            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				                    public void onClick(DialogInterface dialog, int id){
				                    	Toast.makeText(getActivity(), getResources().getString(R.string.ConversationActivity_use_audio_toast), Toast.LENGTH_SHORT).show();
				                        dialog.dismiss();
				                    }
				                }).show();
		    	}	else {
		    		onVideoPermissionAction(4);
		    	}
			}
		});
        
        // Everything is enabled first, and the liveshow button is then disabled outside friend
        // group chats; the check runs only here, so it reflects the chat type at view creation.
        chattingPanelMagicVoiceButton.setEnabled(true);
        chattingPanelVoiceButton.setEnabled(true);
        chattingPanelTextButton.setEnabled(true);
        chattingPanelSelectPhotoButton.setEnabled(true);
        chattingPanelTakePhotoButton.setEnabled(true);
        chattingPanelTakeVideoButton.setEnabled(true);
        chattingPanelLiveshowButton.setEnabled(true);
        
        if (!((Listener)getActivity()).isFriendGroupChat()) {
            chattingPanelLiveshowButton.setEnabled(false);
        }
        
        getActivity();
        getActivity();
		// Activity-scoped private preferences hold both snapMode and the last visible bar, shared
		// with onStop and the switcher's click handler.
		SharedPreferences settings = getActivity().getPreferences(android.content.Context.MODE_PRIVATE);
		chatFooterSnapSwitcher = view.findViewById(R.id.chat_footer_snap_switcher);
		// With no stored value the switcher starts selected, which getIsSnap reports as non-snap.
		chatFooterSnapSwitcher.setSelected(settings.getBoolean("snapMode", true));
		chatFooterSnapSwitcher.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// Flips the state, shows the matching hint, then stores the new selected state so
				// the next onCreateView restores it.
				chatFooterSnapSwitcher.setSelected(!chatFooterSnapSwitcher.isSelected());
				
				// The application context is used only to load the hint strings.
				Context context = CalvaVoApplication.getContext();
				if (!chatFooterSnapSwitcher.isSelected())
					ToastHint.show(context.getString(R.string.snap_toast_off));
				else
					ToastHint.show(context.getString(R.string.snap_toast_on));
				
				SharedPreferences settings = getActivity().getPreferences(android.content.Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("snapMode", chatFooterSnapSwitcher.isSelected());
				// commit writes synchronously; its boolean result is not checked.
				editor.commit();
			}
		});
		
        chattingContentEditText = (EditText) view.findViewById(R.id.chatting_content_et);
        chattingAttachBtn = (ImageButton) view.findViewById(R.id.chatting_attach_btn);
        chattingSmileyBtn = (ImageButton) view.findViewById(R.id.chatting_smiley_btn);
        chattingSendBtn = (Button) view.findViewById(R.id.chatting_send_btn);
        // Only reachable with non-empty text, since the TextWatcher shows this button only when
        // the field has content.
        chattingSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
        		String content = chattingContentEditText.getText().toString();
        		// Clearing the field fires afterTextChanged, which hides the send button and shows
        		// the attach button again before the content is sent.
        		chattingContentEditText.setText(null);
        		
        		getIsSnap();
        		((Listener)getActivity()).onSendText(content);
			}
		});

        chattingSmileyPanel = view.findViewById(R.id.conversation_smiley_panel);
        chattingBottomPanel = view.findViewById(R.id.bottom_panel_container);
        // Works on ChatActivity's own fields rather than this fragment's, so the host must be a
        // ChatActivity; the smiley panel is hidden first so the two panels never show together.
        chattingAttachBtn.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(final View v) {
        		ChatActivity chatActivity = (ChatActivity)getActivity();
        		chatActivity.chattingSmileyPanel.setVisibility(View.GONE);
        		
        		// With the keyboard up it is only hidden here; with it down, the activity shows
        		// the attach panel directly.
        		if (chatActivity.keyboardShow) {
        			InputMethodManager imm = (InputMethodManager) chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        			imm.hideSoftInputFromWindow(chatActivity.chattingContentEditText.getWindowToken(), 0);
        		} else
        			chatActivity.showAttachPanelWithoutKeyboard();
        	}
        });
        
        // Mirror of the attach button: hides the activity's bottom panel, and with the keyboard up
        // it hides the keyboard and sets the activity's showSmileyPanel flag instead of showing
        // the panel directly.
        chattingSmileyBtn.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public final void onClick(final View v) {
        		ChatActivity chatActivity = (ChatActivity)getActivity();
        		chatActivity.chattingBottomPanel.setVisibility(View.GONE);
        		
            	if (chatActivity.keyboardShow) {
        			InputMethodManager imm = (InputMethodManager) chatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        			imm.hideSoftInputFromWindow(chatActivity.chattingContentEditText.getWindowToken(), 0); 
        			chatActivity.showSmileyPanel = true;
        		} else
        			chatActivity.showSmileyPanelWithoutKeyboard();
        	}
        });
        
        chattingContentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public final void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public final void afterTextChanged(Editable s) {
				// Exactly one of the send and attach buttons is visible: send when the field has
				// at least one character, attach when it is empty.
				if (chattingContentEditText.getText().toString().length() > 0) {
					chattingSendBtn.setVisibility(View.VISIBLE);
					chattingAttachBtn.setVisibility(View.GONE);
				} else {
					chattingSendBtn.setVisibility(View.GONE);
					chattingAttachBtn.setVisibility(View.VISIBLE);
				}
			}
		});
        
        // The key must match the one onStop writes; on first use the text bar is the default.
        int visibleBarId = settings.getInt("kChattinPanelFragment_VisibleBar", R.id.chatting_send_text_bar);
        boolean hit = false;
        // Shows the child whose id matches the stored one and hides all others, keeping the
        // one-visible rule.
        for (int i = 0; i < chattingSendBar.getChildCount(); ++i) {
        	final View childView = chattingSendBar.getChildAt(i);
        	
        	if (childView.getId() == visibleBarId) {
        		childView.setVisibility(View.VISIBLE);
        		hit = true;
        	} else 
        		childView.setVisibility(View.GONE);
        }
        
        // If the stored id matches no child, every bar is hidden by the loop, so the text bar is
        // shown as the fallback.
        if ( hit == false )
        	view.findViewById(R.id.chatting_send_text_bar).setVisibility(View.VISIBLE);
        
        return view;
	}

	@Override
	public final void onStop() {
		super.onStop();
        // Saves the id of the first visible bar for the next onCreateView; if none is visible
        // nothing is written and the earlier value stays.
        for (int i = 0; i < chattingSendBar.getChildCount(); ++ i) {
        	final View childView = chattingSendBar.getChildAt(i);
        	
        	if (childView.getVisibility() == View.VISIBLE) {
        		SharedPreferences settings = getActivity().getPreferences(android.content.Context.MODE_PRIVATE);
        		SharedPreferences.Editor editor = settings.edit();
        		editor.putInt("kChattinPanelFragment_VisibleBar", childView.getId());
        		editor.commit();
        		break;
        	}
        }
	}

	/**
	 * Sets GONE on every direct child; callers then show a single bar.
	 */
	static void hideAllChildren(final ViewGroup layout) {
		for (int i= 0; i<layout.getChildCount(); ++i)
			layout.getChildAt(i).setVisibility(View.GONE);
	}
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
    	// Results other than RESULT_OK are ignored, except that a cancelled capture removes its
    	// empty MediaStore row. Unknown request codes are ignored.
    	if (resultCode == Activity.RESULT_OK) {
            String imagePath = null;
            String videoPath = null;
            
            switch (requestCode) {
            case 1://拍照
				// Guarded because the launch is skipped without a camera app, and because onCreate
				// restores photoUri only when it was saved.
				if (photoUri != null) {
					imagePath = Utility.getPathFromContent(photoUri);
					getIsSnap();
					((Listener)getActivity()).onSendPhoto(imagePath);
				}
                break;
                
            case 2://照片
            	if (data != null) {
            		Uri selectedImage = data.getData();
            		
            		ContentResolver resolver = getActivity().getContentResolver();
		            String[] proj = {MediaStore.Images.Media.DATA};
		            // The query asks for the DATA column only; a null cursor, a missing column
		            // (index -1) or an empty result all end without sending, and the finally block
		            // always closes the cursor.
		            Cursor actualimagecursor = resolver.query(selectedImage,proj,null,null,null);
		            if (actualimagecursor != null) {
		                try {
		                    int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
		                    if (actual_image_column_index >= 0 && actualimagecursor.moveToFirst()) {
		                        imagePath = actualimagecursor.getString(actual_image_column_index);
		                        getIsSnap();
		                        ((Listener)getActivity()).onSendPhoto(imagePath);
		                    }
		                } finally {
		                    actualimagecursor.close();
		                }
		            }
            	}
                break;
                
            case 3://摄像
            	// Request 3 is started by onVideoPermissionAction(3); the capture screen returns
            	// the recorded file's path under this extra key.
            	videoPath = data.getStringExtra("VideoCaptureActivity::kResultPath");
            	getIsSnap();
		    	((Listener)getActivity()).onSendVideo(videoPath);
		    	break;
		    	
            default:
            	break;
            }
        } else if (requestCode == 1 && photoUri != null) {
        	getActivity().getContentResolver().delete(photoUri, null, null);
        	photoUri = null;
        }
	}

	/**
	 * handler and videoPermissionRunnable are replaced on every permission button press, and the
	 * dialog's confirm button posts whichever runnable is current at that moment.
	 */
	Handler handler;
	Runnable videoPermissionRunnable;
	/**
	 * Delay in milliseconds between permission polls, 2 × 1000 = 2000.
	 */
	private final int videoPermissionSecondCount = 2*1000;
	private final int verifyVideoPermissionInterval = 2;
	/**
	 * Action 1 shows the voice bar and action 2 the magic-voice bar, each after hiding the other
	 * bars and the bottom panel; any other value does nothing.
	 */
	final void onVoicePermissionAction(int action) {
		if (1 == action) {
    		hideAllChildren(chattingSendBar);
    		
    		chattingSendVoiceBar.setVisibility(View.VISIBLE);
    		chattingBottomPanel.setVisibility(View.GONE);
		}
		if (2 == action) { //魔术音
			hideAllChildren(chattingSendBar);
    		
			chattingSendMagicVoiceBar.setVisibility(View.VISIBLE);
    		chattingBottomPanel.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Action 3 launches the capture screen with request code 3, matching case 3 in
	 * onActivityResult, and action 4 asks the host to start a liveshow; other values do nothing.
	 */
	final void onVideoPermissionAction(int action) {
		if (3 == action) {
	    	Intent intent = new Intent(getActivity(), VideoCaptureActivity.class);
	        startActivityForResult(intent, 3); 	
			chattingBottomPanel.setVisibility(View.GONE);
		}
		if (4 == action) {
			((Listener)getActivity()).onLiveshowStart();
			chattingBottomPanel.setVisibility(View.GONE);
		}
	}
}
