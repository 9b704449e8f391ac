/*
 * Keeps one WithdrawProcessFragment, built for the selected status, in a container and colours the
 * three tab labels to match. selectStatus sets the status, clears the shared notify flag and swaps
 * the fragment, while highlightTab only recolours the tabs. The selected status survives
 * recreation through the saved instance state.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Admin screen for users' withdrawal requests, one status per tab: waiting (1), processing (2)
 * and finished (3), each listed by a WithdrawProcessFragment. Moving a request on sets the notify
 * flag, and the next tab shown then loads afresh.
 */
public class WithdrawProcessActivity extends Activity {
    private static final String Tag = WithdrawProcessActivity.class.getName();
    private static final String kSelectedStatus = "WithdrawProcessActivity::selectedStatus";

    /**
     * The flag is static, so every instance shares it and it outlives a recreated screen;
     * setWithdrawListNotifyFlag raises it from outside.
     */
    private static boolean withdrawListNotifyFlag = false;

    private final TextView[] tabs = new TextView[3];
    /**
     * Status numbers run from 1 to 3 and map to tab index status - 1.
     */
    private int selectedStatus = 1;

    public static void setWithdrawListNotifyFlag(boolean flag) {
        withdrawListNotifyFlag = flag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_process);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.withdraw_process_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tabs[0] = (TextView) findViewById(R.id.withdraw_process_tab_pending);
        tabs[1] = (TextView) findViewById(R.id.withdraw_process_tab_processing);
        tabs[2] = (TextView) findViewById(R.id.withdraw_process_tab_finished);
        for (int i = 0; i < tabs.length; i++) {
            // Each loop pass captures its own status, so each listener keeps it; for example, the
            // third tab always selects 3.
            final int status = i + 1;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab already shown does nothing unless the flag is set, in which
                    // case the same status is loaded again to refresh its list.
                    if (status != selectedStatus || withdrawListNotifyFlag) {
                        selectStatus(status);
                    }
                }
            });
        }

        if (savedInstanceState != null) {
            selectedStatus = savedInstanceState.getInt(kSelectedStatus, 1);
        }
        // A recreated screen gets its list back from the fragment manager.
        if (getFragmentManager().findFragmentById(R.id.withdraw_process_container) == null) {
            selectStatus(selectedStatus);
        } else {
            highlightTab();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(kSelectedStatus, selectedStatus);
    }

    private void selectStatus(int status) {
        selectedStatus = status;
        // The flag is cleared because the fragment about to be built is new, so this load serves
        // the pending refresh.
        withdrawListNotifyFlag = false;
        highlightTab();
        WithdrawProcessFragment fragment = new WithdrawProcessFragment();
        Bundle args = new Bundle();
        args.putInt("WithdrawProcessFragment::targetStatus", status);
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().replace(R.id.withdraw_process_container, fragment).commit();
    }

    private void highlightTab() {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i + 1 == selectedStatus ? R.color.Primary : R.color.Grey900));
        }
    }
}
