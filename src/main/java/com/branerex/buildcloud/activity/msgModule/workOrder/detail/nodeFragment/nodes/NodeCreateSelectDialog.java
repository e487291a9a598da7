/*
 * A dialog with the fullDialog style that offers two ways to create a node, a custom node or a
 * workflow mode, and hands both clicks to the fragment passed to create. The requested operation
 * is kept in the static selectedMode, so every instance shares it and it holds the value from the
 * latest create call.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.branerex.buildcloud.R;

public class NodeCreateSelectDialog extends Dialog {    
	
	private Context context = null;
	public static String selectedMode;
	public NodeCreateSelectDialog(Context context, int theme) {     
		super(context,theme);     
			this.context = context;
	}     

    public static NodeCreateSelectDialog create(NodesFragment fragment, String nodeCreateOperate){    
    	NodeCreateSelectDialog instance = new NodeCreateSelectDialog(fragment.getActivity(), R.style.fullDialog); 
    	instance.setContentView(R.layout.dialog_node_create_select);
        	 
    	NodeCreateSelectDialog.selectedMode = nodeCreateOperate;
    	TextView customNode = (TextView)instance.findViewById(R.id.nodeCustom);
    	TextView workFlowMode = (TextView)instance.findViewById(R.id.workFlowMode);
    	customNode.setOnClickListener(fragment);
    	workFlowMode.setVisibility(View.VISIBLE);
    	workFlowMode.setOnClickListener(fragment);

    	// The window's attributes object is changed in place to centre the dialog.
    	LayoutParams wl = instance.getWindow().getAttributes();     
        
    	wl.gravity = Gravity.CENTER;    
    	return instance;     
    }
    @Override
    public void show(){
    	super.show();
    }
}
