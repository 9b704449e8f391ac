/*
 * Shows incoming phone-number exchange requests as list rows, each with the sender's avatar,
 * nickname, message text and an action button whose label comes from a per-sender state kept in
 * SharedPreferences. Tapping the button first makes sure contact writing is allowed, through a
 * confirm dialog and then polling once a second. After that, onClickAccept marks the sender
 * accepted, builds an EXCHANGE_PHONE_NUMBER_RESPONSE carrying the local user's number and shows a
 * blocking progress dialog. AsyncMessageUpload sends the message off the main thread and, on
 * success, adds the sender to the friend table and shows a toast. The progress dialog, handler,
 * runnable and poll counter are adapter fields shared by every row's listener, so each tap
 * replaces them.
 */
package com.calvavo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Message;
import com.calvavo.model.MessageSendResponse;
import com.calvavo.model.PhoneNumber;

import java.util.List;
import java.util.UUID;

public class NewFriendRequestAdapter extends ArrayAdapter<Message> {
    /**
     * Log tag used by the adapter and its inner classes.
     */
    final static String Tag = NewFriendRequestAdapter.class.getName();

    /**
     * Per-sender state codes stored in preferences; kStateNone is what getNewFriendState returns
     * when nothing has been stored for a sender.
     */
    public static int kStateNone = 0;
    public static int kStateAccept = 1;
    public static int kStateDecline = 2;
    public static int kStateNoaction = 3;

    /**
     * Preferences file name; each sender gets the keys friendId + kNewFriendStateSuffix and
     * friendId + kNewFriendStateDateSuffix.
     */
    public static final String kNewFriendPreferences = NewFriendRequestAdapter.class
            .getName();

    public static String kNewFriendStateSuffix = "-State";
    public static String kNewFriendStateDateSuffix = "-State-date";

    private final LayoutInflater mInflater;
    private int avatarWidth;
    private int avatarHeight;
    /**
     * Count of entries passed to the constructor, set once there.
     */
    private int listSize;
    /**
     * Recreated on every button tap, together with contactWriterunnable, and used to re-post that
     * runnable.
     */
    Handler handler;
    Runnable contactWriterunnable;
    /**
     * Created in onClickAccept and later updated or dismissed by AsyncMessageUpload.onPostExecute,
     * so that task relies on this field still pointing at the dialog it was started with.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Poll attempts for the contact-write permission; the confirm dialog resets it to 0 before the
     * first delayed run.
     */
    int count = 0;
    /**
     * After this many failed polls, the runnable makes one last check and then stops.
     */
    private final int verifyPermissionInterval = 4;
    /**
     * Delay between permission polls, in milliseconds.
     */
    private final int SecondCount = 1000;
    private AsyncMessageUpload asyncMessageUpload = null;

    /**
     * Width and height read the same dimension, so the avatar target is square; getDimension
     * returns pixels as a float, which the cast truncates.
     */
    public NewFriendRequestAdapter(Context context, List<Message> entries) {
        super(context, R.layout.item_new_friend);
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        avatarWidth = (int) context.getResources().getDimension(
                R.dimen.new_friend_avatar_size);
        avatarHeight = (int) context.getResources().getDimension(
                R.dimen.new_friend_avatar_size);
        super.addAll(entries);
        listSize = entries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, so findViewById runs only once per inflated
        // row.
        View vi = convertView;
        ViewHolder holder; // view lookup cache stored in tag
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.item_new_friend, parent, false);
            holder = new ViewHolder();
            holder.ivAvatar = (ImageView) vi.findViewById(R.id.new_friend_icon);
            holder.tvNewFriendMsg = (TextView) vi
                    .findViewById(R.id.new_friend_msg);
            holder.tvNickName = (TextView) vi
                    .findViewById(R.id.new_friend_nickname);
            holder.bnAction = (Button) vi.findViewById(R.id.new_friend_action);
            holder.pbProgress = (ProgressBar) vi
                    .findViewById(R.id.new_friend_avatar_progress);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        Message entry = getItem(position);
        holder.tvNewFriendMsg.setText(entry.getText());

