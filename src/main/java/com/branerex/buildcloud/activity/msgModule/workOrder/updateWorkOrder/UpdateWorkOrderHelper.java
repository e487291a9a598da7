/*
 * Static helpers for the work-order edit screen that build and show the importance and emergency
 * dropdowns, and that validate and submit a new or edited work order over HTTP. The passed
 * UpdateWorkOrderActivity is the shared state: the pickers overwrite act.yesOrNo,
 * act.yesOrNoAdapter and act.popwindow, and the submit methods overwrite act.params. Each picker
 * rebuilds its option list before opening the popup, so the item-click listener always reads the
 * options of the list it is attached to. Submission copies the form into a WorkOrder, checks the
 * required fields in a fixed order, and either shows a tip dialog naming the first empty field or
 * starts an HttpTask and shows the loading dialog.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.StatusConstants;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * All members are static and take the activity as an argument; the class keeps no state of its
 * own.
 */
public class UpdateWorkOrderHelper {
	/**
	 * show important state choose list
	 */
	public static void showImportantStatePicker(UpdateWorkOrderActivity act) {
		// setupImportantStateList always returns true, so every call rebuilds the list and its
		// options and then tries to open the popup.
		if (setupImportantStateList(act)) {
			showImportantStatePopup(act);
		}

	}

    /**
     * show  important state  choose popup window
     */
    public static void showImportantStatePopup(UpdateWorkOrderActivity act) {
        // A popup is created only when none exists or the current one is hidden; while any popup
        // is showing, including the emergency one, the call does nothing. The width matches the
        // importantState view and the height is a fixed 250 pixels.
        if (act.popwindow == null || !act.popwindow.isShowing()) {
            act.popwindow = new PopupWindow(act.importantStateListView, act.importantState.getWidth(), 250);

            act.popwindow.setOutsideTouchable(true);
            // On the platform versions this targets, outside touches close a PopupWindow only when
            // a background drawable is set, so the empty BitmapDrawable is what lets a tap outside
            // dismiss the dropdown.
            act.popwindow.setBackgroundDrawable(new BitmapDrawable());
            // Focusable lets the popup receive key events, so the back key closes it.
            act.popwindow.setFocusable(true);
            //set the dismiss  listener,reset the down arrow
            act.popwindow.setOnDismissListener(new ImportantStateDismissListener(act));
            // The list drops down directly below the importantState text view it edits.
            act.popwindow.showAsDropDown(act.importantState);
        }
    }

	/**
	 * show emergency state choose list
	 */
	public static void showEmergencyStatePicker(UpdateWorkOrderActivity act) {
		// Same flow as the importance picker; setupEmergencyStateList always returns true.
		if (setupEmergencyStateList(act)) {
			showEmergencyStatePopup(act);
		}

	}

    /**
     * show emergency state choose popup window
     */
    public static void showEmergencyStatePopup(UpdateWorkOrderActivity act) {
        // Shares act.popwindow with the importance picker, so nothing opens while either dropdown
        // is showing.
        if (act.popwindow == null || !act.popwindow.isShowing()) {
            act.popwindow = new PopupWindow(act.emergencyStateListView, act.emergencyState.getWidth(), 250);

            act.popwindow.setOutsideTouchable(true);
            act.popwindow.setBackgroundDrawable(new BitmapDrawable());
            act.popwindow.setFocusable(true);
            //set the dismiss  listener,reset the down arrow
            act.popwindow.setOnDismissListener(new EmergencyStateDismissListener(act));
            act.popwindow.showAsDropDown(act.emergencyState);
        }
    }

