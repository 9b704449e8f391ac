/*
 * Renames a friend. The screen loads the friend named by the contactId extra and shows its display
 * name for editing. On save it renames the system contact with that phone number, and only if that
 * succeeds it stores a copy of the friend with the new display name in the friend table. The save
 * button stays disabled until the text is edited, and the application's environment data is set
 * and reset with code 99 around resume and pause.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvavo.model.Friend;

public class ChangeContactInfoActivity extends Activity 
{
    private static final String Tag = ChangeContactInfoActivity.class.getName();
	
	
    FriendEntry friendEntry;
    FriendTable friendTable;
    /**
     * Captured once at creation and used on save to find the system contact to rename.
     */
    String phoneNumber;
    String displayName;
    EditText tv_new_name;
	Button bn_confirm;
	private LinearLayout llBack;
	private TextView tvTitle;
	
	/**
	 * True only between onResume and the next onPause, so resetEnvData runs once per resume.
	 */
	private boolean isNeedLeave = false;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
        String contactId = intent.getStringExtra("contactId");

        // A missing contactId or unknown friend finishes the activity before setContentView.
        if (contactId == null)
        {
            finish();
            return;
        }
 
        friendTable = new FriendTable(); 
        friendEntry = Utility.getFriendEntry(contactId);

        if (friendEntry == null) 
        {
        	finish();
        	return;
        }
        displayName = friendEntry.friend.getDisplayName();
        phoneNumber = friendEntry.friend.getPhoneNumber().getPhoneNumber();

		setContentView(R.layout.activity_change_name);
		tv_new_name = (EditText) findViewById(R.id.et_new_name);
		
		bn_confirm = (Button) findViewById(R.id.bn_save);
		tvTitle = (TextView) findViewById(R.id.tv_header);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		
		
		tvTitle.setText(getResources().getString(R.string.rename_title));
		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// setText below runs before the TextWatcher is attached, so pre-filling the name does not
		// enable Save; any later edit does, even one that restores the old name.
		bn_confirm.setEnabled(false);
		// bn_back finishes without saving, while ll_back goes through onBackPressed.
		findViewById(R.id.bn_back).setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		bn_confirm.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// change phone book contact name
				if (Utility.updateSysContact(phoneNumber, tv_new_name.getText().toString()))
				{
					// The friend is copied through its builder, so every field except the display
					// name is kept.
					Friend unchangedFriend = friendEntry.friend;
					Friend.Builder friendBuilder = unchangedFriend.toBuilder();
					Friend changedFriend = friendBuilder.setDisplayName(tv_new_name.getText().toString()).build();
					
					// store the renamed friend
					friendTable.addFriend(changedFriend);
				}
				
				// Finishes whether or not the system contact update succeeded; a failed update
				// changes neither store and shows no message.
				finish();
			}
		});

        tv_new_name.setText(displayName);
        // Puts the cursor after the pre-filled name.
        tv_new_name.setSelection(tv_new_name.length());
        tv_new_name.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) 
            {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) 
            {
            }

            public void afterTextChanged(Editable s) 
            {
            	bn_confirm.setEnabled(true);
            }
        });
    }

	@Override
	public void onResume() 
	{

		super.onResume();
		isNeedLeave = true;
        // onPause passes the same code 99 and empty string to resetEnvData.
        CalvaVoApplication.setCurEnvData(99, "");
	}

	@Override
	public void onPause() 
	{
	    if (isNeedLeave)
	    {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
	    }
		
		super.onPause();
	}

}
