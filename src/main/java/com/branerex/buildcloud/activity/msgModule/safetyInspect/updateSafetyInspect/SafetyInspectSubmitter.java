/*
 * Turns the safety-inspection form on UpdateSafetyInspectActivity into a SafetyInspect and posts
 * it, either as a new record (createSafetyInspect) or as an edit of the record the activity has
 * loaded (updateSafetyInspect). Both methods read the form views and the activity's id fields and
 * fill the object. They then check eight required values in a fixed order and stop at the first
 * blank one with a warning dialog. When nothing is blank, they rebuild the activity's shared
 * params list and hand it, with the object, to a new HttpTask. The task targets the base URL
 * stored in preferences plus a create or update path resource, and the activity's progress dialog
 * is then shown. The update path also records which fields changed before it overwrites them.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no state of its own: all input and output go through fields of the activity passed in, so
 * its views, ids, params list and progress dialog must be set up before either method is called.
 */
public class SafetyInspectSubmitter {


    /***
     * 安全检查保存
     */
    public static void createSafetyInspect(UpdateSafetyInspectActivity updateSafetyInspectActivity) {
        // Builds a brand-new record: the id is null and the version is 1, the attachment and node
        // versions are null, and the creator id and local user id both come from the userServerId
        // preference.
        boolean emptyJudge = false;//判空标识
        // Holds the Chinese label of the first blank field, which is joined with 不能为空 to make the
        // dialog text; it stays null when every required field is filled.
        String emptyContent = null;//记录判空对象内容
//        获取创建人Id
        String userServerId = AppPreferences.getString(updateSafetyInspectActivity, "userServerId");
//         获取创建人名字
        String userName = AppPreferences.getString(updateSafetyInspectActivity, "nameZh");

        // A fresh object is made on each call, so nothing from an earlier submission is reused. A
        // view whose text is null gives a null field, and the blank checks below reject that field
        // if it is required. A work note that is empty or only spaces is replaced by the title.
        SafetyInspect safetyInspect = new SafetyInspect();
        //安全检查对象
        safetyInspect.setId(null);
        //标题
        safetyInspect.setTitleName(updateSafetyInspectActivity.titleName.getText()==null?null:updateSafetyInspectActivity.titleName.getText().toString());
        //创建人id
        safetyInspect.setCreateUserId(userServerId);
        //创建人名字
        safetyInspect.setCreateUserName(userName);
        //项目id
        safetyInspect.setProjectId(updateSafetyInspectActivity.projectId == null ? null : String.valueOf(updateSafetyInspectActivity.projectId));
        //项目名字
        safetyInspect.setProjectName(updateSafetyInspectActivity.projectName.getText()==null?null:updateSafetyInspectActivity.projectName.getText().toString());
        //安全检查状态
        safetyInspect.setWorkState(0);
        //检查责任人id
        safetyInspect.setResponUserId(updateSafetyInspectActivity.responUserId);
        //检查责任人名字
        safetyInspect.setResponUser(updateSafetyInspectActivity.responUser.getText()==null?null: updateSafetyInspectActivity.responUser.getText().toString());
        //检查类型
        safetyInspect.setWorkType(updateSafetyInspectActivity.safetytype);
        //备注
        if (updateSafetyInspectActivity.workNote.getText() == null || updateSafetyInspectActivity.workNote.getText().toString().trim().equals(""))
            safetyInspect.setWorknote(safetyInspect.getTitleName());
        else
            safetyInspect.setWorknote(updateSafetyInspectActivity.workNote.getText().toString());
        //创建时间
        safetyInspect.setCreateDate(DateUtils.currentDate());
//检查部位
        safetyInspect.setLocation(updateSafetyInspectActivity.safety_location.getText()==null?null:updateSafetyInspectActivity.safety_location.getText().toString());
//检查日期
        safetyInspect.setInspectDate(updateSafetyInspectActivity.safety_inspectDate.getText()==null?null:updateSafetyInspectActivity.safety_inspectDate.getText().toString());
//整改日期
        safetyInspect.setRectificationDate(updateSafetyInspectActivity.safety_rectificationDate.getText()==null?null:updateSafetyInspectActivity.safety_rectificationDate.getText().toString());
//完成日期
        safetyInspect.setEndDate(updateSafetyInspectActivity.safety_endDate.getText()==null?null:updateSafetyInspectActivity.safety_endDate.getText().toString());

        //企业Code
        safetyInspect.setEnterpriseCode(updateSafetyInspectActivity.enterpriseCode);
        //版本号
        safetyInspect.setVersion(1);
        //附件版本号
        safetyInspect.setAttachmentVersion(null);
        //状态版本号
        safetyInspect.setNodeVersion(null);
        //本地用户id
        safetyInspect.setLocalUserId(AppPreferences.getString(updateSafetyInspectActivity, "userServerId"));
        //删除状态：0未删除
        safetyInspect.setDelStatus(0);
        //类型
        safetyInspect.setType(3);

        // 判空
        if (safetyInspect.getTitleName() == null || safetyInspect.getTitleName().trim().equals("")) {
            // The checks run in this order: title, project name, problem type, responsible person
            // name, location, then the inspection, rectification and end dates, and only the first
            // blank one is reported. For example, with the title filled but the location and end
            // date blank, the dialog reads 检查部位不能为空. Values are trimmed, so text of only spaces
            // counts as blank. Ids are not checked, so a responsible name without a responUserId
            // passes.
            emptyJudge = true;
            emptyContent = "标题";
        } else if (safetyInspect.getProjectName() == null || safetyInspect.getProjectName().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "项目";
        } else if (safetyInspect.getWorkType() == null || safetyInspect.getWorkType().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "问题类型";
        } else if (safetyInspect.getResponUser() == null || safetyInspect.getResponUser().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "责任人";
        } else if (safetyInspect.getLocation() == null || safetyInspect.getLocation().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "检查部位";
        } else if (safetyInspect.getInspectDate() == null || safetyInspect.getInspectDate().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "检查日期";
        } else if (safetyInspect.getRectificationDate() == null || safetyInspect.getRectificationDate().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "整改日期";
        } else if (safetyInspect.getEndDate() == null || safetyInspect.getEndDate().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "完成日期";
        }


        // On a blank field the method only warns: nothing is posted and the form keeps its
        // contents, so the user can fill the field and submit again.
        if (emptyJudge) {
            // The confirm button gets EmptyConfirmListener, whose click does nothing.
            ConfirmDialog dialog = new ConfirmDialog(updateSafetyInspectActivity, updateSafetyInspectActivity.getString(R.string.tip),
                    emptyContent + "不能为空", null, updateSafetyInspectActivity.getString(R.string.btn_confirm),
                    new EmptyConfirmListener());
            dialog.show();
        } else {
            HttpTask httpTask = new HttpTask();

            // params lives on the activity and is replaced with a new list here, so entries from
            // an earlier submission never carry over, and it is built only after validation
            // passes. The posted po.workState comes from StatusConstants.executingStatus[0], not
            // from the 0 set on the object. po.worknote carries the title when the note was blank.
            updateSafetyInspectActivity.params = new ArrayList<NameValuePair>();
            //员工ID
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(updateSafetyInspectActivity, "userServerId")));

