/*
 * Screen where the user types the SMS code sent to a phone number received through intent extras.
 * onCreate reads the number and region, shows the number partly masked, and starts a resend
 * cooldown measured from the last verify-request time held in LoginSession. The Next button runs
 * AsyncVerify; on an OK reply it saves the session to LoginSession and opens
 * RegisterProfileActivity with the ids and the old-user flags. The Resend button runs
 * AsyncResendSMS, and on success the cooldown restarts through the shared handler, runnable and
 * count. onPause cancels any running task and hides the wait hint, and onDestroy removes a pending
 * timer tick.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.UserRegisterSendSmsVerificationCodeResponse;
import com.calvavo.model.UserRegisterVerifyResponse;

public class VerifyPhoneNumberActivity extends Activity {

    private final static String Tag = (VerifyPhoneNumberActivity.class).getName();
    private String phoneNumber;
    private String regionCode;
    /**
     * The full resend cooldown. onCreate starts count at the time already passed since the last
     * verify request, so later resend countdowns still use the full value.
     */
    private int reSendInterval = 60; //60 seconds

    // UI references.
    private EditText verifyCode;
    private Button bnNext;
    private Button bnReSend;
    private TextView tvPhoneNumber;
    private TextView tvTitle;
    private TextView tvTimer;
    private LinearLayout llBack;
    /**
     * Created with the activity on the thread that constructs it, so the runnable's view updates
     * run on that thread.
     */
    Handler handler = new Handler();
    // counts down the resend timer once per second, then re-enables the resend button
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Each tick advances count and reposts itself while count is at most
                // reSendInterval. For example, count 40 becomes 41 and the timer shows "19s". At
                // 61 the tick re-enables resend, clears the timer and resets count to 0, so the
                // next cooldown starts from zero.
                count++;
                if ( count <= reSendInterval ) {
                    handler.postDelayed( this, SecondCount );
                    tvTimer.setText( ( reSendInterval - count ) + "s" );
                } else {
                    bnReSend.setEnabled( true );
                    bnReSend.setTextColor( VerifyPhoneNumberActivity.this.getResources().getColor( R.color.text_black_navigation_bar ) );
                    tvTimer.setText( "" );
                    count = 0;
                }
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Delay between timer ticks in milliseconds.
     */
    private final int SecondCount = 1000;
    /**
     * Seconds already passed in the current cooldown; onCreate and the runnable both write it.
     */
    private int count = 0;
    /**
     * Held so that onPause can cancel a request still running.
     */
    private AsyncVerify asyncVerify = null;
    private AsyncResendSMS asyncResendSMS = null;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_verify_phone );

        verifyCode = (EditText) findViewById( R.id.verifyCode );
        // After the system recreates the activity, the values come from the saved state; on a
        // first start the intent must carry extras, or getString is called on null.
        if ( savedInstanceState != null )
        {
            phoneNumber = savedInstanceState.getString( "kPhoneNumber" ); //if this activity is destroyed by system, phoneNumber passed during createing VerifyPhoneNumberActivity is lossed. save it to restore
            regionCode = savedInstanceState.getString( "kRegionCode" ); //if this activity is destroyed by system, regionCode passed during createing VerifyPhoneNumberActivity is lossed. save it to restore
        }
        else
        {
            Bundle extras = getIntent().getExtras();
            phoneNumber = extras.getString("kPhoneNumber");
            regionCode = extras.getString("kRegionCode");
        }

        tvTimer = (TextView) findViewById( R.id.tvTimer );
        bnNext = (Button) findViewById( R.id.bnNext );
        tvPhoneNumber = (TextView) findViewById( R.id.tvPhoneNumber );
        bnReSend = (Button) findViewById( R.id.bnReSend );

        tvTitle = (TextView) findViewById( R.id.textTitle );
        llBack = (LinearLayout) findViewById( R.id.LinearBack );

        tvTitle.setText( getResources().getString( R.string.title_verify_phone ) );
        llBack.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                onBackPressed();
            }
        } );

        verifyCode.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {

            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void afterTextChanged( Editable s ) {
                // Any edit enables Next, including one that empties the field.
                bnNext.setEnabled( true );
            }
        } );

        bnNext.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                String strVerifyCode = verifyCode.getText().toString();
                String endPoint = Utility.getRootUrl() + getString( R.string.api_path_verify_code );
                WaitHintFragment.show( VerifyPhoneNumberActivity.this, String.format( getString( R.string.wait_hint_verify_code ), regionCode, phoneNumber ) );
                asyncVerify = new AsyncVerify();
                // The argument order must match the indices read in AsyncVerify.doInBackground:
                // phone, region, code, endpoint.
                asyncVerify.execute( phoneNumber, regionCode, strVerifyCode, endPoint );
            }
        } );

        bnReSend.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endPoint = Utility.getRootUrl() + getString(R.string.api_path_verify_phone);
                WaitHintFragment.show( VerifyPhoneNumberActivity.this, String.format( getString( R.string.wait_hint_resend ) ) );
                asyncResendSMS = new AsyncResendSMS();
                // The arguments arrive in AsyncResendSMS.doInBackground as indices 0 to 2: phone,
                // region, endpoint.
                asyncResendSMS.execute( phoneNumber, regionCode, endPoint );

            }
        } );

        // Resend starts greyed, and the check below decides whether it is enabled.
        bnReSend.setTextColor( this.getResources().getColor( R.color.hint_text_disabled ) );
        bnNext.setEnabled( false );

        // Keeps the region code and the first seven characters of the number. For example, region
        // "86" with number "1234567890" shows "861234567****". A number shorter than seven
        // characters makes substring throw.
        tvPhoneNumber.setText( regionCode + phoneNumber.substring( 0, 7 ) + "****" );

        // Example: 20,000 ms since the last SMS request.
        long intervalMs = (DateHelper.currentDateTimeLong() - LoginSession.getInstance().getPhoneVerifyTime()); //in milliseconds
        // With a 60 s interval the threshold is 60,000 ms; at or past it, resend is enabled at
        // once and no timer runs.
        if ( intervalMs >= reSendInterval * Constants.SECOND_IN_MILLISECONDS ) {
            bnReSend.setEnabled( true );
            bnReSend.setTextColor( this.getResources().getColor( R.color.text_black_navigation_bar ) );
            tvTimer.setText( "" );
            count = 0;
        } else {
            count = 0;
            // Integer division truncates: 20,000 or 20,999 ms both count as 20 s, so the timer
            // shows "40s".
            count = (int)( intervalMs / Constants.SECOND_IN_MILLISECONDS );
            tvTimer.setText( ( reSendInterval - count ) + "s" );
            bnReSend.setEnabled( false );
            // The first tick runs one second later and continues counting from the elapsed
            // seconds.
            handler.postDelayed( runnable, SecondCount );
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent resultIntent )
    {
        super.onActivityResult( requestCode, resultCode, resultIntent );
    }
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        switch ( item.getItemId() ) {
            case android.R.id.home: {
                // Asks for confirmation first. Yes sets RESULT_CANCELED and goes back; No only
                // closes the dialog.
                new AlertDialog.Builder( this )
                        .setTitle( getString( R.string.title_verify_phone ) )
                        .setIconAttribute( android.R.attr.alertDialogIcon )
                        .setMessage( getString( R.string.ask_user_give_up_post ) )
                        .setPositiveButton( R.string.add_some_recipient_dialog_yes, new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int whichButton ) {
                                VerifyPhoneNumberActivity.this.setResult( Activity.RESULT_CANCELED );
                                VerifyPhoneNumberActivity.this.onBackPressed();
                                dialog.dismiss();
                            }

                        } )
                        .setNegativeButton( R.string.add_some_recipient_dialog_no, new DialogInterface.OnClickListener() {
                            public void onClick( DialogInterface dialog, int whichButton ) {
                                dialog.dismiss();
                            }
                        } )
                        .show();
                return true;
            }
            default: {
                return super.onOptionsItemSelected( item );
            }
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );
        // These keys must match the ones onCreate reads back from savedInstanceState.
        outState.putString( "kPhoneNumber", phoneNumber ); //save this to restore for using savedInstanceState
        outState.putString( "kRegionCode", regionCode ); //save this to restore for using savedInstanceState
    }

    @Override
    public void onPause()
    {
        // The wait hint is hidden here because a cancelled AsyncTask does not run onPostExecute,
        // which would otherwise hide it. Nulling the fields lets the next click start a new task.
        WaitHintFragment.hide( this );
        if ( asyncVerify != null ) {
            asyncVerify.cancel( true );
            asyncVerify = null;
        }
        if ( asyncResendSMS != null ) {
            asyncResendSMS.cancel(true);
            asyncResendSMS = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        // Stops a pending tick so the runnable no longer touches the views after destruction.
        handler.removeCallbacks( runnable );
        super.onDestroy();
    }

    /**
     * A raw AsyncTask with Object arguments, so the argument order is fixed only by the click
     * handler.
     */
    private final class AsyncResendSMS extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params)
        {
            String phoneNumber = ( (String) params[0] );
            phoneNumber = phoneNumber.replaceAll("[-+ ]", ""); // strip '-', '+' and spaces
            // For example, a region given as "+86" is sent as "86".
            String regionCode = ( (String) params[1] );
            regionCode = regionCode.replaceAll("[-+ ]", ""); // strip '-', '+' and spaces
            String endPoint = ( (String) params[2] );
            RegisterVerifyPhoneHelper httpHelper = new RegisterVerifyPhoneHelper( endPoint, regionCode, phoneNumber );
            return httpHelper.verifyPhone();
        }

        @Override
        protected void onPostExecute(Object result)
        {
            UserRegisterSendSmsVerificationCodeResponse httpResponse = (UserRegisterSendSmsVerificationCodeResponse)result;
            // On success the cooldown restarts. Count was reset to 0 when the previous countdown
            // ended, so the first tick after one second shows "59s".
            if ( httpResponse != null && httpResponse.getResult() == UserRegisterSendSmsVerificationCodeResponse.Result.OK ) {
                WaitHintFragment.hide( VerifyPhoneNumberActivity.this );
                bnReSend.setEnabled( false );
                bnReSend.setTextColor( VerifyPhoneNumberActivity.this.getResources().getColor( R.color.hint_text_disabled ) );
                handler.postDelayed( runnable, SecondCount );
            }else {
                // On failure resend stays enabled, so the user can try again at once.
                WaitHintFragment.hide( VerifyPhoneNumberActivity.this );
                Toast toast = Toast.makeText( VerifyPhoneNumberActivity.this, getString( R.string.error_signup_send_sms ), Toast.LENGTH_SHORT );
                toast.setGravity( Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2 );
                toast.show();
            }
        }

    }

    /**
     * Sends the phone number and region unchanged; only the resend path strips separators.
     */
    private final class AsyncVerify extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params)
        {
            String phoneNumber = ( (String) params[ 0 ] );
            String regionCode = ( (String) params[ 1 ] );
            String verifyCode = ( (String) params[ 2 ] );
            String endPoint = ( (String) params[ 3 ] );
            RegisterVerifyCodeHelper httpHelper = new RegisterVerifyCodeHelper( endPoint, regionCode, phoneNumber, verifyCode );
            return httpHelper.verifyCode();
        }

        @Override
        protected void onPostExecute( Object result )
        {
            UserRegisterVerifyResponse httpResponse = (UserRegisterVerifyResponse)result;
            if ( httpResponse != null && httpResponse.getResult() == UserRegisterVerifyResponse.Result.OK  )
            {
                WaitHintFragment.hide( VerifyPhoneNumberActivity.this );
                Intent intent = new Intent( VerifyPhoneNumberActivity.this, RegisterProfileActivity.class );
                intent.putExtra("kRegionCode", regionCode) ;
                intent.putExtra( "kPhoneNumber", phoneNumber );
                intent.putExtra( "kSessionId", httpResponse.getSessionId() );
                intent.putExtra( "kUserId", httpResponse.getUserId() );
                // For an existing account, the nickname, description and last private-message id
                // from the server are stored, and the profile screen is told about the old user
                // and whether an avatar exists.
                if ( !httpResponse.getIsNewUser() )
                {
                    LoginSession.getInstance().save( regionCode, phoneNumber, httpResponse.getSessionId(),
                                                     httpResponse.getUserId(), httpResponse.getNickname(), httpResponse.getDescription() );
                    intent.putExtra( "kOldUser", true );
                    intent.putExtra( "kHasOldAvatar", httpResponse.getHasAvatar() );
                    LoginSession.getInstance().setUserMaxMessageId( httpResponse.getLocalMaxPrivateMessageId() );
                }
                else
                {
                    LoginSession.getInstance().save( regionCode, phoneNumber, httpResponse.getSessionId(),
                                                     httpResponse.getUserId(), "", "" ); //in this situation, new user need to input nickname, in contrast, if it is already a user, its nickname has already existed on server, so no need to write anything.
                }

                // This activity is not finished here, so going back from the profile screen
                // returns to it.
                startActivity( intent );
            }
            else {
                WaitHintFragment.hide( VerifyPhoneNumberActivity.this );
                // The failure message repeats the region and number so the user can check what was
                // sent.
                Toast toast = Toast.makeText(VerifyPhoneNumberActivity.this, String.format( getString( R.string.error_verify_phone_and_code ), regionCode, phoneNumber ), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }
        }
    }
}
