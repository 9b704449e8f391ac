/*
 * Shows the settings screen. It sets the title text, makes the title bar's back area act like the
 * back key, and leaves the rest of the screen to SettingFragment.show.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MeSettingActivity extends Activity {
    private final static String Tag = MeSettingActivity.class.getName();

    private TextView tvTitle;
    private LinearLayout llBack;

    public void onCreate(Bundle savedInstanceState)  
    {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        llBack = (LinearLayout) findViewById(R.id.ll_title_back);

        tvTitle.setText(getResources().getString(R.string.my_setting));

        llBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        com.calvavo.SettingFragment.show(this);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the default back handling, so the back area and the
        // back key close the screen the same way.
        this.finish();
    }
}