            //安全检查对象
            //企业Code
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.enterpriseCode", safetyInspect.getEnterpriseCode()));
            //标题
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.titleName", safetyInspect.getTitleName()));
            //创建人id
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.createUserId", safetyInspect.getCreateUserId()));
            //创建人名字
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.createUserName", safetyInspect.getCreateUserName()));
            //项目id
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.projectId", safetyInspect.getProjectId()));
            //项目名字
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.projectName", safetyInspect.getProjectName()));
            //责任人id
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.responUserId", safetyInspect.getResponUserId()));
            //责任人名字
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.responUser", safetyInspect.getResponUser()));
            //安全检查状态
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.workState", StatusConstants.executingStatus[0] + ""));
            //备注
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.worknote", safetyInspect.getWorknote()));
            //检查类型
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.workType", safetyInspect.getWorkType()));
            //检查部位
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.location", safetyInspect.getLocation()));
            //检查日期
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.inspectDate", safetyInspect.getInspectDate()));
            //整改日期
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.rectificationDate", safetyInspect.getRectificationDate()));
            //完成日期
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.endDate", safetyInspect.getEndDate()));
            // The URL is the base address stored under bcHttpUrl plus the create path resource.
            // The object is passed along with the params list.
            httpTask.execute(updateSafetyInspectActivity, AppPreferences.getString(updateSafetyInspectActivity, "bcHttpUrl") + updateSafetyInspectActivity.getString(R.string.bcHttpUrl_safety_create),
                    updateSafetyInspectActivity.params, safetyInspect);
            // The progress dialog gets the create loading text and is shown only after the task
            // has been started.
            updateSafetyInspectActivity.dialog.setMessage(updateSafetyInspectActivity.getString(R.string.load_order_create));

