/*
 * Runs a sign-in screen that logs a phone number in with a six-digit SMS code and a password of at
 * least six characters. The login button starts a chain of AsyncTasks, each launched from the
 * previous one's onPostExecute: registration with an SRP salt and verifier, SRP login step 1, SRP
 * login step 2, and a profile fetch. The profile fetch starts an avatar load whose callback
 * reaches makeAvatarFromImageLoader, which opens MainActivity only when step 2 has set
 * jump2MainActivity. The resend link is throttled by a one-second runnable countdown that resumes
 * from the send time stored in LoginSession. onPause cancels every pending task and hides the wait
 * hint, so a login interrupted by a pause must be started again.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.nimbusds.srp6.BigIntegerUtils;
import com.nimbusds.srp6.SRP6CryptoParams;
import com.nimbusds.srp6.SRP6Routines;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.UserGetProfileResponse;
import com.calvavo.model.UserLoginStep1Request;
import com.calvavo.model.UserLoginStep1Response;
import com.calvavo.model.UserLoginStep2Request;
import com.calvavo.model.UserLoginStep2Response;
import com.calvavo.model.UserRegisterRequest;
import com.calvavo.model.UserRegisterResponse;
import com.calvavo.model.UserRegisterSendSmsVerificationCodeResponse;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.SecureRandom;

import org.apache.commons.io.FileUtils;

public class LoginUserBySMSActivity extends Activity {
	private final static String Tag = LoginUserBySMSActivity.class.getName();
	/**
	 * Set in onResume and cleared in onPause, so resetEnvData runs at most once for each resume
	 * that called setCurEnvData.
	 */
	private boolean isNeedLeave = false;

	/**
	 * Each running task is kept in its field so onPause can cancel it and drop the reference;
	 * starting a new task in the chain replaces the field.
	 */
	private AsyncResendSMS asyncResendSMS = null;
	private AsyncRegister asyncRegister = null;
	private AsyncLoginStep1 asyncLoginStep1 = null;
	private AsyncLoginStep2 asyncLoginStep2 = null;
	private AsyncUpdateInfo asyncUpdateInfo = null;

	/**
	 * password and verifyCode are refreshed by the text watchers after every edit and read by the
	 * background tasks; regionCode and phoneNumber come from saved state or LoginSession in
	 * onCreate.
	 */
	String password;
	String regionCode;
	String phoneNumber;
	String nickName;
	String verifyCode;

	private LinearLayout llBack;
	private TextView tvTitle;
	private LinearLayout llAvatarNick;
	private ImageView avatar;
	private TextView tvNickName;
	private TextView tvPhoneNumber;
	EditText etPassword;
	ImageView ivShowPassword;
	EditText etVerifyCode;
	private TextView tvVerifyCodeHint;
	private TextView tvLoginAction;
	private TextView tvSendVerifyCode;
	private View progress;
	/**
	 * Seconds the resend link stays disabled after a send; the hint always shows reSendInterval
	 * minus count.
	 */
	private int reSendInterval = 60;

	View vPassword;
	View vVerifyCode;

	/**
	 * Delay between countdown ticks in milliseconds.
	 */
	private final int SecondCount = 1 * 1000;
	/**
	 * Ticks elapsed in the current countdown; 0 when no countdown is running, and reset to 0 when
	 * one ends.
	 */
	private int count = 0;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_login_step1_sms);

		// These keys must match the ones written in onSaveInstanceState; without saved state all
		// three start empty.
		if (savedInstanceState != null) {
			nickName = savedInstanceState.getString(
					"RegisterUserActivity::kNickName", "");
			phoneNumber = savedInstanceState.getString(
					"RegisterUserActivity::kPhoneNumber", "");
			regionCode = savedInstanceState.getString(
					"RegisterUserActivity::kRegionCode", "");
		} else {
			nickName = "";
			phoneNumber = "";
			regionCode = "";
		}
		
		// A non-empty session phone number replaces the one restored from the bundle.
		String sessionPhoneNumber = LoginSession.getPhoneNumber();
		if (sessionPhoneNumber != null && !sessionPhoneNumber.equals("")) {
			phoneNumber = sessionPhoneNumber;
		}
		String sessionRegionCode = LoginSession.getRegionCode();
		if (sessionRegionCode != null && !sessionRegionCode.equals("")) {
			regionCode = sessionRegionCode;
		}

		avatar = (ImageView) findViewById(R.id.user_and_phone_avatar);
		tvNickName = (TextView) findViewById(R.id.user_nickname);
		llAvatarNick = (LinearLayout) findViewById(R.id.ll_avatar_nick);
		tvPhoneNumber = (TextView) findViewById(R.id.phone_number);
		etPassword = (EditText) findViewById(R.id.et_password);
		ivShowPassword = (ImageView) findViewById(R.id.iv_show_password);
		etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		tvVerifyCodeHint = (TextView) findViewById(R.id.tv_verify_code_hint);
		tvLoginAction = (TextView) findViewById(R.id.tv_login_sms);
		tvSendVerifyCode = (TextView) findViewById(R.id.tv_send_verify_code);
		vPassword = findViewById(R.id.v_pwd);
		vVerifyCode = findViewById(R.id.v_verify_code);
		tvTitle = (TextView) findViewById(R.id.title);
		progress = findViewById(R.id.progress);

		// Hidden until a stored session or a finished login supplies the nickname and avatar.
		llAvatarNick.setVisibility(View.INVISIBLE);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle.setText(getResources()
				.getString(R.string.sms_code_login_title));
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginUserBySMSActivity.this.onBackPressed();
			}
		});

		etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					vPassword.setBackgroundColor(getResources().getColor(
							R.color.background_button_green));
				} else {
					vPassword.setBackgroundColor(getResources().getColor(
							R.color.bauhinia_gray));
					// Leaving the field with fewer than six characters only shows a toast and does
					// not keep focus; the login click repeats the check.
					if (etPassword.getText().toString().length() < 6) {
						Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
								getResources().getString(R.string.error_pass_too_short), Toast.LENGTH_SHORT);
						// Centres the toast and halves its default offsets; the same placement is
						// used for every toast here.
						toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
						toast.show();
					}
				}
			}
		});
		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// The show-password toggle appears only while there is text, and the hint comes
				// back once the field is emptied.
				if (etPassword.getText().toString().length() > 0) {
					ivShowPassword.setVisibility(View.VISIBLE);
					etPassword.setHint("");
				} else {
					ivShowPassword.setVisibility(View.GONE);
					etPassword.setHint(getString(R.string.forget_pass_hint));
				}

				password = etPassword.getText().toString();
			}
		});
		ivShowPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Flips between plain and masked input and swaps the icon to match; the selection
				// is then set to the end so the cursor stays after the text.
				showPassword = !showPassword;
				if (showPassword) {
					ivShowPassword.setImageDrawable(getResources().getDrawable(
							R.drawable.login_btn_displaypwd));
					etPassword
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					ivShowPassword.setImageDrawable(getResources().getDrawable(
							R.drawable.login_btn_hidepwd));
					etPassword
					.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				etPassword.setSelection(etPassword.getText().toString()
						.length());
			}
		});

		etVerifyCode
		.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					vVerifyCode.setBackgroundColor(getResources()
							.getColor(R.color.background_button_green));
				} else {
					vVerifyCode.setBackgroundColor(getResources().getColor(
							R.color.bauhinia_gray));
					// Any length other than exactly six shows the hint toast when focus leaves the
					// field.
					if (etVerifyCode.getText().toString().length() != 6) {
						Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
								getResources().getString(R.string.verify_code_hint), Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
						toast.show();
					} 
				}
			}
		});

		etVerifyCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// keep the verification code at most 6 characters long
				Editable editable = etVerifyCode.getEditableText();
				// When an edit makes the code seven characters long, the final character is
				// deleted so the code never grows past six.
				if (editable.length() > 6) {
					editable.delete(editable.length() - 1, editable.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The login action is enabled only while the code has exactly six characters; the
				// password length is checked separately on click.
				if(etVerifyCode.getText().toString().length() == 6){
					tvLoginAction.setEnabled(true);
				}
				else{
					tvLoginAction.setEnabled(false);
				}

				verifyCode = etVerifyCode.getText().toString();
			}
		});

		tvSendVerifyCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Asks for confirmation with phoneNumber placed between two message parts; only
				// the Yes button starts a resend.
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						LoginUserBySMSActivity.this).setTitle(
						getString(R.string.verifyphone_msg_alert_1)
						+ phoneNumber
						+ getString(R.string.verifyphone_msg_alert_2))
						.setView(null);
				dialogBuilder
				.setPositiveButton(R.string.btn_yes,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int id) {
						String endPoint = Utility.getRootUrl()
								+ getString(R.string.try_again_for_verifycode_endpoint);
						// The wait hint stays up until AsyncResendSMS.onPostExecute hides it, on
						// success or on failure.
						WaitHintFragment.show(
								LoginUserBySMSActivity.this,
								String.format(getString(R.string.wait_verifying_phone_hint)));

						asyncResendSMS = new AsyncResendSMS();
						asyncResendSMS
						.execute(phoneNumber,
								regionCode, endPoint);
					}
				})
				.setNegativeButton(R.string.btn_no,
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int id) {
						dialog.dismiss();
					}
				}).show();
			}
		});

		tvLoginAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Checks run in order, password length first and then code length; only when both
				// pass is the wait hint shown and the chain started with AsyncRegister.
				if(etPassword.getText().toString().length() < 6){
					Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
							getResources().getString(R.string.error_pass_too_short), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.show();
				}
				else if (etVerifyCode.getText().toString().length() != 6) {
					Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
							getResources().getString(R.string.error_verify_code_too_short), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.show();
				} 
				else {
					WaitHintFragment.show(LoginUserBySMSActivity.this,
							getString(R.string.wait_login_hint));
					WaitHintFragment.setTouchToCancel();
					asyncRegister = new AsyncRegister();
					asyncRegister.execute();
				}	
			}
		});

		// Both actions start disabled; the send link is enabled below only when no recent send is
		// recorded, and the login action only by the code watcher.
		tvSendVerifyCode.setEnabled(false);
		tvLoginAction.setEnabled(false);
				
		// Only an 11-character number is displayed and drives the countdown; it is shown in 3-4-4
		// groups, so 12345678901 becomes 123-4567-8901, which is 13 characters.
		if (phoneNumber != null && phoneNumber.length() == 11) {
			String num1 = phoneNumber.substring(0, 3);
			String num2 = phoneNumber.substring(3, 7);
			String num3 = phoneNumber.substring(7, 11);
			String phoneNumberShow = num1 + "-" + num2 + "-" + num3;
			tvPhoneNumber.setText(phoneNumberShow);
			
			// The time since the send recorded by AsyncResendSMS decides whether the link is
			// usable now or the countdown resumes.
			long curTime = DateHelper.currentDateTimeLong();
			long latesSendTime = LoginSession.getPhoneVerifyTime();
			
			long verifyCodeTerm = curTime - latesSendTime;
	        if(verifyCodeTerm >= Constants.SECOND_IN_MILLISECONDS * 60){
	        	tvVerifyCodeHint.setText("");
	        	if(tvPhoneNumber.getText().toString().length() != 13){
	                tvSendVerifyCode.setEnabled(false);
		        }
		        else{
		                tvSendVerifyCode.setEnabled(true);
		        }
		        
		        count = 0;
	        }
	        else{
	        	// the last code was sent less than 60 seconds ago, continue the countdown
	        	count = (int)(verifyCodeTerm / Constants.SECOND_IN_MILLISECONDS);
                tvSendVerifyCode.setEnabled(false);
                tvVerifyCodeHint.setText(getString(R.string.resend_verifycode_hint_prefix) + (reSendInterval - count) + getString(R.string.resend_verifycode_hint_postfix));
                
        		handler.postDelayed(runnable, SecondCount);
	        }
	        
	        // A stored user id, nickname and phone number show the known user and avatar;
	        // jump2MainActivity stays false, so the avatar callbacks copy the file but do not open
	        // MainActivity.
	        if(LoginSession.getUserId() != null && !LoginSession.getUserId().equals("") && 
	        		LoginSession.getNickname() != null && !LoginSession.getNickname().equals("") &&
	        		LoginSession.getPhoneNumber() != null && !LoginSession.getPhoneNumber().equals("")){

	        	jump2MainActivity = false;
				tvNickName.setText(LoginSession.getNickname());
				nickName = LoginSession.getNickname();
				
				String avatarImageUrl = Utility.getUserAvatarUrl(LoginSession.getUserId());
				// NonViewAware keeps ImageLoader from binding to the view, so DisplayListener puts
				// the bitmap on the avatar itself and then copies the cached file.
				ImageLoader.getInstance().displayImage(
						avatarImageUrl,
						new NonViewAware(new ImageSize(64,
								64), ViewScaleType
								.fromImageView(avatar)),
								CalvaVoApplication.getImageLoaderOptions(),
								new DisplayListener());
				llAvatarNick.setVisibility(View.VISIBLE);

	        }

	        // An anonymous session is cleared only after its phone number, region code and any
	        // nickname have been read above.
	        if(LoginSession.getIsAnonymousLogin() == true){
	    		 LoginSession.clearData();
	    	}
	    }
		else{
			// Without an 11-character number this listener replaces the earlier one and restarts
			// LoginUserActivity in a fresh task, and both actions stay disabled.
			llBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent i = new Intent(LoginUserBySMSActivity.this, LoginUserActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					LoginUserBySMSActivity.this.startActivity(i);
				}
			});
		}	
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys are the ones read back in onCreate.
		outState.putString("RegisterUserActivity::kNickName", nickName);
		outState.putString("RegisterUserActivity::kPhoneNumber", phoneNumber);
		outState.putString("RegisterUserActivity::kRegionCode", regionCode);
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so the runnable no longer reposts itself or touches views after
		// destruction.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the reset in onPause, which runs only when this flag is set.
		isNeedLeave = true;

		CalvaVoApplication.setCurEnvData(99, "");
	}

	@Override
	public void onPause() {
		// Every task is cancelled with interruption and its field cleared, and the wait hint is
		// hidden; nothing restarts the chain on resume.
		if (asyncResendSMS != null) {
			asyncResendSMS.cancel(true);
			asyncResendSMS = null;
		}
		if (asyncRegister != null) {
			asyncRegister.cancel(true);
			asyncRegister = null;
		}
		if (asyncLoginStep1 != null) {
			asyncLoginStep1.cancel(true);
			asyncLoginStep1 = null;
		}
		if (asyncLoginStep2 != null) {
			asyncLoginStep2.cancel(true);
			asyncLoginStep2 = null;
		}
		if (asyncUpdateInfo != null) {
			asyncUpdateInfo.cancel(true);
			asyncUpdateInfo = null;
		}

		WaitHintFragment.hide(this);

		if (isNeedLeave) {
			CalvaVoApplication.resetEnvData(99, "");
			isNeedLeave = false;
		}

		super.onPause();
	}

	/**
	 * Takes phone number, region code and endpoint as args in that order and strips dashes, plus
	 * signs and spaces from the first two, so "+1" becomes "1"; onPostExecute treats a null
	 * response as a failure.
	 */
	private final class AsyncResendSMS extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] args) {
			String phoneNumber = ((String) args[0]).replaceAll("[-+ ]", "");
			String regionCode = ((String) args[1]).replaceAll("[-+ ]", "");
			String endPoint = (String) args[2];
			return new RegisterVerifyPhoneHelper(endPoint, regionCode,
					phoneNumber).verifyPhone();
		}

		@Override
		protected void onPostExecute(Object result) {
			UserRegisterSendSmsVerificationCodeResponse res = (UserRegisterSendSmsVerificationCodeResponse) result;
			// On OK the link is disabled, the countdown starts from the current count, and the
			// send time is stored so that a reopened screen resumes the countdown in onCreate.
			if (res != null
					&& res.getResult() == UserRegisterSendSmsVerificationCodeResponse.Result.OK) {
				WaitHintFragment.hide(LoginUserBySMSActivity.this);
				
				tvSendVerifyCode.setEnabled(false);
            	handler.postDelayed(runnable, SecondCount);

	        	LoginSession.setPhoneVerifyTime(DateHelper.currentDateTimeLong());
				
			} else {
				WaitHintFragment.hide(LoginUserBySMSActivity.this);
				Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
						getResources().getString(R.string.fail_to_send_verify_code), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
				toast.show();
			}
		}
	}

	/**
	 * Registers the number with the SMS code and an SRP verifier made from the password, so only
	 * the salt and the verifier are sent, not the password.
	 */
	private final class AsyncRegister extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] unused) {
			String endPoint = Utility.getRootUrl()
					+ getString(R.string.register_user_endpoint);

			UserRegisterRequest.Builder req1 = UserRegisterRequest.newBuilder();
			req1.setPhoneNumber(phoneNumber);
			String regionCodeReq = regionCode.replaceAll("[-+ ]", "");
			req1.setRegionCode(regionCodeReq);
			req1.setSmsVerificationCode(verifyCode);

			// A new 16-byte salt is made for each registration; x is hashed with SHA-256 from salt
			// and password, and the verifier is g^x mod N for the N and g constants.
			byte[] passSaltBytes = SRP6Routines.generateRandomSalt(16);
			MessageDigest tempMessageDigest = new SRP6CryptoParams(
					BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG,
					"SHA-256").getMessageDigestInstance();
			BigInteger passToSRPNum = SRP6Routines.computeX(
					tempMessageDigest, passSaltBytes, password.getBytes());
			BigInteger verifierNum = SRP6Routines.computeVerifier(
					BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG,
					passToSRPNum);
			String verifierNumHex = BigIntegerUtils.toHex(verifierNum);

			// The salt is sent as raw bytes and the verifier as hex.
			req1.setPasswordSalt(ByteString.copyFrom(passSaltBytes));
			req1.setPasswordVerifier(verifierNumHex);
			tempMessageDigest.reset();
			return new UserRegisterHelper(endPoint, req1.build()).register();
		}

		@Override
		protected void onPostExecute(Object result) {
			UserRegisterResponse res = (UserRegisterResponse) result;
			// Null, INVALID_PARAM and SYS_ERROR show the register_fail toast and a code mismatch
			// shows its own toast; REGISTERED falls through to login as OK does, and any other
			// non-OK result returns with no toast.
			if (res == null || res.getResult() != UserRegisterResponse.Result.OK) {
				if (res == null
						|| res.getResult() == UserRegisterResponse.Result.INVALID_PARAM
						|| res.getResult() == UserRegisterResponse.Result.SYS_ERROR) {
					WaitHintFragment.hide(LoginUserBySMSActivity.this);

					Toast toast = Toast.makeText(
							LoginUserBySMSActivity.this,
							String.format(getString(R.string.register_fail),
									regionCode, phoneNumber),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
					return;
				} else if (res.getResult() == UserRegisterResponse.Result.SMS_VERIFICATION_CODE_NOT_MATCH) {
					WaitHintFragment.hide(LoginUserBySMSActivity.this);

					Toast toast = Toast.makeText(
							LoginUserBySMSActivity.this,
							getResources().getString(
									R.string.register_fail_verifyinfo),
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
					return;
				} else if (res.getResult() != UserRegisterResponse.Result.REGISTERED) {
					return;
				}
				// an already registered number goes on to log in
			}

			// Login step 1 runs both for a new registration and for an already registered number,
			// and the wait hint stays shown.
			asyncLoginStep1 = new AsyncLoginStep1();
			asyncLoginStep1.execute();
		}
	}

	private final class AsyncLoginStep1 extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] unused) {
			String endPoint = Utility.getRootUrl()
					+ getString(R.string.login_step1_endpoint);

			// Step 1 sends only phone and region and receives the user id, the server public value
			// B and the salt stored at registration.
			UserLoginStep1Request.Builder req1 = UserLoginStep1Request
					.newBuilder();
			req1.setPhoneNumber(phoneNumber);
			req1.setRegionCode(regionCode);

			return new UserLoginStep1Helper(endPoint, req1.build()).login1();
		}

		@Override
		protected void onPostExecute(Object result) {
			UserLoginStep1Response res = (UserLoginStep1Response) result;
			// A null or non-OK reply ends the chain with a phone error toast.
			if (res == null || res.getResult() != UserLoginStep1Response.Result.OK) {
				WaitHintFragment.hide(LoginUserBySMSActivity.this);

				Toast toast = Toast.makeText(
						LoginUserBySMSActivity.this,
						String.format(getString(R.string.login_fail_phone_error),
								regionCode, phoneNumber), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
				return;
			}

			String userId = res.getUserId();
			String srpBigB = res.getSrpBigB();
			ByteString passwordSalt = res.getPasswordSalt();

			// The step 1 results reach step 2 through its constructor and are read in
			// doInBackground.
			asyncLoginStep2 = new AsyncLoginStep2(userId, srpBigB, passwordSalt);
			asyncLoginStep2.execute();
		}
	}

	/**
	 * SRP-6 client step that proves knowledge of the password with evidence computed from it,
	 * without sending the password.
	 */
	private final class AsyncLoginStep2 extends AsyncTask {
		String userId;
		String srp_big_b;
		ByteString password_salt;

		public AsyncLoginStep2(String userId, String srp_big_b,
				ByteString password_salt) {
			this.userId = userId;
			this.srp_big_b = srp_big_b;
			this.password_salt = password_salt;
		}

		@Override
		protected Object doInBackground(Object[] unused) {
			String endPoint = Utility.getRootUrl()
					+ getString(R.string.login_step2_endpoint);

			// a is a new random private value, A is g^a mod N, and k is hashed from N and g.
			BigInteger N = BigIntegerUtils.fromHex(Constants.kSrpN);
			BigInteger a = SRP6Routines.generatePrivateValue(N,
					new SecureRandom());
			MessageDigest tempMessageDigest = new SRP6CryptoParams(
					BigIntegerUtils.fromHex(Constants.kSrpN), Constants.kSrpG,
					"SHA-256").getMessageDigestInstance();
			BigInteger A = SRP6Routines.computePublicClientValue(N,
					Constants.kSrpG, a);
			BigInteger k = SRP6Routines.computeK(tempMessageDigest, N,
					Constants.kSrpG);
			// The shared digest is reset before each further use so input from one hash does not
			// carry into the next.
			tempMessageDigest.reset();

			BigInteger x = SRP6Routines.computeX(tempMessageDigest,
					password_salt.toByteArray(), password.getBytes());

			// B is parsed from the step 1 hex, u is hashed from A and B, and the session key S
			// comes from k, x, u, a and B; S is stored in LoginSession as hex and M1 is computed
			// from A, B and S.
			BigInteger B = BigIntegerUtils.fromHex(srp_big_b);
			tempMessageDigest.reset();
			BigInteger u = SRP6Routines.computeU(tempMessageDigest, N, A, B);
			BigInteger s = SRP6Routines.computeSessionKey(N,
					Constants.kSrpG, k, x, u, a, B);

			LoginSession.setSessionKeyComputer(BigIntegerUtils.toHex(s));

			tempMessageDigest.reset();
			String M1Str = BigIntegerUtils.toHex(SRP6Routines
					.computeClientEvidence(tempMessageDigest, A, B, s));

			UserLoginStep2Request.Builder req = UserLoginStep2Request
					.newBuilder();
			req.setUserId(userId);
			req.setSrpBigA(BigIntegerUtils.toHex(A));
			req.setSrpM1(M1Str);
			// The client time is sent along; an OK reply carries a server-client time difference
			// that onPostExecute stores.
			req.setClientTimeMs(DateHelper.currentDateTimeLong());

			return new UserLoginStep2Helper(endPoint, req.build()).login2();
		}

		@Override
		protected void onPostExecute(Object result) {
			UserLoginStep2Response res = (UserLoginStep2Response) result;
			if (res != null
					&& res.getResult() == UserLoginStep2Response.Result.OK) {
				// The user id is stored before AsyncUpdateInfo runs, since that task and
				// makeAvatarFromImageLoader read it from LoginSession.
				LoginSession.setUserId(userId);
			}

			if (res != null
					&& res.getResult() == UserLoginStep2Response.Result.OK) {
				// Tells the avatar callbacks that follow the profile fetch to open MainActivity.
				jump2MainActivity = true;

				WaitHintFragment.updateHint(LoginUserBySMSActivity.this,
						getString(R.string.wait_loading_after_login_hint));
				WaitHintFragment.setTouchToCancel();

				LoginSession.setUserMaxMessageId(res.getLocalMaxPrivateMessageId());
				LoginSession.setServerCientTimeDiff(res.getServerClientTimeDiffMs());

				asyncUpdateInfo = new AsyncUpdateInfo();
				asyncUpdateInfo.execute();
			} else if (res != null) {
				// BAD_CREDENTIALS, any other failure result and a null reply each hide the hint
				// and show the same login_fail toast.
				if (res.getResult() == UserLoginStep2Response.Result.BAD_CREDENTIALS) {
					WaitHintFragment.hide(LoginUserBySMSActivity.this);

					Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
							String.format(getString(R.string.login_fail),
									regionCode, phoneNumber), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
				} else {
					WaitHintFragment.hide(LoginUserBySMSActivity.this);

					Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
							String.format(getString(R.string.login_fail),
									regionCode, phoneNumber), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
				}
			} else {
				WaitHintFragment.hide(LoginUserBySMSActivity.this);

				Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
						String.format(getString(R.string.login_fail),
								regionCode, phoneNumber), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
			}
		}
	}

	/**
	 * Fetches the logged-in user's own profile; a successful reply is kept in res for
	 * onPostExecute, and the Boolean is true only for an OK reply.
	 */
	private final class AsyncUpdateInfo extends AsyncTask<Void, Void, Boolean> {
		UserGetProfileResponse.Result ret = null;
		UserGetProfileResponse res = null;

		@Override
		protected Boolean doInBackground(Void ...params) {
			Boolean bRes = false;
			Context ctx = CalvaVoApplication.getContext();

			String endPoint = Utility.getRootUrl()
					+ ctx.getString(R.string.profiles_get_endpoint);
			String userId = "";
			userId = LoginSession.getUserId();
			// Requester and target are both the user id stored after step 2.
			String targetUserId = LoginSession.getUserId();
			UserProfileGetHelper httpHelper = new UserProfileGetHelper(
					endPoint, userId, targetUserId, "", "");

			UserGetProfileResponse httpRes = httpHelper.get();

			if (httpRes != null
					&& httpRes.getResult() == UserGetProfileResponse.Result.OK) {
				res = httpRes;
				bRes = true;
			} else {
				if (httpRes != null) {
					ret = httpRes.getResult();
				}
			}
			return bRes;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// On success the profile is saved to LoginSession and UserInfoTable, prizes are
			// loaded, and an avatar load is started whose DisplayListener callback finishes the
			// login.
			if (isCancelled() == false) {
				if (result == true) {
					LoginSession.save(regionCode, phoneNumber, "", res.getUserId(),
							res.getNickname(), res.getDescription());
					LoginSession.updateUserInfo(res);
					UserInfoTable usersTable = new UserInfoTable();
					usersTable.updateGiftInfoFollowUser(LoginSession.getUserId(), res);
					usersTable.close();

					Background.asyncGetUserPrize(LoginUserBySMSActivity.this,
							LoginSession.getUserId());

					llAvatarNick.setVisibility(View.VISIBLE);
					tvNickName.setText(LoginSession.getNickname());
		
					String avatarImageUrl = Utility.getUserAvatarUrl(res.getUserId());
					ImageLoader.getInstance().displayImage(
							avatarImageUrl,
							new NonViewAware(new ImageSize(64,
									64), ViewScaleType
									.fromImageView(avatar)),
									CalvaVoApplication.getImageLoaderOptions(),
									new DisplayListener());

					String for_user_hint = getString(R.string.register_for_user_hint);
					String user_info_hint = String.format(for_user_hint,
							LoginSession.getNickname());
					WaitHintFragment.updateHint(LoginUserBySMSActivity.this,
							user_info_hint);
					WaitHintFragment.setTouchToCancel();
				} else {
					// After a failed fetch jump2MainActivity stays true, but no avatar load
					// starts, so MainActivity is not opened.
					WaitHintFragment.hide(LoginUserBySMSActivity.this);

					Toast toast = Toast.makeText(LoginUserBySMSActivity.this,
							getString(R.string.search_user_info_fail),
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
							toast.getYOffset() / 2);
					toast.show();
				}
			}
		}
	}

	/**
	 * False on create and for a stored session; set true only after login step 2 succeeds, and
	 * read by makeAvatarFromImageLoader.
	 */
	boolean jump2MainActivity = false;

	/**
	 * Shows the progress view while an avatar loads; both completion and failure end in
	 * makeAvatarFromImageLoader.
	 */
	public final class DisplayListener extends SimpleImageLoadingListener {
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			progress.setVisibility(View.VISIBLE);
		}

		/**
		 * Hides the progress view and goes on as after a load, so a login completed here still
		 * moves to MainActivity without a new avatar.
		 */
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			progress.setVisibility(View.GONE);
			makeAvatarFromImageLoader();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			progress.setVisibility(View.GONE);
			// Because the load uses NonViewAware, the bitmap is put on the avatar view here.
			avatar.setImageBitmap(loadedImage);
			makeAvatarFromImageLoader();
		}
	}

	/**
	 * Copies the avatar that ImageLoader cached into the user's avatar file. The old file is
	 * removed first when a cached file exists. An IOException skips only the copy.
	 */
	void makeAvatarFromImageLoader() {
		// The user id comes from LoginSession, so during login this depends on step 2 having
		// stored it.
		String toUserId = LoginSession.getUserId();
		File dstImageFile = FileHelper.getUserAvatarFile(toUserId);
		File srcImageFile = Utility.getUserImageFileFromImageLoader(toUserId);
		try {
			if (srcImageFile != null && srcImageFile.exists()) {
				FileUtils.deleteQuietly(dstImageFile);
				FileUtils.copyFile(srcImageFile, dstImageFile);
				// avatarImageUrl is set to the local file path only when a copy was made.
				avatarImageUrl = dstImageFile.getAbsolutePath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

			// When jump2MainActivity is set, background loads start, each list reloading only when
			// MainActivity reports it due, and MainActivity opens after one
			// Constants.SECOND_IN_MILLISECONDS delay.
			if (jump2MainActivity == true) {
				AlarmService_Service.forcePull();

				Background.asyncLoadFunhuntPuzzle(LoginUserBySMSActivity.this,
						"", 1);
				FunhuntItemLoader.setFunhuntRefreshDownloadTime(1);

				if (MainActivity.isStarListNeedUpdate()) {
					Background.asyncLoadStarList(LoginUserBySMSActivity.this);
					MainActivity.updateStarListRefreshTime();
				}

				if (MainActivity.isFollowUsersNeedUpdate()) {
					Background.asyncLoadFollowUserList(LoginUserBySMSActivity.this,
							"", 20);
					MainActivity.updateFollowUsersRefreshTime();
				}

				if (MainActivity.isFollowedUsersNeedUpdate()) {
					Background
					.asyncLoadFollowedUserList(LoginUserBySMSActivity.this, "");
					MainActivity.updateFollowedUsersRefreshTime();
				}

				GeoLocation.getInstance().init();

				// A local Handler and Runnable, apart from the countdown fields; the new activity
				// clears the task and opens with tab index 3.
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						try {
							Intent i = new Intent(LoginUserBySMSActivity.this,
									MainActivity.class);
							i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							i.putExtra("MainActivity::kSelectedTabIndex", 3);
							i.putExtra("MainActivity::kFrom",
									"MainActivity::kFromEntrance");
							startActivity(i);
							overridePendingTransition(R.anim.open_next,
									R.anim.close_next);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				handler.postDelayed(runnable, Constants.SECOND_IN_MILLISECONDS);
			}
	}

	String avatarImageUrl;

	/**
	 * Whether the password is shown as plain text; it starts masked.
	 */
	private boolean showPassword = false;

	// counts down once per second until the verification code can be resent
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Runs on the main thread: from count 0, ticks raise count to 1 through 60 and the
				// hint shows 59 down to 0 while the runnable reposts itself; the next tick enables
				// the link, clears the hint and resets count to 0.
				count++;
				if (count <= reSendInterval) {
					handler.postDelayed(this, SecondCount);
					tvVerifyCodeHint.setText(getString(R.string.resend_verifycode_hint_prefix) + (reSendInterval - count) + getString(R.string.resend_verifycode_hint_postfix));
				} else {
					tvSendVerifyCode.setEnabled(true);
					count = 0;
					tvVerifyCodeHint.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
}
