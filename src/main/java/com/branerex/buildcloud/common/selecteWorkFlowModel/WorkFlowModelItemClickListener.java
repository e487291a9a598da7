/*
 * Opens the node dialog for a tapped workflow model. The model's nodes are read from the local
 * node table by model id and enterprise code and shown in a dialog. The dialog's buttons are
 * handled by WorkFlowModelNodeListener, which receives the same list position.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel;

import android.view.View;
import android.widget.AdapterView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeNodeDao;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dialog.SelecteWorkFlowModelDialog;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;

import java.util.List;

class WorkFlowModelItemClickListener implements AdapterView.OnItemClickListener {
    private final SelecteWorkFlowModelActivity activity;

    /**
     * 模型点击监听
     * 
     * @param activity
     */
    WorkFlowModelItemClickListener(SelecteWorkFlowModelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 根据flowModelId获取节点
        List<SysAttrWorkFlowModeNode> modeNodes = new WorkFlowModeNodeDao(activity).queryNodes(activity.dataList.get(position).getId() + "", activity.enterpriseCode);
        // 创建节点Dialog
        SelecteWorkFlowModelDialog workFlowModelDialog = new SelecteWorkFlowModelDialog(activity, activity.getString(R.string.text_flowModelNode), modeNodes, activity.getString(R.string.cancel), activity.getString(R.string.btn_confirm), new WorkFlowModelNodeListener(this, activity, position));
        // 显示nodeDialog
        workFlowModelDialog.show();
    }
}
