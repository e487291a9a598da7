/*
 * Helpers behind the search popup's fields: a date picker bound to its date field, a user picker
 * that returns through the activity's onActivityResult, and a status list shown in a second popup.
 * They work only through the activity's public fields, so activity.searchPopWindow must already
 * exist when the date or status helpers run.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

public class SearchPopupUtil {

	/**
	 * 显示搜索Date弹出框
	 */
	public static void showTimeDialog(SafetyInspectActivity activity) {

		// The helper is given the current search popup's date field as its target, so the chosen
		// date lands there.
		DatePickerHelper datePickerHelper=new DatePickerHelper(activity, activity.searchPopWindow.timeText);
		datePickerHelper.getDialog().show();
	}

	
	public static void pickUser(SafetyInspectActivity activity, TextView textView) {
		// Remembers which field gets the result; onActivityResult fills it when request code 99
		// comes back.
		activity.textViewTemp = textView;
		Intent intent = new Intent(activity, SelectUserActivity.class);
		activity.startActivityForResult(intent, 99);
	}

	public static void toggleYesOrNoPopup(SafetyInspectActivity activity) {
		
		// Any open status popup is closed first. Because initYesOrNoList always returns true, a
		// fresh list and popup are then always built and shown.
		if (activity.popwindow != null && activity.popwindow.isShowing()) {
			activity.popwindow.dismiss();
		}
		if (initYesOrNoList(activity)) {
			showYesOrNoPopup(activity);
		}
	}

	public static void showYesOrNoPopup(SafetyInspectActivity activity) {
		if (activity.popwindow == null || !activity.popwindow.isShowing()) {
			// Sized to the search form's content view and dropped from the same anchor, so the
			// status list lies over the form.
			activity.popwindow = new PopupWindow(activity.workStateListView, activity.searchPopWindow.contentView.getWidth(),
					activity.searchPopWindow.contentView.getHeight());
			activity.popwindow.setOutsideTouchable(true);
			activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
			activity.popwindow.setFocusable(true);
			activity.popwindow.setOnDismissListener(new PopupDismissListener(activity));
			activity.popwindow.showAsDropDown(activity.iv_app_moreLinearLayout);
		}
	}

	private static boolean initYesOrNoList(SafetyInspectActivity activity) {
		activity.workStateListView = new ListView(activity);
		activity.workStateListView.setOnItemClickListener(new YesOrNoItemClickListener(activity));
		activity.workStateListView.setDivider(null);
		activity.workStateListView.setDividerHeight(0);
		activity.workStateListView.setBackgroundResource(R.drawable.bg_pop);
		// The list is rebuilt on every opening. Entry order sets the row positions that
		// YesOrNoItemClickListener reads, and each entry's second element is the text placed in
		// the status field.
		activity.yesOrNo = new ArrayList<String[]>();
		activity.yesOrNo.add(StatusConstants.allStatusFilter);
		activity.yesOrNo.add(StatusConstants.executingStatus);
		activity.yesOrNo.add(StatusConstants.finishedStatus);
		activity.yesOrNo.add(StatusConstants.pausedStatus);
		activity.yesOrNo.add(StatusConstants.canceledStatus);
		activity.yesOrNo.add(StatusConstants.passedStatus);
		activity.yesOrNo.add(StatusConstants.failedStatus);
		activity.yesOrNoAdapter = new YesNoAdapter(activity);
		activity.workStateListView.setAdapter(activity.yesOrNoAdapter);
		return true;
	}

}
