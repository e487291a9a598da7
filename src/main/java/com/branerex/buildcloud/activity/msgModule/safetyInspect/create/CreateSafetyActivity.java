/*
 * Runs a form for creating a safety-inspection record. The form collects a project, an inspection
 * type, a responsible user, related personnel, three dates, free text and attachments, and
 * SafetyCreateHelper handles submission. Picker screens start through startActivityForResult.
 * onActivityResult routes their results by request code into projectId, responUserId, safetytype,
 * members, crmImgs or crmFiles, and after each attachment change
 * SafetyCreateHelper.refreshEnclosures is called. Camera and gallery images are compressed and
 * passed through CanvasActivity before they become attachments. Both the back key and the top-back
 * button go through isSaved, which may ask for confirmation before the screen closes.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.create;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.safetyInspect.create.EnclosureListeners.VoiceTouchListener;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.ProjectAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectProject1s.Project1Activity;
import com.branerex.buildcloud.common.selectSafetyType.SafetyTypeActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SafetyInspect;
import com.branerex.buildcloud.entity.SafetyInspectAttachment;
import com.branerex.buildcloud.entity.SafetyInspectAttachmentFile;
import com.branerex.buildcloud.entity.SafetyInspectUsers;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.voice.VoiceRecorder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The scroll-listener callbacks are empty. State is kept in public fields that helper classes
 * given this activity can reach directly; for example, VoiceTouchListener gets it through a static
 * field.
 */
public class CreateSafetyActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener{
	@ViewInject(R.id.btn_take_picture)
	public ImageView btn_take_picture;

	@ViewInject(R.id.btn_picture)
	public ImageView btn_picture;

	@ViewInject(R.id.btn_voice)
	public ImageView btn_voice;

	@ViewInject(R.id.btn_video)
	public ImageView btn_video;

	@ViewInject(R.id.btn_file)
	public ImageView btn_file;

	@ViewInject(R.id.order_layoutId)
	public LinearLayout order_layoutId;
	
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;// 发布
	
	@ViewInject(R.id.ll_enclosure)
	public LinearLayout ll_enclosure;//附件
	@ViewInject(R.id.ll_mediaBase)
	public LinearLayout ll_mediaBase;//附件扩展	
	@ViewInject(R.id.tv_ll_enclosure)
	public TextView tv_ll_enclosure;
	@ViewInject(R.id.iv_ll_enclosure)
	public ImageView iv_ll_enclosure;
	
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	
	@ViewInject(R.id.scrollViewId)
	public ScrollView scrollViewId;
	
	@ViewInject(R.id.projectName)
	public TextView projectName;
	
	@ViewInject(R.id.projectNameSelect)
	public ImageView projectNameSelect;
	
	@ViewInject(R.id.titleName)
	public EditText titleName;
	@ViewInject(R.id.safety_safetytype)
	public TextView safety_safetytype;
	@ViewInject(R.id.safety_safetytypeSelect)
	public ImageView safety_safetytypeSelect;
	@ViewInject(R.id.workNote)
	public EditText workNote;
	@ViewInject(R.id.safety_location)
	public EditText safety_location;
	@ViewInject(R.id.safety_inspectDate)
	public TextView safety_inspectDate;
	@ViewInject(R.id.safety_inspectDateSelect)
	public ImageView safety_inspectDateSelect;
	@ViewInject(R.id.safety_rectificationDate)
	public TextView safety_rectificationDate;
	@ViewInject(R.id.safety_rectificationDateSelect)
	public ImageView safety_rectificationDateSelect;
	@ViewInject(R.id.safety_endDate)
	public TextView safety_endDate;
	@ViewInject(R.id.safety_endDateSelect)
	public ImageView safety_endDateSelect;
	
	@ViewInject(R.id.responUser)
	public TextView responUser;
	
	@ViewInject(R.id.relatedPersonnelGridview)
	public ExpandGridView relatedPersonnelGridview;
	
	@ViewInject(R.id.responUserSelect)
	public ImageView responUserSelect;
	
