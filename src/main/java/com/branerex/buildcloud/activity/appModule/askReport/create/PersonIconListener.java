/*
 * Click handler for a related person's icon; onClick is empty, so tapping the icon has no effect.
 */
package com.branerex.buildcloud.activity.appModule.askReport.create;

import android.view.View;

class PersonIconListener implements View.OnClickListener {
	final RelatedPersonAdapter adapter;

	PersonIconListener(RelatedPersonAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
	}
}
