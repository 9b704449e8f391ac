package com.calvavo;

import android.view.Gravity;
import android.widget.Toast;

/**
 * A short toast in the middle of the screen, shown through the application context.
 */
public final class ToastHint {

	public static void show(String text) {
		Toast toast = Toast.makeText(CalvaVoApplication.getContext(), text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
	}
}