	/**
	 * Users chosen as related personnel. A request-53 result appends one looked-up user per
	 * returned user number, then relatedPersonnelAdapter is notified.
	 */
	public List<User> members = new ArrayList<User>();
	
	@ViewInject(R.id.topText)
	public TextView topText;

	@ViewInject(R.id.enclosureList)
	public ListView enclosureList;

	public List<AttachmentItem> dataList;

	public EnclosureAdapter enclosureAdapter;

	public boolean useSpeaker;
	public VoiceRecorder voiceRecorder;
	
	public List<Project> projectList;
	public ListView projectListView;
	public ProjectAdapter projectAdapter;
	
	/**
	 * Server-side ids filled from picker results: responUserId from request 2, projectId from
	 * request 7 and safetytype from request 9. The matching TextViews show the names.
	 */
	public String responUserId;
	/**
	 * userId and enterpriseCode are read from AppPreferences in onCreate. They are stamped on
	 * every attachment created here and are passed to the user lookup.
	 */
	public String userId ;
	public String projectId;
	public String safetytype;
	public String enterpriseCode;
	
	public LoadingDialog dialog;
	public List<SafetyInspectUsers> relatedPersonnels;
	public MemberGridAdapter relatedPersonnelAdapter;
	public List<NameValuePair> params;
	/**
	 * crmFiles receives picked files (type 5). crmImgs receives both edited photos (type 2) and
	 * videos (type 4).
	 */
	public List<SafetyInspectAttachmentFile> crmFiles;
	public List<SafetyInspectAttachment> crmImgs;
	public List<SafetyInspectAttachment> crmVideos;
	public List<SafetyInspectAttachment> crmVoices;

