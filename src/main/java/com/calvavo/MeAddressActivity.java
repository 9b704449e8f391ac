/*
 * Lets the user edit a delivery address (name, phone, address, postcode) prefilled from
 * LoginSession. The confirm button starts disabled, and any edit to a field enables it. On
 * confirm, the fields are checked in order; if all pass, a wait hint is shown and
 * AsyncUploadProfile sends the address in the background. On success, the values are saved back
 * into LoginSession and the button is disabled again. onResume sets environment data 99; onPause
 * cancels any upload, hides the hint and resets that data.
 */
package com.calvavo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.UserUpdateProfileResponse;

public class MeAddressActivity extends Activity {
	private static final String Tag = MeAddressActivity.class.getName();
	
	private LinearLayout llBack;
	private TextView tvTitle;
	/**
	 * The four inputs, the confirm button and the four divider views below the inputs, which
	 * change colour with input focus.
	 */
	EditText etName, etPhone, etAddress, etpostcode;
	Button bn_confirm;
	View vAddressName, vAddressPhone, vAddressDetail, vAddressPostcode;

	/**
	 * Holds the running upload from confirm until onPause cancels it; onPostExecute leaves it set.
	 */
	private AsyncUploadProfile asyncUploadProfile = null;
	
    private boolean isNeedLeave = false;
    
	/**
	 * Values read from LoginSession in onCreate; null means nothing is stored, and that field
	 * stays empty.
	 */
	String addressName, addressPhone, addressDetail, addressPostcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		etName = (EditText) findViewById(R.id.et_addressName);
		etPhone = (EditText) findViewById(R.id.et_addressphone);
		etAddress = (EditText) findViewById(R.id.et_address);
		etpostcode = (EditText) findViewById(R.id.et_addresspostcode);
		
		etName.setHint(getString(R.string.txt_txt_please_input_name));
		etPhone.setHint(getString(R.string.txt_txt_please_input_phone));
		etAddress.setHint(getString(R.string.txt_txt_please_input_address));
		etpostcode.setHint(getString(R.string.txt_txt_please_input_postcode));
		
		vAddressName = findViewById(R.id.v_addressname);
		vAddressPhone = findViewById(R.id.v_addressphone);
		vAddressDetail = findViewById(R.id.v_addressdetail);
		vAddressPostcode = findViewById(R.id.v_addresspostcode);
		bn_confirm = (Button) findViewById(R.id.bn_confirm);

		tvTitle = (TextView) findViewById(R.id.top_title);
		llBack = (LinearLayout) findViewById(R.id.ll_back_btn1);

		tvTitle.setText(getResources().getString(R.string.txt_me_address));
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// Each field is prefilled before its own TextWatcher is attached below, so prefilling
		// leaves the button disabled and only user edits enable it.
		bn_confirm.setEnabled(false);
		bn_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order and the first failure shows its toast and returns. The
				// name must be non-empty, the phone exactly 11 characters, the address at least 8,
				// and the postcode exactly 6. For example, a 10-character phone shows err_phone.
				// Lengths count characters, not digits.
				if (etName.getText().toString().equals("")) {
					Toast toast = Toast.makeText(MeAddressActivity.this, getResources()
							.getString(R.string.txt_name_null), Toast.LENGTH_SHORT);
					// Centres the toast, using half of its default offsets.
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
					return;
				} 
				if (etPhone.getText().toString().equals("")
						|| etPhone.getText().toString().length() != 11) {
					Toast toast = Toast.makeText(MeAddressActivity.this, getResources()
							.getString(R.string.err_phone), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
					return;
				} 
				if (etAddress.getText().toString().equals("")
						|| etAddress.getText().toString().length()<8) {
					Toast toast = Toast.makeText(MeAddressActivity.this, getResources()
							.getString(R.string.err_address), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
					return;
				} 
				if (etpostcode.getText().toString().equals("")
						|| etpostcode.getText().toString().length() != 6) {
					Toast toast = Toast.makeText(MeAddressActivity.this, getResources()
							.getString(R.string.err_postcode), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
					return;
				} 
				
				String updateReqURL = Utility.getRootUrl()+getString(R.string.user_upload_profile_server_url);
				String userUploadAvatarURL = Utility.getRootUrl() + getString(R.string.user_upload_avatar_server_url);
				
				// The hint stays up until onPostExecute or onPause hides it.
				WaitHintFragment.show(MeAddressActivity.this, getString(R.string.txt_in_submiting_pls_wait));
				
				asyncUploadProfile = new AsyncUploadProfile();
				// Argument order must match doInBackground, which reads user id, session id and
				// update URL from indices 0, 1 and 2.
				asyncUploadProfile.execute(LoginSession.getInstance().getUserId(),
						LoginSession.getInstance().getSessionId(),
						updateReqURL,
						userUploadAvatarURL);
			}
		});
		
