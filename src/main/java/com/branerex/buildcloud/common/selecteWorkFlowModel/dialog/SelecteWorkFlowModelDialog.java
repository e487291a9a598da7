/*
 * Shows a dialog in the fullDialog style that lists a workflow mode's nodes and offers up to two
 * buttons. The constructor only stores its arguments; onCreate inflates the layout and then
 * initViews binds the title, the buttons and either the node list or an empty-data message. A
 * button is shown only when its label is non-null. A click on either button is forwarded to the
 * listener, and then the dialog closes itself.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selecteWorkFlowModel.SelecteWorkFlowModelActivity;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;

import java.util.List;

public class SelecteWorkFlowModelDialog extends Dialog implements OnClickListener {
    public SelecteWorkFlowModelActivity activity;
    public String title;
    public String positiveText;
    public String negativeText;
    public List<SysAttrWorkFlowModeNode> nodes;
    private ButtonClickListener listener;

    public SelecteWorkFlowModelDialog(SelecteWorkFlowModelActivity activity, String title,
                                      List<SysAttrWorkFlowModeNode> nodes, String negativeText, String positiveText,
                                      ButtonClickListener listener) {
        super(activity, R.style.fullDialog);
        this.activity = activity;
        this.title = title;
        this.nodes = nodes;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.listener = listener;
    }

    public void initViews() {
        // The back key and touches outside do not dismiss the dialog, so within this class only a
        // button click closes it.
        this.setCancelable(false);
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(title);
        Button btn_positive = (Button) findViewById(R.id.positiveButton);
        Button btn_negative = (Button) findViewById(R.id.negativeButton);

        // A null label hides the button with GONE, so it takes no space and can never reach
        // onClick.
        if (positiveText != null) {
            btn_positive.setText(positiveText);
            btn_positive.setOnClickListener(this);
        } else
            btn_positive.setVisibility(View.GONE);

        if (negativeText != null) {
            btn_negative.setText(negativeText);
            btn_negative.setOnClickListener(this);
        } else
            btn_negative.setVisibility(View.GONE);
        //查看所属流程节点
        ListView listView = (ListView) findViewById(R.id.listView);
        TextView message = (TextView) findViewById(R.id.message);
        // Both a null and an empty node list go to the message branch, which shows the no-node
        // text in place of the list.
        if (nodes != null && nodes.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(new NodeAdapter(activity, nodes));
            message.setVisibility(View.GONE);
        } else {
            message.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            message.setText(activity.getString(R.string.text_nullNodeData));
        }
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss and receives the clicked button; its id, positiveButton
        // or negativeButton, tells the two apart. The listener must be non-null whenever a button
        // is shown.
        this.listener.onButtonClick(v);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Width fills the window and height wraps the content. initViews must run after this call,
        // because its findViewById lookups need the inflated layout.
        setContentView(inflater.inflate(R.layout.dialog_list, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }
}