        // Nickname lookup order is friend table, then non-friend table, then the nickname carried
        // in the message if it is non-empty; otherwise the label is blank.
        String nickName = "";
        FriendEntry friendEntry = Utility.getFriendEntry(entry.getUserId());
        if (friendEntry != null) {
            nickName = Utility.getUserName(friendEntry);
        } else {
            NonFriendEntry nonFriendEntry = Utility.getNonFriendEntry(entry
                    .getUserId());
            if (nonFriendEntry != null) {
                nickName = nonFriendEntry.nickName;
            } else if (!entry.getUserNickname().equals("")) {
                nickName = entry.getUserNickname();
            }
        }
        holder.tvNickName.setText(nickName);

        // Accepted and declined senders get a disabled grey button labelled with the outcome;
        // kStateNone and kStateNoaction both leave an enabled blue accept button.
        int curEntryState = getNewFriendState(entry.getUserId());
        if (curEntryState == kStateAccept) {
            holder.bnAction.setText(getContext().getResources().getString(
                    R.string.friend_list_msg_accept));
            holder.bnAction.setEnabled(false);
            holder.bnAction.setBackgroundColor(getContext().getResources()
                    .getColor(R.color.grey60));
        } else if (curEntryState == kStateDecline) {
            holder.bnAction.setText(getContext().getResources().getString(
                    R.string.friend_list_msg_decline));
            holder.bnAction.setEnabled(false);
            holder.bnAction.setBackgroundColor(getContext().getResources()
                    .getColor(R.color.grey60));
        } else {
            holder.bnAction.setText(getContext().getResources().getString(
                    R.string.friend_list_action_accept));
            holder.bnAction.setEnabled(true);
            holder.bnAction.setBackgroundColor(getContext().getResources()
                    .getColor(R.color.dodgerblue500));
        }
        // A new listener is attached on each bind because recycled rows change position, and the
        // listener must act on the current item.
        holder.bnAction.setOnClickListener(new OnButtonChildClickListener(
                position));

        // Load the sender's avatar
        String avatarImageUrl = Utility.getUserAvatarUrl(entry.getUserId());
        // NonViewAware means the loader does not set the image itself; DisplayListener puts the
        // bitmap into the ImageView.
        NonViewAware imageAware = new NonViewAware(new ImageSize(avatarWidth,
                avatarHeight), ViewScaleType.FIT_INSIDE);
        // The URL is stored as the view's tag so DisplayListener can drop a bitmap that arrives
        // after the row has been rebound to another sender.
        holder.ivAvatar.setTag(avatarImageUrl);
        ImageLoader.getInstance().displayImage(avatarImageUrl, imageAware,
                CalvaVoApplication.getImageLoaderOptions(),
                new DisplayListener(holder.ivAvatar, holder.pbProgress));

