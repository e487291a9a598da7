/*
 * Fills a work order detail fragment from the local database and starts its server requests,
 * writing results directly into the fragment's fields. loadEnclosures builds one attachment list
 * and sizes its view. bindOrder fills the header views and user icons, then calls
 * loadRelatedPersonnel, which goes on to loadMembers and then setupRelatedPersonnel to rebuild the
 * personnel grid. removeRelatedUser and createAttachmentFolder post through HttpFragmentTask,
 * passing the fragment and an extra tag argument with each request. Most methods read
 * fragment.act.workOrder, so it must be set before they run.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.attachment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.SysAttrWorkTypeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.dao.WorkOrderUsersDao;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no state of its own; every method works on the fragment passed in, whose views and
 * activity must already exist.
 */
public class WorkOrderDetailUtil{

    /**
     * Rebuilds the attachment list from four database queries and appends their results in a fixed
     * order: files, images, voices, videos. A query that returns null adds nothing.
     */
    public static void loadEnclosures(OrderDetailBaseFragment fragment){
        // A fresh list on each call keeps a reload from adding items a second time.
        fragment.dataList = new ArrayList<AttachmentItem>();
        // 工单图片附件
        fragment.orderImgs = new WorkOrderAttachmentDao(fragment.getActivity()).queryByOrder(fragment.act.workOrder.getId(), fragment.userId, 2, fragment.enterpriseCode);
        // This is the same query as for images, changing only the third argument, so each call
        // fills a separate media list.
        fragment.orderVoices = new WorkOrderAttachmentDao(fragment.getActivity()).queryByOrder(fragment.act.workOrder.getId(), fragment.userId, 3, fragment.enterpriseCode);
        fragment.orderVideos = new WorkOrderAttachmentDao(fragment.getActivity()).queryByOrder(fragment.act.workOrder.getId(), fragment.userId, 4, fragment.enterpriseCode);
        // 工单附件
        fragment.orderFiles = new WorkOrderAttachmentFileDao(fragment.getActivity()).queryAttachmentFiles(fragment.act.workOrder.getId(), fragment.userId, fragment.enterpriseCode);
        // 加入附件
        if(fragment.orderFiles != null) {
            // Files are added first, so they come before all media items in dataList.
            for(WorkOrderAttachmentFile file : fragment.orderFiles) {
                fragment.dataList.add(new AttachmentItem(file));
            }
        }
        if(fragment.orderImgs != null) {
            for(WorkOrderAttachment file : fragment.orderImgs) {
                fragment.dataList.add(new AttachmentItem(file));
            }
        }
        if(fragment.orderVoices != null) {
            for(WorkOrderAttachment file : fragment.orderVoices) {
                fragment.dataList.add(new AttachmentItem(file));
            }
        }
        if(fragment.orderVideos != null) {
            for(WorkOrderAttachment file : fragment.orderVideos) {
                fragment.dataList.add(new AttachmentItem(file));
            }
        }

        // 设置附件列表
        fragment.enclosureAdapter = new AttachmentListAdapter(fragment);
        // The adapter is created only after dataList holds every item.
        fragment.enclosureList.setAdapter(fragment.enclosureAdapter);
        // 附件列表高度 = 项数 × 50dp
        ViewGroup.LayoutParams params = fragment.enclosureList.getLayoutParams();
        // Height is 50dp per item, converted to pixels. For example, 2 files and 1 image give
        // 150dp, and an empty list requests 0dp.
        params.height = DensityUtil.dip2px(fragment.getContext(), fragment.dataList.size() * 50f);
        fragment.enclosureList.setLayoutParams(params);
    }

    /**
     * Prefers the local icon if that file exists on disk, and then also tags the view with the
     * local path. Otherwise it loads the server path joined to the erpRootUrl preference. If
     * neither path applies, the view is left unchanged.
     */
    private static void showUserIcon(final OrderDetailBaseFragment fragment, final ImageView userIcon, String localIconPath, String serverIconPath){
        if(localIconPath != null && new File(localIconPath.replace("file://", "")).exists()){
            userIcon.setTag(localIconPath);
            fragment.act.imageLoader.displayImage(localIconPath, userIcon, fragment.act.imgRoundOptions);
        }else if(serverIconPath != null){
            fragment.act.imageLoader.displayImage(AppPreferences.getString(fragment.act, "erpRootUrl") + serverIconPath, userIcon, fragment.act.imgRoundOptions);
        }
    }

