/*
 * Handles a pick in the search-type popup, where each yesOrNo entry holds an id and a label. The
 * label is shown in typeText, the id is stored as searchTypeId for later list requests, and the
 * popup closes.
 */
package com.branerex.buildcloud.activity.setModule.set.synchro.groupTopic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SearchTypeClickListener implements AdapterView.OnItemClickListener {
	final SynchroGroupTopicActivity activity;
	
	private final TextView typeText;
	
	
	SearchTypeClickListener(SynchroGroupTopicActivity activity, TextView typeText) {
		this.activity = activity;
		this.typeText = typeText;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		String[] str = activity.yesOrNo.get(position);
		typeText.setText(str[1]);
		activity.searchTypeId = str[0];
		activity.popwindow.dismiss();

	}
}
