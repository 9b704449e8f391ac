/*
 * Screen showing private conversations under the "important fans" title. It hides the new-chat
 * button and fills its content with PrivateConversationFragment.show, passing 2. The back row and
 * the system back key both go through onBackPressed. That method has Background refresh the
 * navigation drawer state and then finishes.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FansConversationActivity extends Activity {
    private static final String Tag = FansConversationActivity.class.getName();
    private LinearLayout llBack = null;
    private TextView tvTitle = null;
    private ImageView ivNewFriendChat = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fans_activity_conversation);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle.setText(getResources().getString(R.string.important_fans));
        ivNewFriendChat = (ImageView) findViewById(R.id.imgbtn_new_friend_chat);
        ivNewFriendChat.setVisibility(View.GONE);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        PrivateConversationFragment.show(this, 2);
    }

    @Override
    public void onBackPressed() {
        // Runs on both back paths, so the drawer state is refreshed whenever this screen closes by
        // going back; super.onBackPressed is not called.
        Background.asyncUpdateNavDrawerState(this);
        finish();
    }
}
