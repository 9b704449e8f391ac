/*
 * Shows the logged-in user's bean count, gift counts and withdrawable balance, and lets the user
 * request a withdrawal. onResume fills the views from the locally stored UserInfo and from the
 * session balance, which is kept in cents and shown in yuan, and wires the click handlers. The
 * withdraw handler checks the typed amount in a dialog and then runs AsyncApplyWithdrawMoney. When
 * that succeeds it starts AsyncUpdateInfo, which reloads the profile and redraws the bean and
 * balance views. onPause hides the wait hint, cancels both tasks and undoes the environment data
 * set in onResume.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.GiftType;
import com.calvavo.model.UserApplyWithdrawMoneyRequest;
import com.calvavo.model.UserApplyWithdrawMoneyResponse;
import com.calvavo.model.UserGetProfileResponse;
import com.calvavo.model.UserInfo;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Pattern;

public class MeMoneyActivity extends Activity {
	private static final String Tag = MeMoneyActivity.class.getName();
	private TextView tvTitle;
	private LinearLayout llBack;
	private TextView tvDeposit;
	PayReq payReq;
	/**
	 * Built when the field is initialised, with the activity as context, and registered with an
	 * app id in onCreate before any use.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	private TextView tvShowBeanNumber;
	private TextView tvGiftNumberWalter;
	private TextView tvGiftNumberBread;
	private TextView tvGiftNumberWine;
	private TextView tvGiftValue;
	private TextView tvWithdraw;
	private TextView tvShowWithdrawHistory;

	/**
	 * Both task references are kept so onPause can cancel a running request; onPause sets them
	 * back to null.
	 */
	AsyncApplyWithdrawMoney asyncApplyWithdrawMoney = null;
	private AsyncUpdateInfo asyncUpdateInfo = null;
	/**
	 * Set true in onResume so that onPause calls resetEnvData(99, "") once per resume, pairing it
	 * with the setCurEnvData(99, "") call.
	 */
	private boolean isNeedLeave = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_money_activity);
		payReq = new PayReq();
		msgApi.registerApp("YOUR_WECHAT_APP_ID");

		tvTitle = (TextView) findViewById(R.id.title_center_tv);
		llBack = (LinearLayout) findViewById(R.id.page_back_ll);
		tvShowBeanNumber = (TextView) findViewById(R.id.bean_number_tv);
		tvDeposit = (TextView) findViewById(R.id.fresh_tv);

		tvGiftValue = (TextView) findViewById(R.id.tv_gift_value);
		tvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
		tvGiftNumberWalter = (TextView) findViewById(R.id.tv_gift_number_walter);
		tvGiftNumberBread = (TextView) findViewById(R.id.tv_gift_number_bread);
		tvGiftNumberWine = (TextView) findViewById(R.id.tv_gift_number_wine);
		tvShowWithdrawHistory = (TextView) findViewById(R.id.tv_show_withdraw_history);
		tvShowWithdrawHistory.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MeMoneyActivity.this, MeWithdrawListActivity.class);
				MeMoneyActivity.this.startActivity(intent);
			}	
		});
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		isNeedLeave = true;
		CalvaVoApplication.setCurEnvData(99, "");

		UserInfo userInfo = UserInfoTable
				.getUserInfoByUserId(LoginSession.getInstance().getUserId());

		// With no stored user record, every counter and the gift value show 0 rather than stale
		// text.
		if (userInfo == null) {
			tvShowBeanNumber.setText("" + 0);
			tvGiftValue.setText("" + 0 + this.getString(R.string.unit_yuan));
			this.tvGiftNumberWalter.setText("" + 0);
			this.tvGiftNumberBread.setText("" + 0);
			this.tvGiftNumberWine.setText("" + 0);
		} else {
			tvShowBeanNumber.setText("" + userInfo.getBeanNumber());
			int walterNumber = 0;
			int breadNumber = 0;
			int wineNumber = 0;
			// Each matching gift overwrites the count for its type instead of adding to it, so if
			// a type appears twice the later entry wins.
			for (int i = 0; i < userInfo.getGiftCount(); i++) {
				UserGetProfileResponse.Gift gift = userInfo.getGift(i);
				if (gift.getType() == GiftType.WALTER) {
					walterNumber = (int) gift.getNumber();
				}
				if (gift.getType() == GiftType.BREAK) {
					breadNumber = (int) gift.getNumber();
				}
				if (gift.getType() == GiftType.WINE) {
					wineNumber = (int) gift.getNumber();
				}
			}
			this.tvGiftNumberWalter.setText("" + walterNumber);
			this.tvGiftNumberBread.setText("" + breadNumber);
			this.tvGiftNumberWine.setText("" + wineNumber);
			// The displayed value comes from the session balance in cents, not from userInfo; for
			// example 2550 cents becomes 25.5 yuan.
			double yuan = LoginSession.getInstance().getValidWithdrawBalance() / 100.;
			tvGiftValue.setText("" + yuan + this.getString(R.string.unit_yuan));
		}

		tvTitle.setText(getResources().getString(R.string.me_money));
		// Listeners are set in onResume, so each resume replaces the previous ones on the same
		// views.
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		tvDeposit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MeMoneyActivity.this,
						MoneyDepositActivity.class);
				MeMoneyActivity.this.startActivity(intent);
			}
		});

		tvWithdraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only opens the withdraw dialog when the stored balance, which is kept in cents
				// as the division below shows, is at least 20 yuan. Otherwise it shows a toast.
				if(LoginSession.getInstance().getValidWithdrawBalance() >= 20 * 100) {
					final Activity activity = MeMoneyActivity.this;
					long withdrawCent = LoginSession.getInstance().getValidWithdrawBalance();
					LayoutInflater factory = getLayoutInflater();
		            final View layout = factory.inflate(R.layout.me_money_withdraw_layout, null);
		            final EditText text = (EditText) layout.findViewById(R.id.tv_layout);
		            // The field is prefilled with the full balance; for example 3000 cents gives
		            // "30.0", and the selection puts the cursor after it.
		            final double withdrawMoneyYuan = withdrawCent / 100.;
		            String withdrawMoneyYuanString = String.valueOf(withdrawMoneyYuan);
		            text.setText(withdrawMoneyYuanString);
		            text.setSelection(withdrawMoneyYuanString.length());
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					//设置整个对话框的标题
					builder.setTitle(activity.getString(R.string.show_hint_text_withdraw_calculate_hint1) + withdrawMoneyYuanString + 
							activity.getString(R.string.show_hint_text_withdraw_calculate_hint2))
							//设置对话框的内容
							.setView(layout)
							//设置对话框的确定按钮文字和监听
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									String principleText = text.getText().toString();
									// isNumeric rejects an empty field and any character other
									// than digits and dots, such as a minus sign.
									if(!isNumeric(principleText)) {
										//只允许输入数字
										Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.v5_show_hint_pay_number_error), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
										toast.show();
										return;
									}
									double principal;
									// Text such as "1.2.3" passes isNumeric but fails to parse, so
									// it gets the same error toast.
									try {
										principal = Double.parseDouble(principleText);
									} catch (NumberFormatException e) {
										Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.v5_show_hint_pay_number_error), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
										toast.show();
										return;
									}
									// The upper limit is the balance captured when the dialog
									// opened, not a fresh read from the session.
									if(principal > withdrawMoneyYuan) {
										Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.v5_show_hint_buy_gift_bean_not_enough), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
										toast.show();
										return;
									} else if(principal < 20){//20元
										Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.v5_show_hint_withdraw_not_enough_20), Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
										toast.show();
										return;
									} 
	
									// The wait hint stays up until onPostExecute hides it on
									// success or failure, or until onPause hides it.
									WaitHintFragment.show(activity, getString(R.string.show_hint_text_apply_withdraw_money_hint));
									WaitHintFragment.setTouchToCancel();
									// Converts yuan back to cents for the request. Any
									// fraction of a cent is truncated, so 25.555 becomes 2555.
									long withMoney = new BigDecimal(principleText).movePointRight(2).setScale(0, RoundingMode.DOWN).longValue();
									asyncApplyWithdrawMoney = new AsyncApplyWithdrawMoney(withMoney);
									asyncApplyWithdrawMoney.execute();	
									dialog.dismiss();
								}})
							//设置对话框的取消按钮
							.setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}})
							.show();
				} else {
					// Reached when the session balance is under 2000 cents; no dialog is shown.
					Toast toast = Toast.makeText(MeMoneyActivity.this, MeMoneyActivity.this.getString(R.string.show_give_gift_not_enough_withdraw), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.show();
				}
			}
		});
	}

	@Override
	public void onPause() {
		WaitHintFragment.hide(this);
		// A cancelled AsyncTask skips onPostExecute, so a withdrawal that finishes after leaving
		// shows no toast and starts no refresh.
		if (asyncApplyWithdrawMoney != null) {
			asyncApplyWithdrawMoney.cancel(true);
			asyncApplyWithdrawMoney = null;
		}
		if (asyncUpdateInfo != null) {
			asyncUpdateInfo.cancel(true);
			asyncUpdateInfo = null;
		}
		if (isNeedLeave) {
			CalvaVoApplication.resetEnvData(99, "");
			isNeedLeave = false;
		}
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Closes the page directly; the back bar in onResume calls this too.
		finish();
	}
	
	/**
	 * Sends the session user id and the amount in cents to the withdraw endpoint off the main
	 * thread, then reports the result on the main thread.
	 */
	final class AsyncApplyWithdrawMoney extends AsyncTask<Void, Void, UserApplyWithdrawMoneyResponse> {
		private long withdrawMoney;
		
		@Override
		protected UserApplyWithdrawMoneyResponse doInBackground(Void... params) {
			// The amount is fixed when the task is constructed; the dialog builds a new task for
			// every request.
			long withdrawMoneyLocal = withdrawMoney;
			Context context = CalvaVoApplication.getContext();
			String endpoint = Utility.getRootUrl()
					+ context.getString(R.string.endpoint_user_apply_withdraw_money);

			UserApplyWithdrawMoneyRequest.Builder builder = UserApplyWithdrawMoneyRequest
					.newBuilder();
			builder.setUserId(LoginSession.getInstance().getUserId());
			builder.setMoneyCent(withdrawMoneyLocal);
			UserApplyWithdrawMoneyHelper helper = new UserApplyWithdrawMoneyHelper(
					endpoint, builder.build());
			UserApplyWithdrawMoneyResponse response = helper.applyWithdraw();

			return response;
		}

		@Override
		protected void onPostExecute(UserApplyWithdrawMoneyResponse response) {
			// A null response and any non-OK result both count as failure; only
			// BALANCE_INSUFFICIENT gets its own message, and every other case shows the generic
			// error.
			if (response == null || response.getResult() != UserApplyWithdrawMoneyResponse.Result.OK) {
				//申请失败
				WaitHintFragment.hide(MeMoneyActivity.this);
				if(response != null && response.getResult() == UserApplyWithdrawMoneyResponse.Result.BALANCE_INSUFFICIENT) {
					Toast toast = Toast.makeText(MeMoneyActivity.this, MeMoneyActivity.this.getResources().getString(R.string.show_hint_text_apply_withdraw_money_error_no_balance), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.show();
				} else {
					Toast toast = Toast.makeText(MeMoneyActivity.this, MeMoneyActivity.this.getResources().getString(R.string.show_hint_text_apply_withdraw_money_error), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
					toast.show();
				}
				return;
			}

			// 申请成功
			WaitHintFragment.hide(MeMoneyActivity.this);
			Toast toast = Toast.makeText(MeMoneyActivity.this, MeMoneyActivity.this.getResources().getString(R.string.show_hint_text_apply_withdraw_money_ok), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
					toast.getYOffset() / 2);
			toast.show();
			// Stored in the field so that onPause can cancel the profile refresh as well.
			asyncUpdateInfo = new AsyncUpdateInfo();
			asyncUpdateInfo.execute();
		}
		
		public AsyncApplyWithdrawMoney(long withdrawMoney) {
			this.withdrawMoney = withdrawMoney;
		}
	}
	
	/**
	 * Matches only when the whole string is digits and dots: "12.5" and "1.2.3" match, while ""
	 * and "-5" do not. The pattern is compiled on every call.
	 */
	public static boolean isNumeric(String str){ 
        Pattern pattern = Pattern.compile("[0-9.]+"); 
        return pattern.matcher(str).matches(); 
   } 

	/**
	 * Fetches the session user's own profile, using the same id as requester and target with empty
	 * region code and phone number.
	 */
	private final class AsyncUpdateInfo extends
			AsyncTask<Object, Object, Boolean> {

		UserGetProfileResponse.Result ret = null;
		UserGetProfileResponse res = null;

		@Override
		protected Boolean doInBackground(Object... params) {
			Context context = CalvaVoApplication.getContext();
			String endpoint = Utility.getRootUrl() + context.getString(R.string.endpoint_user_profile_get);
			String userId = LoginSession.getInstance().getUserId();
			String targetUserId = LoginSession.getInstance().getUserId();
			String regionCode = "";
			String phoneNumber = "";

			UserProfileGetHelper helper = new UserProfileGetHelper(endpoint,
					userId, targetUserId, regionCode, phoneNumber);
			UserGetProfileResponse response = helper.get();

			// A null response or a non-OK result returns false, which makes onPostExecute do
			// nothing; when a response exists, its result code is kept in ret.
			if (response == null
					|| response.getResult() != UserGetProfileResponse.Result.OK) {
				if (response != null) {
					ret = response.getResult();
				}
				return false;
			}

			res = response;
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Guards against drawing into views after onPause has cancelled the task.
			if (isCancelled()) {
				return;
			}

			if (result == false) {
				return;
			}

			// The session is updated first because the bean and balance values read below come
			// from LoginSession. The gift rows in UserInfoTable are updated next, and the table
			// helper is closed straight after.
			LoginSession.updateUserInfo(res);
			UserInfoTable helper = new UserInfoTable();
			helper.updateGiftInfoFollowUser(LoginSession.getInstance().getUserId(), res);
			helper.close();

			// Only the bean count and the balance are redrawn here; the gift count views keep
			// their values until the next onResume rereads the table.
			tvShowBeanNumber.setText("" + LoginSession.getInstance().getShowBeanNumber());
			double yuan = LoginSession.getInstance().getValidWithdrawBalance() / 100.;
			tvGiftValue.setText("" + yuan + MeMoneyActivity.this.getString(R.string.unit_yuan));
		}
	}

}
