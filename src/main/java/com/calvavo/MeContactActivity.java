/*
 * Sets up a contact screen's title bar and hands the body of the screen to FriendFragment.show
 * once the listeners are wired. The bar's label comes from a string resource. Its three buttons go
 * back, open SyncContactActivity to refresh contacts, or open CreateFriendChatActivity to start a
 * new chat. The two launch buttons start their screens on top of this one without finishing it, so
 * returning lands back here.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MeContactActivity extends Activity {
    private static final String Tag = MeContactActivity.class.getName();

    private TextView tvTitle;
    private LinearLayout llBack;
    private LinearLayout llRefresh;
    private LinearLayout llNewChat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_contact);
        tvTitle = (TextView) findViewById(R.id.act_titlebar_tv_title);
        llBack = (LinearLayout) findViewById(R.id.act_titlebar_layout_back);
        llRefresh = (LinearLayout) findViewById(R.id.act_titlebar_layout_refresh);
        llNewChat = (LinearLayout) findViewById(R.id.act_titlebar_layout_new_chat);
        tvTitle.setText(getResources().getString(R.string.me_contact_activity_label));
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title-bar back button routes through the same path as the hardware back key,
                // so both behave identically.
                onBackPressed();
            }
        });

        llRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MeContactActivity.this, SyncContactActivity.class);
                startActivity(intent);
            }
        });

        llNewChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MeContactActivity.this, CreateFriendChatActivity.class);
                startActivity(intent);
            }
        });
        FriendFragment.show(this);
    }
    @Override
    public void onBackPressed() {
        // Back presses simply finish this activity, dropping it from the task so the previous
        // screen shows.
        finish();
    }
}
