/*
 * Waits half a second on its own thread, then dismisses the activity's progressBar that was shown
 * for clearing history.
 */
package com.branerex.buildcloud.common.chatFragment.setting;

class DismissProgressRunnable implements Runnable {
	final ChatFmSettingActivity dw;
	DismissProgressRunnable(ChatFmSettingActivity dw) { this.dw = dw; }
	@Override
	public void run() {
		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		dw.progressBar.dismiss();
	}
}
