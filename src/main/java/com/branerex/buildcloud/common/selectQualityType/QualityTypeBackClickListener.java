/*
 * Closes the quality type screen when the back icon is tapped, without setting a result of its
 * own.
 */
package com.branerex.buildcloud.common.selectQualityType;

import android.view.View;

class QualityTypeBackClickListener implements View.OnClickListener {
	final QualityTypeActivity activity;

	QualityTypeBackClickListener(QualityTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
