/*
 * Hides the soft keyboard for the window that holds the given view, using that view's window
 * token.
 */
package com.calvavo;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SoftInputController {
	public static void hideSoftKeyboard(Activity activity,View editText) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(),
				0);
	}
}
