/*
 * Lets a new user pick a region and enter a phone number, then asks the server to send an SMS
 * verification code. The region comes from values restored from saved state, or else from the
 * first entry of the hot_countries array in a JSON string resource. The user can change it through
 * SelectRegionActivity, whose result arrives in onActivityResult. The next button shows a wait
 * hint and runs AsyncRegister off the UI thread. On an OK response it opens
 * VerifyPhoneNumberActivity and records the number, region and time in LoginSession; otherwise it
 * shows an error toast. onPause cancels any running request and hides the hint.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.UserRegisterSendSmsVerificationCodeResponse;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignupActivity extends Activity {

    private static final String       Tag            = SignupActivity.class.getName();

    private TextView                  tvTitle;
    private LinearLayout              llBack;

    private EditText                  phoneNumber;
    private TextView                  regionCode;
    private TextView                  regionName;

    private String                    phonenumberString;
    private String                    regionCodeString;
    private String                    regionNameString;

    // 发送验证码异步任务
    private AsyncRegister             asyncRegister  = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        // Reads the values that onSaveInstanceState wrote under the same keys; a fresh start uses
        // empty strings, which the checks below treat as nothing saved.
        if (savedInstanceState != null) {
            phonenumberString = savedInstanceState.getString("SignupActivity::kPhonenumber");
            regionCodeString = savedInstanceState.getString("SignupActivity::kReginCode");
            regionNameString = savedInstanceState.getString("SignupActivity::kReginName");
        } else {
            phonenumberString = "";
            regionCodeString = "";
            regionNameString = "";
        }

        // 视图使用中 以及视图初始化
        final View region = findViewById(R.id.region_code_container);
        regionName = (TextView) findViewById(R.id.region_name);
        regionCode = (TextView) findViewById(R.id.region_code);
        phoneNumber = (EditText) findViewById(R.id.phone_number);

        // 没有保存的地区时使用第一个热门国家
        try {
            // If either saved value is empty, both are replaced by the first hot country, so a
            // half-saved name and code pair is never shown; any JSON error is printed and leaves
            // the layout's own text in place.
            if (regionCodeString.equals("") || regionNameString.equals("")) {
                JSONObject json_obj = new JSONObject(getString(R.string.json_country_code));
                JSONArray array = json_obj.getJSONArray("hot_countries");
                JSONObject lastLoginCountry = array.getJSONObject(0);
                String name = lastLoginCountry.getString("name");
                String code = lastLoginCountry.getString("code");
                regionName.setText(name);
                regionCode.setText(code);
            } else {
                regionName.setText(regionNameString);
                regionCode.setText(regionCodeString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!phonenumberString.equals("")) {
            phoneNumber.setText(phonenumberString);
        }

        // 打开切换地区window
        findViewById(R.id.region_code_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SignupActivity.this, SelectRegionActivity.class);
                // Request code 1 is the value onActivityResult matches to read the picked region
                // back.
                startActivityForResult(intent, 1);
            }
        });

        // 点中phonenumber 对 region区域进行变化
        phoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                region.setSelected(hasFocus);
            }
        });

        // 用户协议
        findViewById(R.id.user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SignupActivity.this,UsageAgreementActivity.class);
                startActivity(i);
            }
        });

        // 下一步
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNumber.getText().toString();
                String code = regionCode.getText().toString();
                // The raw field text, including any '+', '-' or spaces, is passed on; the
                // stripping happens in the background task.
                String endPoint = Utility.getRootUrl() + getString(R.string.kRequestPath_RegisterVerifyPhoneNumber);
                String hints = String.format(getString(R.string.signup_sending_phone_verification_code_hints), code,
                        phone);
                WaitHintFragment.show(SignupActivity.this, hints);
                // A new task is built on every press because an AsyncTask instance can be executed
                // only once.
                SignupActivity.this.asyncRegister = new AsyncRegister();
                String[] params = { phone, code, endPoint };
                SignupActivity.this.asyncRegister.execute(params);
            }
        });

        
        tvTitle = (TextView) findViewById(R.id.top_title);
        llBack = (LinearLayout) findViewById(R.id.back);
        tvTitle.setText(getResources().getString(R.string.signup_title));
        llBack.setVisibility(View.GONE);
        
    }

    // 回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 1:
            // Only a confirmed pick that carries data updates the views; backing out of the picker
            // keeps the current region.
            if (resultCode == RESULT_OK && data != null) {
                String name = data.getExtras().getString("name");
                String code = data.getExtras().getString("code");
                regionName.setText(name);
                regionCode.setText(code);
            }
            break;
        default:
            break;
        }
    }

    // 系统回调覆盖 保存一些UI信息
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read in onCreate, or the restore falls back to the
        // defaults.
        outState.putString("SignupActivity::kPhonenumber", phoneNumber.getText().toString());
        outState.putString("SignupActivity::kReginName", regionName.getText().toString());
        outState.putString("SignupActivity::kReginCode", regionCode.getText().toString());
    }

    // 当前页面退出
    @Override
    public void onPause() {
        // Leaving the screen abandons the request; a cancelled AsyncTask does not reach
        // onPostExecute, so no screen is opened after the user has left.
        if (this.asyncRegister != null) {
            this.asyncRegister.cancel(true);
            this.asyncRegister = null;
        }
        WaitHintFragment.hide(this);
        super.onPause();
    }

    // 调用接口
    private final class AsyncRegister extends AsyncTask {

        @Override
        protected final Object doInBackground(Object[] params) {
            // params
            String[] args = (String[]) params;
            // Removes '-', '+' and spaces, so '+86' becomes '86' and '138-0000 0000' becomes
            // '13800000000'.
            String phoneNumber = args[0].replaceAll("[-+ ]", "");
            String regionCode = args[1].replaceAll("[-+ ]", "");
            String endPoint = args[2];

            RegisterVerifyPhoneHelper rq = new RegisterVerifyPhoneHelper(endPoint, regionCode, phoneNumber);

            return rq.verifyPhone();
        }

        @Override
        protected final void onPostExecute(Object result) {

            UserRegisterSendSmsVerificationCodeResponse res = (UserRegisterSendSmsVerificationCodeResponse) result;

            // Reread from the views rather than taken from the request, with the same stripping as
            // doInBackground, so edits made while the request ran are what get passed on.
            String phoneNumber = SignupActivity.this.phoneNumber.getText().toString().replaceAll("[-+ ]", "");
            String regionCode = SignupActivity.this.regionCode.getText().toString()
                    .replaceAll("[-+ ]", "");

            // A null result is treated as a failure, and so is any result other than OK.
            if (res != null && res.getResult() == UserRegisterSendSmsVerificationCodeResponse.Result.OK) {

                WaitHintFragment.hide(SignupActivity.this);

                Intent i = new Intent(SignupActivity.this, VerifyPhoneNumberActivity.class);
                i.putExtra("kPhoneNumber", phoneNumber);
                i.putExtra("kRegionCode", regionCode);
                startActivity(i);

                // session 存储
                LoginSession.getInstance().savePhoneNumber(phoneNumber);
                LoginSession.getInstance().saveRegionCode(regionCode);
                LoginSession.getInstance().setPhoneVerifyTime(DateHelper.currentDateTimeLong());
            } else {

                WaitHintFragment.hide(SignupActivity.this);

                String messages = String.format(SignupActivity.this
                        .getString(R.string.signup_send_phone_verification_code_error), regionCode, phoneNumber);
                Toast t = Toast.makeText(SignupActivity.this, messages, Toast.LENGTH_SHORT);
                // Centers the toast and halves its default offsets.
                t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, t.getXOffset() / 2,
                        t.getYOffset() / 2);
                t.show();
            }
        }
    }
}
