/*
 * Finishes the update-link requests on the activity once a response arrives. It first dismisses
 * the loading dialog, then shows a no-network toast when params.cancelable is false, or the
 * server's message when "result" is false. Otherwise it dispatches on a type code taken from
 * params.data. Code 54 stores the new CRM version and assigns server ids to the extra contacts.
 * Code 55 removes a deleted extra contact locally and rebuilds the rows. Code 56 blanks the main
 * contact. Any exception is printed and swallowed.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.contacts.updateLink;

import android.view.View;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.OtherLinkDao;
import com.branerex.buildcloud.entity.CrmOtherLink;
import com.branerex.buildcloud.model.AlertParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateLinkResultHandler {

    /**
     * This method dismisses a dialog, shows toasts and edits views, so it has to run on the UI
     * thread.
     */
    public static void handleResponse(UpdateLinkActivity activity, AlertParams params) {
        try {
            // Dismissing first closes the loading dialog on every outcome, including failures and
            // the no-network case.
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            if(params != null) {
                if(params.cancelable) {//当返回值true时，网络正常
                    // params.title carries the raw JSON response, expected to hold a boolean
                    // "result" and, when that is false, a "message".
                    JSONObject jsonObject = new JSONObject(params.title);
                    if (!jsonObject.getBoolean("result")) {//网络不异常，但是后台连接不成功
                        Toast.makeText(activity.getApplicationContext(),
                                jsonObject.getString("message"),
                                Toast.LENGTH_SHORT).show();
                    } else {

                        // If data is neither an Integer nor a String[], type stays -1 and no case
                        // matches, so a successful response only closes the dialog.
                        int type = -1;
                        String linkId = null;
                        //通过AlertParams的data来区分请求的类型，再分别处理
                        if (params.data != null && params.data instanceof Integer) {
                            type = (Integer) params.data;
                        }else{
                            if (params.data != null && params.data instanceof String[]) {
                                // Element 0 is the type code as text and element 1 the record id;
                                // for example, {"55", "123"} gives type 55 and linkId "123". A
                                // non-numeric element 0 throws and ends in the outer catch.
                                String[] result = (String[]) params.data;
                                type = Integer.valueOf(result[0]);
                                linkId = result[1];
                            }
                        }
                        switch (type) {
                            case 54:		 //修改联系人信息
                                JSONObject crm_jo = jsonObject.getJSONObject("po");
                                // The server's new version is copied onto the crm before the
                                // record is written to the local database.
                                activity.crm.setVersion(Integer.valueOf(crm_jo.getString("version")));
                                new CrmDao(activity).updateCrm(activity.crm, activity.enterpriseCode);
                                OtherLinkDao linkDao = new OtherLinkDao(activity);
                                try {
                                    // Ids are paired with contacts by position: the j-th id goes
                                    // to the j-th entry of otherLinks. If "ids" is missing or
                                    // longer than the list, the exception stops assignment at that
                                    // point, yet the success toast still appears.
                                    JSONArray ids = jsonObject.getJSONArray("ids");
                                    for(int j = 0;j < ids.length();j++){
                                        activity.otherLinks.get(j).setId(String.valueOf(ids.getString(j)));
                                        linkDao.save(activity.otherLinks.get(j));//保存本地
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_update_msg),Toast.LENGTH_SHORT).show();
                                break;
                            case 55:         //删除其他联系人
                                OtherLinkDao dao = new OtherLinkDao(activity);
                                dao.deleteById(linkId, activity.userId, activity.enterpriseCode);
                                for(int k = 0;k < activity.otherLinks.size();k++){
                                    CrmOtherLink otherLink = activity.otherLinks.get(k);
                                    if(otherLink.getId() != null && otherLink.getId().equals(linkId)){
                                        // When a matching contact is removed, every remaining row
                                        // is rebuilt, because contact indexes, and with them view
                                        // ids, are renumbered.
                                        activity.otherLinks.remove(otherLink);
                                        // Clears row views 9000 through 9000 + linkIndex, skipping
                                        // ids that no longer exist; with linkIndex 3 that checks
                                        // 9000 to 9003.
                                        for(int h = 0;h <= activity.linkIndex;h++){
                                            View view = activity.findViewById(h+9000);
                                            if(view != null){
                                                activity.ll_mngLink.removeView(view);
                                            }
                                        }
                                        // Renumbers the remaining contacts from 0 and adds a row
                                        // for each. Deleting contact 1 of 0, 1 and 2 leaves
                                        // contacts numbered 0 and 1, and linkIndex ends at 2, the
                                        // count of remaining contacts.
                                        activity.linkIndex = 0;
                                        for(CrmOtherLink otherLink1 : activity.otherLinks){
                                            activity.newViewtoAdd(activity.linkIndex,otherLink1);
                                            otherLink1.setIndex(activity.linkIndex);
                                            activity.linkIndex++;
                                        }
                                    }
                                }
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_delete_msg),Toast.LENGTH_SHORT).show();
                                break;
                            case 56:         //删除主联系人
                                // All eight main-contact fields are cleared and saved, but only
                                // six have text views here; age and sex are cleared in data only.
                                activity.crm.setLinkAge(null);
                                activity.crm.setLinkEmail(null);
                                activity.crm.setLinkman(null);
                                activity.crm.setLinkphone(null);
                                activity.crm.setLinkPost(null);
                                activity.crm.setLinkRemark(null);
                                activity.crm.setLinkSex(null);
                                activity.crm.setLinkTel(null);
                                new CrmDao(activity).updateCrm(activity.crm, activity.enterpriseCode);
                                activity.tv_linkman.setText("");
                                activity.tv_linkPost.setText("");
                                activity.tv_linkPhone.setText("");
                                activity.tv_linkEmail.setText("");
                                activity.tv_linkTel.setText("");
                                activity.tv_linkRemark.setText("");
                                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_delete_msg),Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                }else{
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.text_nullNetWork),Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a missing key or a bad type string ends here with only a stack
            // trace, and the user sees no toast.
            e.printStackTrace();
        }

    }
}