        return vi;
    }

    /**
     * Out-of-range states are stored as kStateNone: for example 5 or -1 become 0, while 2 is
     * stored as 2. A timestamp is written under the date key on each call, and commit writes
     * synchronously.
     */
    public static void setNewFriendState(String friendId, int state) {
        SharedPreferences settings = CalvaVoApplication.getContext()
                .getSharedPreferences(kNewFriendPreferences, Context.MODE_PRIVATE);
        int validState = state;
        if (state < kStateAccept || state > kStateNoaction) {
            validState = kStateNone;
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(friendId + kNewFriendStateSuffix, validState);
        editor.putString(friendId + kNewFriendStateDateSuffix,
                DateHelper.currentDateTime());
        editor.commit();
    }

    public static int getNewFriendState(String friendId) {
        int state = CalvaVoApplication.getContext()
                .getSharedPreferences(kNewFriendPreferences, Context.MODE_PRIVATE)
                .getInt(friendId + kNewFriendStateSuffix, kStateNone);
        return state;
    }

    /**
     * Updates the tapped button and persists kStateAccept before any upload, so the row shows as
     * accepted on rebind even if the upload then fails.
     */
    final void onClickAccept(View v, int position) {
        Button bn = (Button) v;
        bn.setText(getContext().getResources().getString(
                R.string.friend_list_msg_accept));
        bn.setEnabled(false);
        bn.setBackgroundColor(getContext().getResources().getColor(
                R.color.grey60));

        Message selectMessage = getItem(position);
        setNewFriendState(selectMessage.getUserId(), kStateAccept);
        if (kStateAccept == kStateAccept) {
            Message.Builder builder = Message.newBuilder();
            // Removing the hyphens from a random UUID leaves a 32-character hex id.
            builder.setGlobalMessageId(UUID.randomUUID().toString()
                    .replaceAll("-", ""));
            builder.setType(Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE);
            builder.setUserId(LoginSession.getInstance().getUserId());
            builder.setReceiverUserId(selectMessage.getUserId());
            builder.setExchangePhoneNumberAccepted(true);
            builder.setUserPhoneNumber(PhoneNumber.newBuilder()
                    .setRegionCode(
                            LoginSession.getInstance().getRegionCode())
                    .setPhoneNumber(
                            LoginSession.getInstance().getPhoneNumber()).build());
            builder.setIsUploading(true);
            builder.setIsLocal(true);
            builder.setCreateTime(DateHelper.currentDateTime());

            // The dialog blocks the list while uploading: it can't be cancelled, and its OK button
            // exists but stays hidden until onPostExecute reveals it on failure.
            this.progressDialog = new ProgressDialog(this.getContext());
            this.progressDialog.setMessage(this
                    .getContext()
                    .getResources()
                    .getString(
                            (R.string.create_contact_ProgressDialog_message)));
            this.progressDialog.setCancelable(false);
            // A null listener means pressing OK only dismisses the dialog.
            this.progressDialog.setButton(AlertDialog.BUTTON_POSITIVE, this
                    .getContext().getResources()
                    .getString((R.string.Button_Ok)), (DialogInterface.OnClickListener) null);
            this.progressDialog.show();
            // The button can only be fetched after show(), which is why it is hidden here rather
            // than before.
            this.progressDialog
                    .getButton(DialogInterface.BUTTON_POSITIVE)
                    .setVisibility(View.INVISIBLE);

            // An AsyncTask runs only once, so each accept creates a new task.
            this.asyncMessageUpload = new AsyncMessageUpload(builder.build());
            this.asyncMessageUpload.execute();
        }
    }

    /**
     * Toggles the row's progress bar around an avatar load and sets the bitmap only if the row
     * still expects this URL.
     */
    public final class DisplayListener extends SimpleImageLoadingListener {
        private ImageView avatar;
        private ProgressBar progress;

        public DisplayListener(ImageView avatar, ProgressBar progress) {
            this.avatar = avatar;
            this.progress = progress;
        }

        /**
         * Unlike the other callbacks, this one shows the progress bar without checking isCurrent.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The progress bar is shown when loading starts and hidden on completion or failure.
            this.progress.setVisibility(View.VISIBLE);
            Log.i(Tag, "onLoadingStart " + imageUri);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                FailReason failReason) {
            Log.i(Tag, "onLoadingFailed " + imageUri);
            if (isCurrent(imageUri)) {
                this.progress.setVisibility(View.GONE);
            }
        }

        /**
         * Compares the loaded URL with the URL currently tagged on the avatar view and treats two
         * nulls as a match.
         */
        private boolean isCurrent(String imageUri) {
            Object current = this.avatar.getTag();
            return imageUri == null ? current == null : imageUri.equals(current);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            Log.i(Tag, "onLoadingComplete " + imageUri);
            // A stale result for a recycled row is ignored and leaves that row's progress bar for
            // its own load to clear.
            if (!isCurrent(imageUri)) {
                return;
            }
            this.avatar.setImageBitmap(loadedImage);
            this.progress.setVisibility(View.GONE);
        }
    }

    private final class OnButtonChildClickListener implements
            View.OnClickListener {
        private int position;

        public OnButtonChildClickListener(int position) {
            this.position = position;
        }

        /**
         * If both the system and user contact-write options are already set, the accept runs at
         * once; otherwise a confirm dialog asks the user, and confirming may start the delayed
         * permission polling.
         */
        public final void onClick(final View v) {
            Log.v(NewFriendRequestAdapter.Tag,
                    "promoteContactWriteInfo, "
                            + LoginSession.getInstance()
                                    .getContactWriteSystemOption() + "|"
                            + LoginSession.getInstance()
                                    .getContactWriteUserOption());
            handler = new Handler();
            // Each run first increments count. For counts 1 to 4 it re-posts itself while
            // permission is missing, or accepts once it is granted. When count reaches 5 it checks
            // one last time and either shows a denied toast or accepts. Runs therefore happen
            // about 1 to 5 seconds after confirmation.
            contactWriterunnable = new Runnable() {
                public final void run() {
                    try {
                        NewFriendRequestAdapter.this.count++;
                        if (NewFriendRequestAdapter.this.count <= verifyPermissionInterval) {
                            if (!PermissionController.getInstance()
                                    .grantContractWrite())
                                NewFriendRequestAdapter.this.handler
                                        .postDelayed(this, SecondCount);
                            else {
                                LoginSession.getInstance()
                                        .setContactWriteSystemOption();
                                NewFriendRequestAdapter.this.onClickAccept(v,
                                        position);
                            }
                        } else if (!PermissionController.getInstance()
                                .grantContractWrite()) {
                            Toast.makeText(
                                    NewFriendRequestAdapter.this.getContext(),
                                    NewFriendRequestAdapter.this
                                            .getContext()
                                            .getResources()
                                            .getString(
                                                    R.string.contact_write_permission_became_denied),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            LoginSession.getInstance()
                                    .setContactWriteSystemOption();
                            NewFriendRequestAdapter.this.onClickAccept(v,
                                    position);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            if ((LoginSession.getInstance().getContactWriteSystemOption())
                    && (LoginSession.getInstance().getContactWriteUserOption())) {
                onClickAccept(v, position);
                return;
            }
            // No custom view is set, so the dialog shows only its title and two buttons.
            View layout = null;
            new AlertDialog.Builder(getContext())
                    .setTitle(
                            getContext().getString(
                                    R.string.contact_write_permission_tips))
                    .setView(layout)
                    .setPositiveButton(R.string.contact_write_permission_confirm,
                            new DialogInterface.OnClickListener() {
                                public final void onClick(
                                        DialogInterface dialog, int which) {
                                    Log.v(NewFriendRequestAdapter.Tag,
                                            "setContactWriteUserOption");
                                    // The user option is recorded as soon as the user confirms,
                                    // whether or not the system permission is granted yet.
                                    LoginSession.getInstance()
                                            .setContactWriteUserOption();

                                    if (PermissionController.getInstance()
                                            .grantContractWrite()) {
                                        Log.v(NewFriendRequestAdapter.Tag,
                                                "setContactWriteSystemOption");
                                        LoginSession.getInstance()
                                                .setContactWriteSystemOption();
                                        NewFriendRequestAdapter.this
                                                .onClickAccept(v, position);
                                    } else {
                                        Log.v(NewFriendRequestAdapter.Tag,
                                                "delayed, set setContactWriteSystemOption");
                                        // Resets count so that this round gets the full four polls
                                        // and the final check.
                                        NewFriendRequestAdapter.this.count = 0;
                                        NewFriendRequestAdapter.this.handler
                                                .postDelayed(
                                                        NewFriendRequestAdapter.this.contactWriterunnable,
                                                        SecondCount);
                                    }
                                }
                            })
                    .setNegativeButton(R.string.Button_Cancel,
                            new DialogInterface.OnClickListener() {
                                public final void onClick(
                                        DialogInterface dialog, int which) {
                                    Log.v(NewFriendRequestAdapter.Tag,
                                            "denied");
                                    Toast.makeText(
                                            NewFriendRequestAdapter.this
                                                    .getContext(),
                                            NewFriendRequestAdapter.this
                                                    .getContext()
                                                    .getResources()
                                                    .getString(
                                                            R.string.contact_photos_permission_is_denied),
                                            Toast.LENGTH_SHORT).show();
                                    // Cancelling leaves the sender state unchanged, so the accept
                                    // button stays enabled.
                                    dialog.dismiss();
                                }
                            }).show();
        }
    }

    /**
     * doInBackground runs on a worker thread and fills the phone, region and contact fields, which
     * onPostExecute then reads on the main thread.
     */
    private final class AsyncMessageUpload extends AsyncTask<Void, Void, Boolean> {
        private Message message;
        private String phoneNumber;
        private String regionCode;
        private String contactId;

        public AsyncMessageUpload(Message message) {
            this.message = message;
        }

        protected final Boolean doInBackground(Void[] params) {
            boolean bResult = false;
            // A null response counts as failure; on success the sender's phone number is taken
            // from the response's exchange number.
            MessageSendResponse messageResponse = NewFriendMessageUploader
                    .upload(this.message);
            if (messageResponse != null) {
                this.phoneNumber = messageResponse.getExchangePhoneNumber()
                        .getPhoneNumber();
                this.regionCode = messageResponse.getExchangePhoneNumber()
                        .getRegionCode();
                this.contactId = this.message.getReceiverUserId();
                Log.v(NewFriendRequestAdapter.Tag,
                        "MessageSendResponse ok, contactId="
                                + this.contactId + ", phone="
                                + this.phoneNumber + ", region="
                                + this.regionCode);

                bResult = true;
            }
            return Boolean.valueOf(bResult);
        }

        protected final void onPostExecute(Boolean bResult) {
            NonFriendEntry nonFriendEntry = null;
            // On failure the dialog is not dismissed; its message changes and OK becomes visible
            // so the user can close it, while the saved accepted state stays in place.
            if (!bResult.booleanValue()) {
                // Show the failure and let the user close the dialog
                NewFriendRequestAdapter.this.progressDialog
                        .setMessage(NewFriendRequestAdapter.this
                                .getContext()
                                .getResources()
                                .getString(
                                        (R.string.create_contact_error_failed_message)));

                NewFriendRequestAdapter.this.progressDialog
                        .getButton(DialogInterface.BUTTON_POSITIVE)
                        .setVisibility(View.VISIBLE);
                return;
            } else {
                String tipText;
                // check if the user is already in friend list,
                // if so, the user is updated from friend list.
                FriendEntry friendEntry = Utility
                        .getFriendEntry(this.contactId);
                String nickName;
                // check if the user is already in non-friend list,
                // if so, the user is updated from non-friend list.
                if (friendEntry == null) {
                    nonFriendEntry = Utility
                            .getNonFriendEntry(this.contactId);
                    if (nonFriendEntry == null) {
                        // the user is not found in non-friend list.
                        // this case shall not happen.
                        Log.v(NewFriendRequestAdapter.Tag,
                                "friend is not in the friend nor non-friend list");
                        NewFriendRequestAdapter.this.progressDialog
                                .dismiss();
                        return;
                    }
                    nickName = nonFriendEntry.nickName;

                    // user friend already has a copy of the same phone number.
                    ContactEntry contactEntry = Utility
                            .getContactEntryByPhoneNumber(
                                    CalvaVoApplication.getContext(),
                                    this.phoneNumber);
                    if (contactEntry != null) {
                        Utility.insertNewUser2FriendTable(
                                this.contactId,
                                nickName,
                                this.phoneNumber,
                                this.regionCode,
                                contactEntry.displayName);
                    } else {
                        Utility.insertUser2SysContact(nickName,
                                this.phoneNumber);
                        Utility.insertNewUser2FriendTable(
                                this.contactId,
                                nickName,
                                this.phoneNumber,
                                this.regionCode,
                                nickName);
                    }

                    // Contacts are refreshed only when a new friend row was inserted.
                    ContactService.forceRefresh(LoginSession
                            .getInstance().getUserId(), LoginSession
                            .getInstance().getSessionId());
                } else {
                    nickName = Utility.getUserName(friendEntry);
                    Log.v(NewFriendRequestAdapter.Tag,
                            "friend is already in friend list.");
                }

                // Toast text is the added string, then nickname(phone), then the added-user
                // string; for example, nickname Ann and phone 555 give
                // "<added>Ann(555)<added_user>".
                tipText = NewFriendRequestAdapter.this
                        .getContext()
                        .getResources()
                        .getString(
                                R.string.create_contact_new_contact_added)
                        + (nickName
                        + "("
                        + this.phoneNumber
                        + ")"
                        + NewFriendRequestAdapter.this
                        .getContext()
                        .getResources()
                        .getString(
                                R.string.create_contact_new_contact_added_user));

                Toast.makeText(NewFriendRequestAdapter.this.getContext(),
                        tipText, Toast.LENGTH_SHORT).show();
            }
            // Reached only on success, including the friend-already-known branch.
            NewFriendRequestAdapter.this.progressDialog.dismiss();
        }
    }

    /**
     * Row views cached in each inflated row's tag so getView can rebind without searching the view
     * tree.
     */
    private final class ViewHolder {
        ImageView ivAvatar;
        TextView tvNewFriendMsg;
        TextView tvNickName;
        Button bnAction;
        ProgressBar pbProgress;
    }
}