    /**
     * submit new work order
     */
	public static void submitNewWorkOrder(UpdateWorkOrderActivity act) {
		//create one WorkOrder object with create data
		WorkOrder newWorkOrder = new WorkOrder();
		// A null id marks an order that is not yet on the server; the create request below sends
		// no po.id.
		newWorkOrder.setId(null);  //new one

		// Null text maps to null here and is then caught by the title check below.
		newWorkOrder.setTitleName(act.titleName.getText() == null ? null : act.titleName.getText().toString());
		// Both the creator id here and the local user id below come from the stored userServerId
		// preference.
		newWorkOrder.setCreateUserId(AppPreferences.getString(act, "userServerId"));
		newWorkOrder.setCreateUserName(AppPreferences.getString(act, "nameZh"));
		// A null projectId stays null; validation checks only the project name, not this id.
		newWorkOrder.setProjectId(act.projectId == null ? null : String.valueOf(act.projectId));
		newWorkOrder.setProjectName(act.projectName.getText() == null ? null : act.projectName.getText().toString());
		newWorkOrder.setWorkType(act.workTypeCd);
		newWorkOrder.setWorkState(0);
		newWorkOrder.setImportantState(act.importantStateId);
		newWorkOrder.setEmergencyState(act.emergencyStateId);
		newWorkOrder.setResponUserId(act.responUserId);
		newWorkOrder.setResponUser(act.responUser.getText() == null ? null : act.responUser.getText().toString());

		// A note that is null, empty or only whitespace falls back to the title, so a blank note
		// is stored as the title text.
		if (act.workNote.getText() != null && !act.workNote.getText().toString().trim().equals("")) {
			newWorkOrder.setWorknote(act.workNote.getText().toString());
		} else {   //default work note is titleName
			newWorkOrder.setWorknote(newWorkOrder.getTitleName());
		}

		// The creation date is taken on the device and is not among the request parameters.
		newWorkOrder.setCreateDate(DateUtils.currentDate());
		newWorkOrder.setEndDate(act.endDate.getText() == null ? null : act.endDate.getText().toString());
		newWorkOrder.setEnterpriseCode(act.enterpriseCode);

		// Version 1 and the null attachment and node versions are set only on the local object;
		// none of them is sent below.
		newWorkOrder.setVersion(1);   //default version is 1
		newWorkOrder.setAttachmentVersion(null);
		newWorkOrder.setNodeVersion(null);

		//init local data
		newWorkOrder.setLocalUserId(AppPreferences.getString(act, "userServerId"));
		// delStatus 0 and type 3 mark the local record as a created order; submitWorkOrderUpdate
		// uses type 4 for edits.
		newWorkOrder.setDelStatus(0);
		newWorkOrder.setType(3); //create type

		//valid neccesary info is not null
		int checkResult = 0;
		String errorInfo = null;
		if (newWorkOrder.getTitleName() == null || newWorkOrder.getTitleName().trim().equals("")) {
			checkResult = 1;
			errorInfo = "标题";
		} else if (newWorkOrder.getProjectName() == null || newWorkOrder.getProjectName().trim().equals("")) {
			checkResult = 1;
			errorInfo = "项目";
		} else if (newWorkOrder.getImportantState() == null) {
			checkResult = 1;
			errorInfo = "重要程度";
		} else if (newWorkOrder.getEmergencyState() == null) {
			checkResult = 1;
			errorInfo = "紧急程度";
		} else if (newWorkOrder.getResponUser() == null || newWorkOrder.getResponUser().trim().equals("")) {
			checkResult = 1;
			errorInfo = "责任人";
		} else if (newWorkOrder.getWorkType() == null || newWorkOrder.getWorkType().trim().equals("")) {
			checkResult = 1;
			errorInfo = "任务来源";
		} else if (newWorkOrder.getEndDate() == null || newWorkOrder.getEndDate().trim().equals("")) {
			checkResult = 1;
			errorInfo = "完成日期";
		}

		// The message is the field name followed by 不能为空; in this branch nothing is sent and the
		// loading dialog is not shown.
		if (checkResult != 0) {
			ConfirmDialog dialog = new ConfirmDialog(act,
					act.getString(R.string.tip),
                    errorInfo + "不能为空", null,
					act.getString(R.string.btn_confirm),
					new CreateTipConfirmListener());
			dialog.show();
		} else {
			//submit new workOrder
			HttpTask task = new HttpTask();
			//params
			act.params = new ArrayList<NameValuePair>();
			act.params.add(new BasicNameValuePair("userId", AppPreferences.getString(act, "userServerId")));
			act.params.add(new BasicNameValuePair("po.enterpriseCode", newWorkOrder.getEnterpriseCode()));
			act.params.add(new BasicNameValuePair("po.titleName", newWorkOrder.getTitleName()));
			act.params.add(new BasicNameValuePair("po.createUserId", newWorkOrder.getCreateUserId()));
			act.params.add(new BasicNameValuePair("po.createUserName", newWorkOrder.getCreateUserName()));
			act.params.add(new BasicNameValuePair("po.projectId", newWorkOrder.getProjectId()));
			act.params.add(new BasicNameValuePair("po.projectName", newWorkOrder.getProjectName()));
			// Integer states are sent as decimal text, for example 1 becomes "1"; validation has
			// already ruled out null here.
			act.params.add(new BasicNameValuePair("po.importantState",
					newWorkOrder.getImportantState() == null ? null : String.valueOf(newWorkOrder.getImportantState())));
			act.params.add(new BasicNameValuePair("po.emergencyState",
					newWorkOrder.getEmergencyState() == null ? null : String.valueOf(newWorkOrder.getEmergencyState())));

			act.params.add(new BasicNameValuePair("po.responUserId", newWorkOrder.getResponUserId()));
			act.params.add(new BasicNameValuePair("po.responUser", newWorkOrder.getResponUser()));
			act.params.add(new BasicNameValuePair("po.workType", newWorkOrder.getWorkType()));
			// The server receives the first entry of StatusConstants.executingStatus as the work
			// state, not the 0 set on the local object.
			act.params.add(new BasicNameValuePair("po.workState", String.valueOf(StatusConstants.executingStatus[0])));
			act.params.add(new BasicNameValuePair("po.worknote", newWorkOrder.getWorknote()));
			// This is the last parameter; the list then goes to HttpTask together with the stored
			// bcHttpUrl base plus the create path and with newWorkOrder itself.
			act.params.add(new BasicNameValuePair("po.endDate", newWorkOrder.getEndDate()));

			//execute work order create task
			task.execute(act,
					AppPreferences.getString(act, "bcHttpUrl") + act.getString(R.string.bcHttpUrl_order_create),
					act.params, newWorkOrder);

			//show loading dialog
			act.dialog.setMessage(act.getString(R.string.load_order_create));
			// The loading dialog opens only after the task has been started.
			act.dialog.show();
		}
	}

