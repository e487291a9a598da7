/*
 * One screen both creates and edits a work order; the intent bundle decides the mode. In edit mode
 * initData copies the passed WorkOrder into the views and into id fields, and pickers later
 * overwrite both: activities return values through onActivityResult, and helper dialogs handle
 * importance and urgency. Save is handed to UpdateWorkOrderHelper, and every HTTP result comes
 * back through onReceiveHttp to UpdateWorkOrderResultHandler. Both the back arrow and the hardware
 * back key go through isSaved, which compares the form with what was loaded and asks for
 * confirmation before leaving. onDestroy drops pending handler work and cancels the loading
 * dialog.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.updateWorkOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.ProjectAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.WorkTypeAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.SysAttrWorkTypeDao;
import com.branerex.buildcloud.common.selectProjects.ProjectActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.common.selectWorkType.WorkTypeActivity;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioListDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The scroll-listener callbacks are empty.
 */
public class UpdateWorkOrderActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener {

    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.order_layoutId)
    public LinearLayout order_layoutId;

    @ViewInject(R.id.tv_checked)
    public TextView tv_checked;

    @ViewInject(R.id.titleName)
    public EditText titleName;
    @ViewInject(R.id.projectName)
    public TextView projectName;
    @ViewInject(R.id.projectNameSelect)
    public ImageView projectNameSelect;
    @ViewInject(R.id.importantState)
    public TextView importantState;
    @ViewInject(R.id.importantStateSelect)
    public ImageView importantStateSelect;
    @ViewInject(R.id.emergencyState)
    public TextView emergencyState;
    @ViewInject(R.id.emergencyStateSelect)
    public ImageView emergencyStateSelect;
    @ViewInject(R.id.responUser)
    public TextView responUser;
    @ViewInject(R.id.responUserSelect)
    public ImageView responUserSelect;
    @ViewInject(R.id.workNote)
    public EditText workNote;
    @ViewInject(R.id.endDate)
    public TextView endDate;
    @ViewInject(R.id.endDateSelect)
    public ImageView endDateSelect;


    @ViewInject(R.id.workType)
    public TextView workType;
    @ViewInject(R.id.workTypeSelect)
    public ImageView workTypeSelect;

    @ViewInject(R.id.orderStateLayout)
    public LinearLayout orderStateLayout;
    @ViewInject(R.id.orderStateImg)
    public ImageView orderStateImg;
    @ViewInject(R.id.orderStateText)
    public TextView orderStateText;
    @ViewInject(R.id.btn_orderDelete)
    public Button btn_orderDelete;


    /**
     * Any open popup is dismissed before the project, importance, urgency or work-type picker
     * opens.
     */
    public PopupWindow popwindow;

    /**
     * True when the bundle lacks the flag; it picks the submit helper and the kind of dirty check
     * in isSaved.
     */
    public boolean isCreate;
    /**
     * Only set in edit mode; in create mode it stays null, and isSaved reads it only on the edit
     * path.
     */
    public WorkOrder workOrder;
    public String userId;
    public LoadingDialog dialog;
    /**
     * Returned from getHandler and cleared in onDestroy, after which getHandler returns null.
     */
    public Handler mHandler = new Handler();
    public LocalBroadcastManager mLocalBroadcastManager;

    /**
     * The values a save uses: initData seeds them, and pickers and onActivityResult replace them;
     * each stays null until set.
     */
    public Integer importantStateId;
    public Integer emergencyStateId;
    public String projectId;
    public String workTypeCd;
    public String responUserId;
    public String enterpriseCode;
    public List<NameValuePair> params;
    public ProjectAdapter projectAdapter;
    public List<Project> projectList;

    public WorkTypeAdapter workTypeAdapter;
    public List<SysAttrWorkType> workTypeList;


    public ListView projectListView;
    public ListView importantStateListView;
    public ListView emergencyStateListView;
    public ListView workTypeListView;

    public YesNoAdapter yesOrNoAdapter;
    public List<String[]> yesOrNo;


    /**
     * Current state, set by processState; the state menu builds its allowed transitions from it.
     */
    public Integer workStateId;

    /**
     * Called only in edit mode, after workOrder is assigned. Each block runs only for a non-null
     * value, so a missing value leaves both the view and its id field untouched.
     */
    private void initData(){

        titleName.setText(workOrder.getTitleName());

        if(workOrder.getProjectId() != null){
            projectName.setText(workOrder.getProjectName());
            projectId = workOrder.getProjectId() == null?null:workOrder.getProjectId();
        }

        if(workOrder.getImportantState() != null){
            // 1 shows the important label and any other non-null value the not-important one; for
            // example, 0 shows "不重要".
            importantState.setText(workOrder.getImportantState()==1?"重要":"不重要");
            importantStateId = workOrder.getImportantState();
        }

        if(workOrder.getEmergencyState() != null){
            emergencyState.setText(workOrder.getEmergencyState()==1?"紧急":"不紧急");
            emergencyStateId = workOrder.getEmergencyState();
        }

        if(workOrder.getWorkState() != null){
            processState(workOrder.getWorkState());
        }

        if(workOrder.getResponUserId() != null){
            responUser.setText(workOrder.getResponUser());
            responUserId = workOrder.getResponUserId();
        }

        if(workOrder.getWorkType() != null){
            // The label comes from a local lookup using the order's own enterprise code, while
            // only the code is kept for saving.
            workType.setText(new SysAttrWorkTypeDao(this).queryTypeName(workOrder.getEnterpriseCode(),workOrder.getWorkType()));
            workTypeCd = workOrder.getWorkType();
        }
        // No null guard; a null passed to setText shows empty text.
        workNote.setText(workOrder.getWorknote());
        endDate.setText(workOrder.getEndDate());
    }


    /**
     * Sets icon and bracketed label from the given work state, matched against index 0 of each
     * StatusConstants pair; index 1 is the label. A state matching none of the four leaves icon
     * and text as they were.
     */
    public void processState(Integer workState)
    {
        if(workState.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
            orderStateImg.setImageResource(R.drawable.ic_go_1);
            orderStateText.setText("["+StatusConstants.executingStatus[1]+"]");

        }else if(workState.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
            orderStateImg.setImageResource(R.drawable.ic_end_1);
            orderStateText.setText("["+StatusConstants.finishedStatus[1]+"]");

        }else if(workState.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){
            orderStateImg.setImageResource(R.drawable.ic_pause_1);
            orderStateText.setText("["+StatusConstants.pausedStatus[1]+"]");

        }else if(workState.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()){
            orderStateImg.setImageResource(R.drawable.ic_cancel_1);
            orderStateText.setText("["+StatusConstants.canceledStatus[1]+"]");
        }
        // Stored even when no branch matched, in which case the state menu later offers no
        // choices.
        workStateId = workState;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_update);
        ViewUtils.inject(this);

        Bundle mBundle =getIntent().getBundleExtra("bundel");
        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        // Defaults to true, so a bundle without the flag opens in create mode.
        isCreate = mBundle.getBoolean("boolean1", true);

        userId = AppPreferences.getString(this, "userServerId");

        if(isCreate) {
            ((TextView)findViewById(R.id.topText)).setText(R.string.order_create_msg);
            orderStateLayout.setVisibility(View.GONE);
            btn_orderDelete.setVisibility(View.GONE);
        } else {
            ((TextView)findViewById(R.id.topText)).setText(R.string.order_update_msg);
            workOrder = (WorkOrder) mBundle.getSerializable("parcelable");

            // 自己创建的工单显示状态选择菜单和删除按钮；责任人是自己时隐藏
            if(workOrder.getCreateUserId() != null && workOrder.getCreateUserId().equals(userId)) {
                orderStateLayout.setVisibility(View.VISIBLE);
                btn_orderDelete.setVisibility(View.VISIBLE);
            }else if(workOrder.getResponUserId() != null && workOrder.getResponUserId().equals(userId)) {
                orderStateLayout.setVisibility(View.GONE);
                btn_orderDelete.setVisibility(View.GONE);
            }
            // Needs workOrder set above. When the user is neither creator nor responsible person,
            // neither branch changes visibility and the layout's values stay.
            initData();
        }

        topBack.setVisibility(View.VISIBLE);

        tv_checked.setVisibility(View.VISIBLE);
        tv_checked.setText(getString(R.string.save));

        // setFilters replaces any existing filters; the title is capped at 100 characters and the
        // note at 500.
        titleName.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(100)
        });

        workNote.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(500)
        });


        // Made once here and cancelled in onDestroy.
        dialog = LoadingDialog.create(this);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    @Override
    public void onReceiveHttp(AlertParams params) {
        // Every HTTP result, whatever its request, goes to the result handler together with this
        // activity.
        UpdateWorkOrderResultHandler.handleResult(this,params);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results and null data leave the form as it was. Each code matches a
        // startActivityForResult below: 2 for responsible user, 7 for project, 8 for work type.
        // string1 is the id or code kept in a field, and string2 is the text shown.
        if(resultCode == Activity.RESULT_OK){ // 判断是否返回操作成功

            if(requestCode == 2 && data != null){
                String string1 = data.getStringExtra("string1");
                String string2 = data.getStringExtra("string2");
                responUser.setText(string2);
                responUserId = string1;
            }else if(requestCode == 7 && data != null){
                String string1 = data.getStringExtra("string1");
                String string2 = data.getStringExtra("string2");
                projectName.setText(string2);
                projectId = string1;
            }else if(requestCode == 8 && data != null){
                String code = data.getStringExtra("string1");
                String desc = data.getStringExtra("string2");
                workType.setText(desc);
                workTypeCd = code;
            }
        }
    }

    @OnClick({R.id.topBack,R.id.tv_checked,R.id.order_layoutId,R.id.emergencyStateSelect,R.id.emergencyState,R.id.orderStateLayout,R.id.endDateSelect,R.id.endDate,
            R.id.importantStateSelect,R.id.importantState,R.id.responUserSelect,R.id.responUser,R.id.projectNameSelect,R.id.projectName,R.id.workTypeSelect,R.id.workType,R.id.btn_orderDelete})
    public void onClick(final View view) {
        // One handler serves every bound id; each label and its arrow icon share a branch.
        if(view.getId() == R.id.topBack){
            // Goes through the same unsaved-changes check as the back key.
            isSaved();

        } else if(view.getId() == R.id.btn_orderDelete){
           // Deletion only goes ahead through DeleteConfirmListener once the dialog is confirmed.
           new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmDelete),
                    getString(R.string.btn_back), getString(R.string.btn_confirm),
                    new DeleteConfirmListener(this)).show();

        }else if(view.getId() == R.id.order_layoutId){
            hideKeyboard();

        }else if(view.getId() == R.id.tv_checked){
            // isCreate picks a submit helper: a new order or an update to the loaded one.
            if(isCreate) {
                UpdateWorkOrderHelper.submitNewWorkOrder(this);
            }else {
                UpdateWorkOrderHelper.submitWorkOrderUpdate(this);
            }

        }else if(view.getId() == R.id.orderStateLayout){

            // The allowed transitions depend on the current state. Executing offers finished,
            // paused and canceled; finished offers only executing; paused offers executing,
            // finished and canceled; canceled offers executing and finished. A null or unmatched
            // state leaves the list empty, yet the dialog still opens.
            final List<String[]> options = new ArrayList<String[]>();

            if(workStateId !=null && workStateId.intValue() ==Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){//执行中
                options.add(StatusConstants.finishedStatus);
                options.add(StatusConstants.pausedStatus);
                options.add(StatusConstants.canceledStatus);
            }else if(workStateId !=null && workStateId.intValue() ==Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){//已完成
                options.add(StatusConstants.executingStatus);
            }else if(workStateId !=null && workStateId.intValue() ==Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){//已暂停
                options.add(StatusConstants.executingStatus);
                options.add(StatusConstants.finishedStatus);
                options.add(StatusConstants.canceledStatus);
            }else if(workStateId !=null && workStateId.intValue() ==Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()){//已取消
                options.add(StatusConstants.executingStatus);
                options.add(StatusConstants.finishedStatus);
            }

            // The same list instance goes to the dialog and to StateChoiceListener, so both see
            // the same order.
            new RadioListDialog(this,"设置状态",options,"取消","确定",
                    new StateChoiceListener(this,options)).show();

        }else if(view.getId() == R.id.projectNameSelect || view.getId() == R.id.projectName){

            if(popwindow !=null && popwindow.isShowing() == true)
            {
                popwindow.dismiss();
            }

            Intent intent = new Intent(UpdateWorkOrderActivity.this,ProjectActivity.class);
            startActivityForResult(intent, 7);

        }else if(view.getId() == R.id.importantStateSelect || view.getId() == R.id.importantState){

            if(popwindow !=null && popwindow.isShowing() == true)
            {
                popwindow.dismiss();
            }

            UpdateWorkOrderHelper.showImportantStatePicker(this);
            importantStateSelect.setImageResource(R.drawable.ic_up);

        }else if(view.getId() == R.id.emergencyState || view.getId() == R.id.emergencyStateSelect){

            if(popwindow !=null && popwindow.isShowing() == true)
            {
                popwindow.dismiss();
            }

            UpdateWorkOrderHelper.showEmergencyStatePicker(this);
            emergencyStateSelect.setImageResource(R.drawable.ic_up);

        }else if(view.getId() == R.id.responUserSelect || view.getId() == R.id.responUser){

            Intent intent = new Intent(UpdateWorkOrderActivity.this,SelectUserActivity.class);
            // Unlike the other pickers, this branch does not dismiss an open popup first.
            startActivityForResult(intent, 2);

        }else if(view.getId() == R.id.workTypeSelect || view.getId() == R.id.workType){

            if(popwindow !=null && popwindow.isShowing() == true)
            {
                popwindow.dismiss();
            }


            Intent intent = new Intent(UpdateWorkOrderActivity.this,WorkTypeActivity.class);
            startActivityForResult(intent, 8);

        }else if(view.getId() == R.id.endDateSelect || view.getId() == R.id.endDate){
            // isSaved reads the date back only from endDate's text, which is why the helper is
            // given that view.
            DatePickerHelper helper = new DatePickerHelper(this, endDate);
            helper.getDialog().show();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public List<SysAttrWorkType> getWorkType() {
        return workTypeList;
    }


    @Override
    public List<Project> getProjectList() {
        return projectList;
    }

    @Override
    public List<String[]> getYesOrNo() {
        return yesOrNo;
    }

    /**
     * Builds a snapshot WorkOrder from the form and decides whether leaving needs a confirmation.
     * Project and responsible user are compared by shown name, not by id. For example, opening an
     * existing order and changing only the note finds a note difference and shows the dialog;
     * changing nothing closes the screen at once.
     */
    public void isSaved(){
        WorkOrder nWorkOrder = new WorkOrder();
        nWorkOrder.setTitleName(titleName.getText() == null?null:titleName.getText().toString());
        nWorkOrder.setProjectName(projectName.getText() == null?null:projectName.getText().toString());
        nWorkOrder.setWorkType(workTypeCd);
        nWorkOrder.setImportantState(importantStateId);
        nWorkOrder.setEmergencyState(emergencyStateId);
        nWorkOrder.setResponUser(responUser.getText() == null?null:responUser.getText().toString());
        // Unlike the others, the note text is read without a null guard.
        nWorkOrder.setWorknote(workNote.getText().toString());
        nWorkOrder.setEndDate(endDate.getText() == null?null:endDate.getText().toString());

        boolean hasEdited = false;
        // In create mode any non-blank text or any chosen state counts as an edit; picking only an
        // importance sets importantStateId, and the third check returns true.
        if(isCreate){
            // 创建活动时，如果有一项内容不为空，那么视为用户做了修改
            if(nWorkOrder.getTitleName() != null && !nWorkOrder.getTitleName().trim().equals("")){
                hasEdited = true;
            }else if(nWorkOrder.getProjectName() != null && !nWorkOrder.getProjectName().trim().equals("")){
                hasEdited = true;
            }else if(nWorkOrder.getImportantState() != null){
                hasEdited = true;
            }else if(nWorkOrder.getEmergencyState() != null){
                hasEdited = true;
            }else if(nWorkOrder.getResponUser() != null && !nWorkOrder.getResponUser().trim().equals("")){
                hasEdited = true;
            }else if(nWorkOrder.getWorkType() != null && !nWorkOrder.getWorkType().trim().equals("")){
                hasEdited = true;
            }else if(nWorkOrder.getWorknote() != null && !nWorkOrder.getWorknote().trim().equals("")){
                hasEdited = true;
            }else if(nWorkOrder.getEndDate() != null && !nWorkOrder.getEndDate().trim().equals("")){
                hasEdited = true;
            }
        }else {
            // In edit mode the fields are checked in order with sameValue, and the first
            // difference ends the chain.
            if (!sameValue(nWorkOrder.getTitleName(), workOrder.getTitleName())) {
                hasEdited = true;
            } else if (!sameValue(nWorkOrder.getProjectName(), workOrder.getProjectName())) {
                hasEdited = true;
            } else if (!sameValue(nWorkOrder.getImportantState(), workOrder.getImportantState())) {
                hasEdited = true;
            } else if (!sameValue(nWorkOrder.getEmergencyState(), workOrder.getEmergencyState())) {
                hasEdited = true;
            } else if (!sameValue(nWorkOrder.getResponUser(), workOrder.getResponUser())) {
                hasEdited = true;
            } else if (!sameValue(nWorkOrder.getWorkType(), workOrder.getWorkType())) {
                hasEdited = true;
            } else if (!sameValue(nWorkOrder.getWorknote(), workOrder.getWorknote())) {
                hasEdited = true;
            } else if (!sameValue(nWorkOrder.getEndDate(), workOrder.getEndDate())) {
                hasEdited = true;
            }
        }
        // With edits, CancelClickListener is given the confirmation; without edits the screen
        // simply finishes.
        if(hasEdited){
            new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmSave),
                    getString(R.string.btn_back), getString(R.string.btn_confirm),
                    new CancelClickListener(this)).show();
        }else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        mLocalBroadcastManager = null;
        if(mHandler != null) {
            // A null token removes every pending message and runnable on this handler, so none run
            // after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if(dialog != null) {
            // Cancelled before super.onDestroy so the dialog does not outlive its window.
            dialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is handled on ACTION_DOWN and returns true, so the default back action never
        // finishes the activity; isSaved decides instead. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isSaved();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled; // If the Back key was handled.
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