    /**
     * Looks up the creator and responsible user locally by their ids. An avatar is skipped when
     * its user is not found. Importance, urgency, work type and state text are set only when their
     * values are non-null, so a null leaves the earlier text in place.
     */
    public static void bindOrder(final OrderDetailBaseFragment fragment, WorkOrder workOrder){
        User creater = new UserDbManager(fragment.act).findUser(workOrder.getCreateUserId(), AppPreferences.getString(fragment.act, "userServerId"), 1, fragment.enterpriseCode);
        if(creater != null) {
            showUserIcon(fragment, fragment.createrImage, creater.getLocalIconPath(), creater.getServerIconPath());
        }
        // A new UserDbManager is created for each lookup.
        User respons = new UserDbManager(fragment.act).findUser(workOrder.getResponUserId(), AppPreferences.getString(fragment.act, "userServerId"), 1, fragment.enterpriseCode);
        if(respons != null) {
            showUserIcon(fragment, fragment.responUserImage, respons.getLocalIconPath(), respons.getServerIconPath());
        }
        fragment.titleName.setText(workOrder.getTitleName());
        fragment.act.topText.setText(workOrder.getTitleName());
        fragment.projectName.setText(workOrder.getProjectName());
        if(workOrder.getImportantState() != null){
            // Only the value 1 shows as important; any other non-null value shows as not
            // important.
            fragment.importantState.setText((workOrder.getImportantState().intValue() == 1) ? "重要" : "不重要");
        }
        if(workOrder.getEmergencyState() != null){
            fragment.emergencyState.setText((workOrder.getEmergencyState().intValue() == 1) ? "紧急" : "不紧急");
        }
        if(workOrder.getWorkState() != null){
            bindWorkState(fragment, workOrder.getWorkState());
        }
        fragment.responUser.setText("责任人 : " + workOrder.getResponUser());
        fragment.creater.setText("发起人 : " + workOrder.getCreateUserName());
        if(workOrder.getWorkType() != null){
            fragment.workType.setText(new SysAttrWorkTypeDao(fragment.getActivity()).queryTypeName(workOrder.getEnterpriseCode(), workOrder.getWorkType()));
        }
        if(workOrder.getWorkState() != null){
            // 状态为进行中
            if(workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
                fragment.workState.setText(StatusConstants.executingStatus[1]);
            }
            // 状态为已完成
            else if(workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
                fragment.workState.setText(StatusConstants.finishedStatus[1]);
            }
            // 状态为已暂停
            else if(workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){
                fragment.workState.setText(StatusConstants.pausedStatus[1]);
            }
            // 状态为已取消
            else if(workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()){
                fragment.workState.setText(StatusConstants.canceledStatus[1]);
            }
        }
        fragment.workNote.setText(workOrder.getWorknote());
        fragment.planEndDate.setText("结束时间 : " + workOrder.getEndDate());
        // The real end date row is shown only for work state 1; any other state, or null, hides
        // it.
        if(workOrder.getWorkState() != null && workOrder.getWorkState().intValue() == 1){
            fragment.endDateLL.setVisibility(View.VISIBLE);
            fragment.endDate.setText(workOrder.getRealEndDate());
        } else {
            fragment.endDateLL.setVisibility(View.GONE);
        }
        fragment.createDate.setText("创建时间 : " + workOrder.getCreateDate());
        // Each bind re-queries the related personnel and rebuilds their grid.
        loadRelatedPersonnel(fragment);
    }

    /**
     * Chooses the icon and bracketed label from the current state of fragment.act.workOrder,
     * matching it against the same code/label pairs used in bindOrder. An unmatched state leaves
     * the icon and text as they were.
     */
    public static void bindWorkState(OrderDetailBaseFragment fragment, Integer state){
        if(fragment.act.workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue()){
            fragment.orderStateImg.setImageResource(R.drawable.ic_go_1);
            fragment.orderStateText.setText("[" + StatusConstants.executingStatus[1] + "]");
        } else if(fragment.act.workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()){
            fragment.orderStateImg.setImageResource(R.drawable.ic_end_1);
            fragment.orderStateText.setText("[" + StatusConstants.finishedStatus[1] + "]");
        } else if(fragment.act.workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()){
            fragment.orderStateImg.setImageResource(R.drawable.ic_pause_1);
            fragment.orderStateText.setText("[" + StatusConstants.pausedStatus[1] + "]");
        } else if(fragment.act.workOrder.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()){
            fragment.orderStateImg.setImageResource(R.drawable.ic_cancel_1);
            fragment.orderStateText.setText("[" + StatusConstants.canceledStatus[1] + "]");
        }
        // Runs after the views are updated, for every state, so act.workState always ends up equal
        // to the order's state.
        fragment.act.workState = fragment.act.workOrder.getWorkState();
    }

