/*
 * Lets the user write and send a friend request to the contact whose id arrives in the userId
 * extra. When a non-friend entry exists for that id, the editor is filled with a greeting plus the
 * user's own nickname and tinted to look fully selected. Confirm builds a local
 * EXCHANGE_PHONE_NUMBER_REQUEST message, shows a wait hint and uploads the message on an AsyncTask
 * through NewFriendMessageUploader. The task reports the outcome in a toast and closes the screen.
 * onPause hides the hint and cancels a running task.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.Message;
import com.calvavo.model.MessageSendResponse;

import java.util.UUID;

public class NewFriendRequestActivity extends Activity {
	
	private static final String Tag = NewFriendRequestActivity.class.getName();
	private String nickName;
	private String contactId;
	private EditText tv_new_friend_msg;
	private LinearLayout llBack;//返回键
	private boolean isNeedLeave = false;
	private TextView tvTitle;
	private Button bn_confirm;
	/**
	 * Non-null only between a confirm tap and the next onPause, which cancels it.
	 */
	private AsyncMessageUpload asyncMessageUpload = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		contactId = intent.getStringExtra("userId");
		 
		setContentView(R.layout.new_friend_request);
		tv_new_friend_msg = (EditText) findViewById(R.id.tv_new_friend_msg);
		bn_confirm = (Button) findViewById(R.id.bn_confirm);
		bn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SoftInputController.hideSoftKeyboard(NewFriendRequestActivity.this, tv_new_friend_msg);
				final String kText = tv_new_friend_msg.getText().toString();
				Message.Builder builder = Message.newBuilder();
				builder.setText(kText);
				// A random UUID with its dashes removed gives a 32-character hex id.
				builder.setGlobalMessageId(UUID.randomUUID().toString().replaceAll("-", ""));  
				builder.setType(Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST);
				builder.setUserId(LoginSession.getInstance().getUserId());
				builder.setReceiverUserId(contactId);
				builder.setIsUploading(true);
				// isUploading and isLocal describe the local copy; the uploader clears isLocal
				// before sending.
				builder.setIsLocal(true);
				builder.setCreateTime(DateHelper.currentDateTime());
				 
				WaitHintFragment.show(NewFriendRequestActivity.this, NewFriendRequestActivity.this.getString(R.string.forwarding));
				asyncMessageUpload = new AsyncMessageUpload(builder.build());
				
				asyncMessageUpload.execute();
				
			}
		});
        
		// The title, the back button, the prefill and the text watcher are all set up in this
		// branch, so they happen only when an entry is found. The confirm listener above is
		// attached either way.
		NonFriendEntry fe = Utility.getNonFriendEntry(contactId);
		if(fe != null) {	
			nickName = fe.nickName;
			tv_new_friend_msg.setText(getResources().getString(R.string.new_famil_msg) + LoginSession.getInstance().getNickname()); 
        
        // Moves the cursor to the end of the prefilled text.
        tv_new_friend_msg.setSelection(tv_new_friend_msg.length()); 
        //默认显示全选中的文本数据
        tv_new_friend_msg.getEditableText().setSpan(new BackgroundColorSpan(getResources().getColor(R.color.new_friend_request_selected_color)), 0, tv_new_friend_msg.length(), 
        		Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        
        //对输入的文本数据监听，是否需要取消选中文本数据 
        tv_new_friend_msg.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any edit applies the unselected background color across the whole current text.
				tv_new_friend_msg.getEditableText().setSpan(new BackgroundColorSpan(getResources().getColor(R.color.new_friend_request_unselected_color)), 0, tv_new_friend_msg.length(),
						Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				
			}
		});
        
        tvTitle = (TextView) findViewById(R.id.tvTitle);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		
		tvTitle.setText(getResources().getString(R.string.new_friend_request));
		
		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();			
				
			}
		});
		} else {
			nickName = "";
			Logger.d(Tag, "no contact info refer to userid=" + contactId + ".");
		}
	}
	
	@Override
	public void onPause() {

		WaitHintFragment.hide(NewFriendRequestActivity.this);
		
		if(isNeedLeave) {
			CalvaVoApplication.resetEnvData(99, "");
			isNeedLeave = false;
		}
		
		if(asyncMessageUpload != null) {
			// cancel(true) may interrupt the upload thread, and a cancelled AsyncTask skips
			// onPostExecute. No result toast then appears, and the task does not finish the
			// screen.
			asyncMessageUpload.cancel(true);
			asyncMessageUpload = null;
		}

		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		isNeedLeave = true;
		CalvaVoApplication.setCurEnvData(99, "");
	}
	
	
	private final class AsyncMessageUpload extends AsyncTask<Void, Void, Boolean> {
		private Message message;
		
		
		public AsyncMessageUpload(Message message) {
			this.message = message;
		}
		
		@Override
		protected Boolean doInBackground(Void... args) {
			MessageSendResponse result = NewFriendMessageUploader.upload(message);
			// Non-null means the server answered OK, since the uploader returns null for every
			// other outcome.
			return result != null ? Boolean.valueOf(true) : Boolean.valueOf(false);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			
			if(result == false) {
				WaitHintFragment.hide(NewFriendRequestActivity.this);
				Toast kToast = Toast.makeText(NewFriendRequestActivity.this, 
						getResources().getString(R.string.failedSendNewFriendMsg), Toast.LENGTH_SHORT);
				
				// Halving the default offsets before centering shifts the failure toast: a default
				// y offset of 64 becomes 32 from the center.
				int x = kToast.getXOffset() / 2;
				int y = kToast.getYOffset() / 2;
				kToast.setGravity(Gravity.CENTER, x, y);
				kToast.show();
				
			} else {
				WaitHintFragment.hide(NewFriendRequestActivity.this);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.successSendNewFriendMsg), Toast.LENGTH_SHORT).show();
					
			}
			// Runs after both outcomes, so the user returns to the previous screen whether or not
			// the request was sent.
			NewFriendRequestActivity.this.finish();
		}

	}

}
