/*
 * Turns a discussion message from any of six sources (ask report, CRM, daily inspection result,
 * quality inspection, safety inspection, work order) into one flat list item. Each constructor
 * tags itemType with a fixed code: 11 ask report, 10 CRM, 9 inspection result, 4 quality, 5 safety
 * and 3 work order. It then copies the message's ids, sender, text, media flags and paths, read
 * and send states and file data. Voice and video durations and the play flag are null-guarded to
 * 0, while other wrapper values pass through unchanged. Only the CRM source fills the location
 * fields and processFlag, and only the inspection result fills lat and lng.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.AskReportDiscuss;
import com.branerex.buildcloud.entity.CrmDiscuss;
import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.entity.QualityInspectDiscuss;
import com.branerex.buildcloud.entity.SafetyInspectDiscuss;
import com.branerex.buildcloud.entity.WorkOrderDiscuss;

public class DiscussItem {
    /**
     * Itemtype 10-CrmDiscuss   11-AskReportDiscuss
     */
    public int itemType;
    /**
     * 自增id
     */
    public int discussId;
    /**
     * String id copied from the source's getDataId(); it is separate from the int discussId taken
     * from getId().
     */
    public String dataId;
    /**
     * AskReportId/CrmId
     */
    public String parentId;
    public String userId;
    public String userName;
    public String text;
    /**
     * 是否有图片 0-无 1-有
     */
    public int isPhoto;
    /**
     * 图片路径（原图/外链）
     */
    public String photoPath;
    /**
     * 本地图片路径(原图/缩略图)
     */
    public String localPhotoPath;
    /**
     * 是否有语音 0-无 1-有
     */
    public int isPhon;
    /**
     * 语音路径（外链）
     */
    public String phonPath;
    /**
     * 本地语音路径
     */
    public String localPhonPath;
    /**
     * 语音是否有播放 0-未播放 1-播放
     */
    public int isPlay;
    /**
     * 语音时长(s)
     */
    public int phonDuration;
    /**
     * 是否有视频 0-无 1-有
     */
    public int isVideo;
    /**
     * /视频路径(原视频/外链)
     */
    public String videoPath;
    /**
     * 本地视频路径(原视频/缩略图)
     */
    public String localVideoPath;
    /**
     * 视频时长(s)
     */
    public int videoDuration;
    /**
     * 业务类型
     */
    public int type;
    /**
     * Copied from getDataType() next to type; nothing in this class relates the two values.
     */
    public int dataType;
    /**
     * 是否已读 0-未读 1-已读
     */
    public int isUnRead;
    /**
     * 发送状态 0-未发送成功 1-已发送成功
     */
    public int sendSuccess;
    /**
     * 时间戳
     */
    public Long dt;
    /**
     * 本地用户Guid
     */
    public String localUserId;
    /**
     * 企业通讯录标识
     */
    public String enterpriseCode;
    /**
     * 是否有文件(1-有文件)
     */
    public Integer isFile;
    /**
     * 文件路径
     */
    public String filePath;
    /**
     * 本地文件路径
     */
    public String localFilePath;
    /**
     * 文件大小
     */
    public Long fileSize;

    /**
     * Leaves primitives at 0 and wrappers and strings null; itemType 0 differs from every code the
     * other constructors assign.
     */
    public DiscussItem() {
    }

    /**
     * 讨论项初始化-分享讨论
     */
    public DiscussItem(AskReportDiscuss askReportDiscuss) {
        // Ask report items use code 11; the full set of codes this class assigns is 3, 4, 5, 9, 10
        // and 11.
        itemType = 11;
        discussId = askReportDiscuss.getId();
        dataId = askReportDiscuss.getDataId();
        // parentId takes the owning record's key: getAskReportId() here, getCrmId() for CRM and
        // getOrderId() for the other four sources.
        parentId = askReportDiscuss.getAskReportId();
        userId = askReportDiscuss.getUserId();
        userName = askReportDiscuss.getUserName();
        text = askReportDiscuss.getText();
        // isPhoto, isPhon, isVideo, type, dataType, isUnRead and sendSuccess are plain ints
        // assigned without a guard; if the source getters return wrappers, a null there throws a
        // NullPointerException during construction.
        isPhoto = askReportDiscuss.getIsPhoto();
        photoPath = askReportDiscuss.getPhotoPath();
        isPhon = askReportDiscuss.getIsPhon();
        phonPath = askReportDiscuss.getPhonPath();
        // A null duration becomes 0, so a message without voice still has a usable int; for
        // example, getPhonDuration() null gives 0, and 15 gives 15.
        phonDuration = askReportDiscuss.getPhonDuration() == null ? 0 : askReportDiscuss.getPhonDuration();
        isVideo = askReportDiscuss.getIsVideo();
        videoPath = askReportDiscuss.getVideoPath();
        videoDuration = askReportDiscuss.getVideoDuration() == null ? 0 : askReportDiscuss.getVideoDuration();
        // dt stays a Long and is copied unguarded, so it may be null.
        dt = askReportDiscuss.getDt();
        localPhotoPath = askReportDiscuss.getLocalPhotoPath();
        localPhonPath = askReportDiscuss.getLocalPhonPath();
        localVideoPath = askReportDiscuss.getLocalVideoPath();
        type = askReportDiscuss.getType();
        dataType = askReportDiscuss.getDataType();
        isUnRead = askReportDiscuss.getIsUnRead();
        sendSuccess = askReportDiscuss.getSendSuccess();
        // The play state gets the same guard as the durations: null becomes 0, and any other value
        // is kept.
        isPlay = askReportDiscuss.getIsPlay() == null ? 0 : askReportDiscuss.getIsPlay();
        localUserId = askReportDiscuss.getLocalUserId();
        enterpriseCode = askReportDiscuss.getEnterpriseCode();
        // isFile, filePath, localFilePath and fileSize keep their wrapper or string types, so they
        // stay null when the source has no file.
        isFile = askReportDiscuss.getIsFile();
        filePath = askReportDiscuss.getFilePath();
        localFilePath = askReportDiscuss.getLocalFilePath();
        // The size is held as a Long here, unlike the String size kept on attachment items.
        fileSize = askReportDiscuss.getFileSize();
    }

    /**
     * 讨论项初始化-移交讨论
     */
    public DiscussItem(CrmDiscuss crmDiscuss) {
        // CRM messages use code 10, and they are the only ones that also carry location and
        // processFlag.
        itemType = 10;
        discussId = crmDiscuss.getId();
        dataId = crmDiscuss.getDataId();
        parentId = crmDiscuss.getCrmId();
        userId = crmDiscuss.getUserId();
        userName = crmDiscuss.getUserName();
        text = crmDiscuss.getText();
        isPhoto = crmDiscuss.getIsPhoto();
        photoPath = crmDiscuss.getPhotoPath();
        isPhon = crmDiscuss.getIsPhon();
        phonPath = crmDiscuss.getPhonPath();
        phonDuration = crmDiscuss.getPhonDuration() == null ? 0 : crmDiscuss.getPhonDuration();
        isVideo = crmDiscuss.getIsVideo();
        videoPath = crmDiscuss.getVideoPath();
        videoDuration = crmDiscuss.getVideoDuration() == null ? 0 : crmDiscuss.getVideoDuration();
        dt = crmDiscuss.getDt();
        localPhotoPath = crmDiscuss.getLocalPhotoPath();
        localPhonPath = crmDiscuss.getLocalPhonPath();
        localVideoPath = crmDiscuss.getLocalVideoPath();
        type = crmDiscuss.getType();
        dataType = crmDiscuss.getDataType();
        isUnRead = crmDiscuss.getIsUnRead();
        sendSuccess = crmDiscuss.getSendSuccess();
        isPlay = crmDiscuss.getIsPlay() == null ? 0 : crmDiscuss.getIsPlay();
        localUserId = crmDiscuss.getLocalUserId();
        enterpriseCode = crmDiscuss.getEnterpriseCode();
        isFile = crmDiscuss.getIsFile();
        filePath = crmDiscuss.getFilePath();
        localFilePath = crmDiscuss.getLocalFilePath();
        fileSize = crmDiscuss.getFileSize();
        // The CRM longitude, latitude and place text arrive as Double and String; every other
        // constructor leaves them null.
        locationLng = crmDiscuss.getLocationLng();
        locationLat = crmDiscuss.getLocationLat();
        location = crmDiscuss.getLocation();
        // Copied only here; processFlag is null for all other item kinds.
        processFlag = crmDiscuss.getProcessFlag();
    }

    /**
     * 讨论项初始化-巡检讨论
     */
    public DiscussItem(DailyPolicyOrderResult dailyPolicyOrderResult) {
        // Inspection results use code 9; their position arrives as the string pair lat and lng
        // rather than the Double pair the CRM path uses.
        itemType = 9;
        discussId = dailyPolicyOrderResult.getId();
        dataId = dailyPolicyOrderResult.getDataId();
        parentId = dailyPolicyOrderResult.getOrderId();
        userId = dailyPolicyOrderResult.getUserId();
        userName = dailyPolicyOrderResult.getUserName();
        text = dailyPolicyOrderResult.getText();
        isPhoto = dailyPolicyOrderResult.getIsPhoto();
        photoPath = dailyPolicyOrderResult.getPhotoPath();
        isPhon = dailyPolicyOrderResult.getIsPhon();
        phonPath = dailyPolicyOrderResult.getPhonPath();
        // The same null-to-0 guard as the other sources; for example, an inspection result with no
        // video gets videoDuration 0.
        phonDuration = dailyPolicyOrderResult.getPhonDuration() == null ? 0 : dailyPolicyOrderResult.getPhonDuration();
        isVideo = dailyPolicyOrderResult.getIsVideo();
        videoPath = dailyPolicyOrderResult.getVideoPath();
        videoDuration = dailyPolicyOrderResult.getVideoDuration() == null ? 0 : dailyPolicyOrderResult.getVideoDuration();
        dt = dailyPolicyOrderResult.getDt();
        localPhotoPath = dailyPolicyOrderResult.getLocalPhotoPath();
        localPhonPath = dailyPolicyOrderResult.getLocalPhonPath();
        localVideoPath = dailyPolicyOrderResult.getLocalVideoPath();
        type = dailyPolicyOrderResult.getType();
        dataType = dailyPolicyOrderResult.getDataType();
        isUnRead = dailyPolicyOrderResult.getIsUnRead();
        sendSuccess = dailyPolicyOrderResult.getSendSuccess();
        isPlay = dailyPolicyOrderResult.getIsPlay() == null ? 0 : dailyPolicyOrderResult.getIsPlay();
        // Set only by this constructor, as strings; the other kinds leave lat and lng null.
        lat = dailyPolicyOrderResult.getLat();
        lng = dailyPolicyOrderResult.getLng();
        localUserId = dailyPolicyOrderResult.getLocalUserId();
        enterpriseCode = dailyPolicyOrderResult.getEnterpriseCode();
        isFile = dailyPolicyOrderResult.getIsFile();
        filePath = dailyPolicyOrderResult.getFilePath();
        localFilePath = dailyPolicyOrderResult.getLocalFilePath();
        fileSize = dailyPolicyOrderResult.getFileSize();
    }

    /**
     * 讨论项初始化-质量讨论
     */
    public DiscussItem(QualityInspectDiscuss qualityInspectDiscuss) {
        // Quality inspection messages use code 4, with parentId from getOrderId().
        itemType = 4;
        discussId = qualityInspectDiscuss.getId();
        dataId = qualityInspectDiscuss.getDataId();
        parentId = qualityInspectDiscuss.getOrderId();
        userId = qualityInspectDiscuss.getUserId();
        userName = qualityInspectDiscuss.getUserName();
        text = qualityInspectDiscuss.getText();
        isPhoto = qualityInspectDiscuss.getIsPhoto();
        photoPath = qualityInspectDiscuss.getPhotoPath();
        isPhon = qualityInspectDiscuss.getIsPhon();
        phonPath = qualityInspectDiscuss.getPhonPath();
        phonDuration = qualityInspectDiscuss.getPhonDuration() == null ? 0 : qualityInspectDiscuss.getPhonDuration();
        isVideo = qualityInspectDiscuss.getIsVideo();
        videoPath = qualityInspectDiscuss.getVideoPath();
        videoDuration = qualityInspectDiscuss.getVideoDuration() == null ? 0 : qualityInspectDiscuss.getVideoDuration();
        dt = qualityInspectDiscuss.getDt();
        localPhotoPath = qualityInspectDiscuss.getLocalPhotoPath();
        localPhonPath = qualityInspectDiscuss.getLocalPhonPath();
        localVideoPath = qualityInspectDiscuss.getLocalVideoPath();
        type = qualityInspectDiscuss.getType();
        dataType = qualityInspectDiscuss.getDataType();
        isUnRead = qualityInspectDiscuss.getIsUnRead();
        sendSuccess = qualityInspectDiscuss.getSendSuccess();
        isPlay = qualityInspectDiscuss.getIsPlay() == null ? 0 : qualityInspectDiscuss.getIsPlay();
        localUserId = qualityInspectDiscuss.getLocalUserId();
        enterpriseCode = qualityInspectDiscuss.getEnterpriseCode();
        isFile = qualityInspectDiscuss.getIsFile();
        filePath = qualityInspectDiscuss.getFilePath();
        localFilePath = qualityInspectDiscuss.getLocalFilePath();
        fileSize = qualityInspectDiscuss.getFileSize();
    }

    /**
     * 讨论项初始化-安全讨论
     */
    public DiscussItem(SafetyInspectDiscuss safetyInspectDiscuss) {
        // Safety inspection messages use code 5 and map the same fields as the quality case.
        itemType = 5;
        discussId = safetyInspectDiscuss.getId();
        dataId = safetyInspectDiscuss.getDataId();
        parentId = safetyInspectDiscuss.getOrderId();
        userId = safetyInspectDiscuss.getUserId();
        userName = safetyInspectDiscuss.getUserName();
        text = safetyInspectDiscuss.getText();
        isPhoto = safetyInspectDiscuss.getIsPhoto();
        photoPath = safetyInspectDiscuss.getPhotoPath();
        isPhon = safetyInspectDiscuss.getIsPhon();
        phonPath = safetyInspectDiscuss.getPhonPath();
        phonDuration = safetyInspectDiscuss.getPhonDuration() == null ? 0 : safetyInspectDiscuss.getPhonDuration();
        isVideo = safetyInspectDiscuss.getIsVideo();
        videoPath = safetyInspectDiscuss.getVideoPath();
        videoDuration = safetyInspectDiscuss.getVideoDuration() == null ? 0 : safetyInspectDiscuss.getVideoDuration();
        dt = safetyInspectDiscuss.getDt();
        localPhotoPath = safetyInspectDiscuss.getLocalPhotoPath();
        localPhonPath = safetyInspectDiscuss.getLocalPhonPath();
        localVideoPath = safetyInspectDiscuss.getLocalVideoPath();
        type = safetyInspectDiscuss.getType();
        dataType = safetyInspectDiscuss.getDataType();
        isUnRead = safetyInspectDiscuss.getIsUnRead();
        sendSuccess = safetyInspectDiscuss.getSendSuccess();
        isPlay = safetyInspectDiscuss.getIsPlay() == null ? 0 : safetyInspectDiscuss.getIsPlay();
        localUserId = safetyInspectDiscuss.getLocalUserId();
        enterpriseCode = safetyInspectDiscuss.getEnterpriseCode();
        isFile = safetyInspectDiscuss.getIsFile();
        filePath = safetyInspectDiscuss.getFilePath();
        localFilePath = safetyInspectDiscuss.getLocalFilePath();
        fileSize = safetyInspectDiscuss.getFileSize();
    }

    /**
     * 讨论项初始化-工单讨论
     */
    public DiscussItem(WorkOrderDiscuss workOrderDiscuss) {
        // Work order messages use code 3; the mapping matches the quality and safety cases.
        itemType = 3;
        discussId = workOrderDiscuss.getId();
        dataId = workOrderDiscuss.getDataId();
        parentId = workOrderDiscuss.getOrderId();
        userId = workOrderDiscuss.getUserId();
        userName = workOrderDiscuss.getUserName();
        text = workOrderDiscuss.getText();
        isPhoto = workOrderDiscuss.getIsPhoto();
        photoPath = workOrderDiscuss.getPhotoPath();
        isPhon = workOrderDiscuss.getIsPhon();
        phonPath = workOrderDiscuss.getPhonPath();
        phonDuration = workOrderDiscuss.getPhonDuration() == null ? 0 : workOrderDiscuss.getPhonDuration();
        isVideo = workOrderDiscuss.getIsVideo();
        videoPath = workOrderDiscuss.getVideoPath();
        videoDuration = workOrderDiscuss.getVideoDuration() == null ? 0 : workOrderDiscuss.getVideoDuration();
        dt = workOrderDiscuss.getDt();
        localPhotoPath = workOrderDiscuss.getLocalPhotoPath();
        localPhonPath = workOrderDiscuss.getLocalPhonPath();
        localVideoPath = workOrderDiscuss.getLocalVideoPath();
        type = workOrderDiscuss.getType();
        dataType = workOrderDiscuss.getDataType();
        isUnRead = workOrderDiscuss.getIsUnRead();
        sendSuccess = workOrderDiscuss.getSendSuccess();
        isPlay = workOrderDiscuss.getIsPlay() == null ? 0 : workOrderDiscuss.getIsPlay();
        localUserId = workOrderDiscuss.getLocalUserId();
        enterpriseCode = workOrderDiscuss.getEnterpriseCode();
        isFile = workOrderDiscuss.getIsFile();
        filePath = workOrderDiscuss.getFilePath();
        localFilePath = workOrderDiscuss.getLocalFilePath();
        fileSize = workOrderDiscuss.getFileSize();
    }

    /**
     * Where these fields sit in the class has no effect, since they have no initializers.
     * locationLng, locationLat and location are set only from CrmDiscuss.
     */
    public Double locationLng;
    public Double locationLat;
    public String location;
    /**
     * String coordinates that are set only from DailyPolicyOrderResult.
     */
    public String lat;
    public String lng;
    /**
     * Integer flag set only from CrmDiscuss; null for all other item kinds.
     */
    public Integer processFlag;
}
