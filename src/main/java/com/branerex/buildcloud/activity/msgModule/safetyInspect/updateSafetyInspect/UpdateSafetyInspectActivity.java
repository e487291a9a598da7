/*
 * Screen for creating a safety inspection record or editing an existing one, chosen by a flag in
 * the launching intent's "bundel" bundle. In edit mode the SafetyInspect passed under "parcelable"
 * fills the form through initData and processState. Project, responsible user and safety type come
 * back from picker activities through onActivityResult, which keeps each chosen id beside its
 * shown name. Dates are set through date pickers bound to their text views. Saving hands this
 * activity to SafetyInspectSubmitter, and server replies come back through onReceiveHttp to
 * UpdateSafetyInspectResultHandler. Back and the top back button run isSaved, which asks for
 * confirmation when the form differs from its starting content.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.updateSafetyInspect;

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
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyTypeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.ProjectAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.common.selectProject1s.Project1Activity;
import com.branerex.buildcloud.common.selectSafetyType.SafetyTypeActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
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
 * Also registers as an AbsListView scroll listener, but both scroll callbacks are empty here.
 */
public class UpdateSafetyInspectActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener {

    /**
     * Obtained in onCreate and set back to null in onDestroy.
     */
    public LocalBroadcastManager mLocalBroadcastManager;

    @ViewInject(R.id.titleName)
    public EditText titleName;
    @ViewInject(R.id.orderStateLayout)
    public LinearLayout orderStateLayout;
    @ViewInject(R.id.orderStateImg)
    public ImageView orderStateImg;
    @ViewInject(R.id.orderStateText)
    public TextView orderStateText;
    @ViewInject(R.id.responUser)
    public TextView responUser;

    /**
     * Loading dialog created at the end of onCreate; onDestroy cancels it so it does not outlive
     * the window.
     */
    public LoadingDialog dialog;

    /**
     * Read from AppPreferences in onCreate; initData passes it to SafetyTypeDao to find the type's
     * display name.
     */
    public String enterpriseCode;
    /**
     * Compared with the record's creator and responsible user ids in onCreate to decide whether
     * the state selector and delete button show.
     */
    public String userId;

    /**
     * True for a new record. It picks the submitter call on save and the rule isSaved uses to
     * detect unsaved input.
     */
    public boolean isCreate;
    /**
     * Set only in edit mode; it stays null for a new record, so initData, processState and the
     * edit branch of isSaved must only run when isCreate is false.
     */
    public SafetyInspect safety;
    /**
     * Set by processState from the loaded record. It decides which target states the state dialog
     * offers; when it is null, that dialog gets an empty list.
     */
    public Integer workStateId;

    /*************************** 所属项目 **********************************/
    @ViewInject(R.id.projectName)
    public TextView projectName;
    @ViewInject(R.id.projectNameSelect)
    public ImageView projectNameSelect;
    /**
     * Id of the chosen project, set from the loaded record or from the project picker (request
     * code 7), while projectName shows only the name.
     */
    public String projectId;// 所属项目 ID
    /**
     * When it is showing, it is dismissed before the project or safety type picker opens, so it
     * does not stay over the next screen.
     */
    public PopupWindow popwindow;
    public List<Project> projectList;
    public ListView projectListView;
    public ProjectAdapter projectAdapter;
    public List<String[]> yesOrNo;
    public YesNoAdapter yesOrNoAdapter;
    public boolean isloading;
    /**
     * Page size of 20 rows per query; startsize is the running offset.
     */
    public final long pagesize = 20;// 每次查询数量
    public long startsize = 0;

    @ViewInject(R.id.responUserSelect)
    public ImageView responUserSelect;
    /**
     * Id of the responsible user, set from the record or the user picker (request code 2);
     * responUser shows only the name.
     */
    public String responUserId;

