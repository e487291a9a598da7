/*
 * Applies a server reply for workflow models to both the local tables and the on-screen list. It
 * dismisses the loading dialog, parses models and their nodes from the JSON, and may empty the
 * enterprise's stored rows. It then saves the models, puts them at the top of dataList and saves
 * the nodes. Whether stored rows are dropped depends on activity.params, so the request that
 * produced the reply must set params before it is sent.
 */
package com.branerex.buildcloud.common.selecteWorkFlowModel;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeDao;
import com.branerex.buildcloud.common.selecteWorkFlowModel.dao.WorkFlowModeNodeDao;
import com.branerex.buildcloud.entity.SysAttrWorkFlowMode;
import com.branerex.buildcloud.entity.SysAttrWorkFlowModeNode;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AttachmentParser;

import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class WorkFlowModelResponseHandler {
    public static void handleResponse(SelecteWorkFlowModelActivity activity, AlertParams param) {

        try {

            // The dialog is dismissed first, so the spinner goes away on every path, including
            // errors.
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            if (param != null) {
                // A reply counts as received when cancelable is set, with its JSON body in title.
                // Otherwise a no-network toast is shown.
                if (param.cancelable) {
                    JSONObject datajson = new JSONObject(param.title);
                    boolean result = datajson.getBoolean("result");
                    if (result) {
                        List<SysAttrWorkFlowMode> retList = AttachmentParser.parseWorkFlowModes(datajson);
                        List<SysAttrWorkFlowModeNode> modeNodes = AttachmentParser.parseWorkFlowModeNodes(datajson, activity.enterpriseCode);
                        // A full fetch empties both tables for the enterprise before saving, even
                        // when the reply has no models; a fetch after lateId adds the newer ones.
                        boolean newerOnly = false;
                        for (NameValuePair pair : activity.params) {
                            // Any pair named lateId marks the reply as incremental. The scroll
                            // listener adds one when the top row is visible, while setup and the
                            // refresh button never do.
                            newerOnly |= pair.getName().equals("lateId");
                        }
                        if (!newerOnly) {
                            new WorkFlowModeDao(activity).deleteByEnterpriseCode(activity.enterpriseCode);
                            new WorkFlowModeNodeDao(activity).deleteByEnterpriseCode(activity.enterpriseCode);
                        }
                        if (retList != null && retList.size() > 0) {
                            // Reversing and then inserting at index i keeps the new rows at the
                            // top. A reply [A, B, C] becomes [C, B, A] ahead of the existing rows,
                            // so C's id is sent as lateId next time.
                            Collections.reverse(retList);
                            for (int i = 0; i < retList.size(); i++) {
                                new WorkFlowModeDao(activity).saveMode(retList.get(i), activity.enterpriseCode);

                                activity.dataList.add(i, retList.get(i));
                            }

                            // The adapter is absent when the first load found nothing locally, so
                            // it is created here on the first reply that brings models.
                            if (activity.adapter == null) {
                                activity.adapter = new SelecteWorkFlowModelAdapter(activity);
                                activity.workFlowModelList.setAdapter(activity.adapter);
                            } else {
                                activity.adapter.notifyDataSetChanged();// 刷新数据
                            }
                        }
                        if (modeNodes != null && modeNodes.size() > 0) {
                            Collections.reverse(modeNodes);
                            for (int j = 0; j < modeNodes.size(); j++) {
                                SysAttrWorkFlowModeNode sysAttrWorkFlowModeNode = modeNodes.get(j);
                                // Each node is stamped with the enterprise code before saving,
                                // matching the enterprise filter used by the item-click node
                                // lookup.
                                sysAttrWorkFlowModeNode.setEnterpriseCode(activity.enterpriseCode);
                                new WorkFlowModeNodeDao(activity).saveNode(modeNodes.get(j), activity.enterpriseCode);
                            }
                        }
                    } else {
                        // When result is false, the server's own message is shown.
                        Toast.makeText(activity.getApplicationContext(), datajson.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception ex) {
            // Malformed JSON or a missing field ends here, with the same no-network toast.
            ex.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
        }

    }

}
