/*
 * Turns on the member grid's delete mode from the admin toggle tile, unless the work state is set
 * and differs from the first executing status, in which case a state toast appears instead.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.util.StatusConstants;

class EnableDeleteModeListener implements View.OnClickListener {

    final MemberGridAdapter parent;


    EnableDeleteModeListener(final MemberGridAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (parent.detailPage.act.workState != null && !parent.detailPage.act.workState.equals(Integer.valueOf(StatusConstants.executingStatus[0]))) {
            Toast.makeText(parent.detailPage.getActivity().getApplicationContext(), "状态已" + StatusConstants.statusCodeToText(parent.detailPage.act.workState), Toast.LENGTH_LONG).show();
        } else {
            parent.deleteMode = true;
            // The refresh re-runs getView, which then hides both admin tiles and shows delete
            // badges on removable members.
            parent.notifyDataSetChanged();
        }

    }
}
