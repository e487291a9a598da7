/*
 * Routes results returned to the CRM detail fragment by request code. Codes 1, 10, 13 and 14 show
 * a loading dialog in frag.dialog, then start a request or upload whose data, such as Object[]{1,
 * ids} or an attachment of type 2 to 5, matches a branch of CrmAttachmentActions.handleResult,
 * which dismisses that dialog. Camera (11) and gallery (12) results are compressed and opened in
 * CanvasActivity under code 10, so a photo is uploaded only after the drawing screen returns a
 * path. Codes 1001 and 1002 write a new local path into both the stored row and the matching list
 * item.
 */
package com.branerex.buildcloud.activity.appModule.crm.detail.attachment;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.Gravity;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.AttachmentFileDao;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpFragmentTask;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.StatusConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 处理 CRM 详情中附件与关联人员相关的 onActivityResult 结果
 */
public class CrmDetailActivityResults
{
	/**
	 * 处理 onActivityResult
	 */
	public static void handleActivityResult(CrmBaseFragment frag, int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case 1:// 添加关联人员
				// Each case decides from the returned intent or file, not from resultCode.
				if (data != null)
				{
					List<String> serverUserId = data.getStringArrayListExtra("string1");
					if (serverUserId != null && serverUserId.size() > 0)
					{
						frag.dialog = LoadingDialog.create(frag.getActivity());
						frag.dialog.setMessage(frag.act.getString(R.string.load_submit));
						frag.dialog.show();

						HttpFragmentTask task = new HttpFragmentTask();
						List<NameValuePair> httpParams = new ArrayList<NameValuePair>();
						httpParams.add(new BasicNameValuePair("crmId", frag.act.crmId + ""));
						for (String str : serverUserId)
						{
							// One "userIds" pair is added per id, making a repeated form field.
							// For example, two ids give three pairs in total with crmId.
							httpParams.add(new BasicNameValuePair("userIds", str));
						}
						task.execute(frag, AppPreferences.getString(frag.getActivity(), "bcHttpUrl")
								+ frag.getActivity().getString(R.string.bcHttpUrl_crm_relatedUsersAdd), httpParams, new Object[] {
								Integer.valueOf(1), serverUserId });// 相关人员添加
					}
				}
				break;
			case 10:// 绘图
				if (data != null)
				{
					String filePath = data.getStringExtra("filePath");
					if (filePath != null && filePath.length() > 0)
					{
						frag.dialog = LoadingDialog.create(frag.getActivity());
						frag.dialog.setMessage(frag.act.getString(R.string.load_submit));
						frag.dialog.show();

						CrmAttachmentActions.uploadPhoto(frag, filePath);
					}
				}
				break;
			case 11:// 照相
				// A non-empty capture goes to the drawing screen with enabledFlag true, while the
				// gallery path sets it false. A missing or empty capture is removed instead, since
				// length() is 0 for a missing file.
				if (frag.act.cameraFile != null && frag.act.cameraFile.length() > 0l)
				{
					// 绘图
					StatusConstants.enabledFlag = true;
					Intent intentPaint = new Intent(frag.getActivity(), CanvasActivity.class);
					String filePath = ImageUtils.compressImage(frag.act.cameraFile.getAbsolutePath());
					intentPaint.putExtra("imgPath", filePath);
					frag.startActivityForResult(intentPaint, 10);
				}
				else
				{
					if (frag.act.cameraFile != null && frag.act.cameraFile.exists())
						frag.act.cameraFile.delete();
				}
				break;
			case 12:// 相册
				if (data != null)
				{
					Uri uri = data.getData();
					// The image path is read from the "_data" column of the content URI. When no
					// cursor comes back, the URI's own path is tried as a file.
					Cursor cursor = frag.getActivity().getContentResolver().query(uri, null, null, null, null);
					if (cursor != null)
					{
						String imgPath = null;
						try
						{
							if (cursor.moveToFirst())
							{
								int columnIndex = cursor.getColumnIndex("_data");
								if (columnIndex >= 0)
									imgPath = cursor.getString(columnIndex);
							}
						}
						finally
						{
							cursor.close();
						}

						// A null path or the literal string "null" both count as a missing image.
						if (imgPath != null && !imgPath.equals("null"))
						{
							try
							{
								// 进入画图界面
								StatusConstants.enabledFlag = false;
								Intent intentPaint = new Intent(frag.getActivity(), CanvasActivity.class);
								String filePath = ImageUtils.compressImage(imgPath);
								intentPaint.putExtra("imgPath", filePath);
								frag.startActivityForResult(intentPaint, 10);
							}
							catch (Exception e)
							{
								e.printStackTrace();
								Toast toast = Toast.makeText(frag.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}
						else
						{
							Toast toast = Toast.makeText(frag.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
					else
					{
						File file = new File(uri.getPath());
						if (!file.exists())
						{
							Toast toast = Toast.makeText(frag.getActivity(), "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
						else
						{
							// 进入画图界面
							StatusConstants.enabledFlag = false;
							Intent intentPaint = new Intent(frag.getActivity(), CanvasActivity.class);
							String filePath = ImageUtils.compressImage(file.getAbsolutePath());
							intentPaint.putExtra("imgPath", filePath);
							frag.startActivityForResult(intentPaint, 10);
						}
					}
				}
				break;
			case 13:// 文件
				if (data != null)
				{
					// The path may be null here; uploadFile reports that case after the dialog is
					// shown.
					String filePath = data.getStringExtra("string1");
					frag.dialog = LoadingDialog.create(frag.getActivity());
					frag.dialog.setMessage(frag.act.getString(R.string.load_submit));
					frag.dialog.show();

					CrmAttachmentActions.uploadFile(frag, filePath);
				}
				break;
			case 14:// 视频
				if (data != null)
				{
					// The duration defaults to 0 when the extra is absent and is passed on as
					// text.
					int duration = data.getIntExtra("dur", 0);
					String filePath = data.getStringExtra("path");
					frag.dialog = LoadingDialog.create(frag.getActivity());
					frag.dialog.setMessage(frag.act.getString(R.string.load_submit));
					frag.dialog.show();

					CrmAttachmentActions.uploadVideo(frag, filePath, String.valueOf(duration));
				}
				break;
			case 1001:// 更新视频附件
				if (data != null)
				{
					int id = data.getIntExtra("id", 0);
					String filepath = data.getStringExtra("filepath");
					// An id of 0 means the extra was absent. Only the first matching attachment
					// and the first matching list item are updated, and changListView then
					// refreshes the list.
					if (frag.crmVideos != null && id != 0)
					{
						for (CrmAttachment attachment : frag.crmVideos)
						{
							if (attachment.getId() != null && attachment.getId().intValue() == id)
							{
								attachment.setLocalVideoPath(filepath);
								{   AttachmentDao attaDao = new AttachmentDao(frag.getActivity());
									attaDao.update(attachment, frag.enterpriseCode); }

								for (AttachmentItem item : frag.dataList)
								{
									if (item.getAttachmentId() != null && item.getAttachmentId().intValue() == id)
									{
										item.setLocalVideoPath(filepath);
										frag.changListView();
										break;
									}
								}
								break;
							}
						}
					}
				}
				break;
			case 1002:// 更新文件附件
				if (data != null)
				{
					int id = data.getIntExtra("id", 0);
					String filepath = data.getStringExtra("filepath");
					if (frag.crmFiles != null && id != 0)
					{
						for (CrmAttachmentFile attachment : frag.crmFiles)
						{
							// The stored autoId is matched against the list item's autoId.
							if (attachment.getAutoId() != null && attachment.getAutoId().intValue() == id)
							{
								attachment.setLocalFilePath(filepath);
								attachment.setLocalUserId(frag.userId);
								{   AttachmentFileDao fileDao = new AttachmentFileDao(frag.getActivity());
									fileDao.update(attachment, frag.enterpriseCode); }

								for (AttachmentItem item : frag.dataList)
								{
									if (item.getAutoId() != null && item.getAutoId().intValue() == id)
									{
										item.setLocalFilePath(filepath);
										item.setLocalUserId(frag.userId);
										frag.changListView();
										break;
									}
								}
								break;
							}
						}
					}
				}
				break;
			default:
				break;
		}
	}
}