	/**
	 * Acts only when resultCode is RESULT_OK, so a cancelled picker leaves all state unchanged.
	 * Codes: 2 responsible user, 7 project, 9 inspection type, 53 related personnel, 11 camera, 12
	 * gallery, 10 edited image, 14 video, 13 file. Pickers 2, 7 and 9 return the id in "string1"
	 * and the display name in "string2".
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 2 && data != null) {
				String no = data.getStringExtra("string1");
				String name = data.getStringExtra("string2");
				responUser.setText(name);
				responUserId = no;
			} else if (requestCode == 7 && data != null) {
				String no = data.getStringExtra("string1");
				String name = data.getStringExtra("string2");
				projectName.setText(name);
				projectId = no;
			} else if (requestCode == 9 && data != null) {
				String no = data.getStringExtra("string1");
				String name = data.getStringExtra("string2");
				safety_safetytype.setText(name);
				safetytype = no;
			} else if (requestCode == 53 && data != null) {
				if (data != null) {
					ArrayList<String> ray = data.getStringArrayListExtra("string1");
					// Each user number is resolved through a new UserDbManager, scoped by the
					// current userId and enterpriseCode, and the result is appended to members.
					for (String userNo : ray) {
						User user = new UserDbManager(this).findByServerUser(userNo,userId, enterpriseCode);
						members.add(user);
					}
					relatedPersonnelAdapter.notifyDataSetChanged();
				}
			}else if (requestCode == 11) {
				// A non-empty cameraFile is compressed and opened in CanvasActivity under request
				// 10, which yields the final attachment. An existing empty file is deleted
				// instead. enabledFlag is set true for camera images and false for gallery images
				// just before CanvasActivity starts.
				if (cameraFile != null && cameraFile.length() > 0) {
					StatusConstants.enabledFlag = true;
					Intent intent = new Intent(this, CanvasActivity.class);
					String filePath = cameraFile.getAbsolutePath();
					intent.putExtra("imgPath", ImageUtils.compressImage(filePath));
					startActivityForResult(intent, 10);
				} else if (cameraFile != null && cameraFile.exists()) {
					cameraFile.delete();
				}
			} else if (requestCode == 12 && data != null) {
				Uri uri = data.getData();
				// Resolves the picked Uri to a file path through the MediaStore DATA column. A
				// missing column, an empty cursor or the literal text "null" all lead to the "not
				// found" toast.
				Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
				if (cursor != null) {
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					String imgPath = (cursor.moveToFirst() && dataIndex >= 0) ? cursor.getString(dataIndex) : null;
					cursor.close();
					if (imgPath == null || imgPath.equals("null")) {
						Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						try {
							StatusConstants.enabledFlag = false;
							Intent intent = new Intent(this, CanvasActivity.class);
							intent.putExtra("imgPath", ImageUtils.compressImage(imgPath));
							startActivityForResult(intent, 10);
						} catch (Exception e) {
							Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
						}
					}
				} else {
					// When the resolver returns no cursor, the Uri's own path is treated as a file
					// path and checked for existence.
					File file = new File(uri.getPath());
					if (!file.exists()) {
						Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					} else {
						StatusConstants.enabledFlag = false;
						Intent intent = new Intent(this, CanvasActivity.class);
						intent.putExtra("imgPath", ImageUtils.compressImage(file.getAbsolutePath()));
						startActivityForResult(intent, 10);
					}
				}
			} else if (requestCode == 10 && data != null) {// 添加图片
				String path = data.getStringExtra("filePath");
				if (path != null && path.length() > 0) {
					SafetyInspectAttachment item = new SafetyInspectAttachment();
					item.setIsPhoto(1);
					item.setLocalPhotoPath("file://" + path);
					item.setOrderId(null);
					item.setType(2);
					item.setPhotoPath(null);
					item.setLocalUserId(userId);
					item.setEnterpriseCode(enterpriseCode);
					crmImgs.add(item);
					SafetyCreateHelper.refreshEnclosures(this);
				}
			} else if (requestCode == 14 && data != null) {// 添加视频
				// The duration comes from "dur" and defaults to 0 when absent. The path is stored
				// as given, without a prefix.
				int len = data.getIntExtra("dur", 0);
				String path = data.getStringExtra("path");
				SafetyInspectAttachment item = new SafetyInspectAttachment();
				item.setIsVideo(1);
				item.setLocalVideoPath(path);
				item.setVideoDuration(len);
				item.setOrderId(null);
				item.setType(4);
				item.setLocalUserId(userId);
				item.setEnterpriseCode(enterpriseCode);
				crmImgs.add(item);
				SafetyCreateHelper.refreshEnclosures(this);
			} else if (requestCode == 13 && data != null) {// 文件选择
				String filePath = data.getStringExtra("string1");
				if (filePath == null) {
					Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
				} else {
					File file = new File(filePath);
					if (file != null && file.exists()) {
						long fileSize = file.length();
						// The limit is the fileSize string resource read as megabytes. For
						// example, a resource value of 10 allows 10 * 1048576 = 10485760 bytes; a
						// file of 10485761 bytes is rejected with a toast.
						int imgBase = 1024 * 1024;
						if (fileSize > Integer.valueOf(getString(R.string.fileSize)) * imgBase) {
							Toast.makeText(getApplicationContext(), "文件不能大于" + getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT).show();
						} else {
							SafetyInspectAttachmentFile item = new SafetyInspectAttachmentFile();
							item.setEnterpriseCode(enterpriseCode);
							item.setLocalFilePath(filePath);
							item.setOrderId(null);
							item.setLocalUserId(userId);
							item.setFileName(FileUtils.getFileName(filePath));
							// The display size is formatted from the byte length. The local path
							// is kept so the file can be sent later.
							item.setFileSize(FileUtils.formatSize(file.length()));
							item.setType(5);
							crmFiles.add(item);
							SafetyCreateHelper.refreshEnclosures(this);
						}
					} else {
						Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}
	
	
	/**
	 * A single handler serves every listed view through the ViewUtils.inject binding in onCreate
	 * and branches on v.getId(). The project and inspection-type branches first dismiss popwindow
	 * if it is showing, so a popup is not left over the picker.
	 */
	@OnClick({ R.id.topBack, R.id.tv_checked, R.id.btn_take_picture,R.id.btn_picture, R.id.btn_voice, 
		R.id.btn_video, R.id.btn_file, R.id.order_layoutId, 
		R.id.ll_enclosure, R.id.projectNameSelect, R.id.projectName, R.id.safety_safetytype, R.id.safety_safetytypeSelect,
		R.id.responUser, R.id.responUserSelect, 
		R.id.safety_inspectDateSelect, R.id.safety_inspectDate, R.id.safety_rectificationDateSelect, 
		R.id.safety_rectificationDate, R.id.safety_endDateSelect, R.id.safety_endDate})
    public void onClick(View v) {
        if (v.getId() == R.id.topBack) {// 返回
        	isSaved();
        } else if (v.getId() == R.id.order_layoutId) {// 隐藏键盘
			hideKeyboard();
		} else if (v.getId() == R.id.tv_checked) {// 发布
			SafetyCreateHelper.submitSafetyInspect(this);
		} else if (v.getId() == R.id.btn_take_picture) {
			CreateSafetyMediaPicker.takePhoto(this);//拍照
		} else if (v.getId() == R.id.btn_picture) {// 选择图片
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				CreateSafetyMediaPicker.pickImage(this);
			}
		} else if (v.getId() == R.id.btn_voice) {// 语音
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btn_video) {// 视频
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, VideoImageGridActivity.class);
				startActivityForResult(intent, 14);
			}
		} else if (v.getId() == R.id.btn_file) {// 文件
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
			} else {
				CreateSafetyMediaPicker.pickFile(this);
			}
		} else if (v.getId() == R.id.ll_enclosure) {// 附件
			// Toggles the attachment panel. When it opens, the close icon and red label are shown;
			// when it closes, the open icon and blue label return.
			if (ll_mediaBase.getVisibility() == View.GONE) {
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_close));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
				ll_mediaBase.setVisibility(View.VISIBLE);
			} else {
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_open));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
				ll_mediaBase.setVisibility(View.GONE);
			}
		}else if (v.getId() == R.id.projectNameSelect || v.getId() == R.id.projectName) {// 所属工程
			if(this.popwindow != null && this.popwindow.isShowing()){this.popwindow.dismiss();}
			Intent intent = new Intent(this, Project1Activity.class);
			startActivityForResult(intent, 7);
		}else if (v.getId() == R.id.importantStateSelect || v.getId() == R.id.importantState) {// 重要状态
			if(this.popwindow != null && this.popwindow.isShowing()){this.popwindow.dismiss();}
		}else if (v.getId() == R.id.emergencyStateSelect || v.getId() == R.id.emergencyState) {// 应急状态
			if(this.popwindow != null && this.popwindow.isShowing()){this.popwindow.dismiss();}
		}else if (v.getId() == R.id.safety_safetytypeSelect || v.getId() == R.id.safety_safetytype) {// 巡检类型
			if(this.popwindow != null && this.popwindow.isShowing()){this.popwindow.dismiss();}
			Intent intent = new Intent(this,SafetyTypeActivity.class);
			startActivityForResult(intent, 9);
		}else if (v.getId() == R.id.responUserSelect || v.getId() == R.id.responUser) {// 负责人
			Intent intent = new Intent(this, SelectUserActivity.class);
			startActivityForResult(intent, 2);
		}else if (v.getId() == R.id.safety_inspectDateSelect || v.getId() == R.id.safety_inspectDate) {// 巡检日期
			// Each date field gets its own DatePickerHelper bound to its TextView. isSaved later
			// reads those TextViews as the inspection, rectification and end dates.
			new DatePickerHelper(this,safety_inspectDate).getDialog().show();
		}else if (v.getId() == R.id.safety_rectificationDateSelect || v.getId() == R.id.safety_rectificationDate) {// 整改期限
			new DatePickerHelper(this,safety_rectificationDate).getDialog().show();
		}else if (v.getId() == R.id.safety_endDateSelect || v.getId() == R.id.safety_endDate) {// 完成日期
			new DatePickerHelper(this,safety_endDate).getDialog().show();
		}
    }

	/**
	 * Order matters. ViewUtils.inject must run before any annotated view is used, and
	 * enterpriseCode, userId, dialog and mLocalBroadcastManager are all set before
	 * SafetyCreateHelper.initData receives the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety_create);
		ViewUtils.inject(this);
		
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		userId = AppPreferences.getString(this, "userServerId");

		topText.setText(R.string.safetyInspect_update_msg);
		
		// The static field is assigned before any listener instance exists. The touch listener is
		// attached only when external storage is mounted, otherwise the voice button only shows
		// the warning toast.
		VoiceTouchListener.activity = this;

		if(PinyinUtils.isExternalStorageMounted()){
			btn_voice.setOnTouchListener(new VoiceTouchListener());
		}

		ll_enclosure.setVisibility(View.VISIBLE);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		// The publish button is relabelled with the save string; pressing it still calls
		// submitSafetyInspect.
		tv_checked.setText(getString(R.string.save));

		voiceRecorder = new VoiceRecorder();
		// Title input is capped at 100 characters and the work note at 500.
		titleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		workNote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
		dialog = LoadingDialog.create(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		SafetyCreateHelper.initData(this);
    }
	
	/**
	 * Copies the form's texts into a temporary SafetyInspect, then checks the fields in order and
	 * stops at the first one that is non-blank after trimming. For example, a title of "  " with
	 * location "A" is caught at the location check. If any field is filled, a ConfirmDialog with
	 * PositiveButtonListener is shown; otherwise the activity finishes at once. Attachments and
	 * related personnel are not checked, so a form holding only photos closes without a prompt.
	 */
	public void isSaved() {
		SafetyInspect navigation = new SafetyInspect();
		navigation.setTitleName(titleName.getText() == null ? null : titleName.getText().toString());
		navigation.setProjectName(projectName.getText() == null ? null : projectName.getText().toString());
		navigation.setResponUser(responUser.getText() == null ? null : responUser.getText().toString());
		navigation.setWorkType(safetytype);
		navigation.setWorknote(workNote.getText().toString());
		navigation.setLocation(safety_location.getText()==null?null:safety_location.getText().toString());
		navigation.setInspectDate(safety_inspectDate.getText()==null?null:safety_inspectDate.getText().toString());
		navigation.setRectificationDate(safety_rectificationDate.getText()==null?null:safety_rectificationDate.getText().toString());
		navigation.setEndDate(safety_endDate.getText()==null?null:safety_endDate.getText().toString());

		boolean isDataChanged = false;
		String cmpString = navigation.getTitleName();
		if (cmpString != null && !(cmpString.trim().equals(""))) {
			isDataChanged = true;
		} else {
			cmpString = navigation.getProjectName();
			if (cmpString != null && !(cmpString.trim().equals(""))) {
				isDataChanged = true;
			} else {
				cmpString = navigation.getResponUser();
				if (cmpString != null && !(cmpString.trim().equals(""))) {
					isDataChanged = true;
				} else {
					cmpString = navigation.getWorkType();
					if (cmpString != null && !(cmpString.trim().equals(""))) {
						isDataChanged = true;
					} else {
						cmpString = navigation.getWorknote();
						if (cmpString != null && !(cmpString.trim().equals(""))) {
							isDataChanged = true;
						} else {
							cmpString = navigation.getLocation();
							if (cmpString != null && !(cmpString.trim().equals(""))) {
								isDataChanged = true;
							} else {
								cmpString = navigation.getInspectDate();
								if (cmpString != null && !(cmpString.trim().equals(""))) {
									isDataChanged = true;
								} else {
									cmpString = navigation.getRectificationDate();
									if (cmpString != null && !(cmpString.trim().equals(""))) {
										isDataChanged = true;
									}else {
										cmpString = navigation.getEndDate();
										if (cmpString != null && !(cmpString.trim().equals(""))) {
											isDataChanged = true;
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// The back and confirm button labels are passed in that order; the positive action is left
		// to PositiveButtonListener.
		if (isDataChanged) {
			new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmSave), getString(R.string.btn_back), getString(R.string.btn_confirm),
					new PositiveButtonListener(this)).show();
		} else {
			this.finish();
		}
	}

	/**
	 * Removes every pending callback and message from mHandler before dropping it, so nothing
	 * queued runs after the activity is gone. Also cancels the loading dialog.
	 */
	@Override
	protected void onDestroy() {
		mLocalBroadcastManager = null;
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if(dialog!=null){
			dialog.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 监测返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key-down so the activity leaves only through the check in isSaved.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			isSaved();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * Posts DismissPopupTask to the content view's queue so the dismissal runs later on the UI
	 * thread. View.post allows this to be called from any thread.
	 */
	public void dismissPopWindow() {
		getWindow().getDecorView().findViewById(android.R.id.content).post(new DismissPopupTask(this));
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * A new screen-dim wake lock object is created on each resume under the same tag. A loading
	 * dialog still showing, for example after returning from a picker, is dismissed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	/**
	 * Upload and HTTP results are passed to SafetyCreateHelper along with this activity.
	 */
	@Override
	public void onReceiveHttp(AlertParams params) {
		SafetyCreateHelper.handleUploadResult(this, params);
	}

	@Override
	public List<Project> getProjectList() {
		return projectList;
	}

	@Override
	public List<String[]> getYesOrNo() {
		return yesOrNo;
	}

	@Override
	public List<SysAttrWorkType> getWorkType() {
		// Always returns null.
		return null;
	}
	
	/**
	 * These recording-popup views are assigned once, when showWindow first inflates its layout.
	 * They stay null until then.
	 */
	public Anticlockwise chronometer;
	public ImageView mic_image;
	public TextView recording_hint;
	public RelativeLayout recording_container;

	PopupWindow popupWindow;

	public PopupWindow popwindow;

	public PowerManager.WakeLock wakeLock;
	
	public int playObjId = -1;
	
	public DisplayImageOptions options;
	
	public DisplayImageOptions imgOptions;
	
	public List<String[]> yesOrNo;
	
	public YesNoAdapter yesOrNoAdapter;
	public Integer workStateId;
	
	public LocalBroadcastManager mLocalBroadcastManager;
	
	/**
	 * Created when the activity is constructed, so it is bound to that thread's Looper. onDestroy
	 * clears and nulls it.
	 */
	public Handler mHandler = new Handler();
	
	public Double lat;
	public Double lng;
	
	/**
	 * Read only in the request-11 branch, where its length decides between opening the editor and
	 * deleting the file.
	 */
	public File cameraFile;

	/**
	 * 显示录音提示窗口
	 */
	public void showWindow(View view) {
		// The popup is built lazily on first use and reused afterwards. It is 400 px wide, never
		// takes focus, and dismisses on outside touches, which relies on the non-null background
		// drawable. Its child views are cached in fields for the recorder UI.
		if (popupWindow == null) {
			View inflate = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_phon_record, null);
			popupWindow = new PopupWindow(inflate, 400, LinearLayout.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			recording_container = (RelativeLayout)inflate.findViewById(R.id.recording_container);
			mic_image = (ImageView)inflate.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise)inflate.findViewById(R.id.chronometer);
			recording_hint = (TextView)inflate.findViewById(R.id.recording_hint);
		}
		Display display = getWindowManager().getDefaultDisplay();  
		// Centres the popup horizontally and lifts it above the anchor. With a 1080x1920 display,
		// xOffset = (1080 - 400) / 2 = 340. getHeight returns the configured WRAP_CONTENT value
		// -2, so yOffset = -960 - (-1) = -959.
		int xOffset = (display.getWidth() - popupWindow.getWidth()) / 2;
		int yOffset = -display.getHeight() / 2 - popupWindow.getHeight() / 2;
        popupWindow.showAsDropDown(view, xOffset, yOffset);
	}

}
