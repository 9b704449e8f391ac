/*
 * Sets up a titled screen with a back control and two buttons, and each button launches its target
 * screen through start() as the root of a new task.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Offers a guest the choice between registering a new account and logging in to one. Either
 * starts a fresh task, as the guest's screens belong to the anonymous session.
 */
public class RegisterTypeSelectActivity extends Activity {
    private static final String Tag = RegisterTypeSelectActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_type_select);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.register_type_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back behaves exactly like the system back key, so leaving this screen needs no
                // handling of its own.
                onBackPressed();
            }
        });
        findViewById(R.id.register_type_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(RegisterUserActivity.class);
            }
        });
        findViewById(R.id.register_type_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(LoginUserActivity.class);
            }
        });
    }

    private void start(Class<?> target) {
        Intent intent = new Intent(this, target);
        // CLEAR_TASK only takes effect together with NEW_TASK, and together they finish every
        // activity of the current task, this one included, so back from the register or login
        // screen leaves the app instead of returning here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
