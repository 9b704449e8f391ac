/*
 * Edits the user's nickname and returns it to the caller instead of saving it. onCreate reads the
 * current nickname from the starting intent and fills the editor with it. The confirm button stays
 * disabled until the text is edited. Confirm puts the edited text into the result intent under
 * "ChangeNicknameActivity::resultNewNickname" and finishes with RESULT_OK. onResume and onPause
 * pair a CalvaVoApplication.setCurEnvData call with a matching resetEnvData call through the
 * isNeedLeave flag.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChangeNicknameActivity extends Activity {

    private static final String Tag = ChangeNicknameActivity.class.getName();
    /**
     * True between onResume and the next onPause, so resetEnvData runs once for each
     * setCurEnvData.
     */
    private boolean isNeedLeave = false;

    Button bn_confirm;
    EditText tv_new_nickname;

    private LinearLayout llBack;
    private TextView tvTitle;
    private View vNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String cur_nickname = intent.getStringExtra("ChangeNicknameActivity::curNickname");
        // A missing extra is treated as an empty nickname, so setText below never gets null.
        if (cur_nickname == null) {
            cur_nickname = "";
        }

        setContentView(R.layout.activity_change_nickname);
        tv_new_nickname = (EditText)findViewById(R.id.tv_new_nickname);
        bn_confirm = (Button)findViewById(R.id.title_bn_finish_bottom);

        tvTitle = (TextView) findViewById(R.id.tv_title_bar_back);
        llBack = (LinearLayout) findViewById(R.id.ll_title_bar_back);
        vNickname = findViewById(R.id.view_nickname);

        tvTitle.setText(getResources().getString(R.string.nickname));

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Disabled until afterTextChanged fires, so confirming without an edit returns nothing.
        bn_confirm.setEnabled(false);
        bn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("ChangeNicknameActivity::resultNewNickname", tv_new_nickname.getText().toString());
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });

        tv_new_nickname.setText(cur_nickname);
        // Puts the cursor after the prefilled nickname, so typing appends to it.
        tv_new_nickname.setSelection(tv_new_nickname.length());

        tv_new_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // The underline view turns green while the field has focus and dark grey
                    // otherwise.
                    vNickname.setBackgroundColor(getResources().getColor(R.color.green));
                }else{
                    vNickname.setBackgroundColor(getResources().getColor(R.color.grey_segment_dark));
                }
            }
        });

        // The watcher is added after setText above, so the prefilled value does not enable
        // confirm. Any later change enables it, even one that restores the original text.
        tv_new_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                bn_confirm.setEnabled(true);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onResume() {
        super.onResume();
        isNeedLeave = true;
        CalvaVoApplication.setCurEnvData(99, "");
    }

    @Override
    public void onPause() {
        // Only undoes the environment data when onResume set it and it has not been reset since.
        if (isNeedLeave) {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }
        super.onPause();

    }

}
