/*
 * Builds and shows a list dialog of ways to start a new puzzle, then passes the user's choice to a
 * caller-supplied ClickListener. The constructor stores the context and listener and turns every
 * item switch on. show() keeps only the items whose switch is set, records their string resource
 * ids in the items field in display order, and wraps their labels in ItemClickAdapter. The click
 * handler maps the clicked position back through items to a resource id and calls the matching
 * listener method. Because show() rebuilds items each time it runs, the mapping always follows the
 * switch values at the most recent show().
 */
package com.calvavo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class NewPuzzleContextDialog {
    
    private static final String Tag = NewPuzzleContextDialog.class.getName();
    /**
     * Supplies the label strings and the dialog's title, and hosts the adapter and the dialog.
     */
    private Context context;
    
    /* item switches, all enabled by default */
    boolean liveshowEnable;
    private boolean photoEnable;
    private boolean videoEnable;
    boolean textEnable;
    boolean voiceEnable;
    
    /* record current enabled items and its ordinal in the dialog. */
    private int[] items;
    
    /**
     * A click on the photo, video, text or voice row calls this directly, so it must be non-null
     * by the time show() runs.
     */
    ClickListener clickListener;
    /**
     * Each callback returns a boolean, but the click handler in show() ignores that value.
     */
    public interface ClickListener {
        boolean onNewPuzzleFromPhoto();
        boolean onNewPuzzleFromText();
        boolean onNewPuzzleFromVoice();
        boolean onNewPuzzleFromVideo();
    }
    
    public NewPuzzleContextDialog(Context context, ClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        
        /* init all items as enabled */
        liveshowEnable = true;
        photoEnable = true;
        videoEnable = true;
        textEnable = true;
        voiceEnable = true;
    }
    
    /**
     * Lists the labels with android.R.layout.simple_list_item_1 and keeps one enabled flag per
     * position, held in the parallel enables array.
     */
    private final class ItemClickAdapter extends ArrayAdapter<String> {
        boolean[] enables;
        public ItemClickAdapter(Context context, String[] strings, boolean[] _enables) {
            super(context, android.R.layout.simple_list_item_1, strings);
            this.enables = _enables;
        }

        public boolean areAllItemsEnabled() {
            return true;
        }

        /**
         * The position must be below enables.length; show() builds the labels and the flags with
         * the same length, so every adapter position has a flag.
         */
        public boolean isEnabled(int position) {
            return enables[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // The row's view state follows its flag, so a disabled position also draws as
            // disabled.
            view.setEnabled(isEnabled(position));
            return view;
        }
    }

    public final void show() {
        
        // The label resource ids are in fixed display order, parallel index by index to
        // all_items_enables below.
        final int[] all_items = new int[] { R.string.NewPuzzle_liveshow,
                R.string.NewPuzzle_photo, R.string.NewPuzzle_video,
                R.string.NewPuzzle_text, R.string.NewPuzzle_voice };
        
        boolean [] all_items_enables = new boolean[] {
                liveshowEnable, photoEnable, videoEnable,
                textEnable, voiceEnable
        };
        
        
        /* filte out current disabled items. */
        int valid_item_len = 0;
        // The first pass only counts, to size the arrays. For example, with photoEnable and
        // videoEnable false the count is 3, and items becomes {liveshow, text, voice}.
        for (int i = 0; i < all_items.length; i++) {
            if (all_items_enables[i] == true) {
                valid_item_len += 1;
            }
        }
        
        String[] items_str = new String[valid_item_len];
        boolean[] items_enabels = new boolean[valid_item_len];

        int cnt = 0;
        items = new int[valid_item_len];
        for (int i = 0; i < all_items.length; i++) {
            if (all_items_enables[i] == true) {
                items_str[cnt] = context.getString(all_items[i]);
                items[cnt] = all_items[i];
                // Disabled items were already dropped, so every flag passed to the adapter is
                // true.
                items_enabels[cnt] = true;
                cnt += 1;
            }
        }
        
        ArrayAdapter<String> adapter = new ItemClickAdapter(context, items_str, items_enabels);
        
        // show() returns the created dialog, on which outside-touch cancelling is then turned on.
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.NewPuzzle_Hint))
                .setAdapter(adapter, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {
                        // item is a position in the filtered list, so items translates it back to
                        // the resource id. In the 3-item example above, position 1 resolves to
                        // NewPuzzle_text.
                        int selectedItem = items[item];
                        switch (selectedItem) {
                            case R.string.NewPuzzle_photo:
                                clickListener.onNewPuzzleFromPhoto();
                                break;
                            case R.string.NewPuzzle_video:
                                clickListener.onNewPuzzleFromVideo();
                                break;
                            case R.string.NewPuzzle_text:
                                clickListener.onNewPuzzleFromText();
                                break;
                            case R.string.NewPuzzle_voice:
                                clickListener.onNewPuzzleFromVoice();
                                break;
                            // The liveshow entry lands here, so it has no listener call and only
                            // closes the dialog.
                            default:
                                break;
                        }
                        // The dialog is dismissed after every choice, including the ones handled
                        // only by the default branch.
                        dialog.dismiss();
                    }
                }).show().setCanceledOnTouchOutside(true);
    }

}
