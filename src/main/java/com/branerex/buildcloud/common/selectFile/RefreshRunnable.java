/*
 * Refreshes the fragment's docAdapter and clears any further pending posts of the fragment's
 * runnable; shwoFilesView must have set docAdapter first.
 */
package com.branerex.buildcloud.common.selectFile;

class RefreshRunnable implements Runnable{
	final OtherFilesFragment fragment;

    RefreshRunnable(OtherFilesFragment fragment) {
        this.fragment = fragment;
    }
		
    public void run() {
		fragment.docAdapter.notifyDataSetChanged();
		fragment.handler.removeCallbacks(fragment.runnable);
	}
};