		addressName = LoginSession.getInstance().getAddressName();
		addressPhone = LoginSession.getInstance().getAddressPhoneNumber();
		addressDetail = LoginSession.getInstance().getAddressDetail();
		addressPostcode = LoginSession.getInstance().getAddressPostcode();
		
		if (addressName != null) {
			etName.setText(addressName);
		}
		// Puts the cursor at the start of the name instead of after any prefilled text.
		etName.setSelection(0); 
		// The divider under the focused field takes the highlight colour and returns to the
		// divider colour on blur; the other three fields do the same.
		etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					vAddressName.setBackgroundColor(getResources().getColor(R.color.background_text_color));
				} else {
					vAddressName.setBackgroundColor(getResources().getColor(R.color.divider_color));
				}
			}
		});
		etName.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Any change, even one that restores the saved text, enables confirm; validation
				// happens only on click.
				bn_confirm.setEnabled(true);
			}
		});
		
		
		if (addressPhone != null) {
			etPhone.setText(addressPhone);
		}
		etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					vAddressPhone.setBackgroundColor(getResources().getColor(R.color.background_text_color));
				} else {
					vAddressPhone.setBackgroundColor(getResources().getColor(R.color.divider_color));
				}
			}
		});
		etPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				bn_confirm.setEnabled(true);
			}
		});
		
		
		if (addressDetail != null) {
			etAddress.setText(addressDetail);
		}
		etAddress.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					vAddressDetail.setBackgroundColor(getResources().getColor(R.color.background_text_color));
				} else {
					vAddressDetail.setBackgroundColor(getResources().getColor(R.color.divider_color));
				}
			}
		});
		etAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				bn_confirm.setEnabled(true);
			}
		});
		
		if (addressPostcode != null) {
			etpostcode.setText(addressPostcode);
		}
		etpostcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					vAddressPostcode.setBackgroundColor(getResources().getColor(R.color.background_text_color));
				} else {
					vAddressPostcode.setBackgroundColor(getResources().getColor(R.color.divider_color));
				}
			}
		});
		etpostcode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				bn_confirm.setEnabled(true);
			}
		});
	}

	//--------------------------------------------------------------------------
	private final class AsyncUploadProfile extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			String userId = params[0];
			String sessionId = params[1];
			String updateReqURL = params[2];
			
			// Avatar upload is turned off, so only the main-address fields set below are sent.
			UserProfileUploadHelper profileUploadHelper = new UserProfileUploadHelper(updateReqURL, userId, null, null, sessionId, "qihu");
			
			UserUpdateProfileResponse response = profileUploadHelper.withUploadAvatar(false)
					.updateMainAddress(etName.getText().toString(), etPhone.getText().toString(), etAddress.getText().toString(), etpostcode.getText().toString())
					.upload();
			
			// A null response counts as failure, the same as any result other than OK.
			return response != null && response.getResult() == UserUpdateProfileResponse.Result.OK;
		}
		
		@Override protected void onPostExecute(Boolean result_bool){
			 boolean modify_result = result_bool.booleanValue();
			 
			 // Both branches hide the wait hint; only success writes to LoginSession.
			 if (!modify_result) {
				    WaitHintFragment.hide(MeAddressActivity.this);

				    Toast toast = Toast.makeText(MeAddressActivity.this,getResources().getString(R.string.err_address_fail),Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
					toast.show();
				} else {
					WaitHintFragment.hide(MeAddressActivity.this);

					// Saving the sent values means the next onCreate prefills them.
					LoginSession.getInstance().saveAddressName(etName.getText().toString());
					LoginSession.getInstance().saveAddressPhoneNumber(etPhone.getText().toString());
					LoginSession.getInstance().saveAddressDetail(etAddress.getText().toString());
					LoginSession.getInstance().saveAddressPostcode(etpostcode.getText().toString());
					
					// Disabled until the next edit, so an unchanged address is not submitted
					// again.
					bn_confirm.setEnabled(false);
					Toast toast = Toast.makeText(MeAddressActivity.this,getResources().getString(R.string.txt_address_succ),Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset()/2, toast.getYOffset()/2);
					toast.show();
				}
		}
	}
	@Override
	public void onResume(){
		super.onResume();
		
        isNeedLeave = true;
        // Marks environment data 99 while this screen is visible; isNeedLeave lets onPause reset
        // it once.
        CalvaVoApplication.setCurEnvData(99, "");
	}
	
	@Override
	public void onPause() {
		if (asyncUploadProfile != null) {
			// After cancel, onPostExecute is not called, so the hint is hidden here rather than
			// left on screen.
			asyncUploadProfile.cancel(true);
			asyncUploadProfile = null;
		}
		
		WaitHintFragment.hide(this);
		
	    if (isNeedLeave) {
	        CalvaVoApplication.resetEnvData(99, "");
	        isNeedLeave = false;
	    }
	    
		super.onPause();
	}
}
