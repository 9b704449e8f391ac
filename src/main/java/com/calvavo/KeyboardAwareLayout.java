/*
 * LinearLayout that infers the soft keyboard from measure passes. If the proposed height is
 * smaller than the height from the last pass, the difference is saved as the keyboard height and
 * the listener hears "show". Otherwise it hears "hide". getKeyboardHeight reads the saved value
 * back from the same preferences file.
 */
package com.calvavo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class KeyboardAwareLayout extends LinearLayout {
	private final static String Tag = KeyboardAwareLayout.class.getName();

	private Listener listener;  

	public KeyboardAwareLayout(Context context) {
		super(context);
	}

	public KeyboardAwareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardAwareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Returns the last remembered keyboard height, or the default dimension if none was stored.
	 */
	public static float getKeyboardHeight() {  
		final Context context = CalvaVoApplication.getContext();
		final SharedPreferences deviceSharePrefrence = context.getSharedPreferences("keyboardPreference", Context.MODE_PRIVATE);  
		// -1 marks "never stored", since a saved height is always positive.
		float height = deviceSharePrefrence.getFloat("keyboardHeight", -1);  
		if (height < 0) {  
			Resources resource = context.getResources();  
			height = resource.getDimension(R.dimen.keyboard_height_default);  
		}
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int proposedheight = View.MeasureSpec.getSize(heightMeasureSpec);
		// getMeasuredHeight still holds the previous pass here because super.onMeasure runs last.
		// On the first pass it is 0, so that pass reports hide.
		final int actualHeight = getMeasuredHeight();

		if (actualHeight > proposedheight) {
			// Example: a last height of 1800 and a proposed 1000 store 800.
			float keyboard_height = actualHeight - proposedheight; 
			final SharedPreferences deviceSharePrefrence = getContext().getSharedPreferences("keyboardPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = deviceSharePrefrence.edit();   
			editor.putFloat("keyboardHeight", keyboard_height);   
			// commit writes synchronously, so getKeyboardHeight sees the value right away.
			editor.commit();     
			if (listener != null) {
				listener.onKeyboardShow();
			}
		} else {
			// The listener can be called on every measure pass, not only when the state changes.
			if (listener != null) {
				listener.onKeyboardHide();
			}
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public static interface Listener {   
		public void onKeyboardShow();
		public void onKeyboardHide();
	} 
}
