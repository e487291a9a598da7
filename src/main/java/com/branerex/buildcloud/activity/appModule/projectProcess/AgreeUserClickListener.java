/*
 * Click handler for a row's agree entry: it opens ProjectProgressDetailActivity from the adapter's
 * activity and passes that agree's user id as the "string1" extra.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess;

import android.content.Intent;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.projectProcess.personalDetail.ProjectProgressDetailActivity;
import com.branerex.buildcloud.entity.ProjectProgressAgree;

class AgreeUserClickListener implements View.OnClickListener {
	final ProgressListAdapter outer;
	private final ProjectProgressAgree agree;
	AgreeUserClickListener(ProgressListAdapter adapter,ProjectProgressAgree agree){
		outer=adapter;
		this.agree=agree;
	}
	@Override
	public void onClick(View v) {
		// Uses the agree captured at construction, so each row needs its own listener instance.
		outer.activity.startActivity(new Intent(outer.activity,ProjectProgressDetailActivity.class)
    	.putExtra("string1", agree.getUserId()));
	}
}