            updateSafetyInspectActivity.dialog.show();
        }
    }

    /***
     * 安全检查更新
     */
    public static void updateSafetyInspect(UpdateSafetyInspectActivity updateSafetyInspectActivity) {
        boolean emptyJudge = false;//判空标识
        String emptyContent = null;//记录判空对象内容
        // safety is the activity's own object, not a copy, so every field set below is written
        // straight into it. Those values stay written even when the blank check later stops the
        // submission.
        SafetyInspect safetyInspect = updateSafetyInspectActivity.safety;
//       设置提示更新内容

        StringBuffer tipsInformation = new StringBuffer("修改了");

        // Each test flags a field when the stored value is non-null and the form text either
        // differs from it or is empty; a field that was null before is never listed. The
        // comparison uses the untrimmed text, so adding a trailing space counts as a change.
        if(safetyInspect.getTitleName()!=null && updateSafetyInspectActivity.titleName.getText()!=null && !safetyInspect.getTitleName().equals(updateSafetyInspectActivity.titleName.getText().toString())
                ||safetyInspect.getTitleName()!=null && (updateSafetyInspectActivity.titleName.getText()==null || updateSafetyInspectActivity.titleName.getText().toString().equals("")))
            tipsInformation.append("<标题>");
        // The note is compared before the blank-note fallback further down runs. Clearing a stored
        // note therefore lists <任务描述>, even though the saved note then falls back to the title.
        if(safetyInspect.getWorknote()!=null && updateSafetyInspectActivity.workNote.getText()!=null &&!safetyInspect.getWorknote().equals(updateSafetyInspectActivity.workNote.getText().toString())
                ||safetyInspect.getWorknote()!=null && (updateSafetyInspectActivity.workNote.getText()==null || updateSafetyInspectActivity.workNote.getText().toString().equals("")))
            tipsInformation.append("<任务描述>");
        // The project, responsible person and problem type are compared with equals against the
        // activity's id and type fields, not against the text views.
        if(safetyInspect.getProjectId()!=null && updateSafetyInspectActivity.projectId!=null &&!safetyInspect.getProjectId().equals(updateSafetyInspectActivity.projectId)
                ||safetyInspect.getProjectId()!=null && updateSafetyInspectActivity.projectId==null)
            tipsInformation.append("<项目>");
        if(safetyInspect.getResponUserId()!=null && updateSafetyInspectActivity.responUserId!=null &&!safetyInspect.getResponUserId().equals(updateSafetyInspectActivity.responUserId)
                ||safetyInspect.getResponUserId()!=null && updateSafetyInspectActivity.responUserId==null)
            tipsInformation.append("<责任人>");
        if(safetyInspect.getWorkType()!=null && updateSafetyInspectActivity.safetytype!=null &&!safetyInspect.getWorkType().equals(updateSafetyInspectActivity.safetytype)
                ||safetyInspect.getWorkType()!=null && updateSafetyInspectActivity.safetytype==null)
            tipsInformation.append("<问题类型>");
        // The location and the three dates use the same text-view rule as the title.
        if(safetyInspect.getLocation()!=null && updateSafetyInspectActivity.safety_location.getText()!=null && !safetyInspect.getLocation().equals(updateSafetyInspectActivity.safety_location.getText().toString())
                ||safetyInspect.getLocation()!=null && (updateSafetyInspectActivity.safety_location.getText()==null || updateSafetyInspectActivity.safety_location.getText().toString().equals("")))
            tipsInformation.append("<检查部位>");
        if(safetyInspect.getInspectDate()!=null && updateSafetyInspectActivity.safety_inspectDate.getText()!=null && !safetyInspect.getInspectDate().equals(updateSafetyInspectActivity.safety_inspectDate.getText().toString())
                ||safetyInspect.getInspectDate()!=null && (updateSafetyInspectActivity.safety_inspectDate.getText()==null || updateSafetyInspectActivity.safety_inspectDate.getText().toString().equals("")))
            tipsInformation.append("<检查日期>");
        if(safetyInspect.getRectificationDate()!=null && updateSafetyInspectActivity.safety_rectificationDate.getText()!=null && !safetyInspect.getRectificationDate().equals(updateSafetyInspectActivity.safety_rectificationDate.getText().toString())
                ||safetyInspect.getRectificationDate()!=null && (updateSafetyInspectActivity.safety_rectificationDate.getText()==null || updateSafetyInspectActivity.safety_rectificationDate.getText().toString().equals("")))
            tipsInformation.append("<整改日期>");
        if(safetyInspect.getEndDate()!=null && updateSafetyInspectActivity.safety_endDate.getText()!=null && !safetyInspect.getEndDate().equals(updateSafetyInspectActivity.safety_endDate.getText().toString())
                ||safetyInspect.getEndDate()!=null && (updateSafetyInspectActivity.safety_endDate.getText()==null || updateSafetyInspectActivity.safety_endDate.getText().toString().equals("")))
            tipsInformation.append("<完成日期>");

        tipsInformation.append("属性");
        // The prefix 修改了 is 3 characters and 属性 adds 2, so a length of 5 means no field was
        // listed. With one change, such as 修改了<标题>属性, the length is 9 and tipContent is set; with
        // none, tipContent keeps whatever the object already held. After this, the form values
        // overwrite the stored ones. The state comes from workStateId, the original creation date
        // is kept unless it is missing, and the type is set to 4.
        if(tipsInformation.length()>5)
            safetyInspect.setTipContent(tipsInformation.toString());
        //安全检查对象
//标题
        safetyInspect.setTitleName(updateSafetyInspectActivity.titleName.getText()==null?null:updateSafetyInspectActivity.titleName.getText().toString());
//项目id
        safetyInspect.setProjectId(updateSafetyInspectActivity.projectId == null ? null : String.valueOf(updateSafetyInspectActivity.projectId));
//项目名字
        safetyInspect.setProjectName(updateSafetyInspectActivity.projectName.getText()==null?null:updateSafetyInspectActivity.projectName.getText().toString());
//安全检查状态
        safetyInspect.setWorkState(updateSafetyInspectActivity.workStateId);
//检查责任人id
        safetyInspect.setResponUserId(updateSafetyInspectActivity.responUserId);
//检查责任人名字
        safetyInspect.setResponUser(updateSafetyInspectActivity.responUser.getText()==null?null: updateSafetyInspectActivity.responUser.getText().toString());
//检查类型
        safetyInspect.setWorkType(updateSafetyInspectActivity.safetytype);
//备注
        if (updateSafetyInspectActivity.workNote.getText() == null || updateSafetyInspectActivity.workNote.getText().toString().trim().equals(""))
            safetyInspect.setWorknote(safetyInspect.getTitleName());
        else
            safetyInspect.setWorknote(updateSafetyInspectActivity.workNote.getText().toString());
//创建时间
        if (safetyInspect.getCreateDate() == null)
            safetyInspect.setCreateDate(DateUtils.currentDate());
//检查部位
        safetyInspect.setLocation(updateSafetyInspectActivity.safety_location.getText()==null?null:updateSafetyInspectActivity.safety_location.getText().toString());
//检查日期
        safetyInspect.setInspectDate(updateSafetyInspectActivity.safety_inspectDate.getText()==null?null:updateSafetyInspectActivity.safety_inspectDate.getText().toString());
//整改日期
        safetyInspect.setRectificationDate(updateSafetyInspectActivity.safety_rectificationDate.getText()==null?null:updateSafetyInspectActivity.safety_rectificationDate.getText().toString());
//完成日期
        safetyInspect.setEndDate(updateSafetyInspectActivity.safety_endDate.getText()==null?null:updateSafetyInspectActivity.safety_endDate.getText().toString());

        //删除状态：0未删除
        safetyInspect.setDelStatus(0);
        //类型
        safetyInspect.setType(4);
        // 判空
        if (safetyInspect.getTitleName() == null || safetyInspect.getTitleName().trim().equals("")) {
            // Same order and blank rule as in createSafetyInspect: only the first blank value
            // among the title, project, problem type, responsible person, location and three dates
            // is reported.
            emptyJudge = true;
            emptyContent = "标题";
        } else if (safetyInspect.getProjectName() == null || safetyInspect.getProjectName().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "项目";
        } else if (safetyInspect.getWorkType() == null || safetyInspect.getWorkType().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "问题类型";
        } else if (safetyInspect.getResponUser() == null || safetyInspect.getResponUser().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "责任人";
        } else if (safetyInspect.getLocation() == null || safetyInspect.getLocation().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "检查部位";
        } else if (safetyInspect.getInspectDate() == null || safetyInspect.getInspectDate().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "检查日期";
        } else if (safetyInspect.getRectificationDate() == null || safetyInspect.getRectificationDate().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "整改日期";
        } else if (safetyInspect.getEndDate() == null || safetyInspect.getEndDate().trim().equals("")) {
            emptyJudge = true;
            emptyContent = "完成日期";
        }


        // The warning uses EmptyUpdateConfirmListener, whose click does nothing. By this point
        // safety already holds the edited values and any tipContent.
        if (emptyJudge) {
            ConfirmDialog dialog = new ConfirmDialog(updateSafetyInspectActivity, updateSafetyInspectActivity.getString(R.string.tip),
                    emptyContent + "不能为空", null, updateSafetyInspectActivity.getString(R.string.btn_confirm),
                    new EmptyUpdateConfirmListener());
            dialog.show();
        } else {
            HttpTask httpTask = new HttpTask();

            // A new params list replaces the activity's earlier one. Unlike create, po.id
            // identifies the record and po.workState is the object's own state, while the
            // enterprise code and creator fields are not posted. Because getId()+"" is string
            // concatenation, a null id would be sent as the text null.
            updateSafetyInspectActivity.params = new ArrayList<NameValuePair>();
            //员工ID
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(updateSafetyInspectActivity, "userServerId")));

            //安全检查对象
            //安全检查id
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.id", safetyInspect.getId()+""));
            //标题
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.titleName", safetyInspect.getTitleName()));
            //项目id
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.projectId", safetyInspect.getProjectId()));
            //项目名字
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.projectName", safetyInspect.getProjectName()));
            //责任人id
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.responUserId", safetyInspect.getResponUserId()));
            //责任人名字
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.responUser", safetyInspect.getResponUser()));
            //安全检查状态
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.workState", safetyInspect.getWorkState()+""));
            //备注
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.worknote", safetyInspect.getWorknote()));
            //检查类型
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.workType", safetyInspect.getWorkType()));
            //检查部位
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.location", safetyInspect.getLocation()));
            //检查日期
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.inspectDate", safetyInspect.getInspectDate()));
            //整改日期
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.rectificationDate", safetyInspect.getRectificationDate()));
            //完成日期
            updateSafetyInspectActivity.params.add(new BasicNameValuePair("po.endDate", safetyInspect.getEndDate()));
            // Posts to the base URL stored under bcHttpUrl plus the update path resource, passing
            // the edited object with the params list.
            httpTask.execute(updateSafetyInspectActivity, AppPreferences.getString(updateSafetyInspectActivity, "bcHttpUrl") + updateSafetyInspectActivity.getString(R.string.bcHttpUrl_safety_update),
                    updateSafetyInspectActivity.params, safetyInspect);
            // The progress dialog shows the update loading text once the task has been started.
            updateSafetyInspectActivity.dialog.setMessage(updateSafetyInspectActivity.getString(R.string.load_order_update));
            updateSafetyInspectActivity.dialog.show();
        }
    }
}
