/*
 * Handles the confirm dialog for a picked place: the positive button puts the place's id as
 * string1 and its place text as string2 into the activity's intent, returns that intent with
 * RESULT_OK and finishes; other buttons do nothing here.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place.placelist;

import android.app.Activity;
import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.ButtonClickListener;

/**
 * 确认使用
 */
class ProjectPlaceSelectListener implements ButtonClickListener {

	private final int position;
	final ProjectPlaceFragment fragment;
	
	ProjectPlaceSelectListener(ProjectPlaceFragment f,int position) {
		this.fragment = f;
		this.position = position;
	}

	@Override
	public void onButtonClick(View btn) {
		switch (btn.getId()) {
		case R.id.positiveButton:
			fragment.act.setResult(Activity.RESULT_OK, fragment.act.getIntent().putExtra("string1", fragment.dataList
					.get(position).getId()).putExtra("string2", fragment.dataList
							.get(position).getPlace()));
			fragment.act.finish();
			break;
		}
	}
}
