/*
 * Reacts to guide page changes: it moves the indicator dot, attaches the tap handler at position
 * 2, and goes to LoginActivity when position 2 is reported twice in a row.
 */
package com.branerex.buildcloud;

import android.content.Intent;
import android.view.View;

import cn.w.song.widget.scroll.SlidePageView.OnPageViewChangedListener;

import com.branerex.buildcloud.activity.login.LoginActivity;

class GuidePageChangeListener implements OnPageViewChangedListener {
	final GuideActivity guideActivity;
	GuidePageChangeListener(GuideActivity guideActivity) {this.guideActivity=guideActivity;}
	
	@Override
	public void OnPageViewChanged(int position, View contentView) {
		guideActivity.setCurPoint(position);
		if(position==2){
			contentView.setOnClickListener(new GuideEnterClickListener(this));						
		}
		// Example: moving from 1 to 2 stores afterPage as 2; a further change event at position 2
		// then opens LoginActivity.
		if(guideActivity.afterPage==position&&position==2)
		{
			guideActivity.startActivity(new Intent(guideActivity, LoginActivity.class));
			guideActivity.finish();
		}
		guideActivity.afterPage=position;
	}
}
