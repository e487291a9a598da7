/*
 * Applies server responses for a safety-inspection order's detail screen and builds the multipart
 * uploads for photos, voice, video and files. Each upload method fills an attachment entity with a
 * type code (2 photo, 3 voice, 4 video, 5 file). It packs text fields and a file path into
 * ExportParams with the fragment and entity, then passes them to FormUploader.submitFormSecond.
 * handleResult takes a DialogConfig whose title is the response JSON text and whose data is the
 * request context, and gets a numeric flag from that data. It switches on the flag to update the
 * local DAOs, the fragment's lists and views, and show a toast; cases 2 to 5 match the type codes
 * the upload methods set.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.enclosure;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectAttachmentFileDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectNodeUsersDao;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.dao.SafetyInspectUsersDao;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectNode;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no state of its own: every method reads and writes the SafetyDetailBaseFragment passed as
 * act and its host, act.act, which holds orderId, safetyInspect, the broadcast manager and a
 * dialog.
 */
public class ResultHandler {
	/**
	 * The whole body sits in one try/catch that only prints the stack trace, so a JSON key that is
	 * absent, a bad number or a null field stops the handling part-way with no message to the
	 * user.
	 */
	public static void handleResult(SafetyDetailBaseFragment act,
			DialogConfig config) {
		try {
			// Set only when config.data is a String[]; cases 98 and 99 read datas[1] (and
			// datas[2]) from it, so they rely on the caller having sent that form.
			String[] datas = null;
			// Both the activity's and the fragment's progress dialogs are closed first, so they
			// also close on the error and early-return paths below.
			if (act.act.dialog != null && act.act.dialog.isShowing()) {
				act.act.dialog.dismiss();
			}

			if (act.dialog != null && act.dialog.isShowing()) {
				act.dialog.dismiss();
			}
			if (config != null) {
				// A false cancelable skips JSON parsing and shows the no-network toast, so here it
				// marks whether a response arrived; when it is true, title must hold the JSON
				// text.
				if (config.cancelable) {
					JSONObject result = new JSONObject(config.title);
					String filePath = null;
					// filePath is optional; when the key is absent it stays null, and cases 2 to 4
					// then store null as the attachment's remote path.
					try {
						filePath = result.getString("filePath");
					} catch (Exception e2) {
					}
					// A false "result" shows the server's "message" and stops. On success,
					// "delete" true means the order is gone and the screen closes; if the key is
					// absent, getBoolean throws, the empty catch swallows it and handling goes on.
					if (!result.getBoolean("result")) {
						Toast.makeText(act.act.getApplicationContext(),
								result.getString("message"), Toast.LENGTH_SHORT).show();
						return;
					} else {
						try {
							if (result.getBoolean("delete")) {
								Toast.makeText(act.act.getApplicationContext(),
										"工单已不存在", Toast.LENGTH_SHORT).show();
								act.act.finish();
								return;
							}
						} catch (Exception e2) {
						}
					}
					// The flag comes from whatever the request carried: an attachment or file
					// gives its type (a photo from uploadPhoto gives 2), String[] {"98","3"} gives
					// 98 with datas[1] = "3", and Object[] {1, ids} gives 1 with extras[1] = ids.
					// Any other data type, or null, returns with nothing applied.
					Object[] extras = null;
					int flag = 0;
					SafetyInspectAttachment attachment = null;
					if (config.data != null
							&& config.data instanceof SafetyInspectAttachment) {
						attachment = (SafetyInspectAttachment) config.data;
						flag = attachment.getType();
					} else if (config.data != null
							&& config.data instanceof SafetyInspectAttachmentFile) {
						flag = ((SafetyInspectAttachmentFile) config.data)
								.getType();
					} else if (config.data != null
							&& config.data instanceof String[]) {
						datas = (String[]) config.data;
						flag = Integer.valueOf(datas[0]);
					} else if (config.data != null
							&& config.data instanceof Object[]) {
						extras = (Object[]) config.data;
						flag = Integer.valueOf(String.valueOf(extras[0]));
					} else if (config.data != null
							&& config.data instanceof Integer) {
						flag = Integer.valueOf(String.valueOf(config.data));
					} else {
						return;
					}
					List<String> userIds;
					// the request type sent with the call decides how the response is applied
					switch (flag) {
					// Replaces the order's file list with the server's: it deletes the order's
					// local file rows, drops the items whose isFile is 1 from dataList, parses and
					// saves the new files, then redraws. Items whose isFile is null are kept, and
					// any failure returns silently.
					case 97:
						try {
							SafetyInspectAttachmentFileDao attachmentDao = new SafetyInspectAttachmentFileDao(
									act.getActivity());
							attachmentDao.deleteFilesByOrderId(
									Integer.valueOf(act.act.orderId),
									act.userId, act.enterpriseCode);
							if (act.dataList == null) {
								act.dataList = new ArrayList<AttachmentItem>();
							} else {
								// An Iterator is used so items can be removed while walking the
								// list; removing inside a for-each loop would throw
								// ConcurrentModificationException.
								Iterator<AttachmentItem> dataIt = act.dataList
										.iterator();
								while (dataIt.hasNext()) {
									AttachmentItem dt = dataIt.next();
									if (dt.getIsFile() == null) {
										continue;
									}
									if (dt.getIsFile() == 1) {
										dataIt.remove();
									}
								}
							}
							act.orderFiles = AttachmentParser.parseSafetyInspectFiles(
									result,
									Integer.valueOf(act.act.orderId));
							if (act.orderFiles != null) {
								for (SafetyInspectAttachmentFile saf : act.orderFiles) {
									saf.setLocalUserId(act.userId);
									attachmentDao.saveAttachmentFile(saf,
											act.enterpriseCode);
								}
							}
							DetailViews.loadAttachments(act);
						} catch (Exception e) {
							return;
						}
						break;
					// State change: the inspection is reloaded from the local DB by the id in "po"
					// and gets the server's version and the new state from datas[1]. When that
					// state equals the finished code, it also gets realEndDate from ServerClock.
					// It is then saved and copied into safetyInspectVo.
					case 98:
						JSONObject j = result.getJSONObject("po");
						act.act.safetyInspect = new SafetyInspectDao(
								act.act).findInspect(
								Integer.valueOf(j.getString("id")),
								act.act.userId, act.enterpriseCode);
						act.act.safetyInspect.setVersion(Integer.valueOf(j
								.getString("version")));
						act.act.safetyInspect.setWorkState(Integer
								.valueOf(datas[1]));
						if (Integer.valueOf(datas[1]).intValue() == Integer
								.valueOf(StatusConstants.finishedStatus[0])) {
							act.act.safetyInspect.setRealEndDate(ServerClock
									.formatDateTime());
						}
						new SafetyInspectDao(act.act).updateInspect(
								act.act.safetyInspect, act.enterpriseCode);
						act.act.safetyInspectVo.safetyInspect = act.act.safetyInspect;
						DetailViews.updateOrderState(act,
								Integer.valueOf(datas[1]));
						// Each StatusConstants array holds a code at index 0 and a display label
						// at index 1; this chain maps the new code to its label, and a code that
						// matches none leaves the label unchanged.
						if (Integer.valueOf(datas[1]).intValue() == Integer
								.valueOf(StatusConstants.executingStatus[0])) {
							act.workState.setText(StatusConstants.executingStatus[1]);
						} else if (Integer.valueOf(datas[1]).intValue() == Integer
								.valueOf(StatusConstants.finishedStatus[0])) {
							act.workState.setText(StatusConstants.finishedStatus[1]);
						} else if (Integer.valueOf(datas[1]).intValue() == Integer
								.valueOf(StatusConstants.pausedStatus[0])) {
							act.workState.setText(StatusConstants.pausedStatus[1]);
						} else if (Integer.valueOf(datas[1]).intValue() == Integer
								.valueOf(StatusConstants.canceledStatus[0])) {
							act.workState.setText(StatusConstants.canceledStatus[1]);
						} else if (Integer.valueOf(datas[1]).intValue() == Integer
								.valueOf(StatusConstants.passedStatus[0])) {
							act.workState.setText(StatusConstants.passedStatus[1]);
						} else if (Integer.valueOf(datas[1]).intValue() == Integer
								.valueOf(StatusConstants.failedStatus[0])) {
							act.workState.setText(StatusConstants.failedStatus[1]);
						}
						Toast.makeText(
								act.act.getApplicationContext(),
								act.act.getString(R.string.text_updateState_msg),
								Toast.LENGTH_SHORT).show();
						// Broadcasts the order id under the updateSafetyState action through the
						// local broadcast manager, so only receivers in this app that are
						// registered for that action get it.
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString("string1", act.act.safetyInspect.getId()
								+ "");
						bundle.putString("string2", act.act.workState + "");
						bundle.putInt("dataType", 35);
						intent.putExtras(bundle);
						intent.setAction("com.branerex.buildcloud.updateSafetyState"); // 发送广播
						act.act.mLocalBroadcastManager
								.sendBroadcast(intent);
						break;
					// Removing members: extras[1] is a list of server user ids. For each id, the
					// order-user row and that user's row on every node of the order are deleted,
					// then the matching User is removed from members.
					case 0:
						userIds = (List<String>) extras[1];
						if (config != null && extras[1] != null) {
							for (String userId : userIds) {
								new SafetyInspectUsersDao(
										act.getActivity())
										.deleteUserByOrder(Integer.valueOf(act.act.orderId),
												userId, act.userId,
												act.enterpriseCode);
								List<SafetyInspectNode> snps = new SafetyInspectNodeDao(
										act.getActivity())
										.listNodes(Integer.valueOf(act.act.orderId),
												act.userId, act.enterpriseCode);
								if (snps != null) {
									for (SafetyInspectNode s : snps) {
										new SafetyInspectNodeUsersDao(
												act.getActivity())
												.deleteNodeUser(s.getId(), userId,
														act.userId,
														act.enterpriseCode);
									}
								}
								for (User user : act.members) {
									if (user.getServerUserId().equals(userId)) {
										// The break right after remove is needed: going on with
										// the for-each after changing members would throw
										// ConcurrentModificationException. It also means only the
										// first member with that id is removed, with one toast per
										// removed member.
										act.members.remove(user);
										act.relatedPersonnelAdapter
												.notifyDataSetChanged();
										Toast.makeText(
												act.act.getApplicationContext(),
												act.act.getString(R.string.text_delete_msg),
												Toast.LENGTH_SHORT).show();
										break;
									}
								}
							}
						} else {
							return;
						}
						break;
					// Deleting one attachment: datas[1] is the id and datas[2] the type. Type 5
					// matches an item's autoId and deletes the file row; any other type matches
					// attachmentId and deletes the attachment row. The loop stops at the first
					// match because loadAttachments rebuilds the list, and the toast shows even if
					// nothing matched.
					case 99:
							int safeId = Integer.valueOf(datas[1]);
							int type = Integer.valueOf(datas[2]);
							for (AttachmentItem ai : act.dataList) {
								if (type != 5
										&& ai.getAttachmentId() != null
										&& ai.getAttachmentId() == safeId) {
									new SafetyInspectAttachmentDao(act.act)
											.deleteAttachmentById(safeId, act.userId,
													act.enterpriseCode);
									DetailViews.loadAttachments(act);
									break;
								} else if (type == 5
										&& ai.getAutoId() != null
										&& ai.getAutoId() == safeId) {
									new SafetyInspectAttachmentFileDao(act.act)
											.deleteFilesByAutoId(safeId, act.userId,
													act.enterpriseCode);
									DetailViews.loadAttachments(act);
									break;
								}
							}
							Toast.makeText(act.act.getApplicationContext(),
									act.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT)
									.show();
						break;
					// Adding members: for each server user id, an order-user row is saved unless
					// one already exists, and the local User found by findByServerUser is added to
					// members. The adapter is refreshed once per id and one toast follows the
					// loop.
					case 1:
						userIds = (List<String>) extras[1];
						if (config != null && extras[1] != null) {
							for (String userId : userIds) {
								SafetyInspectUsers order = new SafetyInspectUsers(
										null, Integer.valueOf(act.act.orderId),
										userId, act.userId, act.enterpriseCode);
								SafetyInspectUsersDao orderUserDao = new SafetyInspectUsersDao(
										act.act);
								orderUserDao.saveUserIfAbsent(order, act.enterpriseCode);
								UserDbManager udm = new UserDbManager(
										act.act);
								act.members
										.add(udm.findByServerUser(userId, act.userId,
												act.enterpriseCode));
								act.relatedPersonnelAdapter
										.notifyDataSetChanged();
							}
							Toast.makeText(
									act.act.getApplicationContext(),
									act.act.getString(R.string.text_add_msg), Toast.LENGTH_SHORT)
									.show();
						} else {
							return;
						}
						break;
					// Photo upload reply: the server's "id" and filePath are put on the same
					// attachment object the upload built, then it is saved locally and the list
					// redrawn. Cases 3 and 4 do the same for the voice path and the video path.
					case 2:
						attachment.setId(Integer.valueOf(result.getString("id")));
						attachment.setPhotoPath(filePath);
						attachment.setLocalUserId(act.userId);
						SafetyInspectAttachmentDao attDao = new SafetyInspectAttachmentDao(
								act.act);
						attDao.saveAttachment(attachment, act.enterpriseCode);
						DetailViews.loadAttachments(act);
						Toast.makeText(act.act.getApplicationContext(),
								act.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 3:
						attachment.setId(Integer.valueOf(result.getString("id")));
						attachment.setPhonPath(filePath);
						attachment.setLocalUserId(act.userId);
						SafetyInspectAttachmentDao attDao1 = new SafetyInspectAttachmentDao(
								act.act);
						attDao1.saveAttachment(attachment, act.enterpriseCode);
						DetailViews.loadAttachments(act);
						Toast.makeText(act.act.getApplicationContext(),
								act.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					case 4:
						attachment.setId(Integer.valueOf(result.getString("id")));
						attachment.setVideoPath(filePath);
						attachment.setLocalUserId(act.userId);
						SafetyInspectAttachmentDao attDao2 = new SafetyInspectAttachmentDao(
								act.act);
						attDao2.saveAttachment(attachment, act.enterpriseCode);
						DetailViews.loadAttachments(act);
						Toast.makeText(act.act.getApplicationContext(),
								act.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					// File upload reply: nothing is saved locally here; the folder listing is
					// fetched again through DetailViews.
					case 5:
						DetailViews.fetchAttachmentFolder(act);
						Toast.makeText(act.act.getApplicationContext(),
								act.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} else {
					Toast.makeText(act.act.getApplicationContext(),
							act.act.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void uploadPhoto(SafetyDetailBaseFragment act, String imagePath) {
		SafetyInspectAttachment attachment = new SafetyInspectAttachment();
		attachment.setIsPhoto(1);
		attachment.setLocalPhotoPath("file://" + imagePath);
		attachment.setOrderId(act.act.orderId);
		attachment.setType(2);
		List<String[]> textValues = new ArrayList<String[]>();
		List<String[]> fileValues = new ArrayList<String[]>();
		String compressPath = ImageUtils.compressImage(imagePath);
		textValues.add(new String[]{"enterpriseCode",act.enterpriseCode});
		// The user id sent is the server-side id kept in preferences under "userServerId", not the
		// fragment's local userId.
		textValues.add(new String[]{"userId",
				AppPreferences.getString(act.act, "userServerId")  
				});
		textValues.add(new String[]{"orderId",
				act.act.orderId + "" });
		textValues.add(new String[]{"fileExtName",
				FileUtils.getExtension(compressPath)});
		fileValues.add(new String[]{"file", compressPath });
		ExportParams params = new ExportParams(
				act,
				AppPreferences.getString(
						act.getActivity(), "bcHttpUrl")
						+ act.getString(R.string.bcHttpUrl_safety_attImage),
				textValues, fileValues,
				attachment);
		FormUploader.submitFormSecond(params);
	}
	
	/**
	 * A path with no file behind it returns silently with no toast. voiceDuration must parse as an
	 * integer, or Integer.valueOf throws NumberFormatException to the caller before anything is
	 * sent.
	 */
	public static void uploadVoice(SafetyDetailBaseFragment act, String voicePath, String voiceDuration) {
		File file = new File(voicePath);
		if (file.exists()) {
			SafetyInspectAttachment attachment = new SafetyInspectAttachment();
			attachment.setIsPhon(1);
			attachment.setLocalPhonPath(voicePath);
			attachment.setPhonDuration(Integer.valueOf(voiceDuration));
			attachment.setOrderId(act.act.orderId);
			attachment.setType(3);
			List<String[]> textValues = new ArrayList<String[]>();
			List<String[]> fileValues = new ArrayList<String[]>();
			textValues.add(new String[]{"enterpriseCode",act.enterpriseCode});
			textValues.add(new String[]{"userId",
					AppPreferences.getString(act.act, "userServerId") 
					});
			textValues.add(new String[]{"orderId",
					act.act.orderId + "" });
			textValues.add(new String[]{"fileExtName",
					FileUtils.getExtension(voicePath)});
			textValues.add(new String[]{"duration", voiceDuration});
			fileValues.add(new String[]{"file", voicePath });
			ExportParams params = new ExportParams(
					act,
					AppPreferences.getString(
							act.getActivity(), "bcHttpUrl")
							+ act.getString(R.string.bcHttpUrl_safety_attVoice),
							textValues, fileValues,
					attachment);
			FormUploader.submitFormSecond(params);
		}
	}
	
	/**
	 * Checks run in order: a null path, then a missing file, then a size limit, and each failure
	 * shows a toast and returns. The upload goes to the erpRootUrl preference plus the file-upload
	 * path, with the file under "filedata" rather than "file".
	 */
	public static void uploadFile(SafetyDetailBaseFragment act, String remarFilePath) {
		if (remarFilePath == null) {
			Toast.makeText(act.getActivity()
					.getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		File file = new File(remarFilePath);
		if (file == null || !file.exists()) {
			Toast.makeText(act.getActivity()
					.getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT)
					.show();
			return;
		} else {
			// The fileSize string resource is a count of megabytes; for "10" the limit is 10 *
			// 1024 * 1024 = 10485760 bytes, and a file of exactly that size is still allowed.
			if (file.length() > (Integer.valueOf(act.act.getString(R.string.fileSize)) * 1024 * 1024)) {
				Toast.makeText(
						act.getActivity()
								.getApplicationContext(),
						"文件不能大于" + act.act.getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
		SafetyInspectAttachmentFile orderFile = new SafetyInspectAttachmentFile();
		orderFile.setLocalFilePath(remarFilePath);
		orderFile.setOrderId(act.act.orderId);
		orderFile.setFileName(FileUtils.getFileName(remarFilePath));
		// The size is stored formatted for display, and FileName is filled from this entity so the
		// sent name matches the stored one.
		orderFile.setFileSize(FileUtils.formatSize(file.length()));
		orderFile.setType(5);
		List<String[]> textValues = new ArrayList<String[]>();
		List<String[]> fileValues = new ArrayList<String[]>();
		textValues.add(new String[]{"enterpriseCode",act.enterpriseCode});
		// FolderID comes from the loaded inspection's getFloderName, so safetyInspect must be set
		// before a file is uploaded, or this line throws a NullPointerException.
		textValues.add(new String[]{"FolderID",act.act.safetyInspect.getFloderName()});
		textValues.add(new String[]{"FolderName","tb_safetyInspect"});
		textValues.add(new String[]{"BusinessClass", act.getString(R.string.app_order_msg)});
		textValues.add(new String[]{"employeeId",
				AppPreferences.getString(act.act, "userServerId")
				});
		textValues.add(new String[]{"employeeName",
				AppPreferences.getDisplayName(act.act)
				});
		textValues.add(new String[]{"FileName",
				orderFile.getFileName() });
		fileValues.add(new String[]{"filedata", remarFilePath });
		ExportParams params = new ExportParams(
				act,
				AppPreferences.getString(
						act.getActivity(), "erpRootUrl")
						+ act.getString(R.string.http_url_fileUpload),
						textValues, fileValues,
				orderFile);
		FormUploader.submitFormSecond(params);
	}
	
	/**
	 * Same flow as uploadVoice with type 4 and the video resource path: a missing file returns
	 * silently, and videoDuration must parse as an integer.
	 */
	public static void uploadVideo(SafetyDetailBaseFragment act, String videoPath, String videoDuration) {
		File file = new File(videoPath);
		if (file.exists()) {
			SafetyInspectAttachment attachment = new SafetyInspectAttachment();
			attachment.setIsVideo(1);
			attachment.setLocalVideoPath(videoPath);
			attachment.setVideoDuration(Integer.valueOf(videoDuration));
			attachment.setOrderId(act.act.orderId);
			attachment.setType(4);
			List<String[]> textValues = new ArrayList<String[]>();
			List<String[]> fileValues = new ArrayList<String[]>();
			textValues.add(new String[]{ "enterpriseCode",
					act.enterpriseCode});
			textValues.add(new String[]{"userId",
					AppPreferences.getString(act.act, "userServerId") 
					});
			textValues.add(new String[]{"orderId",
					act.act.orderId + "" });
			textValues.add(new String[]{"fileExtName",
					FileUtils.getExtension(videoPath)});
			// The duration is sent as the caller's original string, while the entity keeps its
			// parsed integer value.
			textValues.add(new String[]{"duration", videoDuration});
			fileValues.add(new String[]{"file", videoPath });
			ExportParams params = new ExportParams(
					act,
					AppPreferences.getString(
							act.getActivity(), "bcHttpUrl")
							+ act.getString(R.string.bcHttpUrl_safety_attVideo),
							textValues, fileValues,
					attachment);
			FormUploader.submitFormSecond(params);
		}
	}
}
