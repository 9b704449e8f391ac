/*
 * Hosts SystemMessageFragment under a title bar, and clears the daily contribution notification
 * when created. The from value survives recreation through the saved state and decides where the
 * back action leads.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavo.model.Message;

public class SystemMessageActivity extends Activity {

    private static final String Tag = SystemMessageActivity.class.getName();
    public static final String KEY_FROM = "SystemMessageActivity::from";
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity reads from out of the saved Bundle. A fresh launch reads it from
        // the intent, with 0 as the default.
        if (savedInstanceState != null) {
            from = savedInstanceState.getInt(KEY_FROM);
        } else {
            from = this.getIntent().getIntExtra(KEY_FROM, 0);
        }

        setContentView(R.layout.activity_system_message);
        //定义标题内容
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);

        tvTitle.setText(this.getResources().getString(R.string.label_title_system_message));

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SystemMessageFragment.show(this);

        String tag = NotificationMgr.genNotificationTag(Message.Type.COMMON_P2P, Message.MediaType.USER_DAILY_CONTRIBUTION, "");
        // Clears the notification whose tag is built from the COMMON_P2P type and
        // USER_DAILY_CONTRIBUTION media type with an empty third part.
        NotificationMgr.clearNotification(tag);
    }
    private TextView tvTitle;
    private LinearLayout llBack;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_FROM, from);
    }

    @Override
    public void onBackPressed() {
        // When from is 1, back starts MainActivity on tab index 2 as a new task and clears the
        // current task. Any other value just finishes this screen.
        if (from == 1) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("MainActivity::kSelectedTabIndex", 2);
            startActivity(intent);
        } else {
            finish();
        }
    }
}
