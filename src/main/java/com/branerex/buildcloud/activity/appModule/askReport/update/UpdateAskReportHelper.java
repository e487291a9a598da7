/*
 * Static steps behind the report-edit screen, each reading and writing fields of the activity
 * passed in. Setup first loads the stored approvers into members and builds the list adapter, and
 * only then copies the report into the form, because filling the form may refresh that adapter.
 * The two dropdowns rebuild a ListView and the shared yesOrNo pairs on every open and share one
 * popwindow field. Submitting copies the form into the report and checks the fields in order. It
 * then either shows a tip dialog or sends the update with the report as the reply tag, opening a
 * loading dialog that the reply handler closes.
 */
package com.branerex.buildcloud.activity.appModule.askReport.update;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportUsersDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.entity.AskReport;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateAskReportHelper {
    public static void initialize(UpdateAskReportActivity activity) {
        // Avatar options: the same default picture covers loading, empty address and failure, and
        // images are cached on disk and in memory and drawn with rounded corners.
        activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(100)).build();
        // Options for ordinary images: same caching and stretch scaling, but a different default
        // picture and no rounding.
        activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
        // Must run before populateFields, which can call notifyDataSetChanged on the adapter that
        // this step creates.
        loadRelatedPersonnel(activity);
        populateFields(activity);
    }

    /**
     * type becomes the report state and the po.state value; the reply handler starts the flow
     * request only when the state is 1.
     */
    public static void submitAskReport(UpdateAskReportActivity activity, int type) {
        // Edits the report object held by askReportVo in place, so the form values stay on it even
        // when validation fails.
        AskReport askReport = activity.askReportVo.askReport;
        askReport.setName(activity.titleName.getText() == null ? null : activity.titleName
                .getText().toString());
        // Report code and name come from the activity fields set by populateFields, not from the
        // askReportType text view.
        askReport.setReportCode(activity.reportCode);
        askReport.setReportName(activity.reportName);
        askReport.setImportantState(activity.importantState.getText() == null ? null
                : activity.importantState.getText().toString());
        askReport.setEmergencyState(activity.emergencyState.getText() == null ? null
                : activity.emergencyState.getText().toString());
        askReport.setDateTime(activity.askReportTime.getText() == null ? null
                : activity.askReportTime.getText().toString());
        // An empty date text is not null, so it still reaches parseDateToMillis, which runs before
        // the empty-date check below.
        if (askReport.getDateTime() != null) {
            askReport.setDateTimeLong(DateUtils.parseDateToMillis(askReport.getDateTime()));
        }
        askReport.setNote(activity.workNote.getText() == null ? null : activity.workNote
                .getText().toString());
        askReport.setUserId(activity.userId);
        askReport.setUserName(AppPreferences.getDisplayName(activity));
        askReport.setLocalUserId(activity.userId);
        askReport.setEnterpriseCode(activity.enterpriseCode);
        // Type 54 is the routing key: the reply handler reads it from this report, which is passed
        // as the request tag, and takes its save-and-close branch.
        askReport.setType(54);
        askReport.setState(type);

        // Checks run in a fixed order and each later one requires !flag, so only the first failure
        // is shown; an empty title and an empty type together show only the title message.
        boolean flag = false;
        String tipMsg = null;
        // trim() means a title of only spaces counts as empty.
        if (askReport.getName() == null || askReport.getName().trim().equals("")) {
            flag = true;
            tipMsg = "标题不能为空";
        }
        if (!flag && (askReport.getReportName() == null || askReport.getReportName().trim().equals(""))) {
            flag = true;
            tipMsg = "汇报类型不能为空";
        }
        if (!flag && (askReport.getImportantState() == null || askReport.getImportantState().trim().equals(""))) {
            flag = true;
            tipMsg = "重要程度不能为空";
        }
        if (!flag && (askReport.getEmergencyState() == null || askReport.getEmergencyState().trim().equals(""))) {
            flag = true;
            tipMsg = "紧急程度不能为空";
        }
        if (!flag && (askReport.getDateTime() == null || askReport.getDateTime().trim().equals(""))) {
            flag = true;
            tipMsg = "汇报时间不能为空";
        }
        if (!flag) {
            List<String> idList = new ArrayList<String>();
            if (activity.members != null && activity.members.size() > 0) {
                for (User user : activity.members) {
                    // Duplicates are found by server user id; members with ids A, B, A fail on the
                    // third entry.
                    if (idList.contains(user.getServerUserId())) {
                        flag = true;
                        tipMsg = "审批人有重复";
                        break;
                    }
                    idList.add(user.getServerUserId());
                }
            } else {
                // A null or empty member list fails too, so at least one approver is required.
                flag = true;
                tipMsg = "审批人不能为空";
            }
        }
        // On failure nothing is sent; the tip dialog's confirm button does nothing.
        if (flag) {
            (new ConfirmDialog(activity, activity.getString(R.string.tip), tipMsg, null, activity.getString(R.string.btn_confirm),
                    new EmptyConfirmListener())).show();
        } else {
            HttpTask httpTask = new HttpTask();
            // params lives on the activity and is replaced for each request, so an earlier list is
            // dropped here.
            activity.params = new ArrayList<NameValuePair>();
            activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
            // askReportId is sent as the record id; concatenating it with an empty string turns it
            // into text.
            activity.params.add(new BasicNameValuePair("po.id", activity.askReportId + ""));
            activity.params.add(new BasicNameValuePair("po.name", askReport.getName()));
            activity.params.add(new BasicNameValuePair("po.reportType", askReport.getReportName()));
            activity.params.add(new BasicNameValuePair("po.reportCode", askReport.getReportCode()));
            activity.params.add(new BasicNameValuePair("po.userId", askReport.getUserId()));
            activity.params.add(new BasicNameValuePair("po.userName", askReport.getUserName()));
            activity.params.add(new BasicNameValuePair("po.dateTime", askReport.getDateTime()));
            activity.params.add(new BasicNameValuePair("po.importantState", askReport.getImportantState()));
            activity.params.add(new BasicNameValuePair("po.emergencyState", askReport.getEmergencyState()));

            // The note is added only when present; the other fields are always added.
            if (askReport.getNote() != null) {
                activity.params.add(new BasicNameValuePair("po.note", askReport.getNote()));
            }

            activity.params.add(new BasicNameValuePair("po.state", type + ""));
            // Each approver adds its own repeated userIds parameter, in member-list order.
            if (activity.members != null && activity.members.size() > 0) {
                for (User user : activity.members) {
                    activity.params.add(new BasicNameValuePair("userIds", user.getServerUserId()));
                }
            }

            httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl")
                    + activity.getString(R.string.bcHttpUrl_askReport_update),
                    activity.params, askReport);

            // Closes any loading dialog still open, so only one is shown; the reply handler closes
            // the new one.
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            activity.dialog = LoadingDialog.create(activity);

            activity.dialog.setCanceledOnTouchOutside(false);
            activity.dialog.setMessage(activity
                    .getString(R.string.load_order_update));
            activity.dialog.show();
        }
    }

    /**
     * Fills the form from askReportVo and does nothing when either askReportVo or its report is
     * null.
     */
    public static void populateFields(UpdateAskReportActivity activity) {
        if (activity.askReportVo != null
                && activity.askReportVo.askReport != null) {
            activity.titleName.setText(activity.askReportVo.askReport.getName());
            activity.askReportType.setText(activity.askReportVo.askReport.getReportName());
            // Keeps the code and name in fields because submitAskReport reads them back from these
            // fields rather than from the view.
            activity.reportCode = activity.askReportVo.askReport.getReportCode();
            activity.reportName = activity.askReportVo.askReport.getReportName();
            activity.importantState.setText(activity.askReportVo.askReport.getImportantState());
            activity.emergencyState.setText(activity.askReportVo.askReport.getEmergencyState());
            activity.askReportTime.setText(activity.askReportVo.askReport.getDateTime());
            activity.workNote.setText(activity.askReportVo.askReport.getNote());

            // For these two approval states the server is asked who owns the report; the reply
            // comes back tagged 58, and the handler enables deletion only if the returned user id
            // matches the report's user id.
            if (activity.askReportVo.askReport.getApprovalState() != null && (activity.askReportVo.askReport.getApprovalState().equals("回退") || activity.askReportVo.askReport.getApprovalState().equals("待审批"))) {
                HttpTask httpTask = new HttpTask();
                activity.params = new ArrayList<NameValuePair>();
                activity.params.add(new BasicNameValuePair("po.id", activity.askReportVo.askReport.getId()));

                // The Integer tag 58 is what routes the reply to case 58 in
                // UpdateAskReportResultHandler.
                httpTask.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_askReport_returnEmployeeId), activity.params, 58);
            } else if (activity.askReportVo.askReport.getApprovalState() != null && activity.askReportVo.askReport.getApprovalState().equals("暂存")) {
                // For this state, deletion is enabled at once with no server call, and the adapter
                // is refreshed to show it.
                activity.isShowDelete = true;
                activity.relatedPersonnelAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads the stored approver rows for this report, scoped by report id, user id and enterprise
     * code, then turns them into member users.
     */
    public static void loadRelatedPersonnel(UpdateAskReportActivity activity) {
        AskReportUsersDao askReportUsersDao = new AskReportUsersDao(activity);
        activity.relatedPersonnels = askReportUsersDao.listUsers(activity.askReportId, activity.userId, activity.enterpriseCode);
        loadMembers(activity);
    }

    /**
     * The init step always returns true, so the popup always opens, but the list and its pairs are
     * rebuilt first on every open.
     */
    public static void openImportantStatePopup(UpdateAskReportActivity activity) {
        if (initImportantStateList(activity)) {
            showImportantStatePopup(activity);
        }
    }

    public static void showImportantStatePopup(UpdateAskReportActivity activity) {
        // Both dropdowns share popwindow, so while either popup is showing, a new one will not
        // open.
        if (activity.popwindow == null || !activity.popwindow.isShowing()) {
            // The width matches the anchor field; the height of 250 is in pixels, because the
            // PopupWindow constructor takes pixel sizes.
            activity.popwindow = new PopupWindow(activity.importantStateListView, activity.importantState.getWidth(), 250);
            activity.popwindow.setOutsideTouchable(true);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup on platform versions that require one.
            activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
            activity.popwindow.setFocusable(true);
            // The dismiss listener puts the arrow icon back whichever way the popup closes.
            activity.popwindow.setOnDismissListener(new ImportantStateDismissListener(activity));
            activity.popwindow.showAsDropDown(activity.importantState);
        }
    }

    public static void openEmergencyStatePopup(UpdateAskReportActivity activity) {
        if (initEmergencyStateList(activity)) {
            showEmergencyStatePopup(activity);
        }
    }

    public static void showEmergencyStatePopup(UpdateAskReportActivity activity) {
        if (activity.popwindow == null || !activity.popwindow.isShowing()) {
            activity.popwindow = new PopupWindow(activity.emergencyStateListView, activity.emergencyState.getWidth(), 250);
            activity.popwindow.setOutsideTouchable(true);
            activity.popwindow.setBackgroundDrawable(new BitmapDrawable());
            activity.popwindow.setFocusable(true);
            activity.popwindow.setOnDismissListener(new EmergencyStateDismissListener(activity));
            activity.popwindow.showAsDropDown(activity.emergencyState);
        }
    }

    /**
     * Builds members from the stored approver rows; rows whose server user is not found locally
     * are skipped, so members can be shorter than relatedPersonnels.
     */
    private static void loadMembers(UpdateAskReportActivity activity) {
        activity.members = new ArrayList<User>();
        activity.temp = new ArrayList<User>();
        for (int i = 0; i < activity.relatedPersonnels.size(); i++) {
            UserDbManager userDbManager = new UserDbManager(activity);
            User user = userDbManager.findByServerUser(activity.relatedPersonnels.get(i).getUserId(), activity.userId, activity.enterpriseCode);
            if (user != null) {
                activity.members.add(user);
            }
        }
        // temp receives a separate list holding the same users as loaded, so later changes to
        // members do not change it.
        activity.temp.addAll(activity.members);
        // The adapter is created only after members is filled, and it is stored so that the other
        // steps can refresh it.
        activity.relatedPersonnelAdapter = new MemberAdapter(activity);
        activity.personList.setAdapter(activity.relatedPersonnelAdapter);
        ViewGroup.LayoutParams lp = activity.personList.getLayoutParams();
        // 50 dp per row, so 4 members give 200 dp in pixels; RemovePersonClickListener uses the
        // same rule after a removal.
        lp.height = DensityUtil.dip2px(activity, (float) (50 * activity.members.size()));
        activity.personList.setLayoutParams(lp);
    }

    /**
     * Creates a fresh ListView each time, with no divider and the popup background, and wires it
     * to ImportantStateItemClickListener.
     */
    private static boolean initImportantStateList(UpdateAskReportActivity activity) {
        activity.importantStateListView = new ListView(activity);

        activity.importantStateListView.setOnItemClickListener(new ImportantStateItemClickListener(activity));
        activity.importantStateListView.setDivider(null);
        activity.importantStateListView.setDividerHeight(0);
        activity.importantStateListView.setBackgroundResource(R.drawable.bg_pop);
        // yesOrNo is shared with the emergency list, and the click listener reads it by position,
        // so it is rebuilt here with code 1 first and code 0 second.
        activity.yesOrNo = new ArrayList<String[]>();
        activity.yesOrNo.add(new String[] { "1", "重要" });
        activity.yesOrNo.add(new String[] { "0", "不重要" });
        activity.yesOrNoAdapter = new YesNoAdapter(activity);
        activity.importantStateListView.setAdapter(activity.yesOrNoAdapter);
        return true;
    }

    /**
     * Does the same as initImportantStateList for the emergency field, replacing the shared
     * yesOrNo pairs with the emergency labels.
     */
    private static boolean initEmergencyStateList(UpdateAskReportActivity activity) {
        activity.emergencyStateListView = new ListView(activity);

        activity.emergencyStateListView.setOnItemClickListener(new EmergencyStateItemClickListener(activity));
        activity.emergencyStateListView.setDivider(null);
        activity.emergencyStateListView.setDividerHeight(0);
        activity.emergencyStateListView.setBackgroundResource(R.drawable.bg_pop);
        activity.yesOrNo = new ArrayList<String[]>();
        activity.yesOrNo.add(new String[] { "1", "紧急" });
        activity.yesOrNo.add(new String[] { "0", "不紧急" });
        activity.yesOrNoAdapter = new YesNoAdapter(activity);
        activity.emergencyStateListView.setAdapter(activity.yesOrNoAdapter);
        return true;
    }
}
