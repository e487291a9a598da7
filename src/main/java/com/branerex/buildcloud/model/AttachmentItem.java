/*
 * Flattens the attachment rows of five discussion kinds (ask report, work order, CRM, quality
 * inspection and safety inspection) into one item type. Two families of constructors fill it. The
 * media constructors copy photo, voice and video flags, paths and durations and set isFile to 0.
 * The file constructors copy name, size, folder, file id, type and local file path, set isFile to
 * 1 and leave every media field null. Each constructor maps its entity's parent key into
 * relatedId, and afterwards only itemType, the owner id and the voice, video and file local paths
 * can change, through setters.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.QualityInspectAttachment;
import com.branerex.buildcloud.entity.QualityInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;

public class AttachmentItem {
    /**
     * Display type for the item; no constructor assigns it, so it stays null until setItemType is
     * called.
     */
    private Integer itemType;
    /**
     * 自增id
     */
    private Integer autoId;
    /**
     * AttachmentId
     */
    private Integer attachmentId;
    /**
     * 实体id(如AskReportId/CrmId等)
     */
    private Integer relatedId;
    /**
     * 是否有图片 0-无 1-有
     */
    private Integer isPhoto;
    /**
     * 图片路径（原图/外链）
     */
    private String photoPath;
    /**
     * 本地图片路径(原图/缩略图)
     */
    private String localPhotoPath;
    /**
     * 是否有语音 0-无 1-有
     */
    private Integer isPhon;
    /**
     * 语音路径（外链）
     */
    private String phonPath;
    /**
     * 本地语音路径
     */
    private String localPhonPath;
    /**
     * 语音时长(s)
     */
    private Integer phonDuration;
    /**
     * 是否有视频 0-无 1-有
     */
    private Integer isVideo;
    /**
     * 视频路径(原视频/外链)
     */
    private String videoPath;
    /**
     * 本地视频路径(原视频/缩略图)
     */
    private String localVideoPath;
    /**
     * 视频时长(s)
     */
    private Integer videoDuration;
    /**
     * 是否有文件(1-有文件)
     */
    private Integer isFile;
    /**
     * 本地用户Guid
     */
    private String localUserId;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 文件大小
     */
    private String fileSize;

    /**
     * folderId, fileId and fileType are set only by the file constructors and stay null on every
     * media item.
     */
    private String folderId;

    private String fileId;

    private String fileType;

    /**
     * 本地文件路径
     */
    private String localFilePath;

    /**
     * Leaves every field null, isFile included; there is no setter for isFile, so getIsFile()
     * returns null for the item's whole life, and unboxing it to int would throw a
     * NullPointerException.
     */
    public AttachmentItem() {
    }

    /**
     * 附件项初始化-分享讨论
     */
    public AttachmentItem(AskReportAttachment askReportAttachment) {
        // Media constructor: copies ids, media flags, remote and local paths and durations from
        // the ask report attachment, with relatedId taken from getAskReportId(). Integer values
        // are assigned as they are, so a null flag or duration on the entity stays null here.
        autoId = askReportAttachment.getAutoId();
        attachmentId = askReportAttachment.getId();
        relatedId = askReportAttachment.getAskReportId();
        isPhoto = askReportAttachment.getIsPhoto();
        photoPath = askReportAttachment.getPhotoPath();
        localPhotoPath = askReportAttachment.getLocalPhotoPath();
        isPhon = askReportAttachment.getIsPhon();
        phonPath = askReportAttachment.getPhonPath();
        localPhonPath = askReportAttachment.getLocalPhonPath();
        phonDuration = askReportAttachment.getPhonDuration();
        isVideo = askReportAttachment.getIsVideo();
        videoPath = askReportAttachment.getVideoPath();
        localVideoPath = askReportAttachment.getLocalVideoPath();
        videoDuration = askReportAttachment.getVideoDuration();
        // Fixed to 0 to mark a media item; fileName, fileSize, folderId, fileId, fileType and
        // localFilePath are never assigned and remain null.
        isFile = 0;
        localUserId = askReportAttachment.getLocalUserId();
    }

    /**
     * 附件项初始化-工单讨论
     */
    public AttachmentItem(WorkOrderAttachment workOrderAttachment) {
        // Same field mapping as the ask report case, but relatedId comes from the work order's
        // getOrderId().
        autoId = workOrderAttachment.getAutoId();
        attachmentId = workOrderAttachment.getId();
        relatedId = workOrderAttachment.getOrderId();
        isPhoto = workOrderAttachment.getIsPhoto();
        photoPath = workOrderAttachment.getPhotoPath();
        localPhotoPath = workOrderAttachment.getLocalPhotoPath();
        isPhon = workOrderAttachment.getIsPhon();
        phonPath = workOrderAttachment.getPhonPath();
        localPhonPath = workOrderAttachment.getLocalPhonPath();
        phonDuration = workOrderAttachment.getPhonDuration();
        isVideo = workOrderAttachment.getIsVideo();
        videoPath = workOrderAttachment.getVideoPath();
        localVideoPath = workOrderAttachment.getLocalVideoPath();
        videoDuration = workOrderAttachment.getVideoDuration();
        isFile = 0;
        localUserId = workOrderAttachment.getLocalUserId();
    }

    /**
     * Returns null unless setItemType has been called, since no constructor sets it.
     */
    public Integer getItemType() {
        return itemType;
    }

    public void setItemType(Integer itemType) {
        this.itemType = itemType;
    }

    /**
     * Replaces the owner id copied by the constructor; none of the other ids has a setter.
     */
    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public Integer getAutoId() {
        return autoId;
    }

    /**
     * 附件项初始化-移交讨论
     */
    public AttachmentItem(CrmAttachment crmAttachment) {
        // CRM media variant: relatedId is the attachment's getCrmId(); every other field maps as
        // in the ask report constructor.
        autoId = crmAttachment.getAutoId();
        attachmentId = crmAttachment.getId();
        relatedId = crmAttachment.getCrmId();
        isPhoto = crmAttachment.getIsPhoto();
        photoPath = crmAttachment.getPhotoPath();
        localPhotoPath = crmAttachment.getLocalPhotoPath();
        isPhon = crmAttachment.getIsPhon();
        phonPath = crmAttachment.getPhonPath();
        localPhonPath = crmAttachment.getLocalPhonPath();
        phonDuration = crmAttachment.getPhonDuration();
        isVideo = crmAttachment.getIsVideo();
        videoPath = crmAttachment.getVideoPath();
        localVideoPath = crmAttachment.getLocalVideoPath();
        videoDuration = crmAttachment.getVideoDuration();
        isFile = 0;
        localUserId = crmAttachment.getLocalUserId();
    }

    /**
     * 附件项初始化-质量讨论
     */
    public AttachmentItem(QualityInspectAttachment qualityInspectAttachment) {
        // Quality inspection media variant: relatedId comes from getOrderId(), as it does for work
        // orders and safety inspections.
        autoId = qualityInspectAttachment.getAutoId();
        attachmentId = qualityInspectAttachment.getId();
        relatedId = qualityInspectAttachment.getOrderId();
        isPhoto = qualityInspectAttachment.getIsPhoto();
        photoPath = qualityInspectAttachment.getPhotoPath();
        localPhotoPath = qualityInspectAttachment.getLocalPhotoPath();
        isPhon = qualityInspectAttachment.getIsPhon();
        phonPath = qualityInspectAttachment.getPhonPath();
        localPhonPath = qualityInspectAttachment.getLocalPhonPath();
        phonDuration = qualityInspectAttachment.getPhonDuration();
        isVideo = qualityInspectAttachment.getIsVideo();
        videoPath = qualityInspectAttachment.getVideoPath();
        localVideoPath = qualityInspectAttachment.getLocalVideoPath();
        videoDuration = qualityInspectAttachment.getVideoDuration();
        isFile = 0;
        localUserId = qualityInspectAttachment.getLocalUserId();
    }

    /**
     * 附件项初始化-安全讨论
     */
    public AttachmentItem(SafetyInspectAttachment safetyInspectAttachment) {
        // Safety inspection media variant, mapped field for field like the quality one.
        autoId = safetyInspectAttachment.getAutoId();
        attachmentId = safetyInspectAttachment.getId();
        relatedId = safetyInspectAttachment.getOrderId();
        isPhoto = safetyInspectAttachment.getIsPhoto();
        photoPath = safetyInspectAttachment.getPhotoPath();
        localPhotoPath = safetyInspectAttachment.getLocalPhotoPath();
        isPhon = safetyInspectAttachment.getIsPhon();
        phonPath = safetyInspectAttachment.getPhonPath();
        localPhonPath = safetyInspectAttachment.getLocalPhonPath();
        phonDuration = safetyInspectAttachment.getPhonDuration();
        isVideo = safetyInspectAttachment.getIsVideo();
        videoPath = safetyInspectAttachment.getVideoPath();
        localVideoPath = safetyInspectAttachment.getLocalVideoPath();
        videoDuration = safetyInspectAttachment.getVideoDuration();
        isFile = 0;
        localUserId = safetyInspectAttachment.getLocalUserId();
    }

    /**
     * 分享讨论文件项初始化
     */
    public AttachmentItem(AskReportAttachmentFile askReportAttachmentFile) {
        // File constructor: copies only ids, file metadata and the owner id. isPhoto, isPhon and
        // isVideo stay null, so a check such as getIsPhoto() == 1 would throw on unboxing; test
        // getIsFile() first or compare Integer values. For example, a CRM file row whose
        // getCrmId() is 42 yields relatedId 42, isFile 1 and getIsPhoto() null.
        autoId = askReportAttachmentFile.getAutoId();
        attachmentId = askReportAttachmentFile.getId();
        relatedId = askReportAttachmentFile.getAskReportId();
        // Fixed to 1 to mark a file item; this is what getIsFile() reports for every object built
        // by the five file constructors.
        isFile = 1;

        fileName = askReportAttachmentFile.getFileName();
        // The size is kept as the entity's string and is not parsed into a number here.
        fileSize = askReportAttachmentFile.getFileSize();
        folderId = askReportAttachmentFile.getFolderID();
        fileId =askReportAttachmentFile.getFileID();
        fileType = askReportAttachmentFile.getFileType();
        localFilePath = askReportAttachmentFile.getLocalFilePath();
        localUserId = askReportAttachmentFile.getLocalUserId();

    }

    /**
     * CRM讨论文件项初始化 CrmAttachmentFile
     */
    public AttachmentItem(CrmAttachmentFile crmAttachmentFile) {
        // CRM file variant: relatedId comes from getCrmId(); the file fields map as in the ask
        // report file constructor.
        autoId = crmAttachmentFile.getAutoId();
        attachmentId = crmAttachmentFile.getId();
        relatedId = crmAttachmentFile.getCrmId();
        isFile = 1;

        fileName = crmAttachmentFile.getFileName();
        fileSize = crmAttachmentFile.getFileSize();
        folderId = crmAttachmentFile.getFolderID();
        fileId =crmAttachmentFile.getFileID();
        fileType = crmAttachmentFile.getFileType();
        localFilePath = crmAttachmentFile.getLocalFilePath();
        localUserId = crmAttachmentFile.getLocalUserId();
    }

    /**
     * 工单讨论文件项初始化
     */
    public AttachmentItem(WorkOrderAttachmentFile workOrderAttachmentFile) {
        // Work order file variant: relatedId comes from getOrderId().
        autoId = workOrderAttachmentFile.getAutoId();
        attachmentId = workOrderAttachmentFile.getId();
        relatedId = workOrderAttachmentFile.getOrderId();
        isFile = 1;

        fileName = workOrderAttachmentFile.getFileName();
        fileSize = workOrderAttachmentFile.getFileSize();
        folderId = workOrderAttachmentFile.getFolderID();
        fileId =workOrderAttachmentFile.getFileID();
        fileType = workOrderAttachmentFile.getFileType();
        localFilePath = workOrderAttachmentFile.getLocalFilePath();
        localUserId = workOrderAttachmentFile.getLocalUserId();
    }

    /**
     * 安全讨论文件项初始化
     */
    public AttachmentItem(SafetyInspectAttachmentFile safetyInspectAttachmentFile) {
        // Safety inspection file variant: relatedId comes from getOrderId().
        autoId = safetyInspectAttachmentFile.getAutoId();
        attachmentId = safetyInspectAttachmentFile.getId();
        relatedId = safetyInspectAttachmentFile.getOrderId();
        isFile = 1;

        fileName = safetyInspectAttachmentFile.getFileName();
        fileSize = safetyInspectAttachmentFile.getFileSize();
        folderId = safetyInspectAttachmentFile.getFolderID();
        fileId =safetyInspectAttachmentFile.getFileID();
        fileType = safetyInspectAttachmentFile.getFileType();
        localFilePath = safetyInspectAttachmentFile.getLocalFilePath();
        localUserId = safetyInspectAttachmentFile.getLocalUserId();

    }

    /**
     * 质量讨论文件项初始化
     */
    public AttachmentItem(QualityInspectAttachmentFile qualityInspectAttachmentFile) {
        // Quality inspection file variant: relatedId comes from getOrderId(), the same as the
        // safety and work order cases.
        autoId = qualityInspectAttachmentFile.getAutoId();
        attachmentId = qualityInspectAttachmentFile.getId();
        relatedId = qualityInspectAttachmentFile.getOrderId();
        isFile = 1;

        fileName = qualityInspectAttachmentFile.getFileName();
        fileSize = qualityInspectAttachmentFile.getFileSize();
        folderId = qualityInspectAttachmentFile.getFolderID();
        fileId =qualityInspectAttachmentFile.getFileID();
        fileType = qualityInspectAttachmentFile.getFileType();
        localFilePath = qualityInspectAttachmentFile.getLocalFilePath();
        localUserId = qualityInspectAttachmentFile.getLocalUserId();

    }

    public Integer getAttachmentId() {
        return attachmentId;
    }

    public Integer getRelatedId() {
        return relatedId;
    }

    /**
     * Null on file items; on media items it holds whatever flag the entity carried, including
     * null.
     */
    public Integer getIsPhoto() {
        return isPhoto;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public String getLocalPhotoPath() {
        return localPhotoPath;
    }

    public Integer getIsPhon() {
        return isPhon;
    }

    public String getPhonPath() {
        return phonPath;
    }

    public String getLocalPhonPath() {
        return localPhonPath;
    }

    /**
     * Null on file items, and also on media items whose entity had no duration; there is no
     * fallback to 0 here.
     */
    public Integer getPhonDuration() {
        return phonDuration;
    }

    public Integer getIsVideo() {
        return isVideo;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public Integer getVideoDuration() {
        return videoDuration;
    }

    /**
     * Returns 0 for media items, 1 for file items and null for items built with the no-arg
     * constructor; it is the one field that tells the two families apart.
     */
    public Integer  getIsFile() {
        return isFile;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFileId() {
        return fileId;
    }

    /**
     * Only the voice, video and file local paths have setters; localPhotoPath and all remote paths
     * are fixed at construction.
     */
    public void setLocalPhonPath(String localPhonPath) {
        this.localPhonPath = localPhonPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    /**
     * Sets the path that getLocalFilePath() later returns; it can be called on any item, media or
     * file.
     */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }
}
