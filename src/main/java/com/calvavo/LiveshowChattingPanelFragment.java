/*
 * Drives the live-show chat input panel: it inflates the layout, wires each button, and turns user
 * actions into calls on the host activity, which must implement Listener. Text goes out directly
 * from the send button, while photos and videos go out through startActivityForResult with request
 * codes 1, 2 and 3, and onActivityResult maps each code back to a Listener call. The voice,
 * magic-voice, video and live-show buttons first check stored permission flags in LoginSession. If
 * any flag is unset, they show a dialog and then poll for permission on a Handler, and all four
 * buttons share the handler, runnable and counter fields. The snap switcher state is kept in the
 * activity's private preferences under snapMode.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * All views are looked up in onCreateView, so the view fields are null until that runs, and every
 * click handler depends on them being set.
 */
public final class LiveshowChattingPanelFragment extends Fragment {
	
	static final String Tag = LiveshowChattingPanelFragment.class.getName();
	
	/**
	 * Bottom panel that is collapsed by every media action and by onVoicePermissionAction and
	 * onVideoPermissionAction, so choosing a tool always hides it.
	 */
	View chattingBottomPanel;
	/**
	 * Message input; whether it holds text decides if the send button or the like frame is shown.
	 */
	EditText chattingContentEditText;
	TextView  tvLiveshowLike;
    
    private View chattingPanelSelectPhotoButton;
    private View chattingPanelTakePhotoButton;
    private View chattingPanelTakeVideoButton;
    private View chattingPanelLiveshowButton;
    /**
     * Snap toggle; its selected state is saved as snapMode and read back inverted by getIsSnap.
     */
    private View chatFooterSnapSwitcher;
    private ImageView chattingSendBtn;
    
    private ImageView liveshowLikeBtn;
    private FrameLayout flLikeLiveshow;

    /**
     * Text input bar; it is assigned only after hideAllChildren near the end of onCreateView and
     * then shown, so the panel opens in text mode.
     */
    View chattingSendTextBar;
    private View chattingSendVoiceBar;
    private View chattingSendMagicVoiceBar;
    
    private View chattingPanelTextButton;
    private View chattingPanelVoiceButton;
    private View chattingPanelMagicVoiceButton;
    
    private ImageButton chattingSmileyBtn;
    
    View chattingSmileyPanel;
    /**
     * Container of the alternative input bars; hideAllChildren clears it before a single bar is
     * made visible.
     */
    ViewGroup chattingSendBar;

    /**
     * MediaStore row created before the camera is launched with request code 1; it is kept across
     * instance saves and deleted if the capture is not confirmed.
     */
    Uri photoUri;

    // 权限检查轮询，所有按钮共用
    Handler handler;
    /**
     * Poll task rebuilt on every permission button click; the dialog's OK button posts whichever
     * one was built last.
     */
    Runnable videoPermissionRunnable;
    /**
     * Poll counter, reset to 0 on each permission button click and incremented at the start of
     * every run.
     */
    int count = 0;
    /**
     * Delay in milliseconds before each poll, so 2000 gives about two seconds between checks.
     */
    private final int videoPermissionSecondCount = 2000;
    /**
     * Number of runs that may repost themselves. With 2, runs one and two repost on failure and
     * run three is the last check, so polling ends about six seconds after OK.
     */
    private final int verifyVideoPermissionInterval = 2;

    /**
     * Callbacks to the host activity; every call casts getActivity() to this type, so a host that
     * does not implement it fails with ClassCastException on first use.
     */
    public interface Listener {
    	void onSendText(String text);
    	void onSendPhoto(String imagePath);
    	void onSendVideo(String videoPath);
        void onLikeLiveshow();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Restores the pending camera URI; a missing key returns the empty default and leaves
        // photoUri null.
        if(savedInstanceState != null) {
            String uriStr = savedInstanceState.getString("kChattingPanelFragment_PhotoUri", "");
            if(!uriStr.equals(""))
                photoUri = Uri.parse(uriStr);
        }
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the pending camera URI so onActivityResult can still find it if the fragment is
        // recreated while the camera activity is in front; nothing is written when no capture is
        // pending.
        if(photoUri != null)
            outState.putString("kChattingPanelFragment_PhotoUri", photoUri.toString());
        
