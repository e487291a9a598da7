/*
 * Builds a centered action dialog for one selected record, offering delete and optionally copy,
 * and leaves the click handling to whichever screen created it. Each of the four create overloads
 * takes a different host, inflates the same layout and stores the record id in the static
 * selectedId. It then registers the host itself as the OnClickListener of the buttons, and the
 * host reads the id back through getSelectedId when its onClick sees the delete or copy id.
 * Because the id is static, every instance shares it, so the most recent create call decides which
 * id any open dialog reports.
 */
package com.branerex.buildcloud.activity.appModule.workOrder.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.CrmActivity;
import com.branerex.buildcloud.activity.appModule.workOrder.list.OrderListFragment;

public class SelectDialog extends Dialog {

	private Context context = null;

	/**
	 * Static, so a later create overwrites the id that an earlier dialog returns from
	 * getSelectedId; it is always set before the dialog is returned, so no button can be clicked
	 * before it exists.
	 */
	public static Integer selectedId;

	public SelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * The CrmActivity host receives the delete click and, only when isCopy is true, the copy
	 * click. When isCopy is false, both the copy button and linearLayout are hidden, leaving
	 * delete as the only action.
	 */
	public static SelectDialog create(CrmActivity activity, boolean isCopy, Integer id1) {
		SelectDialog instance = new SelectDialog(activity, R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectedId = id1;
		TextView copy = (TextView) instance.findViewById(R.id.copy);
		TextView delete = (TextView) instance.findViewById(R.id.delete);
		LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
		delete.setOnClickListener(activity);
		if (isCopy) {
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(activity);
		} else {
			copy.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	/**
	 * Same construction for the list-package OrderListFragment, whose onClick handles R.id.delete.
	 * Its long-press handler passes isCopy false, so that caller gets a delete-only dialog.
	 */
	public static SelectDialog create(OrderListFragment fragment, boolean isCopy, Integer id1) {
		SelectDialog instance = new SelectDialog(fragment.getActivity(), R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectedId = id1;
		TextView copy = (TextView) instance.findViewById(R.id.copy);
		TextView delete = (TextView) instance.findViewById(R.id.delete);
		LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
		delete.setOnClickListener(fragment);
		if (isCopy) {
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(fragment);
		} else {
			copy.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	public static SelectDialog create(com.branerex.buildcloud.activity.appModule.workOrder.list2.WorkOrderListFragment fragment,
			boolean isCopy, Integer id1) {
		SelectDialog instance = new SelectDialog(fragment.getActivity(), R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectedId = id1;
		TextView copy = (TextView) instance.findViewById(R.id.copy);
		TextView delete = (TextView) instance.findViewById(R.id.delete);
		LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
		delete.setOnClickListener(fragment);
		if (isCopy) {
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(fragment);
		} else {
			copy.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}
	
	/**
	 * The Activity comes from fragment.getActivity(), so the fragment must be attached when this
	 * is called.
	 */
	public static SelectDialog create(com.branerex.buildcloud.activity.appModule.workOrder.receiver.OrderListFragment fragment, boolean isCopy, Integer id1) {
		SelectDialog instance = new SelectDialog(fragment.getActivity(), R.style.fullDialog);
		instance.setContentView(R.layout.dialog_select);
		selectedId = id1;
		TextView copy = (TextView) instance.findViewById(R.id.copy);
		TextView delete = (TextView) instance.findViewById(R.id.delete);
		LinearLayout linearLayout = (LinearLayout) instance.findViewById(R.id.linearLayout);
		delete.setOnClickListener(fragment);
		if (isCopy) {
			copy.setVisibility(View.VISIBLE);
			copy.setOnClickListener(fragment);
		} else {
			copy.setVisibility(View.GONE);
			linearLayout.setVisibility(View.GONE);
		}
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;
		return instance;
	}

	/**
	 * Returns the shared static id, not a per-instance value.
	 */
	public Integer getSelectedId() {
		return selectedId;
	}

	@Override
	public void show() {
		super.show();

	}

}