    /*************************** 工作类型 **********************************/
    @ViewInject(R.id.safety_safetytype)
    public TextView safety_safetytype;
    @ViewInject(R.id.safety_safetytypeSelect)
    public ImageView safety_safetytypeSelect;
    /**
     * Holds the safety type id; safety_safetytype shows the matching name.
     */
    public String safetytype; // 工作类型
    @ViewInject(R.id.safety_location)
    public EditText safety_location;
    /*************************** 检查时间，整改时间，结束时间 **********************************/
    @ViewInject(R.id.safety_inspectDate)
    public TextView safety_inspectDate;
    @ViewInject(R.id.safety_inspectDateSelect)
    public ImageView safety_inspectDateSelect;
    @ViewInject(R.id.safety_rectificationDate)
    public TextView safety_rectificationDate;
    @ViewInject(R.id.safety_rectificationDateSelect)
    public ImageView safety_rectificationDateSelect;
    @ViewInject(R.id.safety_endDate)
    public TextView safety_endDate;
    @ViewInject(R.id.safety_endDateSelect)
    public ImageView safety_endDateSelect;
    @ViewInject(R.id.workNote)
    public EditText workNote;
    /*************************** end **********************************/
    public List<NameValuePair> params;
    /**
     * Exposed through getHandler. onDestroy clears its queue and sets it to null.
     */
    public Handler mHandler = new Handler();
    @ViewInject(R.id.topBack)
    public ImageView topBack;
    @ViewInject(R.id.tv_checked)
    public TextView tv_checked;
    @ViewInject(R.id.order_layoutId)
    public LinearLayout order_layoutId;
    @ViewInject(R.id.btn_orderDelete)
    public Button btn_orderDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_update);
        ViewUtils.inject(this);
        // The launching intent must carry this bundle; when the "boolean1" flag is missing, the
        // screen opens in create mode.
        Bundle bundle = getIntent().getBundleExtra("bundel");
        isCreate = bundle.getBoolean("boolean1", true);

        enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
        userId = AppPreferences.getString(this, "userServerId");

        if (isCreate) {
            ((TextView) findViewById(R.id.topText)).setText(R.string.safetyInspect_create_msg);
            orderStateLayout.setVisibility(View.GONE);
            btn_orderDelete.setVisibility(View.GONE);
            // A new record starts with the inspection date taken from ServerClock.formatDate().
            safety_inspectDate.setText(ServerClock.formatDate());
        }
        else {
            ((TextView) findViewById(R.id.topText)).setText(R.string.safetyInspect_update_msg);
            safety = (SafetyInspect) bundle.getSerializable("parcelable");

            // The creator gets the state selector and delete button; a responsible user who is not
            // the creator gets both hidden. Any other user keeps the visibility set by the layout.
            if (safety.getCreateUserId() != null && safety.getCreateUserId().equals(userId)) {
                orderStateLayout.setVisibility(View.VISIBLE);
                btn_orderDelete.setVisibility(View.VISIBLE);
            }
            else if (safety.getResponUserId() != null && safety.getResponUserId().equals(userId)) {
                orderStateLayout.setVisibility(View.GONE);
                btn_orderDelete.setVisibility(View.GONE);
            }

            // Runs only after safety has been read from the bundle, because initData reads every
            // field from it.
            initData();
        }
        topBack.setVisibility(View.VISIBLE);
        tv_checked.setVisibility(View.VISIBLE);
        tv_checked.setText(getString(R.string.save));
        // Caps the title at 100 characters and the work note at 500 as the user types.
        titleName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        workNote.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });

        dialog = LoadingDialog.create(this);

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
    }

    private void initData() {

        titleName.setText(safety.getTitleName());
        // The project id is stored next to the shown name so the save path has the id, not just
        // the text.
        if (safety.getProjectId() != null) {
            projectName.setText(safety.getProjectName());
            projectId = safety.getProjectId() == null ? null : safety.getProjectId();

        }

        if (safety.getWorkState() != null) {
            processState(safety.getWorkState());
        }

        if (safety.getResponUserId() != null) {
            responUser.setText(safety.getResponUser());
            responUserId = safety.getResponUserId();

        }

        if (safety.getWorkType() != null) {
            SafetyTypeDao dao = new SafetyTypeDao(this);
            // The record holds only the type id, so the name is looked up locally by enterprise
            // code and id before it is shown.
            safety_safetytype.setText(dao.findTypeName(enterpriseCode, safety.getWorkType()));
            safetytype = safety.getWorkType();
        }
        safety_location.setText(safety.getLocation());
        workNote.setText(safety.getWorknote());
        safety_inspectDate.setText(safety.getInspectDate());
        safety_rectificationDate.setText(safety.getRectificationDate());
        safety_endDate.setText(safety.getEndDate());

    }

    // 处理
    public void processState(Integer workState) {

        // Element 0 of each StatusConstants array is parsed as the numeric state code and element
        // 1 is its label. For example, when the record's state equals the parsed
        // executingStatus[0], the image becomes ic_go_1 and the text shows that label in brackets.
        if (safety.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()) {
            orderStateImg.setImageResource(R.drawable.ic_go_1);
            orderStateText.setText("[" + StatusConstants.executingStatus[1] + "]");
        }
        else if (safety.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) {
            orderStateImg.setImageResource(R.drawable.ic_end_1);
            orderStateText.setText("[" + StatusConstants.finishedStatus[1] + "]");
        }
        else if (safety.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) {
            orderStateImg.setImageResource(R.drawable.ic_pause_1);
            orderStateText.setText("[" + StatusConstants.pausedStatus[1] + "]");
        }
        else if (safety.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) {
            orderStateImg.setImageResource(R.drawable.ic_cancel_1);
            orderStateText.setText("[" + StatusConstants.canceledStatus[1] + "]");
        }
        else if (safety.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) {
            orderStateImg.setImageResource(R.drawable.ic_qualified);
            orderStateText.setText("[" + StatusConstants.passedStatus[1] + "]");
        }
        else if (safety.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) {
            orderStateImg.setImageResource(R.drawable.ic_noqualified);
            orderStateText.setText("[" + StatusConstants.failedStatus[1] + "]");
        }

        // Stored even when no branch matched. In that case the icon and text keep their previous
        // look, and the state dialog later offers nothing.
        workStateId = safety.getWorkState();
    }

    @Override
    public void onScrollStateChanged(AbsListView vi, int scrollState) {

    }

    // 有未保存的内容时先确认，否则直接关闭
    public void isSaved() {
        // Builds a snapshot of the current form to compare with the starting content; the picked
        // type id is used rather than its shown name.
        SafetyInspect safety1 = new SafetyInspect();
        safety1.setTitleName(titleName.getText() == null ? null : titleName.getText().toString());
        safety1.setProjectName(projectName.getText() == null ? null : projectName.getText().toString());
        safety1.setResponUser(responUser.getText() == null ? null : responUser.getText().toString());
        safety1.setWorkType(safetytype);
        // The work note is read without the null check the other fields use.
        safety1.setWorknote(workNote.getText().toString());
        safety1.setLocation(safety_location.getText() == null ? null : safety_location.getText().toString());
        safety1.setInspectDate(safety_inspectDate.getText() == null ? null : safety_inspectDate.getText().toString());
        safety1.setRectificationDate(safety_rectificationDate.getText() == null ? null : safety_rectificationDate.getText()
                .toString());
        safety1.setEndDate(safety_endDate.getText() == null ? null : safety_endDate.getText().toString());

        // In create mode any non-blank field means unsaved input. For example, if only the
        // location holds "A", the location branch sets isConfirm to true. The prefilled inspection
        // date also counts as input here.
        boolean isConfirm = false;
        if (isCreate) {
            if (safety1.getTitleName() != null && !safety1.getTitleName().trim().equals("")) {
                isConfirm = true;
            }
            else if (safety1.getProjectName() != null && !safety1.getProjectName().trim().equals("")) {
                isConfirm = true;
            }
            else if (safety1.getResponUser() != null && !safety1.getResponUser().trim().equals("")) {
                isConfirm = true;
            }
            else if (safety1.getWorkType() != null && !safety1.getWorkType().trim().equals("")) {
                isConfirm = true;
            }
            else if (safety1.getWorknote() != null && !safety1.getWorknote().trim().equals("")) {
                isConfirm = true;
            }
            else if (safety1.getLocation() != null && !safety1.getLocation().trim().equals("")) {
                isConfirm = true;
            }
            else if (safety1.getInspectDate() != null && !safety1.getInspectDate().trim().equals("")) {
                isConfirm = true;
            }
            else if (safety1.getRectificationDate() != null && !safety1.getRectificationDate().trim().equals("")) {

                isConfirm = true;
            }

            else if (safety1.getEndDate() != null && !safety1.getEndDate().trim().equals("")) {

                isConfirm = true;
            }
        }
        else {
            // In edit mode each field is checked with sameValue against the loaded record, and the
            // first difference found requires confirmation. Project and responsible user are
            // compared by shown name, not by id.
            if (!sameValue(safety1.getTitleName(), safety.getTitleName())) {
                isConfirm = true;
            }
            else if (!sameValue(safety1.getProjectName(), safety.getProjectName())) {
                isConfirm = true;
            }

            else if (!sameValue(safety1.getResponUser(), safety.getResponUser())) {
                isConfirm = true;
            }
            else if (!sameValue(safety1.getWorkType(), safety.getWorkType())) {
                isConfirm = true;
            }
            else if (!sameValue(safety1.getWorknote(), safety.getWorknote())) {
                isConfirm = true;
            }
            else if (!sameValue(safety1.getLocation(), safety.getLocation())) {
                isConfirm = true;
            }
            else if (!sameValue(safety1.getInspectDate(), safety.getInspectDate())) {
                isConfirm = true;
            }
            else if (!sameValue(safety1.getRectificationDate(), safety.getRectificationDate())) {

                isConfirm = true;
            }

            else if (!sameValue(safety1.getEndDate(), safety.getEndDate())) {

                isConfirm = true;
            }
        }

        // With changes, a confirm dialog appears and SafetyInspectCloseClickListener handles the
        // buttons. Without changes, the screen closes at once.
        if (isConfirm) {

            new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmSave), getString(R.string.btn_back),
                    getString(R.string.btn_confirm), new SafetyInspectCloseClickListener(this)).show();
        }
        else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果是后退事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            isSaved();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({ R.id.topBack, R.id.btn_orderDelete, R.id.order_layoutId, R.id.tv_checked, R.id.orderStateLayout,
            R.id.projectNameSelect, R.id.projectName, R.id.responUserSelect, R.id.responUser,
            R.id.safety_safetytypeSelect, R.id.safety_safetytype, R.id.safety_inspectDateSelect, R.id.safety_inspectDate,
            R.id.safety_rectificationDateSelect, R.id.safety_rectificationDate, R.id.safety_endDateSelect, R.id.safety_endDate })
    public void onClick(View v) {
        if (v.getId() == R.id.topBack) {
            isSaved();
        }
        else if (v.getId() == R.id.btn_orderDelete) {
            // 删除
            new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmDelete), getString(R.string.btn_back),
                    getString(R.string.btn_confirm), new DeleteSafetyInspectClickListener(this)).show();
        }
        else if (v.getId() == R.id.order_layoutId) {
            // Tapping the background layout hides the soft keyboard.
            this.hideKeyboard();

        }
        else if (v.getId() == R.id.tv_checked) {
            // 保存
            if (isCreate) {
                // Save runs the submitter that matches the mode. Both submitters receive this
                // activity and can read its public fields and views.
                SafetyInspectSubmitter.createSafetyInspect(this);
            }
            else {
                SafetyInspectSubmitter.updateSafetyInspect(this);
            }

        }
        else if (v.getId() == R.id.orderStateLayout) {
            // The offered targets depend on the current state. Executing allows all five others
            // and finished allows only executing. Paused allows all but paused, canceled allows
            // all but paused and canceled, and passed and failed each allow all but themselves.
            List<String[]> stateList = new ArrayList<String[]>();

            if ((workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue())) {

                stateList.add(StatusConstants.finishedStatus);
                stateList.add(StatusConstants.pausedStatus);
                stateList.add(StatusConstants.canceledStatus);
                stateList.add(StatusConstants.passedStatus);
                stateList.add(StatusConstants.failedStatus);

            }
            else if ((workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue())) {

                stateList.add(StatusConstants.executingStatus);

            }
            else if ((workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue())) {

                stateList.add(StatusConstants.executingStatus);
                stateList.add(StatusConstants.finishedStatus);
                stateList.add(StatusConstants.canceledStatus);
                stateList.add(StatusConstants.passedStatus);
                stateList.add(StatusConstants.failedStatus);

            }
            else if ((workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue())) {

                stateList.add(StatusConstants.executingStatus);
                stateList.add(StatusConstants.finishedStatus);
                stateList.add(StatusConstants.passedStatus);
                stateList.add(StatusConstants.failedStatus);

            }
            else if ((workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue())) {

                stateList.add(StatusConstants.executingStatus);
                stateList.add(StatusConstants.finishedStatus);
                stateList.add(StatusConstants.pausedStatus);
                stateList.add(StatusConstants.canceledStatus);
                stateList.add(StatusConstants.failedStatus);

            }
            else if ((workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue())) {

                stateList.add(StatusConstants.executingStatus);
                stateList.add(StatusConstants.finishedStatus);
                stateList.add(StatusConstants.pausedStatus);
                stateList.add(StatusConstants.canceledStatus);
                stateList.add(StatusConstants.passedStatus);

            }

            // The listener receives the same list the dialog shows, so the chosen row can be
            // matched to its state array.
            new RadioListDialog(this, "设置状态", stateList, "取消", "确定", new SafetyInspectStateSelectListener(this, stateList))
                    .show();

        }
        else if (v.getId() == R.id.projectNameSelect || v.getId() == R.id.projectName) {

            // Closes any open popup before another screen takes over.
            if (popwindow != null && popwindow.isShowing()) {
                popwindow.dismiss();
            }

            Intent intent = new Intent(UpdateSafetyInspectActivity.this, Project1Activity.class);
            // Request code 7 is matched in onActivityResult to fill the project name and id.
            startActivityForResult(intent, 7);

        }
        else if (v.getId() == R.id.importantStateSelect || v.getId() == R.id.importantState) {

            if (popwindow != null && popwindow.isShowing()) {
                popwindow.dismiss();
            }

        }
        else if (v.getId() == R.id.emergencyStateSelect || v.getId() == R.id.emergencyState) {

            if (popwindow != null && popwindow.isShowing()) {
                popwindow.dismiss();
            }

        }
        else if (v.getId() == R.id.responUserSelect || v.getId() == R.id.responUser) {

            Intent it = new Intent(this, SelectUserActivity.class);

            // Request code 2 returns the responsible user.
            startActivityForResult(it, 2);
        }
        else if (v.getId() == R.id.safety_safetytypeSelect || v.getId() == R.id.safety_safetytype) {

            if (popwindow != null && popwindow.isShowing()) {
                popwindow.dismiss();
            }

            Intent it = new Intent(this, SafetyTypeActivity.class);

            // Request code 9 returns the safety type id and name.
            startActivityForResult(it, 9);

        }
        else if (v.getId() == R.id.safety_inspectDateSelect || v.getId() == R.id.safety_inspectDate) {

            // Each date picker is bound to its own text view. isSaved later reads these text
            // views, so picked dates count as changes.
            new DatePickerHelper(this, safety_inspectDate).getDialog().show();

        }
        else if (v.getId() == R.id.safety_rectificationDateSelect || v.getId() == R.id.safety_rectificationDate) {

            new DatePickerHelper(this, safety_rectificationDate).getDialog().show();

        }
        else if (v.getId() == R.id.safety_endDateSelect || v.getId() == R.id.safety_endDate) {

            new DatePickerHelper(this, safety_endDate).getDialog().show();
        }

    }

    /**
     * Returns null; on this screen the safety type comes from SafetyTypeActivity, not from a work
     * type list.
     */
    @Override
    public List<SysAttrWorkType> getWorkType() {
        return null;
    }

    @Override
    public List<Project> getProjectList() {
        // Returns the field as it is; it is null until something assigns it.
        return projectList;
    }

    @Override
    public List<String[]> getYesOrNo() {
        return yesOrNo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or replies without data change nothing, so earlier selections stay.
        // Every picker returns the id under "string1" and the display name under "string2".
        if (resultCode == Activity.RESULT_OK) {

            // 选择负责人
            if (requestCode == 2 && data != null) {
                String id = data.getStringExtra("string1");// userId
                String name = data.getStringExtra("string2");// 姓名
                responUser.setText(name);
                responUserId = id;
            }
            // 选择项目
            else if (requestCode == 7 && data != null) {
                String pId = data.getStringExtra("string1");
                String pName = data.getStringExtra("string2");// 名称
                projectName.setText(pName);
                projectId = pId;
            }
            // 选择安全类型
            else if (requestCode == 9 && data != null) {
                String id = data.getStringExtra("string1");
                String name = data.getStringExtra("string2");// 名称
                safety_safetytype.setText(name);
                safetytype = id;

            }
        }

    }

    /**
     * The lifecycle overrides below only call through to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Clears the broadcast manager reference before the rest of teardown.
        mLocalBroadcastManager = null;
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so nothing posted through
            // getHandler runs after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (dialog != null) {
            dialog.cancel();
        }

        super.onDestroy();

    }

    @Override
    public Handler getHandler() {
        // May return null once onDestroy has run.
        return mHandler;
    }

    @Override
    public void onReceiveBroadCast(Context mContext, Intent intent) {
    }

    @Override
    public void onReceiveHttp(AlertParams param) {
        // Every HTTP reply for this screen, whether from create, update or delete, is handled by
        // UpdateSafetyInspectResultHandler with this activity as context.
        UpdateSafetyInspectResultHandler.handleResult(this, param);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

}
