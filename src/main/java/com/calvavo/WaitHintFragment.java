/*
 * Shows a single waiting overlay with a message on top of an activity's whole content view. The
 * show, hide and updateHint methods all find that one instance through a fixed fragment tag.
 * Calling show while an overlay exists queues its removal before the new one is added, so only one
 * stays. The hint text lives in a field that is written before the fragment is committed and
 * carried across recreation through the saved-state bundle.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class WaitHintFragment extends Fragment {

    private static final String Tag = WaitHintFragment.class.getName();

    /**
     * Shared by show, hide and updateHint; it is how each of them finds the one overlay instance.
     */
    private static final String kFragmentTag = "WaitHintFragment::kFragmentTag";

    /**
     * Set by show before the add is committed, so onCreateView can read it; a fragment rebuilt by
     * the framework starts with null here until onCreate restores it.
     */
    private String waitHint;

    public static void show(Activity act, String waitHint) {

        if (act == null || act.getFragmentManager() == null)
            return;

        Fragment f = act.getFragmentManager().findFragmentByTag(kFragmentTag);
        // The remove is committed before the add below, so the old overlay leaves before the new
        // one appears.
        if (f != null)
            hide(act);

        WaitHintFragment whf = new WaitHintFragment();
        whf.waitHint = waitHint;

        FragmentTransaction ft = act.getFragmentManager().beginTransaction();
        // The activity's root content container, so the overlay covers the whole layout.
        ft.add(android.R.id.content, whf, kFragmentTag);
        ft.commit();
    }

    public static void hide(Activity act) {

        if (act == null || act.getFragmentManager() == null)
            return;

        Fragment f = act.getFragmentManager().findFragmentByTag(kFragmentTag);
        if (f != null) {
            act.getFragmentManager().beginTransaction().remove(f).commit();
        }
    }

    public static void updateHint(Activity act, String newHint) {
        if (act == null || act.getFragmentManager() == null)
            return;

        Fragment f = act.getFragmentManager().findFragmentByTag(kFragmentTag);
        if (f != null) {
            // Searched through the activity's window, so it finds nothing while the fragment's
            // view is not yet created, and then the new text is dropped.
            TextView waitHint = (TextView) act.findViewById(R.id.tv_waiting_hint);
            if (waitHint != null) {
                waitHint.setText(newHint);
            }
        }

    }

    public static void setTouchToCancel() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Only restored when saved; onSaveInstanceState skips a null hint, so that case stays
        // null.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("WaitHintFragment:waitHint")) {
            waitHint = savedInstanceState.getString("WaitHintFragment:waitHint", "");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_wait_hint, container, false);

        // Only the empty string keeps the layout's own text; any other value, null included,
        // replaces it.
        if (!"".equals(waitHint)) {
            TextView tv = (TextView) v.findViewById(R.id.tv_waiting_hint);
            tv.setText(waitHint);
        }

        return v;
    }

    @Override
    public final void onSaveInstanceState(Bundle out) {

        if (waitHint != null) {
            out.putString("WaitHintFragment:waitHint", waitHint);
        }

        super.onSaveInstanceState(out);
    }
}
