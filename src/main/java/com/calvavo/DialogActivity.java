/*
 * Shows a dialog-styled screen whose text comes from the launching intent's "kContent" extra. Its
 * button closes the screen and reports RESULT_CANCELED to the caller.
 */
package com.calvavo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class DialogActivity extends Activity {

	private static final String Tag = DialogActivity.class.getName();

	private TextView content = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView or Android throws. The left icon
		// can only be set after the content view exists.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		
		// A touch outside the window leaves it open.
		this.setFinishOnTouchOutside(false);

		setContentView(R.layout.alert_dialog_with_title);

		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				com.rockerhieu.emojicon.R.drawable.ic_launcher);
		
		this.content = (TextView) findViewById(R.id.alert_dialog_content);
		this.content.setText(getIntent().getStringExtra("kContent"));

		Button dropBtn = (Button) findViewById(R.id.alert_dialog_remove_content);
		dropBtn.setOnClickListener(mRemoveContentListener);

	}

	private View.OnClickListener mRemoveContentListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {

			setResult(RESULT_CANCELED);

			finish();

		}

	};

}
