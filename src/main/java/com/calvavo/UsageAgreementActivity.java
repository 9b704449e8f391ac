/*
 * Shows a fixed layout under a title bar whose back control acts like the system back key; the
 * screen holds no other logic or state.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the terms of use.
 */
public class UsageAgreementActivity extends Activity {
    private static final String Tag = UsageAgreementActivity.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_agreement);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.usage_agreement_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