    /**
     * submit updated workOrder
     */
	public static void submitWorkOrderUpdate(UpdateWorkOrderActivity act) {
		// This is the activity's own WorkOrder, not a copy; the form values are written into it
		// before validation, so after a failed check it already holds the edited values.
		WorkOrder workOrder = act.workOrder;

		//create tipContent with which attr is updated
		StringBuffer tipContent_buffer = new StringBuffer("修改了");
		// The change checks compare the stored values with the form and must run before the
		// setters below overwrite them. A field is tagged when its stored value is non-null and
		// either differs from the form or the form is empty; a field that was null and is now
		// filled is not tagged. For example, a title changed from A to B appends <标题>.
		if ((workOrder.getTitleName() != null && act.titleName.getText() != null
				&& !workOrder.getTitleName().equals(act.titleName.getText().toString()))
				|| (workOrder.getTitleName() != null
				&& (act.titleName.getText() == null || act.titleName.getText().toString().equals("")))) {
			tipContent_buffer.append("<标题>");
		}
		// Project changes are judged by id alone, not by the project name text.
		if ((workOrder.getProjectId() != null && act.projectId != null
				&& !workOrder.getProjectId().equals(act.projectId))
				|| (workOrder.getProjectId() != null && act.projectId == null)) {
			tipContent_buffer.append("<项目>");
		}
		if ((workOrder.getWorkType() != null && act.workTypeCd != null
				&& !workOrder.getWorkType().equals(act.workTypeCd))
				|| (workOrder.getWorkType() != null && act.workTypeCd == null)) {
			tipContent_buffer.append("<任务来源>");
		}
		// The states are compared with intValue(), so two distinct Integer objects holding the
		// same value count as unchanged.
		if ((workOrder.getImportantState() != null && act.importantStateId != null
				&& workOrder.getImportantState().intValue() != act.importantStateId.intValue())
				|| (workOrder.getImportantState() != null && act.importantStateId == null)) {
			tipContent_buffer.append("<重要程度>");
		}
		if ((workOrder.getEmergencyState() != null && act.emergencyStateId != null
				&& workOrder.getEmergencyState().intValue() != act.emergencyStateId.intValue())
				|| (workOrder.getEmergencyState() != null && act.emergencyStateId == null)) {
			tipContent_buffer.append("<紧急程度>");
		}
		if ((workOrder.getResponUserId() != null && act.responUserId != null
				&& !workOrder.getResponUserId().equals(act.responUserId))
				|| (workOrder.getResponUserId() != null && act.responUserId == null)) {
			tipContent_buffer.append("<责任人>");
		}

		if ((workOrder.getEndDate() != null && act.endDate.getText() != null
				&& !workOrder.getEndDate().equals(act.endDate.getText().toString()))
				|| (workOrder.getEndDate() != null
				&& (act.endDate.getText() == null || act.endDate.getText().toString().equals("")))) {
			tipContent_buffer.append("<完成日期>");
		}
		// The note is compared with the raw form text, so a note stored as the title default and
		// left blank again is tagged as changed.
		if ((workOrder.getWorknote() != null && act.workNote.getText() != null
				&& !workOrder.getWorknote().equals(act.workNote.getText().toString()))
				|| (workOrder.getWorknote() != null
				&& (act.workNote.getText() == null || act.workNote.getText().toString().equals("")))) {
			tipContent_buffer.append("<任务描述>");
		}
		// The finished text is 修改了, then one tag per changed field, then 属性.
		tipContent_buffer.append("属性");

		//set tipContent
		if (tipContent_buffer.length() > 5) {
			workOrder.setTipContent(tipContent_buffer.toString());
		}

		//apply the edited values to the work order
		workOrder.setTitleName(act.titleName.getText() == null ? null : act.titleName.getText().toString());
		// A null projectId stays null here, just as in creation.
		workOrder.setProjectId(act.projectId == null ? null : String.valueOf(act.projectId));
		workOrder.setProjectName(act.projectName.getText() == null ? null : act.projectName.getText().toString());
		workOrder.setWorkType(act.workTypeCd);
		// Unlike creation, the work state comes from act.workStateId and is sent as given.
		workOrder.setWorkState(act.workStateId);
		workOrder.setImportantState(act.importantStateId);
		workOrder.setEmergencyState(act.emergencyStateId);
		workOrder.setResponUserId(act.responUserId);
		workOrder.setResponUser(act.responUser.getText() == null ? null : act.responUser.getText().toString());
		// A blank note again falls back to the title, matching creation.
		if (act.workNote.getText() != null && !act.workNote.getText().toString().trim().equals("")) {
			workOrder.setWorknote(act.workNote.getText().toString());
		} else {   //default work note is titleName
			workOrder.setWorknote(workOrder.getTitleName());
		}

		workOrder.setEndDate(act.endDate.getText() == null ? null : act.endDate.getText().toString());
		workOrder.setDelStatus(0);
		// Type 4 marks the record as edited, as opposed to type 3 for creation.
		workOrder.setType(4); //modify type

		//valid neccesary info is not null
		int checkResult = 0;
		String errorInfo = null;
		// Same fields in the same order as in submitWorkOrderUpdate's create counterpart, so the
		// same field is reported first.
		if (workOrder.getTitleName() == null || workOrder.getTitleName().trim().equals("")) {
			checkResult = 1;
			errorInfo = "标题";
		} else if (workOrder.getProjectName() == null || workOrder.getProjectName().trim().equals("")) {
			checkResult = 1;
			errorInfo = "项目";
		} else if (workOrder.getImportantState() == null) {
			checkResult = 1;
			errorInfo = "重要程度";
		} else if (workOrder.getEmergencyState() == null) {
			checkResult = 1;
			errorInfo = "紧急程度";
		} else if (workOrder.getResponUser() == null || workOrder.getResponUser().trim().equals("")) {
			checkResult = 1;
			errorInfo = "责任人";
		} else if (workOrder.getWorkType() == null || workOrder.getWorkType().trim().equals("")) {
			checkResult = 1;
			errorInfo = "任务来源";
		} else if (workOrder.getEndDate() == null || workOrder.getEndDate().trim().equals("")) {
			checkResult = 1;
			errorInfo = "完成日期";
		}

		if (checkResult != 0) {
			ConfirmDialog dialog = new ConfirmDialog(act,
					act.getString(R.string.tip),
                    errorInfo + "不能为空", null,
					act.getString(R.string.btn_confirm),
					new UpdateTipConfirmListener());
			// Nothing is sent and no loading dialog is shown when a required field is empty.
			dialog.show();
		} else {
			//submit update workOrder
			HttpTask task = new HttpTask();
			//params
			act.params = new ArrayList<NameValuePair>();
			act.params.add(new BasicNameValuePair("userId", AppPreferences.getString(act, "userServerId")));
			// String concatenation turns the id into its decimal text.
			act.params.add(new BasicNameValuePair("po.id", workOrder.getId() + ""));
			act.params.add(new BasicNameValuePair("po.titleName", workOrder.getTitleName()));
			act.params.add(new BasicNameValuePair("po.projectId", workOrder.getProjectId()));
			act.params.add(new BasicNameValuePair("po.projectName", workOrder.getProjectName()));
			act.params.add(new BasicNameValuePair("po.importantState",
					workOrder.getImportantState() == null ? null : String.valueOf(workOrder.getImportantState())));
			act.params.add(new BasicNameValuePair("po.emergencyState",
					workOrder.getEmergencyState() == null ? null : String.valueOf(workOrder.getEmergencyState())));

			act.params.add(new BasicNameValuePair("po.responUserId", workOrder.getResponUserId()));
			act.params.add(new BasicNameValuePair("po.responUser", workOrder.getResponUser()));
			act.params.add(new BasicNameValuePair("po.workType", workOrder.getWorkType()));
			act.params.add(new BasicNameValuePair("po.workState", workOrder.getWorkState() + ""));
			act.params.add(new BasicNameValuePair("po.worknote", workOrder.getWorknote()));
			// This is the last parameter; the list goes to HttpTask with the stored bcHttpUrl base
			// plus the update path and with the edited workOrder.
			act.params.add(new BasicNameValuePair("po.endDate", workOrder.getEndDate()));

			//execute work order update  task
			task.execute(act,
					AppPreferences.getString(act, "bcHttpUrl") + act.getString(R.string.bcHttpUrl_order_update),
					act.params, workOrder);

			//show loading dialog
			act.dialog.setMessage(act.getString(R.string.load_order_update));
			// The loading dialog opens only after the task has been started.
			act.dialog.show();
		}
	}

