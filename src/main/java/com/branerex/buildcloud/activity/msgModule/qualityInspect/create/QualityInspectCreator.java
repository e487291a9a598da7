/*
 * Static helpers that run a create-quality-inspection screen by reading and writing fields of the
 * CreateQualityActivity passed in, so all state lives on that activity. init builds two image
 * display option sets, wires the personnel grid, empties the four attachment lists and builds the
 * attachment list view. addVoice and removeMember change activity lists and then refresh the
 * matching view. submitInspect copies the form into a QualityInspect, checks required fields in a
 * fixed order, and then either shows a dialog naming the first empty field or posts the fields
 * with HttpTask behind a loading dialog. Any change to crmFiles, crmImgs, crmVoices or crmVideos
 * is only shown after refreshEnclosureList runs, because that method rebuilds dataList from them.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.create;

import android.view.ViewGroup;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class QualityInspectCreator {

    /**
     * Needs the activity's relatedPersonnelGridview and enclosureList to exist already, because
     * adapters are set on both. Calling it again replaces the four attachment lists with empty
     * ones, which drops any attachments already added.
     */
    public static void init(CreateQualityActivity act) {
        // Avatar options: default_useravatar is shown while loading, for an empty URI and on
        // failure. Images are cached in memory and on disk and drawn with rounded corners of
        // radius 5.
        act.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_useravatar)
                .showImageForEmptyUri(R.drawable.default_useravatar)
                .showImageOnFail(R.drawable.default_useravatar)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
                .build();
        // Attachment image options: the same caching and scaling as the avatar options, but with
        // default_image as the placeholder and no rounding.
        act.imgOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer())
                .build();
        setupRelatedPersonnel(act, act.members);
        act.crmImgs = new ArrayList<>();
        act.crmVoices = new ArrayList<>();
        act.crmVideos = new ArrayList<>();
        act.crmFiles = new ArrayList<>();
        // All four lists are empty at this point, so dataList is empty and the attachment list
        // height is set to 0.
        refreshEnclosureList(act);
    }

    /**
     * Only the first member whose server id matches is removed. The method returns straight after
     * remove, so the for-each never advances over the list it has just changed, which would
     * otherwise throw ConcurrentModificationException.
     */
    public static void removeMember(CreateQualityActivity act, String userId) {
        for (User user : act.members) {
            if (user.getServerUserId().equals(userId)) {
                act.members.remove(user);
                act.relatedPersonnelAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    //添加语音留言
    public static void addVoice(CreateQualityActivity act, String localPath, String duration) {
        // If nothing exists at localPath, the voice note is dropped silently and the list is not
        // refreshed.
        File file = new File(localPath);
        if (file.exists()) {
            QualityInspectAttachment att = new QualityInspectAttachment();
            att.setIsPhon(1);
            att.setLocalPhonPath(localPath);
            // duration must be a decimal integer string, for example "12"; anything else makes
            // Integer.valueOf throw NumberFormatException before the attachment is added.
            att.setPhonDuration(Integer.valueOf(duration));
            att.setOrderId(null);
            att.setType(3);
            att.setLocalUserId(act.userId);
            att.setEnterpriseCode(act.enterpriseCode);
            act.crmVoices.add(att);
            refreshEnclosureList(act);
        }
    }

    /**
     * The adapter is built from the activity alone. The touch listener lets any press on the grid
     * leave the adapter's delete mode.
     */
    public static void setupRelatedPersonnel(CreateQualityActivity act, List<User> members) {
        if (members == null) {
            members = new ArrayList<>();
        }
        act.relatedPersonnelAdapter = new MemberGridAdapter(act);
        act.relatedPersonnelGridview.setAdapter(act.relatedPersonnelAdapter);
        act.relatedPersonnelGridview.setOnTouchListener(new RelatedPersonnelTouchListener(act));
    }

    /**
     * Rebuilds dataList from scratch on every call, in the order files, images, voices, videos,
     * and skips any list that is null. A new adapter is created each time instead of notifying the
     * old one.
     */
    public static void refreshEnclosureList(CreateQualityActivity act) {
        act.dataList = new ArrayList<>();
        if (act.crmFiles != null) {
            for (QualityInspectAttachmentFile file : act.crmFiles) {
                act.dataList.add(new AttachmentItem(file));
            }
        }
        if (act.crmImgs != null) {
            for (QualityInspectAttachment att : act.crmImgs) {
                act.dataList.add(new AttachmentItem(att));
            }
        }
        if (act.crmVoices != null) {
            for (QualityInspectAttachment att : act.crmVoices) {
                act.dataList.add(new AttachmentItem(att));
            }
        }
        if (act.crmVideos != null) {
            for (QualityInspectAttachment att : act.crmVideos) {
                act.dataList.add(new AttachmentItem(att));
            }
        }
        act.enclosureAdapter = new QualityInspectAdapter(act);
        act.enclosureList.setAdapter(act.enclosureAdapter);
        ViewGroup.LayoutParams params = act.enclosureList.getLayoutParams();
        // Fixes the height at 50 dp per item so it grows with the item count. For example, 3 items
        // give 150 dp, which DensityUtil converts to pixels for the current screen.
        params.height = DensityUtil.dipToPx(act, act.dataList.size() * 50f);
        act.enclosureList.setLayoutParams(params);
    }

    /**
     * Nothing is sent until every required field is non-blank. Reads text from the activity's
     * views and the stored preferences userServerId, nameZh and bcHttpUrl.
     */
    public static void submitInspect(CreateQualityActivity act) {
        QualityInspect qualityInspect = new QualityInspect();
        qualityInspect.setId(null);
        qualityInspect.setTitleName(act.titleName.getText() == null ? null : act.titleName.getText().toString());
        qualityInspect.setCreateUserId(AppPreferences.getString(act, "userServerId"));
        qualityInspect.setCreateUserName(AppPreferences.getString(act, "nameZh"));
        qualityInspect.setProjectId(act.projectId == null ? null : String.valueOf(act.projectId));
        qualityInspect.setProjectName(act.projectName.getText() == null ? null : act.projectName.getText().toString());
        qualityInspect.setWorkState(0);
        qualityInspect.setResponUserId(act.responUserId);
        qualityInspect.setResponUser(act.responUser.getText() == null ? null : act.responUser.getText().toString());
        qualityInspect.setWorkType(act.qualitytype);
        // A null or whitespace-only note falls back to the title. For example, a note of "  " with
        // title "Crack" gives worknote "Crack".
        if (act.workNote.getText() == null || act.workNote.getText().toString().trim().equals("")) {
            qualityInspect.setWorknote(qualityInspect.getTitleName());
        } else {
            qualityInspect.setWorknote(act.workNote.getText().toString());
        }
        qualityInspect.setCreateDate(DateUtils.currentDate());
        qualityInspect.setLocation(act.quality_location.getText() == null ? null : act.quality_location.getText().toString());
        qualityInspect.setInspectDate(act.quality_inspectDate.getText() == null ? null : act.quality_inspectDate.getText().toString());
        qualityInspect.setRectificationDate(act.quality_rectificationDate.getText() == null ? null : act.quality_rectificationDate.getText().toString());
        qualityInspect.setEndDate(act.quality_endDate.getText() == null ? null : act.quality_endDate.getText().toString());
        qualityInspect.setEnterpriseCode(act.enterpriseCode);
        qualityInspect.setVersion(1);
        qualityInspect.setAttachmentVersion(null);
        qualityInspect.setNodeVersion(null);
        qualityInspect.setLocalUserId(AppPreferences.getString(act, "userServerId"));
        qualityInspect.setDelStatus(0);
        qualityInspect.setType(54);
        // The checks run in the order title, project, work type, responsible user, location,
        // inspect date, rectification date and end date, and only the first blank one is reported.
        // For example, with a title filled in but the project empty, content becomes the project
        // label and no later field is checked.
        boolean canSubmit = true;
        String content = null;
        if (qualityInspect.getTitleName() == null || qualityInspect.getTitleName().trim().equals("")) {
            content = "标题";
            canSubmit = false;
        } else if (qualityInspect.getProjectName() == null || qualityInspect.getProjectName().trim().equals("")) {
            content = "项目";
            canSubmit = false;
        } else if (qualityInspect.getWorkType() == null || qualityInspect.getWorkType().trim().equals("")) {
            content = "问题类型";
            canSubmit = false;
        } else if (qualityInspect.getResponUser() == null || qualityInspect.getResponUser().trim().equals("")) {
            content = "责任人";
            canSubmit = false;
        } else if (qualityInspect.getLocation() == null || qualityInspect.getLocation().trim().equals("")) {
            content = "检查部位";
            canSubmit = false;
        } else if (qualityInspect.getInspectDate() == null || qualityInspect.getInspectDate().trim().equals("")) {
            content = "检查日期";
            canSubmit = false;
        } else if (qualityInspect.getRectificationDate() == null || qualityInspect.getRectificationDate().trim().equals("")) {
            content = "整改日期";
            canSubmit = false;
        } else if (qualityInspect.getEndDate() == null || qualityInspect.getEndDate().trim().equals("")) {
            content = "完成日期";
            canSubmit = false;
        }
        if (!canSubmit) {
            // The message is the missing field's label followed by the "cannot be empty" suffix.
            // NoOpClickListener means that confirming does nothing beyond the dialog's own
            // handling.
            new ConfirmDialog(act, act.getString(R.string.tip), content + "不能为空", null, act.getString(R.string.btn_confirm), new NoOpClickListener()).show();
        } else {
            HttpTask task = new HttpTask();
            // act.params is replaced on every submit, so parameters from earlier attempts never
            // pile up. Only these fields go out as form parameters; values such as createDate,
            // version and type stay on the qualityInspect object handed to the task.
            act.params = new ArrayList<>();
            act.params.add(new BasicNameValuePair("userId", AppPreferences.getString(act, "userServerId")));
            act.params.add(new BasicNameValuePair("po.enterpriseCode", qualityInspect.getEnterpriseCode()));
            act.params.add(new BasicNameValuePair("po.titleName", qualityInspect.getTitleName()));
            act.params.add(new BasicNameValuePair("po.createUserId", qualityInspect.getCreateUserId()));
            act.params.add(new BasicNameValuePair("po.createUserName", qualityInspect.getCreateUserName()));
            act.params.add(new BasicNameValuePair("po.projectId", qualityInspect.getProjectId()));
            act.params.add(new BasicNameValuePair("po.projectName", qualityInspect.getProjectName()));
            act.params.add(new BasicNameValuePair("po.responUserId", qualityInspect.getResponUserId()));
            act.params.add(new BasicNameValuePair("po.responUser", qualityInspect.getResponUser()));
            // The workState sent comes from StatusConstants.executingStatus[0], not from the 0 set
            // on the object earlier.
            act.params.add(new BasicNameValuePair("po.workState", String.valueOf(StatusConstants.executingStatus[0])));
            act.params.add(new BasicNameValuePair("po.worknote", qualityInspect.getWorknote()));
            act.params.add(new BasicNameValuePair("po.workType", qualityInspect.getWorkType()));
            act.params.add(new BasicNameValuePair("po.location", qualityInspect.getLocation()));
            act.params.add(new BasicNameValuePair("po.inspectDate", qualityInspect.getInspectDate()));
            act.params.add(new BasicNameValuePair("po.rectificationDate", qualityInspect.getRectificationDate()));
            act.params.add(new BasicNameValuePair("po.endDate", qualityInspect.getEndDate()));
            // The endpoint is the stored base URL from the bcHttpUrl preference joined with the
            // quality-create path resource. The built qualityInspect is passed to the task along
            // with the parameters.
            task.execute(act, AppPreferences.getString(act, "bcHttpUrl") + act.getString(R.string.bcHttpUrl_quality_create), act.params, qualityInspect);
            // The loading dialog is kept in act.dialog, so the activity holds a reference to it
            // after this method returns.
            act.dialog = LoadingDialog.create(act);
            act.dialog.setMessage(act.getString(R.string.load_order_create));
            act.dialog.show();
        }
    }
}
