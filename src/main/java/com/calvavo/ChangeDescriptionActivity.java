/*
 * Edits a description and returns it to the calling activity. The current text arrives in the
 * curDescription extra, and Save returns the edited text as an OK result in the
 * resultNewDescription extra, then finishes. The back paths finish without setting a result, so
 * the caller gets RESULT_CANCELED. Save is enabled by the first edit, a divider view changes
 * colour with focus, and the environment data is set and reset with code 99 around resume and
 * pause.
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

public class ChangeDescriptionActivity extends Activity 
{
    private static final String Tag = ChangeDescriptionActivity.class.getName();
    
    EditText tv_new_description;
	Button bn_confirm;
	private LinearLayout llBack;
	private TextView tvTitle;
	private View vDescription;
	
	private boolean isNeedLeave = false;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		
		String cur_description = intent.getStringExtra("ChangeDescriptionActivity::curDescription");
		// A missing extra becomes an empty field rather than null text.
		if (cur_description == null)
		{
		    cur_description = "";
		}
        
		setContentView(R.layout.activity_change_description);
		tv_new_description = (EditText) findViewById(R.id.et_new_description);
		
		bn_confirm = (Button) findViewById(R.id.bn_save);
		tvTitle = (TextView) findViewById(R.id.tv_header);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		vDescription = findViewById(R.id.v_description);
		
		tvTitle.setText(getResources().getString(R.string.selfinfo_description));
		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// setText runs before the TextWatcher is attached, so pre-filling does not enable Save;
		// any later edit does, even one that restores the original text.
		bn_confirm.setEnabled(false);
		bn_confirm.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
			    Intent result_intent = new Intent();
			    // An emptied field is returned as an empty string, not null.
			    result_intent.putExtra("ChangeDescriptionActivity::resultNewDescription", tv_new_description.getText().toString());
		            
                setResult(Activity.RESULT_OK, result_intent);
                finish();
			}
		});
		
		tv_new_description.setText(cur_description);
		tv_new_description.setSelection(tv_new_description.length());
		
	     // show line when textview focused
        tv_new_description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus ) {
                    // The divider takes title_color while the field has focus and right_black
                    // otherwise.
                    vDescription.setBackgroundColor(getResources().getColor(R.color.title_color));
                } else {
                    vDescription.setBackgroundColor(getResources().getColor(R.color.right_black));
                }
            }
        });
        
        tv_new_description.addTextChangedListener(new TextWatcher()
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

	/**
	 * Only passes the call to the superclass, since this screen starts no activity for a result.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
    {
        super.onActivityResult(requestCode, resultCode, resultIntent);
    }
	
	@Override
	public void onResume() 
	{
		super.onResume();
		isNeedLeave = true;
        CalvaVoApplication.setCurEnvData(99, "");
	}

	@Override
	public void onPause() 
	{
	    // Resets only if onResume ran since the last pause, matching each setCurEnvData call with
	    // one resetEnvData.
	    if (isNeedLeave)
	    {
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
	    }
		
		super.onPause();
	}

}
