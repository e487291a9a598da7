/*
 * Flattens four kinds of message result entities into one record of public fields, so that code
 * using it can treat them alike. Each constructor copies the same set of text, media, file and
 * status fields from its source. Null phone and video durations become 0, and isPlay becomes 1
 * whenever the source value is non-null. The work order, quality and safety constructors set
 * sourceKind to 6, 7 and 8 and also copy the node, creation date and coordinates; the daily policy
 * constructor copies none of those and leaves sourceKind at 0.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.DailyPolicyOrderResult;
import com.branerex.buildcloud.entity.QualityInspectResult;
import com.branerex.buildcloud.entity.SafetyInspectResult;
import com.branerex.buildcloud.entity.WorkOrderResult;

public class MessageRecord {
	public int recordId;
	public String dataId;
	public String nodeId;
	public String orderId;
	public String userId;
	public String userName;
	public String text;
	public int isPhoto;
	public String photoPath;
	public int isPhon;
	public String phonPath;
	public int phonDuration;
	public int isVideo;
	public String videoPath;
	public int videoDuration;
	public Long createTimestamp;
	public String localPhotoPath;
	public String localPhonPath;
	public String localVideoPath;
	public int messageType;
	public int dataType;
	public int isUnRead;
	public int sendSuccess;
	/**
	 * 6, 7 or 8 for work orders, quality inspections and safety inspections; 0 for daily policy
	 * records and for records made with the no-argument constructor.
	 */
	public int sourceKind;
	public String createDt;
	public String lng;
	public String lat;
	/**
	 * 1 when the source's isPlay value is non-null and 0 otherwise; the source value itself is not
	 * kept.
	 */
	public int isPlay;
	public String localUserId;
	public String enterpriseCode;
	
	/**
	 * isFile and fileSize are boxed types copied from the source without a default, unlike the int
	 * flags above.
	 */
	public Integer isFile;
	public String filePath;
	public String localFilePath;
	public Long fileSize;
	/**每日政策**/
	public MessageRecord(DailyPolicyOrderResult daily){
		// nodeId, createDt, lng and lat are never assigned here, so they stay null for daily
		// policy records.
		recordId = daily.getId();
		dataId = daily.getDataId();
		orderId = daily.getOrderId();
		userId = daily.getUserId();
		userName = daily.getUserName();
		text = daily.getText();
		isPhoto = daily.getIsPhoto();
		photoPath = daily.getPhotoPath();
		isPhon = daily.getIsPhon();
		phonPath = daily.getPhonPath();
		// A null phone duration is stored as 0; otherwise its intValue is stored.
		phonDuration = daily.getPhonDuration()==null?0:daily.getPhonDuration().intValue();
		isVideo = daily.getIsVideo();
		videoPath = daily.getVideoPath();
		videoDuration = daily.getVideoDuration()==null?0:daily.getVideoDuration().intValue();
		createTimestamp = daily.getDt();
		localPhotoPath = daily.getLocalPhotoPath();
		localPhonPath = daily.getLocalPhonPath();
		localVideoPath = daily.getLocalVideoPath();
		messageType = daily.getType();
		dataType = daily.getDataType();
		isUnRead = daily.getIsUnRead();
		sendSuccess = daily.getSendSuccess();
		// Only presence is tested, so a non-null isPlay of 0 still gives 1.
		isPlay = daily.getIsPlay()!=null?1:0;
		localUserId = daily.getLocalUserId();
		enterpriseCode = daily.getEnterpriseCode();
		
		isFile = daily.getIsFile();
		filePath = daily.getFilePath();
		localFilePath = daily.getLocalFilePath();
		fileSize = daily.getFileSize();
	}
	
	/**工单**/
	public MessageRecord(WorkOrderResult work){
		recordId = work.getId();
		dataId = work.getDataId();
		nodeId = work.getNodeId();
		orderId = work.getOrderId();
		userId = work.getUserId();
		userName = work.getUserName();
		text = work.getText();
		isPhoto = work.getIsPhoto();
		photoPath = work.getPhotoPath();
		isPhon = work.getIsPhon();
		phonPath = work.getPhonPath();
		phonDuration = work.getPhonDuration()==null?0:work.getPhonDuration().intValue();
		isVideo = work.getIsVideo();
		videoPath = work.getVideoPath();
		videoDuration = work.getVideoDuration()==null?0:work.getVideoDuration().intValue();
		createTimestamp = work.getDt();
		localPhotoPath = work.getLocalPhotoPath();
		localPhonPath = work.getLocalPhonPath();
		localVideoPath = work.getLocalVideoPath();
		messageType = work.getType();
		dataType = work.getDataType();
		isUnRead = work.getIsUnRead();
		sendSuccess = work.getSendSuccess();
		// Tags the record as a work order, which separates it from the quality (7) and safety (8)
		// inspection records built below.
		sourceKind = 6;
		isPlay = work.getIsPlay()!=null?1:0;
		createDt = work.getCreateDt();
		lng = work.getLng();
		lat = work.getLat();
		localUserId = work.getLocalUserId();
		enterpriseCode = work.getEnterpriseCode();
		isFile = work.getIsFile();
		filePath = work.getFilePath();
		localFilePath = work.getLocalFilePath();
		fileSize = work.getFileSize();
	}

    /**质量巡检**/
    public MessageRecord(QualityInspectResult work){
        // Copies field for field as the work order constructor does; only sourceKind differs.
        recordId = work.getId();
        dataId = work.getDataId();
        nodeId = work.getNodeId();
        orderId = work.getOrderId();
        userId = work.getUserId();
        userName = work.getUserName();
        text = work.getText();
        isPhoto = work.getIsPhoto();
        photoPath = work.getPhotoPath();
        isPhon = work.getIsPhon();
        phonPath = work.getPhonPath();
        phonDuration = work.getPhonDuration()==null?0:work.getPhonDuration().intValue();
        isVideo = work.getIsVideo();
        videoPath = work.getVideoPath();
        videoDuration = work.getVideoDuration()==null?0:work.getVideoDuration().intValue();
        createTimestamp = work.getDt();
        localPhotoPath = work.getLocalPhotoPath();
        localPhonPath = work.getLocalPhonPath();
        localVideoPath = work.getLocalVideoPath();
        messageType = work.getType();
        dataType = work.getDataType();
        isUnRead = work.getIsUnRead();
        sendSuccess = work.getSendSuccess();
        sourceKind = 7;
        isPlay = work.getIsPlay()!=null?1:0;
        createDt = work.getCreateDt();
        lng = work.getLng();
        lat = work.getLat();
        localUserId = work.getLocalUserId();
        enterpriseCode = work.getEnterpriseCode();
        isFile = work.getIsFile();
        filePath = work.getFilePath();
        localFilePath = work.getLocalFilePath();
        fileSize = work.getFileSize();
    }

    /**安全巡检**/
    public MessageRecord(SafetyInspectResult work){
        // Same copy as the quality inspection constructor except that sourceKind is 8.
        recordId = work.getId();
        dataId = work.getDataId();
        nodeId = work.getNodeId();
        orderId = work.getOrderId();
        userId = work.getUserId();
        userName = work.getUserName();
        text = work.getText();
        isPhoto = work.getIsPhoto();
        photoPath = work.getPhotoPath();
        isPhon = work.getIsPhon();
        phonPath = work.getPhonPath();
        phonDuration = work.getPhonDuration()==null?0:work.getPhonDuration().intValue();
        isVideo = work.getIsVideo();
        videoPath = work.getVideoPath();
        videoDuration = work.getVideoDuration()==null?0:work.getVideoDuration().intValue();
        createTimestamp = work.getDt();
        localPhotoPath = work.getLocalPhotoPath();
        localPhonPath = work.getLocalPhonPath();
        localVideoPath = work.getLocalVideoPath();
        messageType = work.getType();
        dataType = work.getDataType();
        isUnRead = work.getIsUnRead();
        sendSuccess = work.getSendSuccess();
        sourceKind = 8;
        isPlay = work.getIsPlay()!=null?1:0;
        createDt = work.getCreateDt();
        lng = work.getLng();
        lat = work.getLat();
        localUserId = work.getLocalUserId();
        enterpriseCode = work.getEnterpriseCode();
        isFile = work.getIsFile();
        filePath = work.getFilePath();
        localFilePath = work.getLocalFilePath();
        fileSize = work.getFileSize();
    }

	/**
	 * Leaves every field at its default (ints 0, references and boxed values null) for callers to
	 * fill directly.
	 */
	public MessageRecord() {
		super();
	}
}
