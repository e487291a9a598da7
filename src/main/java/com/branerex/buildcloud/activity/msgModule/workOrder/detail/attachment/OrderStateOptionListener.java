/*
 * Handles the state dialog's buttons and ignores every id except the positive button. When the
 * selected state differs from the current one, it stores and shows a loading dialog on the
 * fragment. It then starts an HttpFragmentTask that posts the user id, order id and chosen state
 * code to the order-state URL, with the fragment as the task's receiver.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioItemListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

class OrderStateOptionListener implements RadioItemListener {
    OrderStateOptionListener(final OrderDetailBaseFragment host, final List options) {
        super();
        fragment = host;
        this.options = options;
    }

    @Override
    public void onItemSelected(View view, int p) {
        switch (view.getId()) {
            case R.id.positiveButton:
                // 选中状态与当前状态不同时才提交
                if (p != -1 && Integer.valueOf(((String[]) options.get(p))[0]).intValue() != fragment.act.workState.intValue()) {
                    // 发送请求
                    fragment.dialog = LoadingDialog.create(fragment.getActivity());
                    fragment.dialog
                            .setMessage(fragment.getString(R.string.load_orderState_update));
                    fragment.dialog.show();
                    HttpFragmentTask async = new HttpFragmentTask();
                    List params = new ArrayList<>();
                    params.add(new BasicNameValuePair("userId", AppPreferences
                            .getString(fragment.getActivity(),
                                    "userServerId")));
                    params
                            .add(new BasicNameValuePair("po.id", "" + fragment.act.workOrder
                                    .getId()));
                    params.add(new BasicNameValuePair("po.workState", ((String[]) options.get(p))[0]));
                    // The URL is the stored base address bcHttpUrl followed by the order-state
                    // path resource. The trailing array carries "98" and the chosen state code
                    // along with the request.
                    async.execute(
                            fragment,
                            AppPreferences.getString(fragment.getActivity(),
                                    "bcHttpUrl")
                                    + fragment
                                            .getString(R.string.bcHttpUrl_order_state),
                            params, new String[] { "98",
                                    ((String[]) options.get(p))[0] });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the same String[] list that the dialog displays, and the first element of each array
     * is the numeric state code.
     */
    private final List options;

    final OrderDetailBaseFragment fragment;
}