    /**
     * Shows a loading dialog that an outside touch cannot dismiss and keeps it in fragment.dialog;
     * this method does not close it. It then posts the order id and one user id to the
     * relatedUsersDel endpoint, built from the bcHttpUrl preference and a string resource.
     */
    protected static void removeRelatedUser(OrderDetailBaseFragment fragment, String userServerId){
        fragment.dialog = LoadingDialog.create(fragment.getActivity());
        fragment.dialog.setMessage("正在移除...");
        fragment.dialog.setCanceledOnTouchOutside(false);
        fragment.dialog.show();
        HttpFragmentTask task = new HttpFragmentTask();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The order id comes from act.orderId, not from workOrder.getId().
        params.add(new BasicNameValuePair("orderId", fragment.act.orderId + ""));
        params.add(new BasicNameValuePair("userIds", userServerId));
        // This one-element list of the removed id travels with the tag 0 in the extra argument
        // given to the task.
        List<String> userServerIds = new ArrayList<String>();
        userServerIds.add(userServerId);
        task.execute(fragment,
                AppPreferences.getString(fragment.getActivity(), "bcHttpUrl") + fragment.getActivity().getString(R.string.bcHttpUrl_group_relatedUsersDel), params, new Object[] { Integer.valueOf(0), userServerIds });
    }

    /**
     * Each call creates a new grid adapter and a new touch listener, replacing the previous ones
     * on the grid.
     */
    private static void setupRelatedPersonnel(final OrderDetailBaseFragment fragment, List<User> members){
        // 设置相关人员列表
        fragment.relatedPersonnelAdapter = new MemberGridAdapter(fragment);
        fragment.relatedPersonnelGridview.setAdapter(fragment.relatedPersonnelAdapter);
        // 监听相关人员列表edit模式，按下时取消edit模式
        fragment.relatedPersonnelGridview.setOnTouchListener(new RelatedPersonnelTouchListener(fragment));
    }

    /**
     * Related users are queried by order id, current user and enterprise code, then resolved into
     * local User records.
     */
    public static void loadRelatedPersonnel(OrderDetailBaseFragment fragment) {
        // 查询工单的相关人员
        fragment.relatedPersonnels = new WorkOrderUsersDao(fragment.getActivity()).queryUsers(fragment.act.workOrder.getId(), fragment.userId, fragment.enterpriseCode);
        loadMembers(fragment);
    }

    /**
     * 按工单附件文件夹ID请求服务器附件接口
     */
    public static void createAttachmentFolder(OrderDetailBaseFragment fragment) {
        HttpFragmentTask task = new HttpFragmentTask();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", fragment.getActivity().getString(R.string.http_url_attachment_method)));
        params.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(fragment.act, "enterpriseCode")));
        // FolderID is the order's folder name, and the enterprise code comes from preferences
        // rather than fragment.enterpriseCode. The request goes to erpHttpUrl plus the common URL
        // resource, with tag 97.
        params.add(new BasicNameValuePair("FolderID", fragment.act.workOrder.getFloderName()));
        task.execute(fragment,
                AppPreferences.getString(fragment.getActivity(), "erpHttpUrl") + fragment.getActivity().getString(R.string.http_url_common), params, Integer.valueOf(97));
    }

    /**
     * relatedPersonnels must be non-null, or size() throws. Entries without a local user record
     * are dropped, so three related entries with one unknown user give two members.
     */
    private static void loadMembers(OrderDetailBaseFragment fragment) {
        fragment.members = new ArrayList<User>();
        for (int i = 0; i < fragment.relatedPersonnels.size(); i++) {
            // A new UserDbManager is created for each entry.
            User relatedPersonnelUser = new UserDbManager(fragment.getActivity()).findByServerUser(fragment.relatedPersonnels.get(i).getUserId(), fragment.userId, fragment.enterpriseCode);
            if (relatedPersonnelUser != null) {
                fragment.members.add(relatedPersonnelUser);
            }
        }
        setupRelatedPersonnel(fragment, fragment.members);
    }
}
