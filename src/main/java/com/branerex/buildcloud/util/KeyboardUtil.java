package com.branerex.buildcloud.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard of an activity's focused view.
 */
public class KeyboardUtil {

	/**
	 * Does nothing when no view of the activity has focus.
	 */
	public void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/**
	 * Same as hideKeyboard.
	 */
	public void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}

	/**
	 * Same as hideKeyboard.
	 */
	public void hide(Activity activity) {
		hideKeyboard(activity);
	}

	/**
	 * Opens the keyboard for the focused view; does nothing when no view has focus.
	 */
	public void showKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
