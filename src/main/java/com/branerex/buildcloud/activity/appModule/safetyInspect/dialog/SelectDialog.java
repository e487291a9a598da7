/*
 * Builds a dialog from layout dialog_select for three list fragments and wires its delete button,
 * and optionally its copy button, straight to the calling fragment's onClick. The three create
 * overloads run the same steps and differ only in the fragment type they accept. The chosen record
 * id is kept in the static selectedId. Each create call therefore overwrites it for every dialog
 * instance, and the fragment's click handler reads it back through getSelectedId after the user
 * taps a button.
 */
package com.branerex.buildcloud.activity.appModule.safetyInspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.safetyInspect.list.SafetyInspectListFragment;
import com.branerex.buildcloud.activity.appModule.safetyInspect.list2.SafetyListFragment;
import com.branerex.buildcloud.activity.appModule.safetyInspect.order.SafetyInspectFragment;

public class SelectDialog extends Dialog {

	private Context context = null;
	/**
	 * Static, so it holds the id from the most recent create call, and getSelectedId on an older
	 * dialog also returns that newest id.
	 */
	public static Integer selectedId;

	public SelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public static SelectDialog create(SafetyInspectListFragment fragment,
			boolean type, Integer id) {
		SelectDialog instance = new SelectDialog(fragment.getActivity(), R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		// Written before any view lookup, so the id is set even if a later step throws.
		selectedId = id;
		TextView copy = (TextView) instance.findViewById(R.id.copy);
		TextView delete = (TextView) instance.findViewById(R.id.delete);
		LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
		delete.setOnClickListener(fragment);
		// When type is false, both the copy button and linearLayout are hidden and no copy
		// listener is set, so delete is the only visible action.
		if (type) {
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(fragment);
		} else {
			copy.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}
		// Gravity is written into the window's existing attribute object before the caller shows
		// the dialog.
		LayoutParams lp = instance.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		return instance;
	}
	
	public static SelectDialog create(SafetyListFragment fragment,
			boolean type, Integer id) {
		SelectDialog instance = new SelectDialog(fragment.getActivity(), R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectedId = id;
		TextView copy = (TextView) instance.findViewById(R.id.copy);
		TextView delete = (TextView) instance.findViewById(R.id.delete);
		LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
		delete.setOnClickListener(fragment);
		if (type) {
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(fragment);
		} else {
			copy.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}
		LayoutParams lp = instance.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		return instance;
	}
	public static SelectDialog create(SafetyInspectFragment fragment,
			boolean type, Integer id) {
		SelectDialog instance = new SelectDialog(fragment.getActivity(), R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectedId = id;
		TextView copy = (TextView) instance.findViewById(R.id.copy);
		TextView delete = (TextView) instance.findViewById(R.id.delete);
		LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
		delete.setOnClickListener(fragment);
		if (type) {
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(fragment);
		} else {
			copy.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}
		LayoutParams lp = instance.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		return instance;
	}
	@Override
	public void show() {
		super.show();
	}

	/**
	 * Reads the shared static field, not state that belongs to this instance.
	 */
	public Integer getSelectedId() {
		return selectedId;
	}
}