        super.onSaveInstanceState(outState);
    }

    /**
     * Returns the inverse of the snap switcher's selected state. The stored default of true for
     * snapMode makes this false until the user toggles it, and it must not be called before
     * onCreateView sets the switcher.
     */
    public final boolean getIsSnap() {
        return !chatFooterSnapSwitcher.isSelected();
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
    	// Inflates without attaching, because the fragment manager adds the returned view to
    	// container.
    	final View view = inflater.inflate(R.layout.liveshow_chatting_panel, container, false);
    	
        chattingSendBar = (ViewGroup)view.findViewById(R.id.liveshow_chatting_send_bar);
        chattingSendBar = (ViewGroup)view.findViewById(R.id.liveshow_chatting_send_bar);

        // The voice and magic-voice bars are shown by onVoicePermissionAction with codes 1 and 2.
        chattingSendVoiceBar = view.findViewById(R.id.voice_send_bar);
        chattingSendMagicVoiceBar = view.findViewById(R.id.magic_voice_send_bar);

        chattingPanelVoiceButton = view.findViewById(R.id.chatting_panel_voicebutton);
        chattingPanelMagicVoiceButton = view.findViewById(R.id.chatting_panel_magic_voicebutton);
        chattingPanelTextButton = view.findViewById(R.id.chatting_panel_textbutton);

        chattingPanelVoiceButton.setOnClickListener(new View.OnClickListener() {
            
            public void onClick(View v) {
            	// A new Handler on the looper of the click's thread, so the poll's toasts and view
            	// changes run on the UI thread.
            	handler = new Handler();
            	// Reset here because the runnable reads the shared count field at run time, not a
            	// copy.
            	count = 0;
                videoPermissionRunnable=new Runnable(){
                    @Override
                    public void run() {
                        try {
                            // Counts this run before the test, so runs 1 and 2 fall in the retry
                            // branch and run 3 takes the final branch.
                            count++;
                            if (count<= verifyVideoPermissionInterval){
                            	if(VoiceRecorder.checkPermission()){
                                    Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_success),Toast.LENGTH_SHORT).show();
                                    // Records the system grant, so a later click skips the dialog
                                    // when the user option is also set.
                                    LoginSession.getInstance().setVoiceTakeSystemOption();
									onVoicePermissionAction(1);
                                }else{
									// Reposts this same runnable after the delay; polling stops
									// once permission is found or after the final branch.
									handler.postDelayed(this, videoPermissionSecondCount);
                                }
                            }else{
								if(VoiceRecorder.checkPermission()){ //检查语音录制权限
                                    Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_success),Toast.LENGTH_SHORT).show();
                                    LoginSession.getInstance().setVoiceTakeSystemOption();
									onVoicePermissionAction(1);
                                }else{
                                    // Final run with no permission: only a failure toast appears,
                                    // nothing reposts and the send bar stays unchanged.
                                    Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_failed),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }catch (Exception e){
                            // Any exception, for example from getResources() after the fragment
                            // detaches, is printed and ends the poll, since nothing reposts.
                            e.printStackTrace();
                        }
                    }
                };

                // Both flags must be set to skip the dialog; otherwise the dialog starts the poll
                // only when OK is pressed.
                if (LoginSession.getInstance().getVoiceTakeUserOption() && LoginSession.getInstance().getVoiceTakeSystemOption()){ //用户和系统都允许语音录制权限
					onVoicePermissionAction(1);
				}else{//否则弹出权限提示对话框
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.take_voice_permission_title))
                            .setView(null)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton){//确定
									// Marks user consent before probing, so next time only the
									// system flag can still force the dialog.
									LoginSession.getInstance().setVoiceTakeUserOption();
                                    VoiceRecorder.checkPermission();
                                    // The first poll runs after the delay; if permission is
                                    // already granted by then, run 1 succeeds.
                                    handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
									// Cancel leaves both flags and the send bar unchanged, so the
									// dialog appears again on the next click.
									Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_cancel),Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            })
                            .show();

                }
            }
        });
        // Same flow as the voice button, but success ends in onVoicePermissionAction(2), which
        // shows the magic-voice bar.
        chattingPanelMagicVoiceButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                handler = new Handler();
                count = 0;
                videoPermissionRunnable=new Runnable(){
                    @Override
                    public void run() {
                        try {
                            count++;
                            if (count<= verifyVideoPermissionInterval){
								if(VoiceRecorder.checkPermission()){ //检查语音录制权限
                                    Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_success),Toast.LENGTH_SHORT).show();
                                    LoginSession.getInstance().setVoiceTakeSystemOption();
									onVoicePermissionAction(2);
                                }else{
									handler.postDelayed(this, videoPermissionSecondCount);
                                }
                            }else{
								if(VoiceRecorder.checkPermission()){ //检查语音录制权限
                                    Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_success),Toast.LENGTH_SHORT).show();
                                    LoginSession.getInstance().setVoiceTakeSystemOption();
									onVoicePermissionAction(2);
                                }else{
                                    Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_failed),Toast.LENGTH_SHORT).show();
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                };

                if (LoginSession.getInstance().getVoiceTakeUserOption() && LoginSession.getInstance().getVoiceTakeSystemOption()){ //用户和系统都允许语音录制权限
					onVoicePermissionAction(2);
				}else{ //否则弹出权限提示对话框
                    new AlertDialog.Builder(getActivity())
                            .setTitle(getString(R.string.take_voice_permission_title))
                            .setView(null)
                            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton){//确定
									LoginSession.getInstance().setVoiceTakeUserOption();
                                    VoiceRecorder.checkPermission();
                                    handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);
                                }
                            })
                            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
									Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_cancel),Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });
        chattingPanelTextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Switches the send bar to text mode by hiding every child, then shows the text
                // bar and raises the keyboard.
                hideAllChildren(chattingSendBar);
                chattingSendTextBar.setVisibility(View.VISIBLE);
                
                chattingContentEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is only a request, and the input method may decline it.
                imm.showSoftInput(chattingContentEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        chattingPanelTakePhotoButton = view.findViewById(R.id.chatting_panel_button_take_photo);
        chattingPanelTakePhotoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Inserts a MediaStore row only when some activity can handle the capture intent,
				// so no row is created when none exists.
				if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
					// The empty ContentValues row gives the camera a content URI to write into;
					// onActivityResult deletes it if the capture is cancelled.
					photoUri = getActivity().getContentResolver().insert(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());

					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
					// Request code 1 is the camera photo case in onActivityResult.
					startActivityForResult(intent, 1);
				}
				
				// Collapses the bottom panel even when no camera activity was found.
				chattingBottomPanel.setVisibility(View.GONE);
			}
		});
        chattingPanelSelectPhotoButton = view.findViewById(R.id.chatting_panel_button_select_photo);
        chattingPanelSelectPhotoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, 2);
				chattingBottomPanel.setVisibility(View.GONE);
			}
		});
        chattingPanelTakeVideoButton = view.findViewById(R.id.chatting_panel_button_take_video);
        chattingPanelTakeVideoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Video and live-show polls need both microphone and camera granted before
                    // they act.
                    handler = new Handler();
                    count = 0;
                    videoPermissionRunnable=new Runnable(){
                        @Override
                        public void run() {
                            try {
                                count++;
                                if (count<= verifyVideoPermissionInterval){
									// Each permission is probed only while its stored flag is
									// unset, so its success toast fires once, on the run where the
									// flag becomes set.
									if(!LoginSession.getInstance().getVoiceTakeSystemOption() && VoiceRecorder.checkPermission()){
                                        Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_success),Toast.LENGTH_SHORT).show();
                                        LoginSession.getInstance().setVoiceTakeSystemOption();
                                    }
									if(!LoginSession.getInstance().getVideoTakeSystemOption() && VideoRecorder.checkCameraPermission()){
                                        Toast.makeText(getActivity(),getResources().getString(R.string.camera_open_success),Toast.LENGTH_SHORT).show();
                                        LoginSession.getInstance().setVideoTakeSystemOption();
                                    }
									// With both flags set, it toasts and starts capture; otherwise
									// it reposts, keeping any flag gained on this run.
									if (LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeSystemOption()){
										Toast.makeText(getActivity(),getResources().getString(R.string.voice_camera_open_success),Toast.LENGTH_SHORT).show();
										onVideoPermissionAction(3);
                                    }else{
										handler.postDelayed(this, videoPermissionSecondCount);
                                    }
                                }else{
									// The final run only reads the stored flags without probing
									// again, then toasts each permission still off. For example,
									// with the mic granted and the camera not, only the camera
									// toast appears.
									if (LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeSystemOption()){
										Toast.makeText(getActivity(),getResources().getString(R.string.voice_camera_open_success),Toast.LENGTH_SHORT).show();
										onVideoPermissionAction(3);
                                    }else {
										if(!LoginSession.getInstance().getVoiceTakeSystemOption()){
                                            Toast.makeText(getActivity(),getResources().getString(R.string.MicroClose),Toast.LENGTH_SHORT).show();
                                        }
										if(!LoginSession.getInstance().getVideoTakeSystemOption()){
                                            Toast.makeText(getActivity(),getResources().getString(R.string.CameraClose),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                    // All four flags, user and system for both voice and video, must be true to
                    // skip the dialog.
                    if (LoginSession.getInstance().getVoiceTakeUserOption() && LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeUserOption() && LoginSession.getInstance().getVideoTakeSystemOption()){ //用户和系统都允许语音和视频录制权限
						onVideoPermissionAction(3);
					}else{
						new AlertDialog.Builder(getActivity())
								.setTitle(getString(R.string.take_voice_camera_permission_title))
								.setView(null)
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton){//确定
										// Sets both user options, then probes only the permissions
										// not yet recorded as granted, and then posts the first
										// poll.
										LoginSession.getInstance().setVoiceTakeUserOption();
                                        LoginSession.getInstance().setVideoTakeUserOption();

										if(!LoginSession.getInstance().getVideoTakeSystemOption()){
                                            VideoRecorder.checkCameraPermission(); //检查拍摄视频权限
                                        }

										if(!LoginSession.getInstance().getVoiceTakeSystemOption()){
                                            VoiceRecorder.checkPermission(); //检查语音录制权限
                                        }

                                        handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);

                                    }
								})
								.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										// Cancel only shows a toast; no flag changes, so the
										// dialog appears again on the next click.
										Toast.makeText(getActivity(),getResources().getString(R.string.camera_voice_open_cancel),Toast.LENGTH_SHORT).show();
										dialog.dismiss();
                                    }
								})
								.show();
                    }
                }
            });
        chattingPanelLiveshowButton = view.findViewById(R.id.chatting_panel_button_liveshow);
        // Same permission flow as the video button, but success calls onVideoPermissionAction(4),
        // which only collapses the bottom panel.
        chattingPanelLiveshowButton.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    handler = new Handler();
                    count = 0;
                    videoPermissionRunnable=new Runnable(){
                        @Override
                        public void run() {
                            try {
                                count++;
                                if (count<= verifyVideoPermissionInterval){
									if(!LoginSession.getInstance().getVoiceTakeSystemOption() && VoiceRecorder.checkPermission()){
                                        Toast.makeText(getActivity(),getResources().getString(R.string.voice_open_success),Toast.LENGTH_SHORT).show();
                                        LoginSession.getInstance().setVoiceTakeSystemOption();
                                    }
									if(!LoginSession.getInstance().getVideoTakeSystemOption() && VideoRecorder.checkCameraPermission()){
                                        Toast.makeText(getActivity(),getResources().getString(R.string.camera_open_success),Toast.LENGTH_SHORT).show();
                                        LoginSession.getInstance().setVideoTakeSystemOption();
                                    }
									if (LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeSystemOption()){
										Toast.makeText(getActivity(),getResources().getString(R.string.voice_camera_open_success),Toast.LENGTH_SHORT).show();
										onVideoPermissionAction(4);
                                    }else{
										handler.postDelayed(this, videoPermissionSecondCount);
                                    }
                                }else{
									if (LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeSystemOption()){
										Toast.makeText(getActivity(),getResources().getString(R.string.voice_camera_open_success),Toast.LENGTH_SHORT).show();
										onVideoPermissionAction(4);
                                    }else {
										if(!LoginSession.getInstance().getVoiceTakeSystemOption()){
                                            Toast.makeText(getActivity(),getResources().getString(R.string.MicroClose),Toast.LENGTH_SHORT).show();
                                        }
										if(!LoginSession.getInstance().getVideoTakeSystemOption()){
                                            Toast.makeText(getActivity(),getResources().getString(R.string.CameraClose),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    };
                    if (LoginSession.getInstance().getVoiceTakeUserOption() && LoginSession.getInstance().getVoiceTakeSystemOption() && LoginSession.getInstance().getVideoTakeUserOption() && LoginSession.getInstance().getVideoTakeSystemOption()){ //用户和系统都允许语音和视频录制权限
						onVideoPermissionAction(4);
					}else{
						new AlertDialog.Builder(getActivity())
								.setTitle(getString(R.string.take_voice_camera_permission_title))
								.setView(null)
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton){//确定
										LoginSession.getInstance().setVoiceTakeUserOption();
                                        LoginSession.getInstance().setVideoTakeUserOption();

										if(!LoginSession.getInstance().getVideoTakeSystemOption()){
                                            VideoRecorder.checkCameraPermission(); //检查拍摄视频权限
                                        }

										if(!LoginSession.getInstance().getVoiceTakeSystemOption()){
                                            VoiceRecorder.checkPermission(); //检查语音录制权限
                                        }

                                        handler.postDelayed(videoPermissionRunnable, videoPermissionSecondCount);

                                    }
								})
								.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Toast.makeText(getActivity(),getResources().getString(R.string.camera_voice_open_cancel),Toast.LENGTH_SHORT).show();
										dialog.dismiss();
                                    }
								})
								.show();
                    }
                }
            });
        
        // Activity-private preferences, so the snap setting is stored per host activity class.
        SharedPreferences settings = getActivity().getPreferences(Context.MODE_PRIVATE);
        chatFooterSnapSwitcher = view.findViewById(R.id.chat_footer_snap_switcher);
        // Defaults to selected (true) when no value was stored.
        chatFooterSnapSwitcher.setSelected(settings.getBoolean("snapMode", true));
        chatFooterSnapSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Toggles first, so the hint and the saved value both reflect the new state.
            	chatFooterSnapSwitcher.setSelected(!chatFooterSnapSwitcher.isSelected());
            	
                Context context = CalvaVoApplication.getContext();
                // Not selected shows the unsnap hint; selected shows the snap hint.
                if(!chatFooterSnapSwitcher.isSelected())
                    ToastHint.show(context.getString(R.string.chat_unsnap_hint));
                else
                    ToastHint.show(context.getString(R.string.snap_file_and_voice_hint));
                
                SharedPreferences settings = getActivity().getPreferences(Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("snapMode", chatFooterSnapSwitcher.isSelected());
                // commit() writes synchronously, so the value is stored before the click handler
                // returns.
                editor.commit();
            }
        });
        
        // Looked up after the listeners that read it are attached, which works because they only
        // use the field when clicked.
        chattingContentEditText = (EditText)view.findViewById(R.id.chatting_panel_content);
        chattingSmileyBtn = (ImageButton)view.findViewById(R.id.chatting_panel_button_smiley);
        
        liveshowLikeBtn = (ImageView)view.findViewById(R.id.chatting_panel_like_liveshow_img);
        flLikeLiveshow = (FrameLayout)view.findViewById(R.id.chatting_panel_like_liveshow);
        // The like frame forwards straight to the host; it is visible only while the input is
        // empty.
        flLikeLiveshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Listener)getActivity()).onLikeLiveshow();
            }
        });
        chattingSendBtn = (ImageView)view.findViewById(R.id.chatting_panel_button_send);
        tvLiveshowLike = (TextView)view.findViewById(R.id.tv_liveshow_like);

        chattingSendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An anonymous session cannot send: a dialog offers registration instead, and the
				// typed text stays in the field.
				if(LoginSession.getInstance().getIsAnonymousLogin()) {
				    String msg = getString(R.string.room_chat_unlogin_hint);
				    new AlertDialog.Builder(getActivity())
						.setTitle(msg)
						.setView(null)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton){//确定
								Intent i = new Intent(getActivity(), RegisterUserActivity.class);
								// NEW_TASK with CLEAR_TASK clears the current task, so the chat
								// screen and this fragment are finished once registration opens.
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								startActivity(i);
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.show();
				} else {
                    // Reads the text before clearing it; setText(null) then fires
                    // afterTextChanged, which hides the send button and shows the like frame
                    // again.
                    final String content = chattingContentEditText.getText().toString();
                    chattingContentEditText.setText(null);
                    getIsSnap();
                    ((Listener)getActivity()).onSendText(content);
                    chattingContentEditText.clearFocus();//发送完成后，清除输入框焦点
                }
			}
		});
        
        chattingSmileyPanel = view.findViewById(R.id.chatting_panel_smiley);
        chattingBottomPanel = view.findViewById(R.id.chatting_bottom_panel);
        
        chattingSmileyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The host must be a GroupLiveshowChatActivity, otherwise this cast throws
				// ClassCastException.
				LiveshowChatActivity activity = (GroupLiveshowChatActivity)getActivity();
				activity.chattingBottomPanel.setVisibility(View.GONE);
				// With the keyboard up, it hides the keyboard and sets showSmileyPanel for the
				// activity to act on; without the keyboard, it shows the panel at once.
				if(activity.keyboardShow) {
					InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(activity.chattingContentEditText.getWindowToken(), 0);
					activity.showSmileyPanel = true;
				} else {
					activity.showSmileyPanelWithoutKeyboard();
				}
			}
		});
        
        chattingContentEditText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }
            
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }
            
            @Override
            public void afterTextChanged(final Editable s) {
            	// Any non-empty text, even a single space, swaps the like frame for the send
            	// button; empty text swaps them back.
            	if(chattingContentEditText.getText().toString().length() > 0) {
            		chattingSendBtn.setVisibility(View.VISIBLE);
            		flLikeLiveshow.setVisibility(View.GONE);
            	} else {
            		chattingSendBtn.setVisibility(View.GONE);
            		flLikeLiveshow.setVisibility(View.VISIBLE);
            	}
            }
        });
        
        // The panel starts in text mode: every send-bar child is hidden before the text bar is
        // shown.
        hideAllChildren(chattingSendBar);
        chattingSendTextBar = view.findViewById(R.id.text_send_bar);
        chattingSendTextBar.setVisibility(View.VISIBLE);
        
        chattingContentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
                    // getActivity() is checked because focus can change after the fragment has
                    // detached.
                    if(getActivity() != null){
                        chattingSendTextBar.setBackground(getActivity().getResources().getDrawable(R.drawable.chatting_panel_edit_bg_active));
                    }

				}else{
                    if(getActivity() != null){
                        chattingSendTextBar.setBackground(getActivity().getResources().getDrawable(R.drawable.chatting_panel_edit_bg));
                        // Losing focus, as after clearFocus() on send, also hides the keyboard.
                        SoftInputController.hideSoftKeyboard(getActivity(),chattingContentEditText);
                    }

				}
			}
		});
        
        return view;
    }
    
    @Override
    public final void onStop() {
        super.onStop();
    }
    
    /**
     * Sets every direct child to GONE but leaves the group itself visible; an empty group is left
     * as it is.
     */
    static void hideAllChildren(final ViewGroup g) {
        for(int i = 0; i < g.getChildCount(); i++)
            g.getChildAt(i).setVisibility(View.GONE);
    }
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	// Request codes: 1 is the camera photo, 2 the gallery image and 3 the video capture.
    	super.onActivityResult(requestCode, resultCode, data);
    	// Any result other than OK, including cancel, ends here. Only the camera case cleans up,
    	// by deleting the empty MediaStore row inserted before launch.
    	if(resultCode != Activity.RESULT_OK) {
    		if(requestCode == 1 && photoUri != null) {
    			getActivity().getContentResolver().delete(photoUri, null, null);
    			photoUri = null;
    		}
    		return;
    	}
    	
    	switch(requestCode){
    	case 1:
    		// photoUri is null when no camera activity resolved, in which case nothing is sent.
    		if(photoUri != null) {
                // The camera wrote into photoUri, so its content URI is turned into a file path
                // for the listener.
                final String path = Utility.getPathFromContent(photoUri);
                getIsSnap();
                ((Listener)getActivity()).onSendPhoto(path);
            }
    		break;
    	case 2:
    		if(data != null){
                final Uri selectedimg = data.getData();
                final ContentResolver cr = getActivity().getContentResolver();
                // Asks only for the DATA column, which holds the file path.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                
                Cursor actualimagecursor = cr.query(selectedimg,filePathColumn,null,null,null);
                // With no cursor, no DATA column or no row, it breaks out without sending; the
                // finally block still closes the cursor on the two inner breaks.
                if(actualimagecursor == null)
                    break;
                String image_path;
                try {
                    int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if(actual_image_column_index < 0)
                        break;
                    if(!actualimagecursor.moveToFirst())
                        break;
                    // Only the first row is read; getString returns null if the provider stores no
                    // path.
                    image_path = actualimagecursor.getString(actual_image_column_index);
                } finally {
                    actualimagecursor.close();
                }
                getIsSnap();
                ((Listener)getActivity()).onSendPhoto(image_path);
            }
    		break;
    	case 3:
    		// Relies on data being non-null and on it carrying the path extra set by
    		// VideoCaptureActivity.
    		final String path = data.getStringExtra("VideoCaptureActivity::kResultPath");
            getIsSnap();
            ((Listener)getActivity()).onSendVideo(path);
            break;
    	}
    }

    //1 = 启动语音录制，2 = 启动变声语音录制
    final void onVoicePermissionAction(int callBackCode){
        // Codes other than 1 and 2 change nothing; both codes hide every send-bar child before
        // showing their own bar.
        if(1 == callBackCode){
			hideAllChildren(chattingSendBar);
			chattingSendVoiceBar.setVisibility(View.VISIBLE);
			chattingBottomPanel.setVisibility(View.GONE);
        }

        if (2 == callBackCode){
			hideAllChildren(chattingSendBar);
			chattingSendMagicVoiceBar.setVisibility(View.VISIBLE);
			chattingBottomPanel.setVisibility(View.GONE);
        }
    }

    //3 = 启动视频录制，4 = 直播按钮
    final void onVideoPermissionAction(int callBackCode){
        // Code 3 launches capture with request code 3, which onActivityResult reads back; code 4
        // only collapses the bottom panel, and other codes do nothing.
        if (3 == callBackCode){
			startActivityForResult(new Intent(getActivity(), VideoCaptureActivity.class), 3);
			chattingBottomPanel.setVisibility(View.GONE);
        }

        if (4 == callBackCode){
			chattingBottomPanel.setVisibility(View.GONE);
        }
    }
}
