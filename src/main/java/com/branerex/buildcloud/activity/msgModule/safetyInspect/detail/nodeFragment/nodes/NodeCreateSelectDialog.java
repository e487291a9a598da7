/*
 * Builds the dialog that offers two ways to create a node, and hands both options' clicks to the
 * given NodesFragment, which acts as their click listener. The static title is shared by every
 * instance and is replaced on each newSelectDialog call.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.branerex.buildcloud.R;

/**
 * 新建节点方式选择对话框
 */
public class NodeCreateSelectDialog extends Dialog {

	private Context context = null;
	public static String title;


	public NodeCreateSelectDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Content is set before the findViewById calls because the two option views exist only once
	 * the layout is inflated into the dialog.
	 */
	public static NodeCreateSelectDialog newSelectDialog(NodesFragment nf, String text) {
		NodeCreateSelectDialog instance = new NodeCreateSelectDialog(nf.getActivity(),R.style.fullDialog);
		instance.setContentView(R.layout.dialog_node_create_select);
		title=text;
		//初始化view
		TextView workFlowMode=(TextView)instance.findViewById(R.id.workFlowMode);
		TextView nodeCustom=(TextView)instance.findViewById(R.id.nodeCustom);
		nodeCustom.setOnClickListener(nf);
		workFlowMode.setVisibility(View.VISIBLE);
		workFlowMode.setOnClickListener(nf);

		//参数
		WindowManager.LayoutParams lp = instance.getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		return instance;
	}
	@Override
	public void show() {
		super.show();

	}

}
