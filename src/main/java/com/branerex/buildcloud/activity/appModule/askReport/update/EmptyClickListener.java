/*
 * A click handler that does nothing when clicked; it only holds the MemberAdapter it was built
 * with.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final MemberAdapter host;

    EmptyClickListener(MemberAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
    }
}
