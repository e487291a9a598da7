/*
 * Builds the dialog for choosing how a new node is added, routes taps on both of its options to
 * the given NodesFragment, and records the passed value in a static field for later reading.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branerex.buildcloud.R;

/**
 * 添加时选择执行节点下达方式的自定义Dialog
 */
public class NodeCreateSelectDialog extends Dialog{
	/**
	 * Static, so it holds the value from the most recent createDialog call, shared by every
	 * instance.
	 */
	public static String selectedValue;
	private Context context = null;
	
	/**
	 * 上下文
	 * @param context
	 */
	public NodeCreateSelectDialog(Context context,int theme){
		super(context,theme);
		this.context = context;
	}
	
	/**
	 * 创建 Dialog
	 * @param nf
	 * @return NodeCreateSelectDialog
	 */
	public static NodeCreateSelectDialog createDialog(NodesFragment nf, String value){
		// The fragment's activity is the context, so the fragment must be attached when this runs;
		// otherwise getActivity() returns null.
		NodeCreateSelectDialog currentDialog = new NodeCreateSelectDialog(nf.getActivity(), R.style.fullDialog);
		currentDialog.setContentView(R.layout.dialog_node_create_select);
		selectedValue = value;
		TextView workFlowMode = (TextView)currentDialog.findViewById(R.id.workFlowMode);
		TextView customNode = (TextView)currentDialog.findViewById(R.id.nodeCustom);
		// The fragment is the click listener for both options, so its onClick receives taps on
		// either one.
		customNode.setOnClickListener(nf);
		workFlowMode.setVisibility(View.VISIBLE);
		workFlowMode.setOnClickListener(nf);
		Window dialogWindow = currentDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        return currentDialog;
	}
	
	@Override
	public void show() {
		super.show();
	}
	
}
