/*
 * Handles a tap on the last guide page. If any PERMISSIONS2 entry is still denied, it opens the
 * permission screen; otherwise it opens LoginActivity and closes the guide.
 */
package com.branerex.buildcloud;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.login.LoginActivity;
import com.branerex.buildcloud.permissions.PermissionsActivity;

class GuideEnterClickListener implements View.OnClickListener {
	final GuidePageChangeListener pageListener;
	GuideEnterClickListener(GuidePageChangeListener pageListener) {this.pageListener=pageListener;}
	@Override
	public void onClick(View v) {
		// mPermissionsChecker is set in onResume before init registers the page listener, so it is
		// non-null by the time this runs.
		if (pageListener.guideActivity.mPermissionsChecker
				.hasDeniedPermission(GuideActivity.PERMISSIONS2)) {
			PermissionsActivity.startActivityForResult(pageListener.guideActivity, 0, GuideActivity.PERMISSIONS2);	
		} else {
			pageListener.guideActivity.startActivity(new Intent(pageListener.guideActivity, LoginActivity.class));
			pageListener.guideActivity.finish();
		}
	}
}
