/*
 * Handles the two buttons of the node-creation dialog. On confirm it checks that name and number
 * are filled in and that the number parses as an integer. It then builds a WorkOrderNode for the
 * current order, stores the request parameters on the shared activity and starts an
 * HttpFragmentTask against the add-node URL, with a loading dialog shown on the fragment. Cancel
 * just dismisses the dialog. Any validation failure shows a toast and leaves the dialog open for
 * correction.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.WorkOrderNode;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class CreateNodeClickListener implements NodeCreateListener {
    CreateNodeClickListener(NodesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Owning fragment; it supplies the activity, user id, enterprise code and the dialog field
     * that this listener fills.
     */
    final NodesFragment fragment;

    @Override
    public void onDialogClick(View view, NodeCreateDialog nodeCreateDialog) {
        switch (view.getId()) {
            case R.id.positiveButton://确定
                // A null getText() and whitespace-only text both count as empty, so a name of "  "
                // is rejected just like a blank one.
                if (nodeCreateDialog.nameEdit.getText() == null || nodeCreateDialog.nameEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.node_name) + fragment.getActivity().getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
                } else if (nodeCreateDialog.numberEdit.getText() == null || nodeCreateDialog.numberEdit.getText().toString().trim().equals("")) {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.node_number) + fragment.getActivity().getString(R.string.text_notNull), Toast.LENGTH_LONG).show();
                } else {
                    final Integer number;
                    try {
                        // The text is trimmed before parsing, so " 12 " becomes 12, while "1a" or
                        // a value beyond the int range throws and is reported below.
                        number = Integer.valueOf(nodeCreateDialog.numberEdit.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(R.string.node_number) + "格式不正确", Toast.LENGTH_LONG).show();
                        // break leaves the switch at once, so no loading dialog appears and the
                        // creation dialog stays open.
                        break;
                    }
                    // Kept on the fragment rather than in a local, so it stays reachable through
                    // the fragment after this method returns.
                    fragment.dialog = LoadingDialog.create(fragment.getActivity());
                    fragment.dialog.setMessage(fragment.getActivity().getString(R.string.load_order_create));
                    fragment.dialog.show();
                    // The node starts in the executing state, since element 0 of executingStatus
                    // is parsed as its numeric code. It belongs to the current user and carries
                    // the server clock's time. The name is taken untrimmed, and a null note
                    // getText() gives a null note.
                    final WorkOrderNode node = new WorkOrderNode(null, null,
                            String.valueOf(fragment.act.orderId),
                            number,
                            nodeCreateDialog.nameEdit.getText().toString(),
                            nodeCreateDialog.noteEdit.getText() == null ? null :
                                    nodeCreateDialog.noteEdit.getText().toString(),
                            Integer.valueOf(StatusConstants.executingStatus[0]), fragment.userId,
                            ServerClock.formatDateTime(), null,fragment.enterpriseCode
                    );
                    // 提交服务器请求创建节点
                    final HttpFragmentTask task = new HttpFragmentTask();
                    // The parameter list lives on the activity and is replaced on every create, so
                    // any earlier list held there is dropped.
                    fragment.act.params = new ArrayList<NameValuePair>();
                    fragment.act.params.add(new BasicNameValuePair("orderId", node.getOrderId()));
                    fragment.act.params.add(new BasicNameValuePair("number", node.getNumber() == null ? null : (node.getNumber() + "")));
                    fragment.act.params.add(new BasicNameValuePair("name", node.getName()));
                    fragment.act.params.add(new BasicNameValuePair("note", node.getNote()));
                    // The type is set after the parameters are built, so it is not sent as a
                    // parameter; it travels only with the node handed to the task.
                    node.setType(98);
                    task.execute(fragment, AppPreferences.getString(fragment.act, "bcHttpUrl") +
                            fragment.act.getString(R.string.bcHttpUrl_sysAttr_addWorkFlowMode), fragment.act.params, node);
                    // Dismissed only once the request has been started.
                    nodeCreateDialog.dismiss();
                }
            break;
            case R.id.negativeButton://取消
                nodeCreateDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
