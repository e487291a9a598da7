/*
 * Sends image, voice, video and file attachments of an ask report to the server, and applies the
 * server's replies to the local tables and the detail list. Each upload builds an attachment
 * record with a type code (2 image, 3 voice, 4 video, 5 file) and sends it to
 * FormUploader.submitFormSecond with form fields and the file path. onUploadResult closes the
 * dialogs and reads the JSON reply. It takes a type code from the runtime class of
 * dialogConfig.data and switches on it to save, delete or resync records, then refreshes the list
 * through AskReportDetailUtil.bindEnclosures.
 */
package com.branerex.buildcloud.activity.appModule.askReport.detail.actions;

import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentDao;
import com.branerex.buildcloud.activity.appModule.askReport.dao.AskReportAttachmentFileDao;
import com.branerex.buildcloud.entity.AskReportAttachment;
import com.branerex.buildcloud.entity.AskReportAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AttachmentUploadHelper {
	/**
	 * Closes both loading dialogs first so neither stays up whatever follows. Any later exception,
	 * such as malformed JSON or a missing result key, is only printed.
	 */
	public static void onUploadResult(AskReportDetailFragment fragment,DialogConfig dialogConfig) {
		try{
			if (fragment.act.dialog != null && fragment.act.dialog.isShowing()) {
				fragment.act.dialog.dismiss();
			}
			if (fragment.dialog != null && fragment.dialog.isShowing()) {
				fragment.dialog.dismiss();
	        } 
			if (dialogConfig != null) {
				if (dialogConfig.cancelable) {
					AskReportAttachment askReportAttachment = null;
					AskReportAttachmentFile askReportAttachmentFile = null;
					String[] dbExt = null;
					int type;
					String resultMsg;
					// dialogConfig.title holds the reply as JSON text. filePath is optional and
					// stays null when absent, so saved records then get a null path.
					JSONObject json = new JSONObject(dialogConfig.title);
					String filePath = null;
					try {
						filePath = json.getString("filePath");
					} catch (Exception e) {
					}
					if (!json.getBoolean("result")) {
						resultMsg = json.getString("message");
						Toast.makeText(fragment.act.getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
					} else {
						// The delete flag is optional. When it is true the report is gone, so the
						// activity closes before anything is saved.
						try {
							boolean warn = json.getBoolean("delete");
							if (warn) {
								resultMsg = "请示汇报已不存在";
								Toast.makeText(fragment.act.getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
								fragment.act.finish();
								return;
							}
						} catch (Exception e) {
						}
						
						// get type
						if(dialogConfig.data != null && dialogConfig.data instanceof AskReportAttachment) {
							askReportAttachment = (AskReportAttachment) dialogConfig.data;
							type = askReportAttachment.getType();
						} else if(dialogConfig.data != null && dialogConfig.data instanceof AskReportAttachmentFile) {
							askReportAttachmentFile = (AskReportAttachmentFile) dialogConfig.data;
							type = askReportAttachmentFile.getType();
						} else if(dialogConfig.data != null && dialogConfig.data instanceof String[]){
							dbExt = (String[]) dialogConfig.data;
							// String[] is tested before Object[] because a String[] is also an
							// Object[]. Its first element is the type, so {"99","42","2"} gives
							// 99, and case 99 reads elements 1 and 2.
							type = Integer.valueOf(dbExt[0]);
						} else if (dialogConfig.data != null && dialogConfig.data instanceof Object[]) {
							// Object[] data uses its first element, so {97, x} gives 97. Integer
							// data is used as it is.
							type = Integer.valueOf(String.valueOf(((Object[]) dialogConfig.data)[0]));
						} else if(dialogConfig.data != null && dialogConfig.data instanceof Integer) {
							type = Integer.valueOf(String.valueOf(dialogConfig.data));
						} else {
							// Any other data, null included, ends here silently.
							return;
						}
						
						// Cases 2 to 4 complete only when data was an AskReportAttachment. Case 99
						// needs a String[] of at least three elements; otherwise the outer catch
						// swallows the failure.
						switch (type) {
						case 5:
							// A file upload is not saved locally here. Instead the folder list is
							// requested again under code 97, and case 97 rebuilds the file table
							// from that reply.
							AskReportDetailUtil.loadFolderAttachments(fragment);
							resultMsg = fragment.getString(R.string.text_operation_msg);
							Toast.makeText(fragment.act.getApplicationContext(), resultMsg, Toast.LENGTH_SHORT)
									.show();
							break;
						case 2:// 照片 
							// Replaces the record's id with the server id, which must be numeric
							// or the record is not saved. The local user id is set so
							// bindEnclosures' per-user query finds the row.
							askReportAttachment.setId(Integer.valueOf(json.getString("id")));
							askReportAttachment.setPhotoPath(filePath);
							askReportAttachment.setLocalUserId(fragment.userId);
							AskReportAttachmentDao dao = new AskReportAttachmentDao(fragment.act);
							dao.save(askReportAttachment,fragment.enterpriseCode);
							AskReportDetailUtil.bindEnclosures(fragment);
							resultMsg = fragment.getString(R.string.text_operation_msg);
							Toast.makeText(fragment.act.getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
							break;
						case 3:// 语音
							askReportAttachment.setId(Integer.valueOf(json.getString("id")));
							askReportAttachment.setPhonPath(filePath);
							askReportAttachment.setLocalUserId(fragment.userId);
							new AskReportAttachmentDao(fragment.act).save(askReportAttachment,fragment.enterpriseCode);
							AskReportDetailUtil.bindEnclosures(fragment);
							resultMsg = fragment.getString(R.string.text_operation_msg);
							Toast.makeText(fragment.act.getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
							break;
						case 4:// 视频
							askReportAttachment.setId(Integer.valueOf(json.getString("id")));
							askReportAttachment.setVideoPath(filePath);
							askReportAttachment.setLocalUserId(fragment.userId);
							new AskReportAttachmentDao(fragment.act).save(askReportAttachment,fragment.enterpriseCode);
							AskReportDetailUtil.bindEnclosures(fragment);
							resultMsg = fragment.getString(R.string.text_operation_msg);
							Toast.makeText(fragment.act.getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
							break;
						case 97:// 主动同步文件夹列表
							// The reply is parsed before the local file rows are deleted and the
							// parsed ones saved, so a sync never leaves duplicates. Any failure here
							// is logged and reported with a toast.
							try {
								fragment.orderFiles = AttachmentParser.parseFileList(json,fragment.act.askReportId);
								AskReportAttachmentFileDao dao_del = new AskReportAttachmentFileDao(fragment.getActivity());
								dao_del.deleteByAskReport(fragment.act.askReportId, fragment.userId,fragment.enterpriseCode);
								if (fragment.dataList == null) {
									fragment.dataList = new ArrayList<AttachmentItem>();
								} else {
									// Drops only items with isFile equal to 1, keeping image,
									// voice and video entries. Iterator.remove is used because
									// removing inside a for-each would throw
									// ConcurrentModificationException.
									Iterator<AttachmentItem> it = fragment.dataList.iterator();
									while (it.hasNext()) {
										AttachmentItem item = it.next();
										if (item.getIsFile() != null && item.getIsFile() == 1) {
											it.remove();
										}
									}
								}

								if (fragment.orderFiles != null) {
									for (AskReportAttachmentFile attFile : fragment.orderFiles) {
										// Tags each parsed file with the current user before
										// saving, since bindEnclosures queries files per user.
										attFile.setLocalUserId(fragment.userId);
										dao_del.save(attFile,fragment.enterpriseCode);
									}
								}
								AskReportDetailUtil.bindEnclosures(fragment);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(fragment.act.getApplicationContext(), "附件同步失败", Toast.LENGTH_SHORT).show();
							}
							break;
						case 99:// 删除附件
							// Element 1 is the attachment id and element 2 the data type. Type 5
							// matches items by autoId and deletes from the file table; any other
							// type matches attachmentId and deletes from the attachment table. So
							// {"99","7","5"} removes file row 7. If nothing matches, nothing is
							// deleted but the toast still shows.
							int attachmentId = Integer.valueOf(dbExt[1]);
							int datatype = Integer.valueOf(dbExt[2]);
							
							// The loop stops right after bindEnclosures, which replaces
							// fragment.dataList with a new list.
							for (AttachmentItem eb : fragment.dataList) {
								if (datatype != 5 && eb.getAttachmentId() != null && eb.getAttachmentId() == attachmentId) {
									new AskReportAttachmentDao(fragment.act).deleteById(attachmentId, fragment.userId,fragment.enterpriseCode);
									AskReportDetailUtil.bindEnclosures(fragment);
									break;
								} else if (datatype == 5 && eb.getAutoId() != null && eb.getAutoId() == attachmentId) {
									new AskReportAttachmentFileDao(fragment.act).deleteByAutoId(attachmentId, fragment.userId,fragment.enterpriseCode);
									AskReportDetailUtil.bindEnclosures(fragment);
									break;
								}
							}
							resultMsg = fragment.getString(R.string.text_delete_msg);
							Toast.makeText(fragment.act.getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
						default:
						}
					}
				} else {
					// With cancelable false the reply is treated as a network failure and only the
					// text_nullNetWork message is shown.
					String resultMsg = fragment.act.getString(R.string.text_nullNetWork);
					Toast.makeText(fragment.act.getApplicationContext(), resultMsg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 图片上传
	 * 
	 * @param fileKey
	 */
	public static void uploadImage(AskReportDetailFragment fragment,String fileKey) {
		AskReportAttachment uploadPhoto = new AskReportAttachment();
		uploadPhoto.setIsPhoto(1);
		uploadPhoto.setLocalPhotoPath("file://" +fileKey);
		uploadPhoto.setAskReportId(fragment.act.askReportId);
		uploadPhoto.setType(2);
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		
		String filePath = ImageUtils.compressImage(fileKey);
		params.add(new String[] { "enterpriseCode", fragment.enterpriseCode });
		params.add(new String[] { "userId", AppPreferences.getString(fragment.act, "userServerId") });
		params.add(new String[] { "askReportId", fragment.act.askReportId + "" });
		params.add(new String[] { "fileExtName", FileUtils.getExtension(filePath) });
		
		files.add(new String[] { "file", filePath });
		FormUploader.submitFormSecond(new ExportParams(fragment,AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")
				+ fragment.getString(R.string.bcHttpUrl_askReport_attImage), params, files,uploadPhoto));
	}

	public static void uploadVoice(AskReportDetailFragment fragment,String voiceName, String voiceLen) {
		File localVoice = new File(voiceName);
		// Returns without any message when the file is missing. voiceLen must be an integer
		// string; otherwise Integer.valueOf throws to the caller. The duration is sent both in the
		// record and as a form field.
		if (localVoice.exists()) {
			AskReportAttachment uploadVoice = new AskReportAttachment();
			uploadVoice.setIsPhon(1);
			uploadVoice.setLocalPhonPath(voiceName);
			uploadVoice.setPhonDuration(Integer.valueOf(voiceLen));
			uploadVoice.setAskReportId(fragment.act.askReportId);
			uploadVoice.setType(3);
			List<String[]> params = new ArrayList<String[]>();
			List<String[]> files = new ArrayList<String[]>();
			
			params.add(new String[] { "enterpriseCode", fragment.enterpriseCode });
			params.add(new String[] { "userId", AppPreferences.getString(fragment.act, "userServerId") });
			params.add(new String[] { "askReportId", fragment.act.askReportId + "" });
			params.add(new String[] { "fileExtName", FileUtils.getExtension(voiceName) });
			params.add(new String[] { "duration", voiceLen });
			
			files.add(new String[] { "file", voiceName });
			FormUploader.submitFormSecond(new ExportParams(fragment,AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")
					+ fragment.getString(R.string.bcHttpUrl_askReport_attVoice), params, files,uploadVoice));
		}
	}

	/**
	 * 上传附件
	 * 
	 * @param filePath
	 */
	public static void uploadFile(AskReportDetailFragment fragment,String filePath) {
		if(filePath == null) {
			Toast.makeText(fragment.getActivity().getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(filePath);
		if (file == null || !file.exists()) {
			Toast.makeText(fragment.getActivity().getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The limit is the fileSize resource in megabytes. For example "10" allows 10 × 1024 ×
		// 1024 = 10485760 bytes; larger files are refused with a toast.
		if (file.length() > Integer.valueOf(fragment.act.getString(R.string.fileSize)) * 1024 * 1024) {
			Toast.makeText(fragment.getActivity().getApplicationContext(),"文件不能大于" + fragment.act.getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT).show();
			return;
		}

		AskReportAttachmentFile uploadPhoto = new AskReportAttachmentFile();
		uploadPhoto.setLocalFilePath(filePath);
		uploadPhoto.setAskReportId(fragment.act.askReportId);
		uploadPhoto.setFileName(FileUtils.getFileName(filePath));
		uploadPhoto.setFileSize(FileUtils.formatSize(file.length()));
		uploadPhoto.setType(5);
		List<String[]> params = new ArrayList<String[]>();
		List<String[]> files = new ArrayList<String[]>();
		
		params.add(new String[] { "enterpriseCode", fragment.enterpriseCode});
		// Files go to the ERP upload endpoint under the report's folder name, the same FolderID
		// loadFolderAttachments later lists. The form part is named filedata, not file.
		params.add(new String[] { "FolderID", fragment.act.askReport.getFolderName()});
		params.add(new String[] {"FolderName", "tb_askReport"});
		params.add(new String[] { "BusinessClass", fragment.getString(R.string.app_askReport_msg)});
		params.add(new String[] { "employeeId", AppPreferences.getString(fragment.act, "userServerId") });
		params.add(new String[] { "employeeName", AppPreferences.getDisplayName(fragment.act)});
		params.add(new String[] { "FileName", uploadPhoto.getFileName()});
		
		files.add(new String[] {"filedata", filePath});
		FormUploader.submitFormSecond(new ExportParams(fragment,AppPreferences.getString(fragment.getActivity(), "erpRootUrl")
				+ fragment.getString(R.string.http_url_fileUpload), params, files,uploadPhoto));
	}

	public static void uploadVideo(AskReportDetailFragment fragment,String voiceName, String voiceLen) {
		File localVoice = new File(voiceName);
		// voiceName is the video path and voiceLen its length here. The form matches the voice
		// upload but posts to the video endpoint.
		if (localVoice.exists()) {
			AskReportAttachment uploadVideo = new AskReportAttachment();
			uploadVideo.setIsVideo(1);
			uploadVideo.setLocalVideoPath(voiceName);
			uploadVideo.setVideoDuration(Integer.valueOf(voiceLen));
			uploadVideo.setAskReportId(fragment.act.askReportId);
			uploadVideo.setType(4);

			List<String[]> params = new ArrayList<String[]>();
			List<String[]> files = new ArrayList<String[]>();


			params.add(new String[] { "enterpriseCode", fragment.enterpriseCode });
			params.add(new String[] { "userId", AppPreferences.getString(fragment.act, "userServerId") });
			params.add(new String[] { "askReportId", fragment.act.askReportId + "" });
			params.add(new String[] { "fileExtName", FileUtils.getExtension(voiceName) });
			params.add(new String[] { "duration", voiceLen });
			
			files.add(new String[] { "file", voiceName });
			FormUploader.submitFormSecond(new ExportParams(fragment,AppPreferences.getString(fragment.getActivity(), "bcHttpUrl")
					+ fragment.getString(R.string.bcHttpUrl_askReport_attVideo), params, files,uploadVideo));
		}
	}

}
