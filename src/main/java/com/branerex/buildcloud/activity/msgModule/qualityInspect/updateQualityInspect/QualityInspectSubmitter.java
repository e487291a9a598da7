/*
 * Turns the quality-inspection form held by UpdateQualityInspectActivity into a QualityInspect
 * record and submits it, either as a new record or as an edit of activity.quality. Both static
 * methods follow the same path: copy widget text and activity fields into the record, check eight
 * required fields in a fixed order, and then either show a ConfirmDialog naming the first blank
 * field or fill activity.params and start an HttpTask against the base URL from AppPreferences
 * plus an endpoint string resource. They share state through the activity: params is replaced on
 * each submission, and activity.dialog shows the progress message once the task has started.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.HttpTask;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑工单submitter
 * 
 * */
public class QualityInspectSubmitter {
	/**
	 * 创建工单
	 * */
	public static void createQualityInspect(UpdateQualityInspectActivity activity){
		// tipStr holds the name of the first blank required field for the error message, and
		// isCheckError records that one was found.
		String tipStr = null;
		boolean isCheckError=false;
		// Creation builds a fresh record with no id, version 1 and type 3 (the edit path sets type
		// 4 instead), with attachment and node versions left null.
		QualityInspect quality = new QualityInspect();
		quality.setId(null);
		quality.setTitleName(activity.titleName.getText()==null?null:activity.titleName.getText().toString());
		// The creator id and the local user id both come from the stored userServerId preference,
		// and the creator's display name comes from nameZh.
		quality.setCreateUserId(AppPreferences.getString(activity, "userServerId"));
		quality.setCreateUserName(AppPreferences.getString(activity, "nameZh"));
		quality.setProjectId(activity.projectId==null?null:String.valueOf(activity.projectId));
		quality.setProjectName(activity.projectName.getText()==null?null:activity.projectName.getText().toString());
		quality.setWorkState(0);
		quality.setResponUserId(activity.responUserId);
		quality.setResponUser(activity.responUser.getText()==null?null:activity.responUser.getText().toString());
		quality.setWorkType(activity.qualitytype);
		// A blank note, even one of only spaces, falls back to the title: title "A" with note "  "
		// stores worknote "A". As a result the note never needs its own required-field check.
		if(activity.workNote.getText()==null||activity.workNote.getText().toString().trim().equals(""))
			quality.setWorknote(quality.getTitleName());
		else
			quality.setWorknote(activity.workNote.getText().toString());
		quality.setCreateDate(DateUtils.currentDate());
		quality.setLocation(activity.quality_location.getText()==null?null:activity.quality_location.getText().toString());
		quality.setInspectDate(activity.quality_inspectDate.getText()==null?null:activity.quality_inspectDate.getText().toString());
		quality.setRectificationDate(activity.quality_rectificationDate.getText()==null?null:activity.quality_rectificationDate.getText().toString());
		quality.setEndDate(activity.quality_endDate.getText()==null?null:activity.quality_endDate.getText().toString());
		quality.setEnterpriseCode(activity.enterpriseCode);
		quality.setVersion(1);
		quality.setAttachmentVersion(null);
		quality.setNodeVersion(null);
		
		quality.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
		quality.setDelStatus(0);
		quality.setType(3);
		// 校验必填项
		if (quality.getTitleName() == null || quality.getTitleName().trim().equals("")) {
			// The else-if chain stops at the first blank field, so when both title and location
			// are empty only 标题 is reported. Values are trimmed first, so whitespace alone counts
			// as empty.
			tipStr = "标题";
			isCheckError=true;
		} else if (quality.getProjectName() == null || quality.getProjectName().trim().equals("")) {
			tipStr = "项目";
			isCheckError=true;
		} else if (quality.getWorkType() == null || quality.getWorkType().trim().equals("")) {
			tipStr = "问题类型";
			isCheckError=true;
		} else if (quality.getResponUser() == null || quality.getResponUser().trim().equals("")) {
			tipStr = "责任人";
			isCheckError=true;
		} else if (quality.getLocation() == null || quality.getLocation().trim().equals("")) {
			tipStr = "检查部位";
			isCheckError=true;
		} else if (quality.getInspectDate() == null || quality.getInspectDate().trim().equals("")) {
			tipStr = "检查日期";
			isCheckError=true;
		} else if (quality.getRectificationDate() == null || quality.getRectificationDate().trim().equals("")) {
			tipStr = "整改日期";
			isCheckError=true;
		} else if (quality.getEndDate() == null || quality.getEndDate().trim().equals("")) {
			tipStr = "完成日期";
			isCheckError=true;
		}
		
		// On a failed check nothing is sent; the dialog shows text such as 标题不能为空, and its button
		// callback does nothing further.
		if(isCheckError){
			ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.tip),
					tipStr+"不能为空", null, activity.getString(R.string.btn_confirm), 
					new CreateErrorClickListener());
			dialog.show();
		}
		else{
			HttpTask httpTask = new HttpTask();
			// A new list replaces any params left over from an earlier submission, so repeated
			// submissions do not accumulate pairs.
			activity.params = new ArrayList<>();
			activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
			activity.params.add(new BasicNameValuePair("po.enterpriseCode", quality.getEnterpriseCode()));
			activity.params.add(new BasicNameValuePair("po.titleName", quality.getTitleName()));
			activity.params.add(new BasicNameValuePair("po.createUserId", quality.getCreateUserId()));
			activity.params.add(new BasicNameValuePair("po.createUserName", quality.getCreateUserName()));
			activity.params.add(new BasicNameValuePair("po.projectId", quality.getProjectId()));
			activity.params.add(new BasicNameValuePair("po.projectName", quality.getProjectName()));
			activity.params.add(new BasicNameValuePair("po.responUserId", quality.getResponUserId()));
			activity.params.add(new BasicNameValuePair("po.responUser", quality.getResponUser()));
			// The workState sent is StatusConstants.executingStatus[0], not the 0 stored on the
			// record above.
			activity.params.add(new BasicNameValuePair("po.workState", StatusConstants.executingStatus[0]+""));
			activity.params.add(new BasicNameValuePair("po.worknote", quality.getWorknote()));
			activity.params.add(new BasicNameValuePair("po.workType", quality.getWorkType()));
			activity.params.add(new BasicNameValuePair("po.location", quality.getLocation()));
			activity.params.add(new BasicNameValuePair("po.inspectDate", quality.getInspectDate()));
			activity.params.add(new BasicNameValuePair("po.rectificationDate", quality.getRectificationDate()));
			activity.params.add(new BasicNameValuePair("po.endDate", quality.getEndDate()));
			// Fields that have no parameter, such as createDate, version, type and delStatus,
			// reach HttpTask only through the quality object passed as its last argument.
			httpTask.execute(activity,
					AppPreferences.getString(activity, "bcHttpUrl")
							+ activity.getString(R.string.bcHttpUrl_quality_create),
					activity.params, quality);
			// The progress dialog is shown right after execute is called, not before.
			activity.dialog.setMessage(activity.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}

	/**
	 * 编辑工单
	 * */
	public static void updateQualityInspect(UpdateQualityInspectActivity activity){
		String tipStr = null;
		boolean isCheckError=false;
		// The activity's own record is changed in place, so every setter below alters
		// activity.quality itself. Those changes remain even when validation later fails and
		// nothing is sent.
		QualityInspect quality=activity.quality;
		// The change summary is built from the stored values before they are overwritten below.
		// Moving the setters above this block would make every comparison equal and leave the
		// summary empty.
		StringBuffer tipContent=new StringBuffer("修改了");
		// A field counts as changed when the stored value is non-null and the form value either
		// differs or is null or empty. A stored null is never reported: a stored title of null
		// with "A" typed in adds no tag.
		if ((quality.getTitleName() != null
				&& activity.titleName.getText() != null
				&& !quality.getTitleName().equals(activity.titleName.getText().toString()))
				|| 
				(quality.getTitleName()!=null&&(activity.titleName.getText()==null||activity.titleName.getText().toString().equals(""))))
			tipContent.append("<标题>");
		if ((quality.getWorknote() != null
				&& activity.workNote.getText() != null
				&& !quality.getWorknote().equals(activity.workNote.getText().toString()))
				|| 
				(quality.getWorknote()!=null&&(activity.workNote.getText()==null||activity.workNote.getText().toString().equals(""))))
			tipContent.append("<任务描述>");
		// Project, responsible user and problem type are compared through the activity's id
		// fields, not the widget text, so a change to the displayed text alone adds no tag.
		if ((quality.getProjectId() != null
				&& activity.projectId != null
				&& !quality.getProjectId().equals(activity.projectId))
				|| 
				(quality.getProjectId()!=null&&activity.projectId==null))
			tipContent.append("<项目>");
		if ((quality.getResponUserId() != null
				&& activity.responUserId != null
				&& !quality.getResponUserId().equals(activity.responUserId))
				|| 
				(quality.getResponUserId()!=null&&activity.responUserId==null))
			tipContent.append("<责任人>");
		if ((quality.getWorkType() != null
				&& activity.qualitytype != null
				&& !quality.getWorkType().equals(activity.qualitytype))
				|| 
				(quality.getWorkType()!=null&&activity.qualitytype==null))
			tipContent.append("<问题类型>");
		if ((quality.getLocation() != null
				&& activity.quality_location.getText() != null
				&& !quality.getLocation().equals(activity.quality_location.getText().toString())) 
				||
				(quality.getLocation()!=null&&(activity.quality_location.getText()==null||activity.quality_location.getText().toString().equals(""))))
			tipContent.append("<检查部位>");
		if ((quality.getInspectDate() != null
				&& activity.quality_inspectDate.getText() != null
				&& !quality.getInspectDate().equals(activity.quality_inspectDate.getText().toString()))
				|| 
				(quality.getInspectDate()!=null&&(activity.quality_inspectDate.getText()==null||activity.quality_inspectDate.getText().toString().equals(""))))
			tipContent.append("<检查日期>");
		if ((quality.getRectificationDate() != null
				&& activity.quality_rectificationDate.getText() != null
				&& !quality.getRectificationDate().equals(activity.quality_rectificationDate.getText().toString()))
				|| 
				(quality.getRectificationDate()!=null&&(activity.quality_rectificationDate.getText()==null||activity.quality_rectificationDate.getText().toString().equals(""))))
			tipContent.append("<整改日期>");
		if ((quality.getEndDate() != null
				&& activity.quality_endDate.getText() != null
				&& !quality.getEndDate().equals(activity.quality_endDate.getText().toString()))
				|| 
				(quality.getEndDate()!=null&&(activity.quality_endDate.getText()==null||activity.quality_endDate.getText().toString().equals(""))))
			tipContent.append("<完成日期>");
		tipContent.append("属性");
		// The prefix 修改了 and the suffix 属性 are five characters together, so a longer string means
		// at least one tag was added; 修改了<标题>属性 has length 9. With no change, setTipContent is not
		// called and the record keeps whatever tip it already had.
		if (tipContent.length()>5) {
			quality.setTipContent(tipContent.toString());
		}
		
		quality.setTitleName(activity.titleName.getText()==null?null:activity.titleName.getText().toString());
		quality.setProjectId(activity.projectId==null?null:String.valueOf(activity.projectId));
		quality.setProjectName(activity.projectName.getText()==null?null:activity.projectName.getText().toString());
		// Unlike creation, the work state is taken from activity.workStateId, and that value is
		// the one sent.
		quality.setWorkState(activity.workStateId);
		
		quality.setResponUserId(activity.responUserId);
		quality.setResponUser(activity.responUser.getText()==null?null:activity.responUser.getText().toString());
		quality.setWorkType(activity.qualitytype);
		// The same blank-note fallback to the title applies here as on creation.
		if(activity.workNote.getText()==null||activity.workNote.getText().toString().trim().equals(""))
			quality.setWorknote(quality.getTitleName());
		else
			quality.setWorknote(activity.workNote.getText().toString());
		// The stored create date is kept; only a missing one is set to the current date.
		if (quality.getCreateDate() == null)
			quality.setCreateDate(DateUtils.currentDate());
		quality.setLocation(activity.quality_location.getText()==null?null:activity.quality_location.getText().toString());
		quality.setInspectDate(activity.quality_inspectDate.getText()==null?null:activity.quality_inspectDate.getText().toString());
		quality.setRectificationDate(activity.quality_rectificationDate.getText()==null?null:activity.quality_rectificationDate.getText().toString());
		quality.setEndDate(activity.quality_endDate.getText()==null?null:activity.quality_endDate.getText().toString());
		quality.setDelStatus(0);
		// Type 4 marks the edit path, against 3 on creation; delStatus is reset to 0.
		quality.setType(4);
		// 校验必填项
		if (quality.getTitleName() == null || quality.getTitleName().trim().equals("")) {
			// This is the same ordered first-blank check as on creation, now run on the record
			// after the form values have been written into it.
			tipStr = "标题";
			isCheckError=true;
		} else if (quality.getProjectName() == null || quality.getProjectName().trim().equals("")) {
			tipStr = "项目";
			isCheckError=true;
		} else if (quality.getWorkType() == null || quality.getWorkType().trim().equals("")) {
			tipStr = "问题类型";
			isCheckError=true;
		} else if (quality.getResponUser() == null || quality.getResponUser().trim().equals("")) {
			tipStr = "责任人";
			isCheckError=true;
		} else if (quality.getLocation() == null || quality.getLocation().trim().equals("")) {
			tipStr = "检查部位";
			isCheckError=true;
		} else if (quality.getInspectDate() == null || quality.getInspectDate().trim().equals("")) {
			tipStr = "检查日期";
			isCheckError=true;
		} else if (quality.getRectificationDate() == null || quality.getRectificationDate().trim().equals("")) {
			tipStr = "整改日期";
			isCheckError=true;
		} else if (quality.getEndDate() == null || quality.getEndDate().trim().equals("")) {
			tipStr = "完成日期";
			isCheckError=true;
		}
		
		if(isCheckError){
			ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.tip),
					tipStr+"不能为空", null, activity.getString(R.string.btn_confirm), 
					new UpdateErrorClickListener());
			dialog.show();
		}
		else{
			HttpTask httpTask = new HttpTask();
			// Only the id and the editable fields are sent; unlike creation, the enterprise code
			// and creator fields are left out.
			activity.params = new ArrayList<>();
			activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity,
					"userServerId")));
			activity.params.add(new BasicNameValuePair("po.id", quality.getId()+""));
			activity.params.add(new BasicNameValuePair("po.titleName", quality.getTitleName()));
			activity.params.add(new BasicNameValuePair("po.projectId", quality.getProjectId()));
			activity.params.add(new BasicNameValuePair("po.projectName", quality.getProjectName()));
			activity.params.add(new BasicNameValuePair("po.responUserId", quality.getResponUserId()));
			activity.params.add(new BasicNameValuePair("po.responUser", quality.getResponUser()));
			activity.params.add(new BasicNameValuePair("po.workState", quality.getWorkState()+""));
			activity.params.add(new BasicNameValuePair("po.worknote", quality.getWorknote()));
			activity.params.add(new BasicNameValuePair("po.workType", quality.getWorkType()));
			activity.params.add(new BasicNameValuePair("po.location", quality.getLocation()));
			activity.params.add(new BasicNameValuePair("po.inspectDate", quality.getInspectDate()));
			activity.params.add(new BasicNameValuePair("po.rectificationDate", quality.getRectificationDate()));
			activity.params.add(new BasicNameValuePair("po.endDate", quality.getEndDate()));
			// The same changed activity.quality object is handed to HttpTask together with the
			// params.
			httpTask.execute(activity,
					AppPreferences.getString(activity, "bcHttpUrl")
							+ activity.getString(R.string.bcHttpUrl_quality_update),
							activity.params, 
							quality);
			// The progress dialog is shown after the update request starts, with the update
			// message instead of the create one.
			activity.dialog.setMessage(activity.getString(R.string.load_order_update));
			activity.dialog.show();
		}
	}
	
	
	
}
