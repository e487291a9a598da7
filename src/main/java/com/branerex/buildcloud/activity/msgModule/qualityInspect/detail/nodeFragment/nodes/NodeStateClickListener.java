/*
 * Opens a state picker for one node when the activity's order state is executing or unset. The
 * picker offers only moves away from the node's current state. Otherwise it shows a toast with the
 * order's current state.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.entity.QualityInspectNode;
import com.branerex.buildcloud.util.RadioListDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;
import java.util.List;

class NodeStateClickListener implements View.OnClickListener {

    final NodeListAdapter adapter;
    /**
     * The node bound when the row was drawn, so the picker reflects the state it had at that time.
     */
    private final QualityInspectNode node;

    NodeStateClickListener(NodeListAdapter adapter, QualityInspectNode node) {
        this.adapter = adapter;
        this.node = node;
    }

    public void onClick(View v) {
        if (adapter.fragment.act.workState != null
                && adapter.fragment.act.workState.intValue() != Integer
                .valueOf(StatusConstants.executingStatus[0]).intValue()) {
            Toast.makeText(adapter.fragment.act,
                    "状态已" + StatusConstants.statusCodeToText(adapter.fragment.act.workState),
                    Toast.LENGTH_LONG).show();
        } else {

            List<String[]> choices = new ArrayList<String[]>();
            // Executing offers finished or paused, finished offers executing, and paused offers
            // executing or finished. A null or any other state leaves the list empty, and the
            // dialog still opens.
            if (node.getWorkState() != null
                    && node.getWorkState().intValue() == Integer
                    .valueOf(StatusConstants.executingStatus[0]).intValue()) {
                choices.add(StatusConstants.finishedStatus);
                choices.add(StatusConstants.pausedStatus);
            } else if (node.getWorkState() != null
                    && node.getWorkState().intValue() == Integer
                    .valueOf(StatusConstants.finishedStatus[0]).intValue()) {
                choices.add(StatusConstants.executingStatus);
            } else if (node.getWorkState() != null
                    && node.getWorkState().intValue() == Integer
                    .valueOf(StatusConstants.pausedStatus[0]).intValue()) {
                choices.add(StatusConstants.executingStatus);
                choices.add(StatusConstants.finishedStatus);
            }

            // Title, cancel and confirm labels are fixed strings. NodeStateChoiceListener gets
            // this same choices list, so a selected position maps back to its state code.
            RadioListDialog selectDialog = new RadioListDialog(adapter.fragment.act, "设置状态",
                    choices, "取消", "确定", new NodeStateChoiceListener(this, choices, node));
            selectDialog.show();

        }
    }
}
