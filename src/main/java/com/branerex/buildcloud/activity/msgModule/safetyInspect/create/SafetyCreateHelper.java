/*
 * Static steps behind the create-safety-inspection screen, each reading and writing fields of the
 * CreateSafetyActivity passed in. initData and the add and remove helpers keep the attachment
 * lists and the flat dataList queue; submitSafetyInspect checks the form and posts the record.
 * Server answers reach handleUploadResult, which picks a branch from the class and type of
 * alert.data, saves the result locally and sends the next request. The chain is: create the
 * record, add related users, then upload one attachment per processNextItem call until dataList is
 * empty. It ends by closing the loading dialog and opening the detail screen, or with a failure
 * toast.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.SafetyInspectDetailActivity;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.TypeConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SafetyCreateHelper {
	/**
	 * Prepares the screen before any input: both image option sets, the related-personnel grid,
	 * four empty attachment lists and an empty enclosure list. addVoice appends to crmVoices, so
	 * this must run first.
	 */
	public static void initData(CreateSafetyActivity activity){
		// Avatar options: the default avatar shows while loading, for an empty URI and on failure;
		// images are stretched to the view, cached in memory and on disk, and drawn with corners
		// rounded by 5 pixels.
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5)).build();
		// Attachment thumbnails use the same caching and stretching, but with the default image as
		// placeholder and no rounding.
		activity.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(
						new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		// The grid adapter is built from the activity itself, not from the list passed here.
		setupRelatedPersonnel(activity, activity.members);
		activity.crmImgs = new ArrayList<SafetyInspectAttachment>();
		activity.crmVoices = new ArrayList<SafetyInspectAttachment>();
		activity.crmVideos = new ArrayList<SafetyInspectAttachment>();
		activity.crmFiles = new ArrayList<SafetyInspectAttachmentFile>();
		// With all four lists empty this leaves dataList empty and sets the enclosure list's
		// height to zero.
		refreshEnclosures(activity);
	}
	/**
	 * Removes the first member whose server id equals userId and redraws the grid; an id that
	 * matches no member changes nothing.
	 */
	public static void removeMember(CreateSafetyActivity activity,String userId){
		// Stops right after the removal, so the iterator is not used again
		for (Iterator<User> iterator = activity.members.iterator();iterator.hasNext();) {
			User user = iterator.next();
			if (user.getServerUserId().equals(userId)) {
				activity.members.remove(user);
				activity.relatedPersonnelAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Queues a recorded voice clip as an attachment. duration must be a decimal integer string, or
	 * Integer.valueOf throws NumberFormatException. A path with no file on disk is ignored and no
	 * message is shown.
	 */
	public static void addVoice(CreateSafetyActivity activity,String filePath,
			String duration){
		File file = new File(filePath);
		if (file.exists()) {
			SafetyInspectAttachment voice = new SafetyInspectAttachment();
			voice.setIsPhon(1);
			voice.setLocalPhonPath(filePath);
			voice.setPhonDuration(Integer.valueOf(duration));
			// No server order exists yet; processNextItem later stamps the order id on the queued
			// item, and uploadVoice copies it from there.
			voice.setOrderId(null);
			// Type 3 marks a voice attachment, the same value uploadVoice sets and case 3 of
			// handleUploadResult handles.
			voice.setType(3);
			voice.setLocalUserId(activity.userId);
			voice.setEnterpriseCode(activity.enterpriseCode);
			activity.crmVoices.add(voice);
			// Rebuilding the enclosure list makes the new clip appear at once.
			refreshEnclosures(activity);
		}
	}
	/**
	 * Binds a new MemberGridAdapter to the grid and installs the touch listener that leaves edit
	 * mode on a tap. A null members argument is replaced by an empty list inside this method only.
	 */
	public static void setupRelatedPersonnel(CreateSafetyActivity activity,List<User> members){
		if (members == null) {
			members = new ArrayList<User>();
		}
		activity.relatedPersonnelAdapter = new MemberGridAdapter(activity);
		activity.relatedPersonnelGridview.setAdapter(activity.relatedPersonnelAdapter);
		activity.relatedPersonnelGridview.setOnTouchListener(new RelatedPersonnelTouchListener(activity));
	}
	/**
	 * Rebuilds dataList from the four attachment lists in the order files, images, voices, videos.
	 * processNextItem uploads them in this same order. A null list is skipped. The adapter is
	 * replaced on each call rather than notified of changes.
	 */
	public static void refreshEnclosures(CreateSafetyActivity activity){
		activity.dataList = new ArrayList<AttachmentItem>();
		if (activity.crmFiles != null) {
			for (SafetyInspectAttachmentFile file : activity.crmFiles) {
				activity.dataList.add(new AttachmentItem(file));
			}
		}
		if (activity.crmImgs != null) {
			for (SafetyInspectAttachment img : activity.crmImgs) {
				activity.dataList.add(new AttachmentItem(img));
			}
		}
		if (activity.crmVoices != null) {
			for (SafetyInspectAttachment voice : activity.crmVoices) {
				activity.dataList.add(new AttachmentItem(voice));
			}
		}
		if (activity.crmVideos != null) {
			for (SafetyInspectAttachment video : activity.crmVideos) {
				activity.dataList.add(new AttachmentItem(video));
			}
		}
		activity.enclosureAdapter = new EnclosureAdapter(activity);
		activity.enclosureList.setAdapter(activity.enclosureAdapter);
		ViewGroup.LayoutParams params = activity.enclosureList.getLayoutParams();
    	// Each row takes 50 dp and the list is sized to hold all rows at once. For example, 2
    	// files and 1 image give 3 × 50 = 150 dp, which is converted to pixels for the current
    	// screen.
    	float itemHeight = 50.0F;
		params.height = DensityUtil.dpToPx(activity, activity.dataList.size() * itemHeight);
		activity.enclosureList.setLayoutParams(params);
	}
	/**
	 * Builds a SafetyInspect from the form and checks eight required fields in order. It then
	 * either shows a dialog naming the first empty one, or posts the record and shows a loading
	 * dialog. The record goes along as the task's data, and its type 54 routes the answer to case
	 * 54 of handleUploadResult.
	 */
	public static void submitSafetyInspect(CreateSafetyActivity activity)
	{
		SafetyInspect orderInfo = new SafetyInspect();
		orderInfo.setId(null);
		// A text field reads as null when getText() returns null; the emptiness checks below treat
		// null and blank alike.
		orderInfo.setTitleName(activity.titleName.getText()==null?null:activity.titleName.getText().toString());
		orderInfo.setCreateUserId(AppPreferences.getString(activity, "userServerId"));
		orderInfo.setCreateUserName(AppPreferences.getString(activity, "nameZh"));
		// projectId is sent as its decimal string, or as null when projectId is null.
		orderInfo.setProjectId(activity.projectId == null ? null:String.valueOf(activity.projectId));
		orderInfo.setProjectName(activity.projectName.getText()==null?null:activity.projectName.getText().toString());
		orderInfo.setWorkState(0);
		orderInfo.setResponUserId(activity.responUserId);
		orderInfo.setResponUser(activity.responUser.getText() == null ? null : activity.responUser.getText().toString());
		orderInfo.setWorkType(activity.safetytype);
		String isNull="";
		// An empty or blank note falls back to the title, so once the title check passes the note
		// is never blank.
		if (activity.workNote.getText()==null||activity.workNote.getText().toString().trim().equals("")){
			orderInfo.setWorknote(orderInfo.getTitleName());
		}else{
			orderInfo.setWorknote(activity.workNote.getText().toString());
		}
		orderInfo.setCreateDate(DateUtils.currentDate());
		orderInfo.setLocation(activity.safety_location.getText()==null?null:activity.safety_location.getText().toString());
		orderInfo.setInspectDate(activity.safety_inspectDate.getText()==null?null:activity.safety_inspectDate.getText().toString());
		orderInfo.setRectificationDate(activity.safety_rectificationDate.getText()==null?null:activity.safety_rectificationDate.getText().toString());
		orderInfo.setEndDate(activity.safety_endDate.getText()==null?null:activity.safety_endDate.getText().toString());
		orderInfo.setEnterpriseCode(activity.enterpriseCode);
		orderInfo.setVersion(1);
		orderInfo.setAttachmentVersion(null);
		orderInfo.setNodeVersion(null);
		orderInfo.setLocalUserId(AppPreferences.getString(activity, "userServerId"));
		orderInfo.setDelStatus(0);
		// 54 is the tag handleUploadResult switches on for the create answer.
		orderInfo.setType(54);
		// Finds the first required field that is empty
		boolean nullValue = true;
		// Only the first empty field is reported; for example, a form with no title and no
		// location shows only the title's label. isNull holds that label, and the dialog joins it
		// with the fixed suffix.
		if (orderInfo.getTitleName() == null || orderInfo.getTitleName().trim().equals(""))
		{
			isNull = "标题";
		}
		else if (orderInfo.getProjectName() == null || orderInfo.getProjectName().trim().equals(""))
		{
			isNull = "项目";
		}
		else if (orderInfo.getWorkType() == null || orderInfo.getWorkType().trim().equals(""))
		{
			isNull = "问题类型";
		}
		else if (orderInfo.getResponUser() == null || orderInfo.getResponUser().trim().equals(""))
		{
			isNull = "责任人";
		}
	
		else if (orderInfo.getLocation() == null || orderInfo.getLocation().trim().equals(""))
		{
			isNull = "检查部位";
		}
		else if (orderInfo.getInspectDate() == null || orderInfo.getInspectDate().trim().equals(""))
		{
			isNull = "检查日期";
		}
		else if (orderInfo.getRectificationDate() == null || orderInfo.getRectificationDate().trim().equals(""))
		{
			isNull = "整改日期";
		}
		else if (orderInfo.getEndDate() == null || orderInfo.getEndDate().trim().equals(""))
		{
			isNull = "完成日期";
		}
		else
		{
			// Reached only when all eight fields hold non-blank text.
			nullValue = false;
		}
		if (nullValue)
		{
			// The dialog's confirm handler runs no code, so the form stays as it was for the user
			// to complete.
			ConfirmDialog dialog = new ConfirmDialog(activity, activity.getString(R.string.tip),
					isNull + "不能为空",null,activity.getString(R.string.btn_confirm),new ConfirmClickListener());
			dialog.show();
		}
		else
		{
			// The request's parameters are kept on the activity in activity.params; the names with
			// the po. prefix carry the record's fields.
			HttpTask task = new HttpTask();
			activity.params = new ArrayList<NameValuePair>();
	        activity.params.add(new BasicNameValuePair("userId", AppPreferences.getString(activity, "userServerId")));
	        activity.params.add(new BasicNameValuePair("po.enterpriseCode", orderInfo.getEnterpriseCode()));
	        activity.params.add(new BasicNameValuePair("po.titleName", orderInfo.getTitleName()));
	        activity.params.add(new BasicNameValuePair("po.createUserId", orderInfo.getCreateUserId()));
	        activity.params.add(new BasicNameValuePair("po.createUserName", orderInfo.getCreateUserName()));
	        activity.params.add(new BasicNameValuePair("po.projectId", orderInfo.getProjectId()));
	        activity.params.add(new BasicNameValuePair("po.projectName", orderInfo.getProjectName()));
	        activity.params.add(new BasicNameValuePair("po.responUserId", orderInfo.getResponUserId()));
	        activity.params.add(new BasicNameValuePair("po.responUser", orderInfo.getResponUser()));
	        // workState is sent from StatusConstants.executingStatus[0], not from the 0 set on
	        // orderInfo above.
	        activity.params.add(new BasicNameValuePair("po.workState", String.valueOf(StatusConstants.executingStatus[0])));
	        activity.params.add(new BasicNameValuePair("po.worknote", orderInfo.getWorknote()));
	        activity.params.add(new BasicNameValuePair("po.workType", orderInfo.getWorkType()));
	        activity.params.add(new BasicNameValuePair("po.location", orderInfo.getLocation()));
	        activity.params.add(new BasicNameValuePair("po.inspectDate", orderInfo.getInspectDate()));
	        activity.params.add(new BasicNameValuePair("po.rectificationDate", orderInfo.getRectificationDate()));
	        activity.params.add(new BasicNameValuePair("po.endDate", orderInfo.getEndDate()));
	        // orderInfo is passed as the task's data, so the answer reaches the SafetyInspect
	        // branch of handleUploadResult with this same object. Case 54 then fills in its server
	        // id.
	        task.execute(activity,AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_safety_create), 
	        		activity.params,orderInfo);
	        
	        // The loading dialog is created after the request starts. It stays open until
	        // handleUploadResult closes it, at the end of the chain or on a failure.
	        activity.dialog = LoadingDialog.create(activity);
	        activity.dialog.setMessage(activity.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}


    /**
     * Sends one queued voice clip as a multipart form. The order id comes from item.getItemType(),
     * which processNextItem has just set to the server order id; type 3 routes the answer to case
     * 3.
     */
    public static void uploadVoice(CreateSafetyActivity act, AttachmentItem item) {
        SafetyInspectAttachment sa = new SafetyInspectAttachment();
        sa.setOrderId(item.getItemType());
        sa.setLocalUserId(act.userId);
        sa.setEnterpriseCode(act.enterpriseCode);
        sa.setIsPhon(1);
        sa.setLocalPhonPath(item.getLocalPhonPath());
        sa.setPhonDuration(item.getPhonDuration());
        sa.setType(3);

        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();
        params.add(new String[]{"enterpriseCode", act.enterpriseCode});
        params.add(new String[]{"userId", act.userId});
        params.add(new String[]{"orderId", sa.getOrderId() + ""});
        // The extension is taken from the clip's local path.
        params.add(new String[]{"fileExtName", FileUtils.getExtension(sa.getLocalPhonPath())});
        params.add(new String[]{"duration", sa.getPhonDuration() + ""});
        files.add(new String[]{"file", sa.getLocalPhonPath()});

        ExportParams em = new ExportParams(act,
                AppPreferences.getString(act, "bcHttpUrl")
                        + act.getString(R.string.bcHttpUrl_safety_attVoice),
                params, files, sa);
        // The response comes back to handleUploadResult with sa as alert.data.
        FormUploader.submitForm(em);
    }

    /**
     * 上传操作结果处理及下一条数据的操作
     */
    public static void handleUploadResult(CreateSafetyActivity act, AlertParams alert) {
        // Handles each server answer in the chain. A null alert is ignored, and alert.cancelable
        // false counts as a network failure. Otherwise alert.title is parsed as a JSON body
        // carrying a boolean result. Any exception in the branches, such as a missing JSON key or
        // an id that does not parse, ends in abortUpload.
        if (alert != null) {
            try {
                if (!alert.cancelable) {
                    Toast.makeText(act.getApplicationContext(), act.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
                    if (act.dialog != null && act.dialog.isShowing()) {
                        act.dialog.dismiss();
                    }
                } else {
                    JSONObject oj = new JSONObject(alert.title);
                    // filePath is optional: when the key is missing the exception is swallowed and
                    // filePath stays null, which cases 2, 3 and 4 then store.
                    String filePath = null;
                    try {
                        filePath = oj.getString("filePath");
                    } catch (Exception e) {
                    }
                    if (oj.getBoolean("result")) {
                        //判断上传什么数据
                        SafetyInspect si = null;
                        SafetyInspectAttachment sa = null;
                        SafetyInspectAttachmentFile saf = null;
                        // type and orderId start at -1. Data of none of the five checked classes
                        // leaves type at -1, which matches no case, so a successful answer then
                        // does nothing.
                        int type = -1;
                        int orderId = -1;
                        String actionUserIds = null;
                        // The class of alert.data shows which request answered. For an attachment
                        // or file object, its own type field picks the case.
                        if (alert.data != null && alert.data instanceof SafetyInspectAttachment) {
                            sa = (SafetyInspectAttachment) alert.data;
                            type = sa.getType();
                        } else if (alert.data != null && alert.data instanceof SafetyInspectAttachmentFile) {
                            saf = (SafetyInspectAttachmentFile) alert.data;
                            type = saf.getType();
                        } else if (alert.data != null && alert.data instanceof Integer) {
                            // Integer data is used directly as the type, with orderId left at -1.
                            type = Integer.valueOf(String.valueOf(alert.data));
                        } else if (alert.data != null && alert.data instanceof SafetyInspect) {
                            si = (SafetyInspect) alert.data;
                            type = si.getType();
                        } else if (alert.data != null && alert.data instanceof String[]) {
                            // String[] data comes from the HttpTask calls in this class: element 0
                            // is the type tag, element 1 the order id and an optional element 2 a
                            // user id. For example, {"53", "12", "u7"} gives type 53, orderId 12
                            // and actionUserIds "u7".
                            String[] param = (String[]) alert.data;
                            type = Integer.valueOf(String.valueOf(param[0]));
                            orderId = Integer.valueOf(String.valueOf(param[1]));
                            if (param.length > 2) {
                                actionUserIds = String.valueOf(param[2]);
                            }
                        }
                        // Tags as set in this class: 2, 3 and 4 answer image, voice and video
                        // uploads; 5 a file upload; 54 the create request; 55 and 53 the
                        // related-user requests; 56 the folder listing.
                        switch (type) {
                            case 5:        //请求文件夹
                                // Answer to a file upload: the record is read back from the local
                                // database by the file's order id, and its folder listing is
                                // requested. That answer comes back as type 56.
                                SafetyInspect sf1 = new SafetyInspectDao(act).findInspect(
                                        saf.getOrderId(), act.userId, act.enterpriseCode);

                                requestAttachmentFolder(act, sf1.getFloderName(), sf1.getId());

                                break;
                            case 56:        //文件列表上传
                                try {
                                    SafetyInspectAttachmentFileDao fd = new SafetyInspectAttachmentFileDao(act);
                                    // Answer to the folder listing: all local file rows of the
                                    // order are deleted, then replaced with the parsed list so the
                                    // local copy matches the server's. This branch has its own
                                    // catch, which also aborts.
                                    fd.deleteFilesByOrderId(orderId, act.userId, act.enterpriseCode);

                                    //解析返回的文件列表
                                    List<SafetyInspectAttachmentFile> files = AttachmentParser.parseSafetyInspectFiles(oj, orderId);

                                    if (files != null) {
                                        for (SafetyInspectAttachmentFile f : files) {
                                            f.setLocalUserId(act.userId);
                                            fd.saveAttachmentFile(f, act.enterpriseCode);
                                        }
                                    }

                                    // A non-empty queue means attachments remain; otherwise the
                                    // chain is done, the user is told and the detail screen opens
                                    // for this order.
                                    if (act.dataList != null && act.dataList.size() > 0) {
                                        processNextItem(act, orderId);
                                    } else {
                                        Toast.makeText(act.getApplicationContext(),
                                                act.getString(R.string.text_operation_msg),
                                                Toast.LENGTH_SHORT).show();
                                        if (act.dialog != null && act.dialog.isShowing()) {
                                            act.dialog.dismiss();
                                        }
                                        //跳转到详情
                                        Bundle bundle = new Bundle();
                                        // The order id is passed under the key int1.
                                        bundle.putInt("int1", orderId);
                                        ActivityNavigator.startActivityWithBundle(act,
                                                SafetyInspectDetailActivity.class, bundle);
                                        // Finishing this screen keeps Back from returning to the
                                        // submitted form.
                                        act.finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    abortUpload(act);
                                }
                                break;
                            case 2:        //图片上传

                                // Image answer: the server id and returned path are set on the
                                // same attachment object uploadImage sent, which is then saved
                                // locally.
                                sa.setId(Integer.valueOf(oj.getString("id")));
                                sa.setPhotoPath(filePath);
                                sa.setLocalUserId(act.userId);
                                SafetyInspectAttachmentDao sd = new SafetyInspectAttachmentDao(act);
                                sd.saveAttachment(sa, act.enterpriseCode);

                                if (act.dataList != null && act.dataList.size() > 0) {
                                    processNextItem(act, sa.getOrderId());
                                } else {
                                    Toast.makeText(act.getApplicationContext(),
                                            act.getString(R.string.text_operation_msg),
                                            Toast.LENGTH_SHORT).show();
                                    if (act.dialog != null && act.dialog.isShowing()) {
                                        act.dialog.dismiss();
                                    }
                                    //跳转到详情
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("int1", sa.getOrderId());
                                    ActivityNavigator.startActivityWithBundle(act,
                                            SafetyInspectDetailActivity.class, bundle);
                                    act.finish();
                                }
                                break;
                            // Video answer, handled like images but storing filePath as the video
                            // path.
                            case 4:        //视频上传

                                sa.setId(Integer.valueOf(oj.getString("id")));
                                sa.setVideoPath(filePath);
                                sa.setLocalUserId(act.userId);
                                sd = new SafetyInspectAttachmentDao(act);
                                sd.saveAttachment(sa, act.enterpriseCode);

                                if (act.dataList != null && act.dataList.size() > 0) {
                                    processNextItem(act, sa.getOrderId());
                                } else {
                                    Toast.makeText(act.getApplicationContext(),
                                            act.getString(R.string.text_operation_msg),
                                            Toast.LENGTH_SHORT).show();
                                    if (act.dialog != null && act.dialog.isShowing()) {
                                        act.dialog.dismiss();
                                    }
                                    //跳转到详情
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("int1", sa.getOrderId());
                                    ActivityNavigator.startActivityWithBundle(act,
                                            SafetyInspectDetailActivity.class, bundle);
                                    act.finish();
                                }
                                break;
                            // Voice answer, handled like images but storing filePath as the voice
                            // path.
                            case 3:        //语音上传
                                sa.setId(Integer.valueOf(oj.getString("id")));
                                sa.setPhonPath(filePath);
                                sa.setLocalUserId(act.userId);
                                sd = new SafetyInspectAttachmentDao(act);
                                sd.saveAttachment(sa, act.enterpriseCode);

                                if (act.dataList != null && act.dataList.size() > 0) {
                                    processNextItem(act, sa.getOrderId());
                                } else {
                                    Toast.makeText(act.getApplicationContext(),
                                            act.getString(R.string.text_operation_msg),
                                            Toast.LENGTH_SHORT).show();
                                    if (act.dialog != null && act.dialog.isShowing()) {
                                        act.dialog.dismiss();
                                    }
                                    //跳转到详情
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("int1", sa.getOrderId());
                                    ActivityNavigator.startActivityWithBundle(act, SafetyInspectDetailActivity.class, bundle);
                                    act.finish();
                                }
                                break;

                            case 54:
                                // Answer to the create request: the response's po object supplies
                                // the server id, plus folderName when present. A missing
                                // folderName is ignored and leaves the field unset; uploadFile
                                // later reads it.
                                JSONObject joPo = oj.getJSONObject("po");
                                //处理本地数据
                                si.setId(Integer.valueOf(joPo.getString("id")));
                                try {
                                    si.setFloderName(joPo.getString("folderName"));
                                } catch (Exception e) {

                                }
                                // The time stamps come from ServerClock rather than the device
                                // clock.
                                si.setDt(ServerClock.getSyncedTime());
                                si.setLocalUserId(act.userId);
                                si.setIsNew(1);
                                si.setCreateDate(ServerClock.formatDate());
                                si.setCreateDateLong(ServerClock.getSyncedTime());
                                SafetyInspectDao sd1 = new SafetyInspectDao(act);
                                sd1.saveInspect(si, act.enterpriseCode);

                                //本地保存一份相关人记录，处理创建人为相关人
                                SafetyInspectUsersDao ud = new SafetyInspectUsersDao(act);
                                // The creator is stored as a related user of the new order in
                                // every case, through saveUserIfAbsent.
                                SafetyInspectUsers createUser = new SafetyInspectUsers(
                                        null,
                                        si.getId(),
                                        si.getCreateUserId(),
                                        act.userId,
                                        act.enterpriseCode
                                );
                                ud.saveUserIfAbsent(createUser, act.enterpriseCode);

                                //如果创建人非负责人，请求将负责人添加到相关人
                                if (!si.getCreateUserId().equals(si.getResponUserId())) {
                                    // When the responsible user differs from the creator, a
                                    // separate request adds them as related. Its answer, tagged 53
                                    // with that user id, only saves the link locally and does not
                                    // move the chain on.
                                    HttpTask t = new HttpTask();
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("orderId", si.getId() + ""));
                                    params.add(new BasicNameValuePair("userIds", si.getResponUserId()));
                                    t.execute(act, AppPreferences.getString(act, "bcHttpUrl")
                                                    + act.getString(R.string.bcHttpUrl_safety_relatedUsersAdd),
                                            params, new String[]{"53",
                                                    si.getId() + "", si.getResponUserId() + ""}
                                    );
                                }

                                //去除创建人
                                if (act.members != null && act.members.size() > 0) {
                                    // The creator is dropped from members so it is not sent as a
                                    // related user again. The loop stops right after the removal,
                                    // because calling next() on the iterator after the list
                                    // changed can throw ConcurrentModificationException.
                                    User u = null;
                                    for (Iterator<User> it = act.members.iterator(); it.hasNext(); ) {
                                        u = it.next();
                                        if (u.getServerUserId().equals(si.getCreateUserId())) {
                                            act.members.remove(u);
                                            break;
                                        }
                                    }
                                }

                                //请求添加相关人
                                if (act.members.size() > 0) {
                                    // All remaining members go in one request with one userIds
                                    // pair each; members A and B on order 12 send orderId=12,
                                    // userIds=A, userIds=B. The answer is tagged 55, and case 55
                                    // continues the chain.
                                    HttpTask t = new HttpTask();
                                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                                    params.add(new BasicNameValuePair("orderId", si.getId() + ""));
                                    for (int i = 0; i < act.members.size(); i++) {
                                        params.add(new BasicNameValuePair("userIds", act.members.get(i).getServerUserId()));
                                    }

                                    t.execute(act, AppPreferences.getString(act, "bcHttpUrl")
                                                    + act.getString(R.string.bcHttpUrl_safety_relatedUsersAdd),
                                            params, new String[]{"55",
                                                    si.getId() + ""});
                                } else {
                                    // With no other members the chain moves straight to the
                                    // attachments, or ends if there are none.
                                    if (act.dataList != null && act.dataList.size() > 0) {
                                        processNextItem(act, si.getId());
                                    } else {
                                        Toast.makeText(act.getApplicationContext(),
                                                act.getString(R.string.text_create_msg),
                                                Toast.LENGTH_SHORT).show();
                                        if (act.dialog != null && act.dialog.isShowing()) {
                                            act.dialog.dismiss();
                                        }
                                        //跳转到详情
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("int1", si.getId());
                                        ActivityNavigator.startActivityWithBundle(act,
                                                SafetyInspectDetailActivity.class, bundle);
                                        act.finish();

                                    }
                                }
                                break;

                            case 55:

                                // Answer to adding members: each member is saved as a related user
                                // of orderId. The stored record is then reloaded, and its three
                                // version numbers are updated from the response's orderPo before
                                // it is saved again.
                                JSONObject orderPo = oj.getJSONObject("orderPo");
                                //保存相关人到本地
                                SafetyInspectUsersDao usersDao = new SafetyInspectUsersDao(act);

                                for (User usr : act.members) {
                                    SafetyInspectUsers siUser = new SafetyInspectUsers(
                                            null,
                                            orderId,
                                            usr.getServerUserId(),
                                            act.userId,
                                            act.enterpriseCode
                                    );
                                    usersDao.saveUserIfAbsent(siUser, act.enterpriseCode);
                                }

                                //保存更新的信息
                                SafetyInspectDao siDao = new SafetyInspectDao(act);
                                // This reads the row saved in case 54; a null result throws on the
                                // next line and ends in abortUpload.
                                si = siDao.findInspect(orderId, act.userId, act.enterpriseCode);
                                si.setVersion(TypeConverter.toInteger(orderPo.getString("version")));
                                si.setAttachmentVersion(TypeConverter.toInteger(orderPo.getString("attachmentVersion")));
                                si.setNodeVersion(TypeConverter.toInteger(orderPo.getString("nodeVersion")));
                                siDao = new SafetyInspectDao(act);
                                siDao.saveInspect(si, act.enterpriseCode);

                                if (act.dataList != null && act.dataList.size() > 0) {
                                    processNextItem(act, si.getId());
                                } else {
                                    Toast.makeText(act.getApplicationContext(),
                                            act.getString(R.string.text_create_msg), Toast.LENGTH_SHORT).show();
                                    if (act.dialog != null && act.dialog.isShowing()) {
                                        act.dialog.dismiss();
                                    }
                                    //跳转到详情
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("int1", si.getId());
                                    ActivityNavigator.startActivityWithBundle(act,
                                            SafetyInspectDetailActivity.class, bundle);
                                    act.finish();
                                }
                                break;
                            // Answer to adding the responsible user: only the local link is saved,
                            // and the chain goes on from the 55 answer or from case 54 itself.
                            case 53:
                                SafetyInspectUsersDao suDao = new SafetyInspectUsersDao(act);
                                SafetyInspectUsers su = new SafetyInspectUsers(
                                        null,
                                        orderId,
                                        actionUserIds,
                                        act.userId,
                                        act.enterpriseCode
                                );
                                suDao.saveUserIfAbsent(su, act.enterpriseCode);
                                break;

                        }
                    } else {
                        // When result is false, the server's message is shown and the dialog
                        // closed, and no further request is sent.
                        Toast.makeText(act.getApplicationContext(), oj.getString("message"), Toast.LENGTH_SHORT).show();
                        if (act.dialog != null && act.dialog.isShowing()) {
                            act.dialog.dismiss();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                abortUpload(act);
            }
        }
    }

    /**
     * Shows a failure message and closes the progress dialog when the upload chain cannot go on.
     */
    private static void abortUpload(CreateSafetyActivity act) {
        Toast.makeText(act.getApplicationContext(), act.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
        if (act.dialog != null && act.dialog.isShowing()) {
            act.dialog.dismiss();
        }
    }

    /**
     * 从dataList中取出当前未执行操作的数据, 执行上传操作
     *
     * @param orderId 服务器端id
     */
    public static void processNextItem(CreateSafetyActivity act, Integer orderId) {
        // Takes the head of dataList, stamps it with the server order id through setItemType, and
        // starts the upload that matches its flag. Flags are checked in the order photo, voice,
        // video, file, and a null flag counts as not set. An empty or null queue does nothing.
        if (act.dataList != null && act.dataList.size() > 0) {
            AttachmentItem item = act.dataList.get(0);
            item.setItemType(orderId);
            if (item.getIsPhoto() != null && item.getIsPhoto() == 1) {
                uploadImage(act, item);
            } else if (item.getIsPhon() != null && item.getIsPhon() == 1) {
                uploadVoice(act, item);
            } else if (item.getIsVideo() != null && item.getIsVideo() == 1) {
                uploadVideo(act, item);
            } else if (item.getIsFile() != null && item.getIsFile() == 1) {
                uploadFile(act, item);
            }
            // Removing the item right after its upload starts means the handler of its answer sees
            // the shortened queue. For example, with [file, image] the first call sends the file
            // and leaves [image]. After the folder listing the image is sent and the queue is
            // empty, so the image's answer opens the detail screen.
            act.dataList.remove(item);
        }
    }

    /**
     * 获取附件上传的文件夹
     */
    public static void requestAttachmentFolder(CreateSafetyActivity act,
                                               String folderName, Integer orderId) {
        // Asks the ERP service for the folder's contents using the configured method name. The tag
        // {"56", orderId} routes the answer to case 56, which refreshes the local file rows and
        // moves the chain on.
        HttpTask t = new HttpTask();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method",
                act.getString(R.string.http_url_attachment_method)));
        params.add(new BasicNameValuePair("enterpriseCode", act.enterpriseCode));
        params.add(new BasicNameValuePair("FolderID", folderName));
        t.execute(act, AppPreferences.getString(act, "erpHttpUrl")
                        + act.getString(R.string.http_url_common),
                params, new String[]{"56", orderId + ""}
        );
    }

    public static void uploadImage(CreateSafetyActivity act, AttachmentItem item) {
        SafetyInspectAttachment sa = new SafetyInspectAttachment();
        sa.setOrderId(item.getItemType());
        sa.setLocalUserId(act.userId);
        sa.setEnterpriseCode(act.enterpriseCode);
        sa.setIsPhoto(1);
        sa.setLocalPhotoPath(item.getLocalPhotoPath());
        sa.setType(2);

        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();
        String compressImg = ImageUtils.compressImage(item.getLocalPhotoPath().replace("file://", ""));

        params.add(new String[]{"enterpriseCode", act.enterpriseCode});
        params.add(new String[]{"userId", act.userId});
        params.add(new String[]{"orderId", sa.getOrderId() + ""});
        params.add(new String[]{"fileExtName", FileUtils.getExtension(compressImg)});
        files.add(new String[]{"file", compressImg});

        ExportParams em = new ExportParams(act,
                AppPreferences.getString(act, "bcHttpUrl")
                        + act.getString(R.string.bcHttpUrl_safety_attImage),
                params, files, sa);
        FormUploader.submitForm(em);
    }

    /**
     * Sends one queued video with its duration; type 4 routes the answer to case 4.
     */
    public static void uploadVideo(CreateSafetyActivity act, AttachmentItem item) {
        SafetyInspectAttachment sa = new SafetyInspectAttachment();
        sa.setOrderId(item.getItemType());
        sa.setLocalUserId(act.userId);
        sa.setEnterpriseCode(act.enterpriseCode);
        sa.setIsVideo(1);
        sa.setLocalVideoPath(item.getLocalVideoPath());
        sa.setVideoDuration(item.getVideoDuration());
        sa.setType(4);

        List<String[]> params = new ArrayList<String[]>();
        List<String[]> files = new ArrayList<String[]>();
        params.add(new String[]{"enterpriseCode", act.enterpriseCode});
        params.add(new String[]{"userId", act.userId});
        params.add(new String[]{"orderId", sa.getOrderId() + ""});
        params.add(new String[]{"fileExtName", FileUtils.getExtension(item.getLocalVideoPath())});
        params.add(new String[]{"duration", item.getVideoDuration() + ""});
        files.add(new String[]{"file", item.getLocalVideoPath()});

        ExportParams em = new ExportParams(act,
                AppPreferences.getString(act, "bcHttpUrl")
                        + act.getString(R.string.bcHttpUrl_safety_attVideo),
                params, files, sa);
        FormUploader.submitForm(em);

    }

    /**
     * 上传文件
     */
    public static void uploadFile(CreateSafetyActivity act, AttachmentItem item) {
        File f = new File(item.getLocalFilePath());
        // A missing file is not sent. The folder listing is requested instead, so case 56 moves
        // the queue forward.
        if (f.exists()) {
            // The upload goes to the ERP file service with the order's folder name, read from the
            // local record saved in case 54. Type 5 routes the answer to case 5, which then
            // requests the folder listing.
            SafetyInspectAttachmentFile saf = new SafetyInspectAttachmentFile();
            SafetyInspect sf = new SafetyInspectDao(act).findInspect(item.getItemType(),
                    act.userId, act.enterpriseCode);

            saf.setOrderId(item.getItemType());
            saf.setLocalUserId(act.userId);
            saf.setEnterpriseCode(act.enterpriseCode);
            saf.setLocalFilePath(item.getLocalFilePath());
            saf.setFileName(FileUtils.getFileName(item.getLocalFilePath()));
            // The size is stored as the text FileUtils.formatSize returns, not as a byte count.
            saf.setFileSize(FileUtils.formatSize(f.length()));
            saf.setType(5);

            List<String[]> params = new ArrayList<String[]>();
            List<String[]> files = new ArrayList<String[]>();

            params.add(new String[]{"enterpriseCode", act.enterpriseCode});
            params.add(new String[]{"FolderID", sf.getFloderName()});
            params.add(new String[]{"FolderName", "tb_safetyInspect"});
            params.add(new String[]{"BusinessClass", act.getString(R.string.app_safetyInspect_msg)});
            params.add(new String[]{"employeeId", act.userId});
            params.add(new String[]{"employeeName", AppPreferences.getDisplayName(act)});
            params.add(new String[]{"FileName", saf.getFileName()});
            files.add(new String[]{"filedata", item.getLocalFilePath()});

            ExportParams em = new ExportParams(act,
                    AppPreferences.getString(act, "erpRootUrl")
                            + act.getString(R.string.http_url_fileUpload),
                    params, files, saf);
            FormUploader.submitForm(em);
        } else {
            SafetyInspect sf = new SafetyInspectDao(act).findInspect(item.getItemType(),
                    act.userId, act.enterpriseCode);
            // The listing's answer is tagged 56 with this order id, so the chain continues as if
            // the file had been sent.
            requestAttachmentFolder(act, sf.getFloderName(), item.getItemType());
        }
    }
}
