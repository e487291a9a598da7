/*
 * Prepares the workflow model picker. It creates the loading dialog, attaches the item-click and
 * scroll listeners, styles the list and loads the first local page of 20 models. If the local
 * table has none, it shows the dialog and requests the full list from the server, and the adapter
 * is created when the reply arrives. Otherwise it attaches the adapter at once.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeDao;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WorkFlowModelSetup {
    public static void setup(final SelecteWorkFlowModelActivity activity) {

        // Created before any request, so the reply handler and the refresh button always find a
        // dialog to dismiss or show.
        activity.dialog = LoadingDialog.create(activity);

        activity.workFlowModelList.setOnItemClickListener(new WorkFlowModelItemClickListener(activity));
        activity.workFlowModelList.setOnScrollListener(new WorkFlowModelScrollListener(activity));

        activity.workFlowModelList.setDivider(null);// 去掉item分割线
        activity.workFlowModelList.setDividerHeight(0);// 去掉item分割线
        activity.workFlowModelList.setBackgroundResource(R.drawable.bg_pop);
        activity.dataList = new WorkFlowModeDao(activity).queryModes(activity.enterpriseCode, 0, activity.pagesize);
        if (activity.dataList == null || activity.dataList.size() <= 0) {

            activity.dialog.setMessage(activity.getString(R.string.load_text));
            activity.dialog.show();
            HttpTask task = new HttpTask();
            // Params without lateId make the reply handler clear the enterprise's stored models
            // and nodes before saving.
            activity.params = new ArrayList<NameValuePair>();
            activity.params.add(new BasicNameValuePair("enterpriseCode", activity.enterpriseCode));
            task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_sysAttr_someWorkFlowMode), activity.params, null);
        } else {

            activity.adapter = new SelecteWorkFlowModelAdapter(activity);
            activity.workFlowModelList.setAdapter(activity.adapter);
        }
    }

}
