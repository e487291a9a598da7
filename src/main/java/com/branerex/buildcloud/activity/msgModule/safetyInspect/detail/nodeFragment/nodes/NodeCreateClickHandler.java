/*
 * Handles the two buttons of the add-node dialog. Cancel closes the dialog. Confirm checks that
 * the name and number are filled and that the number parses as an integer, then shows a loading
 * dialog and builds a SafetyInspectNode in the executing state. It then sends order id, number,
 * name and note to the add-workflow endpoint through HttpFragmentTask, with the fragment as
 * target. A failed check shows a toast and leaves the dialog open.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 添加节点处理监听.
 */
class NodeCreateClickHandler implements NodeCreateListener {

  final NodesFragment fragment;

  NodeCreateClickHandler(NodesFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onNodeCreateClick(View v, NodeCreateDialog dialog) {
    switch (v.getId()) {
      case R.id.negativeButton:
        dialog.dismiss();
        break;
      // Both text checks use trim, so a value made only of spaces counts as empty; the name itself
      // is sent without trimming.
      case R.id.positiveButton:
        // UI端验证是否满足提交请求条件
        if (dialog.nameEdit.getText() == null || dialog.nameEdit.getText().toString().trim().equals("")) {
          Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.node_name) + fragment.getActivity().getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
          return;
        }
        if (dialog.numberEdit.getText() == null || dialog.numberEdit.getText().toString().trim().equals("")) {
          Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.node_number) + fragment.getActivity().getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
          return;
        }
        Integer number;
        try {
          // The text is trimmed before parsing, so " 12 " gives 12, while "1.5" or a value beyond
          // int range throws and takes the toast branch.
          number = Integer.valueOf(dialog.numberEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
          Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.node_number) + "格式不正确", Toast.LENGTH_LONG).show();
          return;
        }
        // All validation failures return before this point and leave the input dialog open. The
        // loading dialog is only shown when a request will actually be sent.
        fragment.dialog = LoadingDialog.create(fragment.getActivity());
        fragment.dialog.setMessage(fragment.getActivity().getString(R.string.load_order_create));
        fragment.dialog.show();
        // The id fields stay null. The order id is the activity's orderId as a string, the state
        // is the first entry of executingStatus parsed as an integer, and the time string comes
        // from ServerClock.
        SafetyInspectNode node = new SafetyInspectNode(null, null, fragment.act.orderId + "", number, dialog.nameEdit.getText().toString(), (dialog.noteEdit.getText() == null ? null : dialog.noteEdit.getText()
            .toString()), Integer.valueOf(StatusConstants.executingStatus[0]), fragment.userId, ServerClock.formatDateTime(), null, fragment.act.enterpriseCode);
        HttpFragmentTask task = new HttpFragmentTask();
        // The parameters are stored on the activity's params field, replacing any earlier list
        // there.
        fragment.act.params = new ArrayList<BasicNameValuePair>();
        fragment.act.params.add(new BasicNameValuePair("orderId", node.getOrderId()));
        fragment.act.params.add(new BasicNameValuePair("number", node.getNumber() == null ? null : node.getNumber() + ""));
        fragment.act.params.add(new BasicNameValuePair("name", node.getName()));// 节点名称。
        fragment.act.params.add(new BasicNameValuePair("note", node.getNote()));// 节点描述。
        // Type 98 is set after the parameters are built, so it is not among them; it travels only
        // on the node object handed to the task.
        node.setType(98);
        task.execute(fragment, AppPreferences.getString(fragment.act, "bcHttpUrl") + fragment.act.getString(R.string.bcHttpUrl_sysAttr_addSafetyWorkFlowMode), fragment.act.params, node);
        dialog.dismiss();
        break;
    }
  }

}
