/*
 * Uploads new CRM photo, voice, video and file attachments as multipart forms, then applies the
 * server's JSON reply to the local database and to the detail fragment's views. Each upload method
 * builds a CrmAttachment or CrmAttachmentFile and passes it to FormUploader.submitFormSecond
 * inside ExportParams. The type it sets, 2 to 5, matches a branch of handleResult. handleResult
 * gets the reply text in DialogConfig.title and the extra data in DialogConfig.data, picks a
 * branch from that data, writes through the DAOs and mostly reloads the list through
 * CrmDetailHelper. The fragment's act, members, dataList and crmFiles are the shared state changed
 * here.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentFileDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmUsersDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.HisFunnelDao;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.CrmHisFunnel;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.model.DialogConfig;
import com.branerex.buildcloud.model.ExportParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.FormUploader;
import com.branerex.buildcloud.util.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * CRM 详情中附件相关的请求结果处理与上传方法
 */
public class CrmAttachmentActions {

	/**
	 * 处理请求结果，根据附带数据的类型进入不同的分支
	 */
	public static void handleResult(final CrmBaseFragment frag, DialogConfig dataConfig)
	{
		// Any exception from JSON parsing, a cast, a number parse or a DAO call in the branches
		// lands in the outer catch. It is only printed, so the user sees no message for it.
		try
		{
			String[] s = null;

			// Both loading dialogs are dismissed before anything else, so they close on every
			// path, including the early returns below.
			if (frag.act.dialog != null && frag.act.dialog.isShowing())
				frag.act.dialog.dismiss();
			if (frag.dialog != null && frag.dialog.isShowing())
				frag.dialog.dismiss();

			if (dataConfig != null)
			{
				// A non-cancelable config is treated as a network failure: it shows the no-network
				// message and returns without parsing the title.
				if (!dataConfig.cancelable)
				{
					Toast.makeText(frag.act.getApplicationContext(), frag.act.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
					return;
				}

				// The title carries the raw reply. The "result" key is required, and a missing key
				// throws into the outer catch.
				JSONObject jsonData = new JSONObject(dataConfig.title);
				String locatInd = null;
				// "filePath" is optional and stays null when it is absent. Cases 2 to 4 store it
				// as the attachment's path.
				try { locatInd = jsonData.getString("filePath"); } catch (Exception ignore) {}

				if (!jsonData.getBoolean("result"))
				{
					Toast.makeText(frag.act.getApplicationContext(), jsonData.getString("message"), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// ====== 工单删除检测 ======
					boolean isDeleted = false;
					// "delete" is optional and defaults to false. When it is true, the work order
					// is gone and the activity is closed.
					try { isDeleted = jsonData.getBoolean("delete"); } catch (Exception ignore) {}
					if (isDeleted)
					{
						Toast.makeText(frag.act.getApplicationContext(), "工单已不存在", Toast.LENGTH_SHORT).show();
						frag.act.finish();
						return;
					}

					// ====== 提取操作类型和关联数据 ======
					CrmAttachment attachment = null;
					int dataType = -1;
					Object[] array = null;

					// The branch is chosen by the runtime type of data. For example, Object[]{1,
					// ids} gives dataType 1, and String[]{"99", "12", "5"} gives 99. A non-numeric
					// first element throws NumberFormatException into the outer catch.
					if (dataConfig.data != null && dataConfig.data instanceof CrmAttachment)
					{
						attachment = (CrmAttachment) dataConfig.data;
						dataType = attachment.getType();
					}
					else if (dataConfig.data != null && dataConfig.data instanceof CrmAttachmentFile)
					{
						CrmAttachmentFile crmFileModel = (CrmAttachmentFile) dataConfig.data;
						dataType = crmFileModel.getType();
					}
					else if (dataConfig.data != null && dataConfig.data instanceof String[])
					{
						s = (String[]) dataConfig.data;
						dataType = Integer.valueOf(s[0]);
					}
					else if (dataConfig.data != null && dataConfig.data instanceof Object[])
					{
						array = (Object[]) dataConfig.data;
						dataType = Integer.valueOf(String.valueOf(array[0]));
					}
					else if (dataConfig.data != null && dataConfig.data instanceof Integer)
					{
						dataType = Integer.valueOf(String.valueOf(dataConfig.data));
					}
					else
					{
						// Any other data type, including null, ends the method without changes.
						return;
					}

					// ====== 各类型处理 ======
					switch (dataType)
					{
						// case 0：删除关联人员
						case 0:
							// Expects an Object[] whose element 1 is a List<String> of server user
							// ids. For each id, the local link row is deleted and the first member
							// with that id is removed. The break right after remove keeps the
							// for-each from iterating further over the changed list.
							if (dataConfig != null && array[1] != null)
							{
								List<String> serverUserIdLT = (List<String>) array[1];
								for (String serverUserId : serverUserIdLT)
								{
									CrmUsersDao crmUsersDao = new CrmUsersDao(frag.getActivity());
									crmUsersDao.deleteByCrmAndUser(Integer.valueOf(frag.act.crmId), serverUserId, frag.userId, frag.enterpriseCode);

									for (User user : frag.members)
									{
										if (user.getServerUserId().equals(serverUserId))
										{
											frag.members.remove(user);
											frag.relatedPersonnelAdapter.notifyDataSetChanged();

											// This message is shown once for each member actually
											// removed.
											Toast.makeText(frag.act.getApplicationContext(), frag.act.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
											break;
										}
									}
								}
							}
							break;

						// case 1：添加关联人员
						case 1:
							if (dataConfig != null && array[1] != null)
							{
								// The list holds the ids sent by request code 1 in
								// CrmDetailActivityResults. Each id is saved only if absent, but
								// members gets a looked-up user for every id either way. The
								// adapter is refreshed for each id, and the message is shown once
								// after the loop.
								List<String> serverUserIdList = (List<String>) array[1];
								for (String userServerId : serverUserIdList)
								{
									CrmUsers crmUsers = new CrmUsers(null, Integer.valueOf(frag.act.crmId), userServerId, frag.userId, frag.enterpriseCode);
									CrmUsersDao crmUsersDao = new CrmUsersDao(frag.act);
									crmUsersDao.saveIfAbsent(crmUsers, frag.enterpriseCode);
									frag.members.add(new UserDbManager(frag.act).findByServerUser(userServerId, frag.userId, frag.enterpriseCode));
									frag.relatedPersonnelAdapter.notifyDataSetChanged();
								}
								Toast.makeText(frag.act.getApplicationContext(), frag.act.getString(R.string.text_add_msg), Toast.LENGTH_SHORT).show();
							}
							break;

						// case 2：新建照片
						case 2:
							// Cases 2 to 4 follow one pattern. They take the server id from the
							// reply's "id" string, store filePath as the photo, voice or video
							// path respectively, save the row and reload the list.
							attachment.setId(Integer.valueOf(jsonData.getString("id")));
							attachment.setPhotoPath(locatInd);
							attachment.setLocalUserId(frag.userId);
							{   AttachmentDao innerdao = new AttachmentDao(frag.act);
								innerdao.save(attachment, frag.enterpriseCode); }
							CrmDetailHelper.loadAttachments(frag);
							Toast.makeText(frag.act.getApplicationContext(), frag.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							break;

						// case 3：新建录音
						case 3:
							attachment.setId(Integer.valueOf(jsonData.getString("id")));
							attachment.setPhonPath(locatInd);
							attachment.setLocalUserId(frag.userId);
							{   AttachmentDao innerdao = new AttachmentDao(frag.act);
								innerdao.save(attachment, frag.enterpriseCode); }
							CrmDetailHelper.loadAttachments(frag);
							Toast.makeText(frag.act.getApplicationContext(), frag.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							break;

						// case 4：新建视频
						case 4:
							attachment.setId(Integer.valueOf(jsonData.getString("id")));
							attachment.setVideoPath(locatInd);
							attachment.setLocalUserId(frag.userId);
							{   AttachmentDao innerdao = new AttachmentDao(frag.act);
								innerdao.save(attachment, frag.enterpriseCode); }
							CrmDetailHelper.loadAttachments(frag);
							Toast.makeText(frag.act.getApplicationContext(), frag.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							break;

						// case 5：新建文件
						case 5:
							// File uploads are not saved from this reply. The folder's attachments
							// are requested again instead.
							CrmDetailHelper.requestFolderAttachments(frag);
							Toast.makeText(frag.act.getApplicationContext(), frag.getString(R.string.text_operation_msg), Toast.LENGTH_SHORT).show();
							break;

						// case 96：更新下次电访/拜访时间
						case 96:
							// Element 2 is the next visit time and element 3 the next phone time.
							// A null or empty value leaves the current value and its text view
							// unchanged.
							if (dataConfig != null && array[1] != null && frag.act.crm != null)
							{
								if (array[3] != null && !((String) array[3]).equals(""))
								{
									frag.act.crm.setNextPhoneDt((String) array[3]);// 在此当做下次电访时间来用
									frag.tv_phoneTime.setText((String) array[3]);// 电访时间在此处显示
								}
								if (array[2] != null && !((String) array[2]).equals(""))
								{
									frag.act.crm.setNextVisitDt((String) array[2]);// 在此当做下次拜访时间来用
									frag.tv_doorTime.setText((String) array[2]);// 拜访时间在此处显示
								}

								// 涉及数据库操作，工单表版本号要更新
								frag.act.crm.setProcessVersion(frag.act.crm.getProcessVersion() == null ? 1
										: frag.act.crm.getProcessVersion().intValue() + 1);
								// The version is bumped before updateCrm so the stored row carries
								// it: null becomes 1, and 4 becomes 5.
								CrmDao crmDao = new CrmDao(frag.act);
								crmDao.updateCrm(frag.act.crm, frag.enterpriseCode);
								Toast.makeText(frag.act.getApplicationContext(), frag.act.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();
							}
							break;

						// case 97：同步电子文件
						case 97:
							try
							{
								// The server files are parsed first. Stored files for this CRM are
								// then removed, and rows with isFile == 1 are dropped from the list
								// through the iterator, before the parsed server files replace them.
								frag.crmFiles = AttachmentParser.parseFiles(jsonData, Integer.valueOf(frag.act.crmId));
								AttachmentFileDao afDao = new AttachmentFileDao(frag.getActivity());
								afDao.deleteByCrmId(Integer.valueOf(frag.act.crmId), frag.userId, frag.enterpriseCode);
								if (frag.dataList == null)
									frag.dataList = new ArrayList<AttachmentItem>();
								else
								{
									Iterator<AttachmentItem> records = frag.dataList.iterator();
									while (records.hasNext())
									{
										AttachmentItem record = records.next();
										// Only items marked as files are dropped. Photo, voice and
										// video items, and items with a null isFile, stay in the
										// list.
										if (record.getIsFile() != null && record.getIsFile().intValue() == 1)
											records.remove();
									}
								}

								// A null result leaves no files saved. Any failure in this block
								// is reported, and the list is reloaded from what is stored.
								if (frag.crmFiles != null)
								{
									for (CrmAttachmentFile af : frag.crmFiles)
									{
										af.setLocalUserId(frag.userId);
										afDao.save(af, frag.enterpriseCode);
									}
								}
								CrmDetailHelper.loadAttachments(frag);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								// The stored files may already have been deleted when the failure
								// happened, so the reload shows whatever is left.
								CrmDetailHelper.loadAttachments(frag);
								Toast.makeText(frag.act.getApplicationContext(), "电子文件同步失败", Toast.LENGTH_SHORT).show();
							}
							break;

						// case 98：修改工单状态
						case 98:
							if (dataConfig != null && array[1] != null && frag.act.crm != null)
							{
								// The funnel date is set only the first time a state is chosen.
								// Element 2 is the new state name. The reply's "funnelCode" is
								// optional, and the current code is kept when it is missing.
								if (frag.act.crm.getFunnelDt() == null)
									frag.act.crm.setFunnelDt(DateUtils.currentDate());
								frag.act.crm.setFunnel((String) array[2]);
								try
								{
									frag.act.crm.setFunnelCode(jsonData.getString("funnelCode"));
								}
								catch (Exception e) { }
								frag.tv_state.setText((String) array[2]);
								// 涉及数据库操作，工单表版本号要更新
								frag.act.crm.setProcessVersion(frag.act.crm.getProcessVersion() != null
										? frag.act.crm.getProcessVersion().intValue() + 1 : 1);
								// The version is bumped as in case 96, null to 1 or n to n+1,
								// before the row is written.
								CrmDao crmDao = new CrmDao(frag.act);
								crmDao.updateCrm(frag.act.crm, frag.enterpriseCode);

								// 漏斗历史表加入一条记录
								HisFunnelDao hnDao = new HisFunnelDao(frag.act);
								CrmHisFunnel crmFunnel = new CrmHisFunnel(null, frag.enterpriseCode, frag.act.crm.getId(),
										(String) array[2], DateUtils.currentDate());
								// Each state change adds one history row stamped with the current
								// date.
								hnDao.save(crmFunnel);
								frag.entryTime.setText(DateUtils.currentDate());// 当前时间来显示
								Toast.makeText(frag.act.getApplicationContext(), frag.act.getString(R.string.text_update_msg), Toast.LENGTH_SHORT).show();

								// A local broadcast tells other screens of the change: string1 is
								// the CRM id and string2 is the server date with every "-"
								// replaced by "/". dataType is fixed at 43.
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("string1", frag.act.crmId + "");
								bundle.putString("string2", ServerClock.formatDate().replaceAll("-", "/"));
								bundle.putInt("dataType", 43);
								intent.putExtras(bundle);
								intent.setAction("com.branerex.buildcloud.updateCrmFunnel");// 修改工单状态
								frag.act.mLocalBroadcastManager.sendBroadcast(intent);
							}
							break;

						// case 99：删除附件
						case 99:
							// s[1] is the id and s[2] the type. Type 5 matches the list's file autoId
							// and is deleted through the file DAO; all other types match the
							// attachment id.
							int id = Integer.valueOf(s[1]);
							int type = Integer.valueOf(s[2]);
							// Only the first matching item is deleted, and the list is reloaded
							// right after.
							for (AttachmentItem data : frag.dataList)
							{
								if (type != 5 && data.getAttachmentId() != null && data.getAttachmentId().intValue() == id)
								{
									AttachmentDao attachmentDao = new AttachmentDao(frag.act);
									attachmentDao.deleteById(Integer.valueOf(id), frag.userId, frag.enterpriseCode);
									CrmDetailHelper.loadAttachments(frag);
									break;
								}
								else if (type == 5 && data.getAutoId() != null && data.getAutoId().intValue() == id)
								{
									AttachmentFileDao fileDao = new AttachmentFileDao(frag.act);
									fileDao.deleteByAutoId(id, frag.userId, frag.enterpriseCode);
									CrmDetailHelper.loadAttachments(frag);
									break;
								}
							}
							// The delete message is shown whether or not any item matched.
							Toast.makeText(frag.act.getApplicationContext(), frag.getString(R.string.text_delete_msg), Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 上传图片
	 */
	public static void uploadPhoto(CrmBaseFragment frag, final String locatFilePath)
	{
		final CrmAttachment attaModel = new CrmAttachment();
		attaModel.setIsPhoto(1);
		attaModel.setLocalPhotoPath("file://" + locatFilePath);
		attaModel.setCrmId(frag.act.crmId);
		attaModel.setType(2);

		List<String[]> textParams = new ArrayList<String[]>();
		List<String[]> fileParams = new ArrayList<String[]>();
		// The compressed path supplies both the uploaded file and fileExtName, so the extension
		// reflects the compressed image.
		String filePath = ImageUtils.compressImage(locatFilePath);

		textParams.add(new String[] { "enterpriseCode", frag.enterpriseCode });
		textParams.add(new String[] { "userId", AppPreferences.getString(frag.act, "userServerId") });
		textParams.add(new String[] { "crmId", frag.act.crmId + "" });
		textParams.add(new String[] { "fileExtName", FileUtils.getExtension(filePath) });

		fileParams.add(new String[] { "file", filePath });

		// The endpoint is the stored "bcHttpUrl" preference followed by the photo path resource.
		ExportParams exportParams = new ExportParams(frag, AppPreferences.getString(frag.getActivity(), "bcHttpUrl")
				+ frag.getString(R.string.bcHttpUrl_crm_attImage), textParams, fileParams, attaModel);
		FormUploader.submitFormSecond(exportParams);
	}

	/**
	 * 上传声音
	 */
	public static void uploadVoice(CrmBaseFragment frag, final String locatFilePath, String durationTime)
	{
		final File locatFile = new File(locatFilePath);
		// When the file is missing, nothing is sent and no message is shown.
		if (locatFile.exists())
		{
			// 新建 图片、声音、视频 时，CrmAttachment 对象用于临时存储上传信息，根据不同的上传事件进行设置
			final CrmAttachment attaModel = new CrmAttachment();
			attaModel.setIsPhon(1);
			attaModel.setLocalPhonPath(locatFilePath);
			// durationTime must be a decimal integer string; otherwise Integer.valueOf throws out
			// of this method. Type 3 sends the reply to the voice branch.
			attaModel.setPhonDuration(Integer.valueOf(durationTime));
			attaModel.setCrmId(frag.act.crmId);
			attaModel.setType(3);

			List<String[]> textParams = new ArrayList<String[]>();
			List<String[]> fileParams = new ArrayList<String[]>();
			textParams.add(new String[] { "enterpriseCode", frag.enterpriseCode });
			textParams.add(new String[] { "userId", AppPreferences.getString(frag.act, "userServerId") });
			textParams.add(new String[] { "crmId", frag.act.crmId + "" });
			textParams.add(new String[] { "fileExtName", FileUtils.getExtension(locatFilePath) });
			textParams.add(new String[] { "duration", durationTime });

			fileParams.add(new String[] { "file", locatFilePath });
			ExportParams exportParams = new ExportParams(frag, AppPreferences.getString(frag.getActivity(), "bcHttpUrl")
					+ frag.getString(R.string.bcHttpUrl_crm_attVoice), textParams, fileParams, attaModel);
			FormUploader.submitFormSecond(exportParams);
		}
	}

	/**
	 * 上传文件
	 */
	public static void uploadFile(CrmBaseFragment frag, final String locatFilePath)
	{
		if (locatFilePath == null)
		{
			Toast.makeText(frag.getActivity().getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
		}
		else
		{
			File locatFile = new File(locatFilePath);
			if (locatFile != null && locatFile.exists())
			{
				// The limit is the fileSize resource in megabytes. For example, "10" gives 10 ×
				// 1024 × 1024 = 10485760 bytes, and a file of exactly that size is accepted.
				if (locatFile.length() > Integer.valueOf(frag.act.getString(R.string.fileSize)) * 1024 * 1024)
				{
					Toast.makeText(frag.getActivity().getApplicationContext(), "文件不能大于" + frag.act.getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// 新建文件时，CrmAttachmentFile 对象用于临时存储上传信息
					final CrmAttachmentFile attaModel = new CrmAttachmentFile();
					attaModel.setLocalFilePath(locatFilePath);
					attaModel.setCrmId(frag.act.crmId);
					attaModel.setFileName(FileUtils.getFileName(locatFilePath));
					attaModel.setFileSize(FileUtils.formatSize(locatFile.length()));
					attaModel.setType(5);

					List<String[]> textParams = new ArrayList<String[]>();
					List<String[]> fileParams = new ArrayList<String[]>();
					textParams.add(new String[] { "enterpriseCode", frag.enterpriseCode });
					// This form goes to the "erpRootUrl" endpoint instead of "bcHttpUrl". It uses
					// the CRM's folder name as FolderID, the constant "tb_crm" as FolderName, and
					// the part name "filedata". Type 5 sends the reply to the folder reload
					// branch.
					textParams.add(new String[] { "FolderID", frag.act.crm.getFolderName() });
					textParams.add(new String[] { "FolderName", "tb_crm" });
					textParams.add(new String[] { "BusinessClass", frag.getString(R.string.app_crm) });
					textParams.add(new String[] { "employeeId", AppPreferences.getString(frag.act, "userServerId") });
					textParams.add(new String[] { "employeeName", AppPreferences.getDisplayName(frag.act) });
					textParams.add(new String[] { "FileName", attaModel.getFileName() });

					fileParams.add(new String[] { "filedata", locatFilePath });
					ExportParams exportParams = new ExportParams(frag, AppPreferences.getString(frag.getActivity(), "erpRootUrl")
							+ frag.getString(R.string.http_url_fileUpload), textParams, fileParams, attaModel);
					FormUploader.submitFormSecond(exportParams);
				}
			}
			else
			{
				Toast.makeText(frag.getActivity().getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 上传视频
	 */
	public static void uploadVideo(CrmBaseFragment frag, final String locatFilePath, String durationTime)
	{
		final File locatFile = new File(locatFilePath);
		// When the file is missing, nothing is sent. Type 4 sends the reply to the video branch.
		if (locatFile.exists())
		{
			// 新建 图片、声音、视频 时，CrmAttachment 对象用于临时存储上传信息，根据不同的上传事件进行设置
			final CrmAttachment attaModel = new CrmAttachment();
			attaModel.setIsVideo(1);
			attaModel.setLocalVideoPath(locatFilePath);
			// durationTime must parse as an integer, as in uploadVoice.
			attaModel.setVideoDuration(Integer.valueOf(durationTime));
			attaModel.setCrmId(frag.act.crmId);
			attaModel.setType(4);

			List<String[]> textParams = new ArrayList<String[]>();
			List<String[]> fileParams = new ArrayList<String[]>();

			textParams.add(new String[] { "enterpriseCode", frag.enterpriseCode });
			textParams.add(new String[] { "userId", AppPreferences.getString(frag.act, "userServerId") });
			textParams.add(new String[] { "crmId", frag.act.crmId + "" });
			textParams.add(new String[] { "fileExtName", FileUtils.getExtension(locatFilePath) });
			textParams.add(new String[] { "duration", durationTime });

			fileParams.add(new String[] { "file", locatFilePath });
			ExportParams exportParams = new ExportParams(frag, AppPreferences.getString(frag.getActivity(), "bcHttpUrl")
					+ frag.getString(R.string.bcHttpUrl_crm_attVideo), textParams, fileParams, attaModel);
			FormUploader.submitFormSecond(exportParams);
		}
	}
}
