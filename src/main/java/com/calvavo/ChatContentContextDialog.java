/*
 * Builds and shows a list dialog of message actions whose rows depend on the copyEnable,
 * shareEnable and deleteEnable flags. All three flags start false, so callers set them before
 * calling show; with none set the list is empty. show keeps the enabled rows in a fixed copy,
 * forward, delete order and records each row's string resource id in items. The click handler
 * switches on that id. Copy puts a text message on the clipboard, forward only shows a
 * not-implemented toast, and delete removes the message from the adapter and from MessageTable.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.calvavo.model.Message;

/**
 * Dialog showing a menu of operations for a message item.
 */
public class ChatContentContextDialog {

    private static final String Tag = ChatContentContextDialog.class.getName();

    private Context context;
    private MessageAdapter adapter;
    private String messageId;
    private int contentType;

    boolean copyEnable;
    boolean deleteEnable;
    boolean shareEnable;

    /**
     * Maps each visible row index to the string resource id of its action. The click handler
     * relies on it because row positions shift when some actions are hidden.
     */
    private int[] items;

    public ChatContentContextDialog(Context context, MessageAdapter adapter, String messageId, int contentType) {

        this.context = context;
        this.adapter = adapter;
        this.messageId = messageId;
        this.contentType = contentType;
        copyEnable = false;
        deleteEnable = false;
        shareEnable = false;
    }

    public void show() {

        int[] itemAll = {R.string.copy_message, R.string.forward_message, R.string.delete_message};
        boolean[] itemsEnable = {copyEnable, shareEnable, deleteEnable};

        int items_row = 0;

        // The first pass counts the enabled actions so the arrays can be sized exactly. For
        // example, copy and delete enabled gives 2 rows, and delete lands at row 1.
        for (int i = 0; i < 3; i++) {
            if (itemsEnable[i]) {
                items_row++;
            }
        }

        String[] str_items = new String[items_row];
        boolean[] item_enable = new boolean[items_row];
        items = new int[items_row];

        int row = 0;
        for (int i = 0; i < 3; i++) {
            if (itemsEnable[i]) {
                str_items[row] = context.getString(itemAll[i]);
                items[row] = itemAll[i];
                // Every shown row is enabled, because disabled actions are left out rather than
                // greyed out.
                item_enable[row] = true;
                row++;
            }

        }

        ArrayAdapter<String> arrayAdapter = new ItemClickAdapter(context, str_items, item_enable);
        Dialog dialog = new AlertDialog.Builder(context)
            .setTitle(context.getString(R.string.what_to_do))
            .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (items[which]) {
                    case R.string.copy_message:
                        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The message is fetched again by id at click time. Copy does nothing when
                        // it is missing or not a text message.
                        Message copyMsg = MessageTable.getMessageByMessageId(messageId);

                        if (copyMsg != null && copyMsg.getMediaType() == Message.MediaType.TEXT) {
                            ClipData myClip = ClipData.newPlainText("simple text", copyMsg.getText());
                            myClipboard.setPrimaryClip(myClip);
                            Toast toast = Toast.makeText(context,
                                    context.getResources().getString(R.string.message_copied_hint),
                                    Toast.LENGTH_SHORT);
                            toast.show();
                        }
                        break;
                    case R.string.forward_message:
                        Toast.makeText(CalvaVoApplication.getContext(),
                                CalvaVoApplication.getContext().getString(R.string.not_implemented),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case R.string.delete_message:
                        // Removes the message from the adapter and redraws the list before
                        // deleting the stored row.
                        adapter.remove(messageId);
                        adapter.notifyDataSetChanged();
                        MessageTable.delMessageByMessageId(messageId);

                        Toast toast = Toast.makeText(context,
                                context.getResources().getString(R.string.message_deleted_hint),
                                Toast.LENGTH_SHORT);
                        toast.show();
                        break;
                    default:
                }
                // Dismisses the dialog after every choice, including unknown ids that hit default.
                dialog.dismiss();
            }
        }).show();
        // Called on the dialog that show() returned, so it takes effect while the dialog is
        // visible.
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Adapter that reports enabled state per row from the array it is given and applies that state
     * to each row view.
     */
    private final class ItemClickAdapter extends ArrayAdapter<String> {

        boolean[] enables;

        public ItemClickAdapter(Context context, String[] str_items, boolean[] e) {
            super(context, android.R.layout.simple_list_item_1, str_items);
            enables = e;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        @Override
        public boolean isEnabled(int position) {
            return this.enables[position];
        }

        public View getView (int position, View convertView, ViewGroup parent) {
            View v = super.getView (position, convertView, parent);
            // Sets the view's enabled state on every call, because list rows can be reused for
            // other positions.
            v.setEnabled(this.isEnabled(position));
            return v;
        }

    }
}
