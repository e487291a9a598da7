/*
 * Click listener that expands the detail of one other-contact row in the list.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

/**
 * 展开其他联系人详情
 */
class ShowDetailClickListener implements OnClickListener {
    final OtherLinkAdapter owner;
    private final LinearLayout detailLayout;
    private final LinearLayout openLayout;
    private final LinearLayout closeLayout;

    /**
     * OtherLinkAdapter builds a fresh instance on every getView call and pairs it with a
     * HideDetailClickListener over the same detail, open and close layouts.
     */
    ShowDetailClickListener(OtherLinkAdapter adapter,
                        LinearLayout detail,
                        LinearLayout open,
                        LinearLayout close) {
        owner = adapter;
        detailLayout = detail;
        openLayout = open;
        closeLayout = close;
    }

    @Override
    public void onClick(View v) {
        // This shows the detail and close button and hides the open button, the reverse of
        // HideDetailClickListener.
        detailLayout.setVisibility(View.VISIBLE);
        openLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.VISIBLE);
    }
}
