package com.branerex.buildcloud.activity.widget;

/**
 * Told by Anticlockwise when its countdown reaches zero.
 */
public interface TimeCompleteListener {
	void onTimeComplete();
}
