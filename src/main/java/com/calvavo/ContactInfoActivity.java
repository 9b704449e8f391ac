/*
 * Shows a profile screen for the user whose id arrives in the launching Intent. onCreate looks the
 * id up as a friend first and then as a non-friend. A friend gets a layout with message,
 * common-beat, call, rename and block buttons plus an overflow popup and options menu. A
 * non-friend gets an add-contact layout that checks a contact-write permission, polling it through
 * a Handler, before opening the friend-request screen. The block flag for each contact lives in a
 * SharedPreferences file; the button label, popup and menu all read it, and the block/unblock
 * AsyncTasks rewrite it after a successful server call. onResume and onPause pair up to set and
 * reset application environment data, and onPause also cancels pending block tasks.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Friend;
import com.calvavo.model.UserAddBlackUserResponse;
import com.calvavo.model.UserRemoveBlackUserResponse;

import java.util.List;

public class ContactInfoActivity extends Activity {

    static final String Tag = ContactInfoActivity.class.getName();

    private LinearLayout llBack, llOther;
    private TextView tvTitle;
    /**
     * Set only on the friend path; stays null for non-friends.
     */
    private Friend contactEntry;
    private String displayName;
    private String description;
    /**
     * Holds either the bare number or the "+region" international form, chosen in onCreate by
     * comparing region codes.
     */
    private String phoneNumber;
    /**
     * Chooses the layout in onCreate and gates the overflow popup and the options menu.
     */
    private boolean isFriend;
    private String nickName;
    private String from;
    /**
     * When true, a friend's screen opens with a rename hint toast and a red rename button.
     */
    private boolean isNeedTips;

    private Button bnSendMsg;
    private Button bnSendCommonBeat;
    private Button bnPhoneCall;
    private Button bnChangeName;
    private Button bnBlockContact;
    private TextView tvNickName;
    private TextView tvDescription;

    private Button bnAddContact;

    private ImageView ivAvatar;
    String contactId;
    int avatarWidth;
    int avatarHeight;
    private String avatarUrl;


    /**
     * Counts polling runs since the last add-contact tap; reset to 0 before each new permission
     * flow.
     */
    int count=0;
    /**
     * Number of polling runs that reschedule themselves. Traced: runs with count 1 to 4 repost
     * after a failed check, and run 5 makes the final check and either toasts the denial or
     * proceeds. That is five checks about one second apart after OK.
     */
    private final int verifyPermissionInterval = 4;
    /**
     * Delay in milliseconds between polling runs.
     */
    private final int SecondCount = 1000;
    /**
     * Set in onResume and cleared in onPause, so resetEnvData runs at most once per resume.
     */
    private boolean isNeedLeave = false;
    Handler handler;
    /**
     * Null means no popup is built. It is set back to null after each dismissal from inside the
     * popup, so the next tap rebuilds it with the current block state.
     */
    PopupWindow popupWindow;
    Runnable contactWriterunnable;
    /**
     * Kept only so onPause can cancel whichever block or unblock task was started last.
     */
    private AsyncUserBlock asyncUserBlock = null;
    private AsyncUserUnBlock asyncUserUnBlock = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both extras use the "ContactInfoActivity::" key prefix that callers must match.
        this.contactId = intent.getStringExtra("ContactInfoActivity::userId");
        this.from = intent.getStringExtra("ContactInfoActivity::from");

        // Without an id, onCreate returns before setContentView, so no view lookups below run.
        if (this.contactId == null) {
            String d = new StringBuilder("userid=").append(this.contactId).append(" is invalid.").toString();
            return;
        }
        isNeedTips = intent.getBooleanExtra("ContactInfoActivity::needTips", false);

        boolean isPrepareSucc = false;
        // Friends take priority: the non-friend table is consulted only when no friend entry
        // exists.
        FriendEntry fe = Utility.getFriendEntry(this.contactId);
        if (fe == null) {
            this.isFriend = false;
            NonFriendEntry nfe = Utility.getNonFriendEntry(this.contactId);
            // When neither lookup finds the id, preparation fails and onCreate stops at the check
            // below.
            if (nfe == null) {
                this.nickName = "";
                isPrepareSucc = false;
            } else {
                // A non-friend provides only a nickname; description and phone stay null.
                this.nickName = nfe.nickName;
                isPrepareSucc = true;
            }
        } else {
            this.contactEntry = fe.friend;
            this.isFriend = true;

            this.displayName = Utility.getUserName(fe);
            this.description = contactEntry.getDescription();
            // When the contact shares the session's region code, the bare number is dialled.
            // Otherwise the number is dialled in international form, so region "1" with number
            // "5550100" becomes "+15550100".
            if (LoginSession.getInstance().getRegionCode().equals(contactEntry.getPhoneNumber().getRegionCode())) {
                this.phoneNumber = contactEntry.getPhoneNumber().getPhoneNumber();
            } else {
                this.phoneNumber = "+" + contactEntry.getPhoneNumber().getRegionCode() + contactEntry.getPhoneNumber().getPhoneNumber();
            }
            isPrepareSucc = true;
        }
        if (isPrepareSucc) {
            // The avatar URL is resolved only once the contact is known to exist.
            this.avatarUrl = Utility.getUserAvatarUrl(this.contactId);
            String d = new StringBuilder("prepareData, isFriend=").append(this.isFriend)
                    .append(",nick=").append(this.nickName).append(",displayName=").append(this.displayName)
                    .append(",description=").append(this.description).append(",phone=").append(this.phoneNumber).toString();
        }

        // Returns before any layout is set, so the views, listeners and avatar load below never
        // run.
        if (isPrepareSucc == false) {
            String c = new StringBuilder("prepare data failed, no contact info refer to userid=").append(this.contactId).append(".").toString();
            return;
        }

        // The two layouts share the title bar, back and overflow ids and the avatar view used
        // after this branch, so both must define them.
        if (isFriend) {
            setContentView(R.layout.activity_contact_info);

            bnSendMsg = (Button) findViewById(R.id.bnContactInfoSendMsg);
            bnSendCommonBeat = (Button) findViewById(R.id.bnContactInfoSendCommonBeat);
            bnPhoneCall = (Button) findViewById(R.id.bnContactInfoPhoneCall);
            bnChangeName = (Button) findViewById(R.id.bnContactInforChangeContactInfo);
            bnBlockContact = (Button)findViewById(R.id.bnContactInfoBlockContact);
            // A blocked contact shows the unblock label and an unblocked one shows block; the
            // default is unblocked when nothing is stored.
            bnBlockContact.setText(getContactBlockState(contactId) ? R.string.CONTACTINFO_UNBLOCK : R.string.CONTACTINFO_BLOCK);

            tvNickName = (TextView) findViewById(R.id.tvContactInfoNickName);
            tvNickName.setText(this.displayName);

            tvDescription = (TextView) findViewById(R.id.tvContactInfoDescription);
            tvDescription.setText(this.description);

            bnSendCommonBeat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ContactInfoActivity.this, CommonBeatChatActivity.class);
                    intent.putExtra("displayName", displayName);
                    intent.putExtra("userId", contactId);
                    startActivity(intent);
                }
            });
            bnSendMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ContactInfoActivity.this, FriendPeerChatActivity.class);
                    intent.putExtra("displayName", displayName);
                    intent.putExtra("userId", contactId);
                    intent.putExtra("chatType", 1);

                    startActivity(intent);
                }
            });
            bnPhoneCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each intent is checked against the package manager before startActivity. If
                    // neither the call nor the dial intent resolves, the tap does nothing.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneNumber));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (isIntentSupportedBySystem(intent)) {
                        startActivity(intent);
                        return;
                    }
                    // Fall back to the dialer when direct calling is not available
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ phoneNumber));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (isIntentSupportedBySystem(intent)) {
                        startActivity(intent);
                        return;
                    }
                }
            });
            bnBlockContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle reads the stored flag, not the button text, so it follows changes
                    // made through the popup or the menu.
                    if( !getContactBlockState(contactId) ){
                        blockContact(contactId);
                    }else{
                        unBlockContact(contactId);
                    }
                }
            });
            bnChangeName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeName();
                }
            });

            // The tips toast and the red highlight are set once at creation and are never cleared
            // here.
            if (isNeedTips) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.CONTACTINFO_CHANGENAME_TIPS), Toast.LENGTH_SHORT).show();
                bnChangeName.setBackgroundColor(getResources().getColor(R.color.co_red_ff3f4e));
            }
        } else {
            // The non-friend layout shows only the nickname and the add button.
            setContentView(R.layout.activity_add_contact);
            tvNickName = (TextView) findViewById(R.id.tvContactInfoNickName);
            tvNickName.setText(this.nickName);

            bnAddContact = (Button) findViewById(R.id.bnContactInfoAddContact);
            bnAddContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Polls the contact write permission a few times before giving up
                    contactWriterunnable = new Runnable() {
                        @Override
                        public void run() {

                            try{
                                count++;
                                // The runs for counts 1 to 4 repost themselves while the
                                // permission is missing. After that, one last check either shows
                                // the denial toast or proceeds, and nothing is reposted.
                                if( count <=verifyPermissionInterval ){
                                    if( !PermissionController.getInstance().grantContractWrite() ){
                                        handler.postDelayed(this, SecondCount);
                                    }else{
                                        // Records the granted system permission so a later tap can
                                        // skip the dialog when the user option is also set.
                                        LoginSession.getInstance().setContactWriteSystemOption();
                                        createNewFriendRequest();
                                    }
                                }else{
                                    if( !PermissionController.getInstance().grantContractWrite() ){
                                        Toast.makeText(ContactInfoActivity.this, getResources().getString(R.string.CONTACT_WRITE_PERMISSION_DENY), Toast.LENGTH_SHORT).show();
                                    }else{
                                        LoginSession.getInstance().setContactWriteSystemOption();
                                        createNewFriendRequest();
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    };

                    String d = new StringBuilder("promoteContactWriteInfo, ").append(LoginSession.getInstance().getContactWriteSystemOption()).
                            append("|").append(LoginSession.getInstance().getContactWriteUserOption()).toString();

                    // A fresh Handler and count per tap. The runnable and the dialog's OK button both
                    // post through this field.
                    handler = new Handler();
                    count = 0;

                    // Both the system and user options must already be recorded to skip the dialog
                    // and go straight to the request.
                    if( LoginSession.getInstance().getContactWriteSystemOption() ){
                        if( LoginSession.getInstance().getContactWriteUserOption() ){
                            createNewFriendRequest();
                            return;
                        }
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(ContactInfoActivity.this)
                            .setTitle(getString(R.string.CONTACT_WRITE_PERMISSION_TITLE))
                            .setView( null )
                            .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The user's consent is stored as soon as OK is pressed, even
                                    // if the permission is not granted yet.
                                    LoginSession.getInstance().setContactWriteUserOption();
                                    if( PermissionController.getInstance().grantContractWrite() ){
                                        LoginSession.getInstance().setContactWriteSystemOption();
                                        createNewFriendRequest();
                                    }else{
                                        // Starts the polling chain one second later, using the
                                        // runnable and handler created for this tap.
                                        handler.postDelayed(contactWriterunnable, SecondCount);
                                    }
                                }
                            })
                            .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Cancel stores neither option, so the next tap shows the
                                    // dialog again.
                                    Toast.makeText(ContactInfoActivity.this, getResources().getString( R.string.CONTACT_WRITE_PERMISSION_OPTION), Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alertDialog = builder.show();


                }
            });
        }

        // The title bar views exist in both layouts, so this runs for friends and non-friends
        // alike.
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.contact_info));
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llOther = (LinearLayout) findViewById(R.id.llOther);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For non-friends the overflow is hidden below, and this listener also does
                // nothing for them.
                if( isFriend ){
                    // If a popup object still exists, it is dismissed and then shown again by the
                    // call after this branch; otherwise a new one is built.
                    if( popupWindow != null ){
                        popupWindow.dismiss();
                    }else{
                        View popupView = getLayoutInflater().inflate(R.layout.layout_for_menu_block, null, false);
                        final TextView tvBlock = (TextView)popupView.findViewById(R.id.me_follow_info_block);
                        final TextView tvUnblock = (TextView) popupView.findViewById(R.id.me_follow_info_unblock);
                        final TextView tvChangeName = (TextView)popupView.findViewById(R.id.me_follow_info_change);
                        final View blockVDivLine = popupView.findViewById(R.id.view_divider_block);
                        final View unblockVDivLine = popupView.findViewById(R.id.view_divider_unblock);
                        // Exactly one of block or unblock is visible, together with its divider.
                        // The choice is fixed when the popup is built.
                        if( !getContactBlockState(contactId) ){
                            tvUnblock.setVisibility(View.GONE);
                            unblockVDivLine.setVisibility(View.GONE);
                        }else{
                            tvBlock.setVisibility(View.GONE);
                            blockVDivLine.setVisibility(View.GONE);
                        }

                        // The focusable flag lets the popup take input while it is shown.
                        popupWindow = new PopupWindow(popupView,  LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ,true);
                        // Touches that reach the popup's root view dismiss it and clear the field.
                        // Returning false leaves the event unconsumed.
                        popupView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if( popupWindow != null && popupWindow.isShowing() ){
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                                return false;
                            }
                        });
                        tvBlock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each item starts its action first and then dismisses and clears
                                // the popup, so the next tap rebuilds it with fresh block state.
                                blockContact(contactId);
                                if( popupWindow != null && popupWindow.isShowing() ){
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                            }
                        });
                        tvUnblock.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unBlockContact(contactId);
                                if( popupWindow != null && popupWindow.isShowing() ){
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                            }
                        });
                        tvChangeName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeName();
                                if( popupWindow != null && popupWindow.isShowing() ){
                                    popupWindow.dismiss();
                                    popupWindow = null;
                                }
                            }
                        });
                    }
                    // Drops the popup below the overflow view, offset by 20 pixels on each axis.
                    popupWindow.showAsDropDown( v, 20, 20);
                }
            }
        });
        if( isFriend ){
            llOther.setVisibility(View.VISIBLE);
        }else{
            llOther.setVisibility(View.GONE);
        }

        this.ivAvatar = (ImageView) findViewById(R.id.imageview_contact_info_avatar);
        // The same dimension is used for width and height, giving a square target size for
        // decoding.
        avatarWidth = (int) getResources().getDimension(R.dimen.round_avatar_list);
        avatarHeight = (int) getResources().getDimension(R.dimen.round_avatar_list);

        // NonViewAware makes the loader decode to the given size without binding to a view.
        // DisplayListener then puts the bitmap into ivAvatar, and a failed load leaves the
        // layout's image in place.
        ImageLoader.getInstance().displayImage( this.avatarUrl, new NonViewAware(new ImageSize(this.avatarWidth, this.avatarHeight), ViewScaleType.FIT_INSIDE),
                CalvaVoApplication.getImageLoaderOptions(), new DisplayListener());

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the user info screen for the same id, passing a source extra with the
                // value 4.
                Intent intent = new Intent(ContactInfoActivity.this, MeFollowUserInfoActivity.class);
                intent.putExtra( "userId", contactId);
                intent.putExtra( "MeFollowUserInfoActivity::from", 4 );
                startActivity(intent);
            }
        });
    }

    /**
     * Only a completed load is acted on; start and failure are no-ops.
     */
    public final class DisplayListener extends SimpleImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The view parameter is not used because the load was not bound to a view, so the
            // bitmap is set on the field directly.
            ivAvatar.setImageBitmap(loadedImage);
        }

    }

    /**
     * Reached from the direct path, from the dialog's OK button and from the polling runnable once
     * permission is granted.
     */
    final void createNewFriendRequest(){

        Intent intent = new Intent( ContactInfoActivity.this, NewFriendRequestActivity.class );
        intent.putExtra("userId", this.contactId);
        startActivity(intent);
    }

    /**
     * Reached from the rename button, from the popup item and from the options menu.
     */
    final void changeName() {

        Intent intent = new Intent(ContactInfoActivity.this, ChangeContactInfoActivity.class);
        intent.putExtra("contactId", this.contactId);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Non-friends get no menu items, so the block and rename actions are friend-only here too.
        if( this.isFriend ){
            getMenuInflater().inflate(R.menu.menu_for_contact_info, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items return true and every other id goes to the superclass.
        switch (item.getItemId()) {
            case R.id.contactinfomenu_blockcontact: {
                blockContact(this.contactId);
                break;
            }
            case R.id.contactinfomenu_unblockcontact: {
                unBlockContact(this.contactId);
                break;
            }
            case R.id.contactinfomenu_changecontactname: {
                changeName();
                break;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open popup and only leaves the screen when none is showing.
        if( popupWindow != null && popupWindow.isShowing() ){
            popupWindow.dismiss();
            popupWindow = null;
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        if( this.isFriend ){

            // Hides whichever of block or unblock does not apply. The block tasks call
            // invalidateOptionsMenu so this runs again with the new state.
            if( !getContactBlockState(this.contactId) ){
                menu.findItem(R.id.contactinfomenu_unblockcontact).setVisible(false);
            }else{
                menu.findItem(R.id.contactinfomenu_blockcontact).setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    final void blockContact(final String userId) {

        // The wait hint is hidden by the task's onPostExecute on both outcomes, or by onPause.
        WaitHintFragment.show(ContactInfoActivity.this, ContactInfoActivity.this.getString(R.string.CONTACTINFO_WAITHINT_BLOCK));
        // Replaces any earlier task reference, so onPause cancels only the most recent block task.
        this.asyncUserBlock = new AsyncUserBlock(userId);
        this.asyncUserBlock.execute();
    }

    private final class AsyncUserBlock extends AsyncTask<Void, Void, Object> {

        /**
         * This field shadows the activity's contactId, so the task and its onPostExecute use the
         * id passed to the constructor.
         */
        private String contactId;

        @Override
        protected final Object doInBackground(Void... params) {

            String friendUserId = this.contactId;
            // The endpoint is the root URL followed by the path kept in a string resource.
            String url = new StringBuilder(Utility.getRootUrl()).
                    append(CalvaVoApplication.getContext().getString(R.string.url_user_add_black_user)).toString();

            Object ret = new UserBlockAddHelper(url , LoginSession.getInstance().getUserId(), friendUserId).add();
            // A null response or any result other than OK counts as failure. The Boolean is
            // autoboxed into the Object result.
            if ((ret == null) || ((UserAddBlackUserResponse) ret).getResult() != UserAddBlackUserResponse.Result.OK) {

                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(final Object ret) {

            // On failure only the hint is hidden and a toast shown; the stored flag and button
            // label stay as they were.
            Boolean retCode = (Boolean)ret;
            if( !retCode ) {

                WaitHintFragment.hide(ContactInfoActivity.this);
                Toast.makeText(ContactInfoActivity.this, getResources().getString(R.string.CONTACTINFO_BLOACK_FAILED), Toast.LENGTH_SHORT).show();
                return;
            }

            WaitHintFragment.hide(ContactInfoActivity.this);
            // The flag is stored before the label and menu refresh so that both read the new
            // state.
            setContactBlockState(contactId, true );
            bnBlockContact.setText(R.string.CONTACTINFO_UNBLOCK);
            // Makes the system call onPrepareOptionsMenu again, swapping the visible block and
            // unblock items.
            ContactInfoActivity.this.invalidateOptionsMenu();
        }

        public AsyncUserBlock(String contactId) {
            super();
            this.contactId = contactId;
        }
    }

    final void unBlockContact(final String userId) {

        // Same flow as blockContact, using the unblock hint text and the unblock task.
        WaitHintFragment.show(ContactInfoActivity.this, ContactInfoActivity.this.getString(R.string.CONTACTINFO_WAITHINT_UNBLOCK));
        this.asyncUserUnBlock = new AsyncUserUnBlock(userId);
        this.asyncUserUnBlock.execute();
    }

    private final class AsyncUserUnBlock extends AsyncTask<Void, Void, Object> {

        private String contactId;

        @Override
        protected final Object doInBackground(Void... params) {

            String friendUserId = this.contactId;
            String url = new StringBuilder(Utility.getRootUrl()).
                    append(CalvaVoApplication.getContext().getString(R.string.url_user_remove_black_user)).toString();

            // Mirrors the block task, using the remove endpoint and response type.
            Object ret = new UserBlockRemoveHelper(url , LoginSession.getInstance().getUserId(), friendUserId).remove();
            if ((ret == null) || ((UserRemoveBlackUserResponse) ret).getResult() != UserRemoveBlackUserResponse.Result.OK) {

                return false;
            }
            return true;
        }

        @Override
        protected final void onPostExecute(final Object ret) {
            Boolean retCode = (Boolean)ret;
            if( !retCode ){

                WaitHintFragment.hide(ContactInfoActivity.this);
                Toast.makeText(ContactInfoActivity.this, getResources().getString(R.string.CONTACTINFO_UNBLOACK_FAILED), Toast.LENGTH_SHORT).show();
                return;
            }

            WaitHintFragment.hide(ContactInfoActivity.this);
            // Success clears the stored flag, so the button, popup and menu switch back to
            // offering block.
            setContactBlockState(contactId, false );
            bnBlockContact.setText(R.string.CONTACTINFO_BLOCK);
            ContactInfoActivity.this.invalidateOptionsMenu();
        }

        public AsyncUserUnBlock( String contactId) {
            super();
            this.contactId = contactId;
        }

    }

    /**
     * Reads key "block_" plus the id, so id "42" uses "block_42". Ids with no stored value read as
     * unblocked.
     */
    private static boolean getContactBlockState(String contactId) {

        return CalvaVoApplication.getContext().getSharedPreferences("contact_block_preferences", Context.MODE_PRIVATE).getBoolean("block_" + contactId, false);
    }

    private static void setContactBlockState(String contactId, boolean blockState) {

        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences("contact_block_preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean("block_" + contactId, blockState);
        // commit writes synchronously on the calling thread, which is the UI thread when called
        // from onPostExecute.
        e.commit();
    }

    /**
     * Returns true when at least one activity resolves the intent, with no flags narrowing the
     * query.
     */
    public final boolean isIntentSupportedBySystem(Intent testIntent) {

        PackageManager pm = getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(testIntent, 0);
        int count = activityList.size();
        if (count > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {

        // Hides any wait hint left showing by a block task that will be cancelled below.
        WaitHintFragment.hide(this);
        if (this.isNeedLeave) {
            // Undoes the environment data that onResume set, using the same arguments.
            CalvaVoApplication.resetEnvData(99, "");
            this.isNeedLeave = false;
        }

        if( this.asyncUserBlock != null ){
            // A task cancelled here never reaches onPostExecute, so its flag and button label are
            // not updated even if the server call had finished.
            this.asyncUserBlock.cancel(true);
            this.asyncUserBlock = null;
        }

        if( this.asyncUserUnBlock != null ){
            this.asyncUserUnBlock.cancel(true);
            this.asyncUserUnBlock = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Arms the reset in onPause for this resume cycle.
        this.isNeedLeave = true;
        CalvaVoApplication.setCurEnvData(99, "");
    }
}
