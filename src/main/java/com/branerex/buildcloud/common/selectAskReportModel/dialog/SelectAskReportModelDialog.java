/*
 * Full-screen, non-cancelable dialog that shows a title, a list of report-model nodes and up to
 * two buttons. Construction only stores the inputs. onCreate inflates the layout and then
 * bindViews fills it, so every view lookup happens only after the content view exists. Either
 * button forwards its click to the supplied listener and then closes the dialog.
 */
package com.branerex.buildcloud.common.selectAskReportModel.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selectAskReportModel.SelectAskReportModelActivity;
import com.branerex.buildcloud.entity.SysAttrAskReporModeNode;

import java.util.List;

public class SelectAskReportModelDialog extends Dialog implements View.OnClickListener {
	public SelectAskReportModelActivity activity;
	public String title;
	public List<SysAttrAskReporModeNode> nodes;
	public String positiveText;
	public String negativeText;
	private ButtonClickListener listener;

	/**
	 * The negative text comes before the positive text in the parameter order, which is the
	 * reverse of how the fields are assigned below.
	 */
	public SelectAskReportModelDialog(SelectAskReportModelActivity activity, String title, List<SysAttrAskReporModeNode> nodes,
			String negativeText, String positiveText, com.branerex.buildcloud.common.selectAskReportModel.dialog.ButtonClickListener listener) {
		super(activity, R.style.fullDialog);
		this.activity = activity;
		this.title = title;
		this.nodes = nodes;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
		this.listener = listener;
	}

	/**
	 * Must run after setContentView, because every findViewById here depends on the inflated
	 * dialog_list layout.
	 */
	public void bindViews() {
		// The back key and outside touches cannot close the dialog, so the buttons are the only
		// way out.
		setCancelable(false);

		TextView t = (TextView) findViewById(R.id.title);
		t.setText(title);

		Button positiveButton = (Button) findViewById(R.id.positiveButton);
		Button negativeButton = (Button) findViewById(R.id.negativeButton);

		// A null label hides that button entirely and leaves it without a click handler; for
		// example, a null positiveText gives a dialog with only the negative button.
		if (positiveText != null) {
			positiveButton.setText(positiveText);
			positiveButton.setOnClickListener(this);
		} else {
			positiveButton.setVisibility(View.GONE);
		}

		if (negativeText != null) {
			negativeButton.setText(negativeText);
			negativeButton.setOnClickListener(this);
		} else {
			negativeButton.setVisibility(View.GONE);
		}

		ListView listView = (ListView) findViewById(R.id.listView);

		// The same local variable is reused for the message view, which is shown instead of the
		// list when there is nothing to show.
		t = (TextView) findViewById(R.id.message);

		// Both a null list and an empty list fall to the else branch, which shows the empty-data
		// text.
		if (nodes != null && nodes.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			NodeAdapter nodeAdapter = new NodeAdapter(activity, nodes);
			listView.setAdapter(nodeAdapter);
			t.setVisibility(View.GONE);
		} else {
			t.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			t.setText(activity.getString(R.string.text_nullNodeData));
		}
	}

	/**
	 * Shared by both buttons; the listener tells them apart by v.getId(). The listener runs before
	 * dismiss, so it still sees the dialog open.
	 */
	@Override
	public void onClick(View v) {
		listener.onButtonClick(v);
		this.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View v = layoutInflater.inflate(R.layout.dialog_list, null);
		// The width fills the screen and the height wraps the content, so a short list gives a
		// short dialog.
		setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		bindViews();
	}

}
