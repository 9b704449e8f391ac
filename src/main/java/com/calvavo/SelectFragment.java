/*
 * Builds an AlertDialog single-choice list from strings kept in the fragment's arguments, so the
 * labels survive recreation, and reports the picked label to a listener held only in a field.
 * show() stores the arguments, attaches the listener and shows the dialog, and onCreateDialog
 * turns those arguments into rows and a checked index.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Single-choice dialog over a list of labels, each with an optional line of explanation below it.
 * The current label starts checked; picking one hands that label to the listener.
 */
public class SelectFragment extends DialogFragment {
    private static final String Tag = SelectFragment.class.getName();
    private static final String kTitle = "SelectFragment::title";
    private static final String kCurrent = "SelectFragment::current";
    private static final String kNames = "SelectFragment::names";
    private static final String kDescriptions = "SelectFragment::descriptions";

    public interface Listener {
        void onSelect(String value);
    }

    // Belongs to the activity instance that opened the dialog, so a recreated dialog has none.
    private Listener listener;

    /**
     * Call this on a running activity, because the fragment is committed to its fragment manager
     * at once; descriptions may be null or shorter than names.
     */
    public static SelectFragment show(Activity activity, String current, String[] names,
                                      String[] descriptions, Listener listener, String title) {
        SelectFragment fragment = new SelectFragment();
        Bundle args = new Bundle();
        args.putString(kTitle, title);
        args.putString(kCurrent, current);
        args.putStringArray(kNames, names);
        args.putStringArray(kDescriptions, descriptions);
        fragment.setArguments(args);
        fragment.listener = listener;
        fragment.show(activity.getFragmentManager(), Tag);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final String[] names = args.getStringArray(kNames);
        String[] descriptions = args.getStringArray(kDescriptions);
        String current = args.getString(kCurrent);
        CharSequence[] items = new CharSequence[names.length];
        // Stays -1, which leaves no row checked, when current is null or matches no label.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            // A description becomes a second line only when it exists, is non-empty and is not
            // just the label again; with names {"A","B"} and descriptions {"x"}, the rows read
            // "A\nx" and "B".
            if (descriptions != null && i < descriptions.length && !descriptions[i].equals("") && !descriptions[i].equals(names[i])) {
                items[i] = names[i] + "\n" + descriptions[i];
            } else {
                items[i] = names[i];
            }
            if (names[i].equals(current)) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(kTitle))
                .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The listener gets the bare label, not the displayed row text, so the
                            // description never reaches it.
                            listener.onSelect(names[which]);
                        }
                        dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
