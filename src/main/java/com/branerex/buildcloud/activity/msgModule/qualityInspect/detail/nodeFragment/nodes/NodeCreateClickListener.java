/*
 * Turns a confirmed create-node dialog into a server request. It parses the entered number and
 * builds a QualityInspectNode in the executing state. It then refills the activity's shared params
 * list and runs an HttpFragmentTask, passing the fragment, the add-node URL, the params and the
 * node. A loading dialog is put on the fragment before the task starts.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Handles the create-node dialog's buttons. Cancel only dismisses. Confirm posts a new node, but
 * only when both the name and the number are non-blank and the number is an integer.
 */
class NodeCreateClickListener implements NodeCreateListener {

    /**
     * The fragment whose activity, user id, enterprise code, dialog field and params are read and
     * written here.
     */
    final NodesFragment fragment;

    NodeCreateClickListener(NodesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDialogClick(View v, NodeCreateDialog dialog) {
        switch (v.getId()) {
            case R.id.negativeButton:
                // cancel node create
                dialog.dismiss();
                break;
            case R.id.positiveButton:
                // The name is checked before the number, so when both are blank only the name
                // message appears.
                if (dialog.nameEdit.getText() != null
                        && !dialog.nameEdit.getText().toString().trim().equals("")) {
                    if (dialog.numberEdit.getText() != null
                            && !dialog.numberEdit.getText().toString().trim().equals("")) {
                        Integer number;
                        try {
                            // The trimmed text is parsed, so " 12 " gives 12, while "1.5" or a
                            // value past int range throws and lands in the catch.
                            number = Integer.valueOf(dialog.numberEdit.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            Toast.makeText(fragment.getActivity(),
                                    fragment.getActivity().getString(R.string.node_number) + "格式不正确",
                                    Toast.LENGTH_LONG).show();
                            // Leaves the switch with the create dialog still open, so the user can
                            // correct the number.
                            break;
                        }
                        // The loading dialog is stored on the fragment, replacing any earlier one.
                        // It is created only after both fields pass validation.
                        fragment.dialog = LoadingDialog.create(fragment.getActivity());
                        fragment.dialog.setMessage(fragment.getActivity()
                                .getString(R.string.load_order_create));
                        fragment.dialog.show();

                        // The new node has no id yet. Its state is the executing code from
                        // StatusConstants, its creator is the fragment's user and its time comes
                        // from ServerClock. The name is sent untrimmed, although only its trimmed
                        // form was checked.
                        QualityInspectNode node = new QualityInspectNode(
                                null,
                                null,
                                fragment.act.orderId + "",
                                number,
                                dialog.nameEdit.getText().toString(),
                                dialog.noteEdit.getText() == null ? null : dialog.noteEdit.getText()
                                        .toString(), Integer
                                        .valueOf(StatusConstants.executingStatus[0]),
                                fragment.userId, ServerClock.formatDateTime(), null,
                                fragment.act.enterpriseCode);

                        // create node (parameters: orderId, number, name, note)
                        HttpFragmentTask httpTask = new HttpFragmentTask();
                        // A fresh list replaces the activity's shared params, so fields from an
                        // earlier request are not posted again.
                        fragment.act.params = new ArrayList<NameValuePair>();
                        fragment.act.params.add(new BasicNameValuePair("orderId", node
                                .getOrderId()));
                        // The number cannot be null here, because parsing succeeded above.
                        fragment.act.params.add(new BasicNameValuePair("number", node.getNumber() == null ? null
                                : (node.getNumber() + "")));
                        fragment.act.params
                                .add(new BasicNameValuePair("name", node.getName()));
                        fragment.act.params
                                .add(new BasicNameValuePair("note", node.getNote()));

                        // Type 98 is set only on the node object handed to the task with the
                        // request; it is not among the posted fields.
                        node.setType(98);
                        // The URL is the base address kept in preferences under bcHttpUrl plus the
                        // add-node path string resource.
                        httpTask.execute(
                                fragment,
                                AppPreferences.getString(fragment.act, "bcHttpUrl")
                                        + fragment.act
                                        .getString(R.string.bcHttpUrl_sysAttr_addQualityWorkFlowMode),
                                fragment.act.params, node);
                        // The create dialog closes as soon as execute has been called, without
                        // waiting for the response.
                        dialog.dismiss();

                    } else {
                        Toast.makeText(
                                fragment.getActivity(),
                                fragment.getActivity().getString(R.string.node_number)
                                        + fragment.getActivity().getString(R.string.text_notNull),
                                Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(
                            fragment.getActivity(),
                            fragment.getActivity().getString(R.string.node_name)
                                    + fragment.getActivity().getString(R.string.text_notNull),
                            Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
