/*
 * Callback that receives the clicked dialog button and the checked list position.
 */
package com.branerex.buildcloud.util;

import android.view.View;

public interface RadioItemListener {
	public void onItemSelected(View source, int itemPasition);
}
