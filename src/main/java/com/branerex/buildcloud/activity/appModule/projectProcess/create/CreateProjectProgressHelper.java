/*
 * Static logic for the create-progress screen, reading and writing the activity's public fields
 * directly. init turns the launch paths into the attachment list and attaches the grid.
 * handleActivityResult appends entries as pickers, the camera, the drawing screen and the recorder
 * return. submit validates the form and converts the list into ordered multipart text and file
 * parts. It then starts an HttpTask and shows the loading dialog. The list's entries are string
 * triples [type key, path, duration or size]. Every step here edits that list and then notifies
 * fileAdapter, so the grid must be set up before any result arrives.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.entity.ProjectProgress;
import com.branerex.buildcloud.entity.ProjectProgressAttachment;
import com.branerex.buildcloud.entity.ProjectProgressUsers;
import com.branerex.buildcloud.model.ProjectProgressDetail;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.StoragePaths;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class CreateProjectProgressHelper {

	/**
	 * Each pair is a [part name, value]. All text parts are added first, in list order, and then
	 * all file parts. A null text value is sent as an empty string. A text part whose StringBody
	 * cannot be built is skipped silently instead of aborting the request.
	 */
	private static MultipartEntity buildMultipartEntity(List<String[]> texts, List<String[]> files) {
		MultipartEntity entity = new MultipartEntity();
		if (texts != null) {
			for (String[] txt : texts) {
				try {
					entity.addPart(txt[0], new StringBody(txt[1] == null ? "" : txt[1], Charset.forName("UTF-8")));
				} catch (Exception ex) {
				}
			}
		}
		if (files != null) {
			for (String[] file : files) {
				// Every file part is named "file". The receiving side can only tell the parts
				// apart by their order.
				entity.addPart(file[0], new FileBody(new File(file[1])));
			}
		}
		return entity;
	}

	/**
	 * Sets the four option icons to their empty state and builds list from the activity's launch
	 * fields. It then creates the adapter and grid, sets the visibility label to "全部", and builds
	 * the display options for small images. activity.filePath must be non-null here.
	 */
	public static void init(CreateProjectProgressActivity activity) {
		activity.iv_project.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pp_project));
		activity.iv_place.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pp_place));
		activity.iv_type.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pp_type));
		activity.iv_look.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_pp_look));
		activity.list = new ArrayList<String[]>();//文件的列表
		// Each path receives the same launch type and size. For example, "a.jpg,b.jpg" with type 0
		// and size 0 gives ["0","a.jpg","0"] and ["0","b.jpg","0"].
		String[] paths = activity.filePath.split(",");//按","分割文件路径
		for (int i = 0; i < paths.length; i++) {
			activity.list.add(new String[]{"" + activity.fileType, paths[i], "" + activity.fileSize});
		}
		setupGrid(activity);
		activity.tv_look.setText("全部");
		activity.options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).build();
	}

	/**
	 * Only successful results reach this method. Images are added as type "0" with a third field
	 * of "0", video as "1" and voice as "2", both with their "dur" value as the third field.
	 */
	public static void handleActivityResult(CreateProjectProgressActivity activity, int requestCode, Intent data) {
		if (requestCode == 66) {// 从相册返回
			if (data != null) {
				// The image picker returns every selected path joined by commas in "string1". Each
				// path becomes its own image entry.
				String[] paths = data.getStringExtra("string1").split(",");
				for (int i = 0; i < paths.length; i++) {
					activity.list.add(new String[]{"0", paths[i], "0"});
				}
				activity.fileAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 67) {
			// A photo file with content is compressed and opened in CanvasActivity under 68, and
			// the drawn result is added when that returns. A file that exists but is empty is
			// deleted, and nothing is added.
			if (activity.cameraFile != null && activity.cameraFile.length() > 0) {
				StatusConstants.enabledFlag = true;
				Intent in1 = new Intent(activity, CanvasActivity.class);
				in1.putExtra("imgPath", ImageUtils.compressImage(activity.cameraFile.getAbsolutePath()));
				activity.startActivityForResult(in1, 68);
			} else if (activity.cameraFile != null && activity.cameraFile.exists()) {
				activity.cameraFile.delete();
			}
		} else if (requestCode == 68) {
			if (data != null) {
				String path = data.getStringExtra("filePath");
				// The path returned by the drawing screen under "filePath" is added, not the
				// original camera file.
				activity.list.add(new String[]{"0", path, "0"});
				activity.fileAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 69) {
			if (data != null) {
				int duration = data.getIntExtra("dur", 0);
				String videoPath = data.getStringExtra("path");
				// The duration is stored as text so it fits the triple. submit parses it back to
				// an int.
				activity.list.add(new String[]{"1", videoPath, duration + ""});
				activity.fileAdapter.notifyDataSetChanged();
			}
		} else if (requestCode == 70 && data != null) {// 从语音录制界面返回的文件
			int duration = data.getIntExtra("dur", 0);
			String phonPath = data.getStringExtra("path");
			activity.list.add(new String[]{"2", phonPath, duration + ""});
			activity.fileAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Removes the first entry whose type key and path both match, so a duplicate path added twice
	 * loses one copy per call. The loop breaks right after the removal, so it never continues
	 * iterating the changed list. The grid is refreshed even when nothing matched.
	 */
	public static void removeAttachment(CreateProjectProgressActivity activity, String[] file) {
		if (activity.list != null) {
			for (String[] ss : activity.list) {
				if (ss[0].equals(file[0]) && ss[1].equals(file[1])) {
					activity.list.remove(ss);
					break;
				}
			}
			activity.fileAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The touch listener lets a tap on the grid leave the adapter's edit mode.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public static void setupGrid(CreateProjectProgressActivity activity) {
		activity.fileAdapter = new AttachmentGridAdapter(activity);
		activity.gv_gridView.setAdapter(activity.fileAdapter);
		activity.gv_gridView.setOnTouchListener(new GridTouchListener(activity)); // 注册触摸事件
	}

	/**
	 * With no external storage mounted, only a toast is shown. Otherwise the temp directory is
	 * created first and a dialog offers album, camera, video and audio. Each option's listener
	 * receives the dialog so it can close it.
	 */
	public static void showPickDialog(CreateProjectProgressActivity activity) {// 选择附件来源的弹窗
		if (!PinyinUtils.isExternalStorageMounted()) {
			Toast.makeText(activity.getApplicationContext(), "需要sdcard支持！", Toast.LENGTH_SHORT).show();
		} else {
			File dir = new File(StoragePaths.tempDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			AlertDialog dialog = new AlertDialog.Builder(activity).create();// 声明一个弹出框对象
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();// 显示弹出框
			Window win = dialog.getWindow();
			// The custom layout is installed after show(), once the dialog window exists. The four
			// text views are therefore looked up in that window.
			win.setContentView(R.layout.dialog_select_projectprogress);// 设置布局
			TextView album = (TextView) win.findViewById(R.id.tv_content0);// 相册
			album.setText("相册");
			album.setOnClickListener(new AlbumPickListener(activity, dialog));
			TextView photo = (TextView) win.findViewById(R.id.tv_content1);// 摄像头
			photo.setText("拍照");
			photo.setOnClickListener(new CameraPickListener(activity, dialog));
			TextView video = (TextView) win.findViewById(R.id.tv_content2);// 视频
			video.setText("视频");// 修改视频文字
			video.setOnClickListener(new VideoPickListener(activity, dialog));
			TextView voice = (TextView) win.findViewById(R.id.tv_content3);// 语音
			voice.setText("音频");// 修改语音文字
			voice.setOnClickListener(new StartVoiceListener(activity, dialog));
		}
	}

	/**
	 * Rejects the post when both the text and the attachment list are empty, or when no project is
	 * chosen. Otherwise it fills a ProjectProgress with creator, project, place, type, text and
	 * time. It converts attachments and visible users, builds the request parameters, starts the
	 * upload and shows the loading dialog.
	 */
	public static void submit(CreateProjectProgressActivity activity) {//提交按钮
		if ((activity.et_text.getText() == null || activity.et_text.getText().toString().trim().equals("")) && (activity.list == null || activity.list.size() == 0)) {
			Toast.makeText(activity, "动态和文件不能同时为空", Toast.LENGTH_SHORT).show();
		} else if (activity.projectId == null || activity.projectId.trim().equals("")) {
			Toast.makeText(activity, "请选择项目信息", Toast.LENGTH_SHORT).show();
		} else {
			ProjectProgressDetail entity = new ProjectProgressDetail();
			ProjectProgress projectProgress = new ProjectProgress();
			HttpTask task = new HttpTask();
			List<String[]> textParams = new ArrayList<>();
			List<String[]> fileParams = new ArrayList<>();

			projectProgress.setCreateUserId(activity.userId);// 创建人id
			projectProgress.setCreateUserName(AppPreferences.getDisplayName(activity));// 创建人名称
			projectProgress.setEnterpriseCode(activity.enterpriseCode);// 企业代码
			projectProgress.setProjectId(activity.projectId);// 项目id
			projectProgress.setProjectName(activity.tv_project.getText().toString());// 项目名称
			projectProgress.setPlace(activity.tv_place.getText().toString());// 地点
			projectProgress.setType(activity.tv_type.getText().toString());// 类型
			projectProgress.setText(activity.et_text.getText().toString());// 文本
			projectProgress.setCreateDate(DateUtils.currentDateTime());// 创建日期
			projectProgress.setCreateDateLong(ServerClock.getSyncedTime());// 创建日期数值值
			projectProgress.setLocalUserId(activity.userId);// 当前用户id
			projectProgress.setIsNew(0);// 新不新鲜
			entity.projectProgress = projectProgress;
			List<ProjectProgressAttachment> attachment = new ArrayList<>();
			if (activity.list != null && activity.list.size() > 0) {
				for (String[] alist : activity.list) {
					if (alist[0].equals("0")) {// 图片
						// Only the positional arguments differ by type: the path goes into the
						// image, voice or video slot, voice and video also carry the parsed
						// duration, and the last argument repeats the type key 0, 1 or 2.
						attachment.add(new ProjectProgressAttachment(null, null, null, activity.enterpriseCode, alist[1], null, null, null, null, null, null, null, activity.userId, 0));
					} else if (alist[0].equals("1")) {// 视频
						attachment.add(new ProjectProgressAttachment(null, null, null, activity.enterpriseCode, null, null, null, null, null, null, alist[1], Integer.valueOf(alist[2]), activity.userId, 1));
					} else if (alist[0].equals("2")) {// 语音
						attachment.add(new ProjectProgressAttachment(null, null, null, activity.enterpriseCode, null, null, alist[1], null, Integer.valueOf(alist[2]), null, null, null, activity.userId, 2));
					}
				}
			}
			entity.attachments = attachment;
			List<ProjectProgressUsers> users = new ArrayList<>();
			// Users are sent only when the label is not "全部" and members exist. The current user
			// is added when missing. For example, members [u1,u2] and userId u3 send userIds u1,
			// u2 and u3, while members [u1,u3] send only u1 and u3.
			if (activity.tv_look.getText() != null && !activity.tv_look.getText().toString().trim().equals("全部")) {
				if (activity.exitingMembers != null && activity.exitingMembers.size() > 0) {// 可看见人
					for (String name : activity.exitingMembers) {
						users.add(new ProjectProgressUsers(null, name));
					}
					if (!activity.exitingMembers.contains(activity.userId)) {
						users.add(new ProjectProgressUsers(null, activity.userId));
					}
				}
			}
			entity.users = users;
			textParams.add(new String[]{"userId", entity.projectProgress.getCreateUserId()});
			textParams.add(new String[]{"userName", entity.projectProgress.getCreateUserName()});
			textParams.add(new String[]{"enterpriseCode", entity.projectProgress.getEnterpriseCode()});
			if (entity.projectProgress.getProjectId() != null) {
				textParams.add(new String[]{"projectId", entity.projectProgress.getProjectId()});
				textParams.add(new String[]{"projectName", entity.projectProgress.getProjectName()});
			}
			// placeId is sent only when the place label is non-blank, so the id and the name are
			// sent together.
			if (entity.projectProgress.getPlace() != null && !entity.projectProgress.getPlace().trim().equals("")) {// 地点
				textParams.add(new String[]{"placeId", activity.placeId});
				textParams.add(new String[]{"place", entity.projectProgress.getPlace()});
			}
			if (entity.projectProgress.getType() != null && !entity.projectProgress.getType().trim().equals("")) {// 类型
				textParams.add(new String[]{"type", entity.projectProgress.getType()});
			}
			if (entity.projectProgress.getText() != null && !entity.projectProgress.getText().trim().equals("")) {
				textParams.add(new String[]{"text", entity.projectProgress.getText()});
			}
			// The list keys map to server fileType codes: image "0" becomes "1", voice "2" becomes
			// "2" and video "1" becomes "3". Images always send duration "0". Each attachment
			// appends its three text parts and one file part in the same order, so the nth
			// fileExtName, fileType and duration group matches the nth "file" part.
			if (entity.attachments != null && entity.attachments.size() > 0) {
				for (ProjectProgressAttachment item : entity.attachments) {
					if (item.getType() == 0) {
						textParams.add(new String[]{"fileExtName", FileUtils.getExtension(item.getLocalPhotoPath())});
						textParams.add(new String[]{"fileType", "1"});
						textParams.add(new String[]{"duration", "0"});
						fileParams.add(new String[]{"file", item.getLocalPhotoPath()});
					} else if (item.getType() == 2) {
						textParams.add(new String[]{"fileExtName", FileUtils.getExtension(item.getLocalPhonPath())});
						textParams.add(new String[]{"fileType", "2"});
						textParams.add(new String[]{"duration", item.getPhonDuration() + ""});
						fileParams.add(new String[]{"file", item.getLocalPhonPath()});
					} else if (item.getType() == 1) {
						textParams.add(new String[]{"fileExtName", FileUtils.getExtension(item.getLocalVideoPath())});
						textParams.add(new String[]{"fileType", "3"});
						textParams.add(new String[]{"duration", item.getVideoDuration() + ""});
						fileParams.add(new String[]{"file", item.getLocalVideoPath()});
					}
				}
			}
			if (entity.users != null && entity.users.size() > 0) {
				for (ProjectProgressUsers user : entity.users) {
					textParams.add(new String[]{"userIds", user.getUserId()});
				}
			}
			entity.type = 54;
			// The URL joins the stored "bcHttpUrl" base with the create endpoint resource. The
			// entity travels with the multipart body.
			task.execute(activity, AppPreferences.getString(activity, "bcHttpUrl") + activity.getString(R.string.bcHttpUrl_projectProgress_create), buildMultipartEntity(textParams, fileParams), entity);
			// The dialog is stored on the activity so that onResume and onDestroy can close it.
			activity.dialog = LoadingDialog.create(activity);
			activity.dialog.setMessage(activity.getString(R.string.load_order_create));
			activity.dialog.show();
		}
	}
}
