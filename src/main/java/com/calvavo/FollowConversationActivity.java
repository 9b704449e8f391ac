/*
 * Shows conversations with followed users. It reuses the conversation layout, sets the title to
 * the follow string, and asks PrivateConversationFragment to show its list with argument 1. The
 * new-friend chat icon is hidden on this screen. The on-screen back button and the system back key
 * both go through onBackPressed, which starts an asynchronous nav drawer update through Background
 * and then finishes the activity.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FollowConversationActivity extends Activity {
    private TextView tvTitle;
    private LinearLayout llBack;

    private static final String Tag = FollowConversationActivity.class.getName();
    private ImageView ivNewFriendChat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.conversation_activity);
        tvTitle = (TextView) findViewById(R.id.textViewCenterTitle);
        llBack = (LinearLayout) findViewById(R.id.linearLayoutLeftIcon);
        tvTitle.setText(getResources().getString(R.string.follow_fragment_title));
        llBack.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
				FollowConversationActivity.this.onBackPressed();
            }
        });

        PrivateConversationFragment.show(this, 1);
        ivNewFriendChat = (ImageView) findViewById(R.id.imageViewNewFriendChat);
        ivNewFriendChat.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        Background.asyncUpdateNavDrawerState(this);
        finish();
    }
}
