/*
 * Click listener that collapses one other-contact row: it hides the row's detail layout and swaps
 * the close control back to the open control.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

/**
 * 收起其他联系人详情
 */
class HideDetailClickListener implements OnClickListener {
    final OtherLinkAdapter owner;
    private final LinearLayout detailLayout;
    private final LinearLayout openLayout;
    private final LinearLayout closeLayout;

    /**
     * The three layouts come from the same list row in OtherLinkAdapter.getView, so each listener
     * acts only on the row it was built for.
     */
    HideDetailClickListener(OtherLinkAdapter adapter,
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
        detailLayout.setVisibility(View.GONE);
        openLayout.setVisibility(View.VISIBLE);
        closeLayout.setVisibility(View.GONE);
    }
}