	/**
	 * set up  importantState choose  List
	 */
	private static boolean setupImportantStateList(UpdateWorkOrderActivity act) {
		//init listView
		act.importantStateListView = new ListView(act);
		// set the item click listener
		act.importantStateListView.setOnItemClickListener(new ImportantStateItemClickListener(act));
		// Dividers are removed so the rows sit flush on the bg_pop background.
		act.importantStateListView.setDivider(null);
		act.importantStateListView.setDividerHeight(0);
		act.importantStateListView.setBackgroundResource(R.drawable.bg_pop);

        //init act.yesOrNo
		act.yesOrNo = new ArrayList<String[]>();
		// Each option is {id, label}: ImportantStateItemClickListener parses index 0 with
		// Integer.valueOf and shows index 1. Order matters because the tapped position indexes
		// this list: position 0 is 重要 with id 1, and position 1 is 不重要 with id 0.
		act.yesOrNo.add(new String[]{"1", "重要"});
		act.yesOrNo.add(new String[]{"0", "不重要"});

        //init adapter
		act.yesOrNoAdapter = new YesNoAdapter(act);

        //set the adapter
		act.importantStateListView.setAdapter(act.yesOrNoAdapter);

		// Always true; the value only gates the popup in showImportantStatePicker.
		return true;
	}

	/**
	 * set up  emergencyState choose  List
	 */
	private static boolean setupEmergencyStateList(UpdateWorkOrderActivity act) {
		//init listView
		act.emergencyStateListView = new ListView(act);
		// set the item click listener
		act.emergencyStateListView.setOnItemClickListener(new EmergencyStateItemClickListener(act));
		// Dividers are removed here as in the importance list.
		act.emergencyStateListView.setDivider(null);
		act.emergencyStateListView.setDividerHeight(0);
		act.emergencyStateListView.setBackgroundResource(R.drawable.bg_pop);

        //init act.yesOrNo
		act.yesOrNo = new ArrayList<String[]>();
		// This replaces any importance options left in act.yesOrNo; position 0 is 紧急 with id 1,
		// and position 1 is 不紧急 with id 0.
		act.yesOrNo.add(new String[]{"1", "紧急"});
		act.yesOrNo.add(new String[]{"0", "不紧急"});

        //init adapter
		act.yesOrNoAdapter = new YesNoAdapter(act);

        //set the adapter
		act.emergencyStateListView.setAdapter(act.yesOrNoAdapter);

		// Always true; the value only gates the popup in showEmergencyStatePicker.
		return true;
	}
}
