/*
 * Switches the input bar between send mode and more mode as the message text changes.
 */
package com.branerex.buildcloud.common.chatFragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;

class ChatTextWatcher implements TextWatcher {
	private final ChatDetailFragment fragment;

	ChatTextWatcher(ChatDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// 设置发送按钮的显示与隐藏
		if (!TextUtils.isEmpty(s)) {
			fragment.btn_more.setVisibility(View.GONE);
			// For type 10, the media button hides while text is present.
			if(fragment.type == 10){
				fragment.btn_media.setVisibility(View.GONE);
			}
			fragment.btn_send.setVisibility(View.VISIBLE);
		} else {
			fragment.btn_more.setVisibility(View.VISIBLE);
			// It shows again on empty text only inside a CrmDetailActivity whose is_admin is true.
			// Otherwise it keeps its current visibility.
			if(fragment.type == 10 && fragment.act instanceof CrmDetailActivity){
				CrmDetailActivity act = (CrmDetailActivity)fragment.act;
				if(act.is_admin){
					fragment.btn_media.setVisibility(View.VISIBLE);
				}			
			}
			fragment.btn_send.setVisibility(View.GONE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
