/*
 * Shows one photo snap for a ten-second countdown, then pops itself off the back stack. A
 * CountDownTimer ticking every half second drives a progress bar and a counter text. onDestroyView
 * reads the bar's progress to decide whether the snap counts as read. The message id is set by
 * newInstance and kept across recreation through the saved state. The timedOut flag defers closing
 * when the countdown ends while the fragment is not resumed.
 */
package com.calvavo;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public final class MessagePhotoSnapShowFragment extends Fragment {
	static final String Tag = MessagePhotoSnapShowFragment.class.getName();

    //Arguments
    private static final String ArgMessageId = "MessagePhotoSnapShowFragment:messageId";	
	
    //Params
    private String messageId;

    //View
    private ImageView imageView;
    private CountDownTimer countDownTimer;
    /** Set when the countdown ends while the screen is not resumed; onResume then closes the snap. */
    private boolean timedOut;
    ProgressBar barTimer;
    TextView textTimer;
    
    public static MessagePhotoSnapShowFragment newInstance(String messageId) {
        MessagePhotoSnapShowFragment fragment = new MessagePhotoSnapShowFragment();
        // The id is stored in a field rather than in fragment arguments, so onSaveInstanceState
        // and onCreate carry it across recreation.
        fragment.messageId = messageId;
        return fragment;
    }
    
    public MessagePhotoSnapShowFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (savedInstanceState != null) {
            if(savedInstanceState.containsKey(ArgMessageId)){
                this.messageId = savedInstanceState.getString(ArgMessageId, "");
            }        
        }            
    	
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	View rootView = inflater.inflate(R.layout.fragment_photo_snap_show, container, false);
    	
    	barTimer = (ProgressBar) rootView.findViewById(R.id.counter_bar);
    	barTimer.setRotation(-90f);
    	// The bar's max matches maxVal, so one progress unit equals one second.
    	barTimer.setMax(10);
    	textTimer = (TextView) rootView.findViewById(R.id.counter_text);

        this.imageView = (ImageView) rootView.findViewById(R.id.photo_snap_image);
        //get image from message model files folder
        final Uri photoUri = Uri.fromFile(FileHelper.getMessageImageFile(this.messageId));
        Utility.setImageViewUri(this.getActivity(), imageView, photoUri);
        
        // each count down reading need to increase by one
        barTimer.setProgress(0);
        textTimer.setText("0");        
        
        final int maxVal = 10;
        // The timer runs for maxVal seconds, 10000 ms, and ticks every 500 ms.
        this.countDownTimer = new CountDownTimer(maxVal * 1000, 500) {
        	@Override
            public void onTick(long leftTimeInMilliseconds) {
                // Integer division floors the time left, e.g. 7400 ms gives seconds 7 and barVal
                // 3. The bar only moves when barVal rises, so the bar and text change once per
                // whole second, not on every half-second tick.
                long seconds =  leftTimeInMilliseconds / 1000;
                int barVal = maxVal - (int)seconds;
                Logger.d(Tag, "seconds: " + seconds + " barVal: " + barVal);
                if(barVal  > barTimer.getProgress()) {                	
                	barTimer.setProgress(barVal);
                	textTimer.setText(String.valueOf(seconds));
                }
                
                // Once more than three seconds have passed, e.g. 6500 ms left gives 10 - 6 = 4, a
                // toast is shown on every tick until the timer ends.
                if ( (maxVal - seconds) > 3){
                    Toast.makeText(getActivity(), getResources().getString(R.string.popup_message_snap), Toast.LENGTH_SHORT).show();
                }            	
            }
            public void onFinish() {
            	// A pop after the state is saved throws, so a snap that ends in the background
            	// closes when resumed.
            	timedOut = true;
            	if (isResumed()) {
            		getActivity().getFragmentManager().popBackStack();
            	}
            }
          };
          this.countDownTimer.start();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (timedOut) {
            getActivity().getFragmentManager().popBackStack();
        }
    }
    
    @Override
    public void onDestroyView(){
    	
    	// barTimer progress holds the whole seconds elapsed, starting at 0.
    	int seconds = barTimer.getProgress();
    	
    	// mark the message is readed
        if ( seconds > 3){
            Logger.d(Tag, "mark comment: " + messageId + " readed");  
        	
        	MessageAdapter.markMessageReaded(this.messageId);
        	((ChatActivity)getActivity()).getAdapter().notifyDataSetChanged();
        }
    	
    	
    	// Cancelling here keeps onTick and onFinish from touching views or popping the back stack
    	// after the view is gone.
    	this.countDownTimer.cancel();
        super.onDestroyView();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        if (this.messageId != null) {
            outState.putString(ArgMessageId, this.messageId);
        }
        super.onSaveInstanceState(outState);
    }    
    
}
