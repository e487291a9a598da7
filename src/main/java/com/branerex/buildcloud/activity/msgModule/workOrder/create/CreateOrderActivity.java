/*
 * Builds the screen for drafting a new work order and collects its fields, related people and
 * attachments. Clicks are dispatched by view id in onClick, which either changes the form directly
 * or starts picker activities whose answers come back through onActivityResult keyed by request
 * code. That method writes the chosen ids into fields such as projectId and workTypeCd, appends
 * attachments to crmImgs or crmFiles and asks OrderFormHelper to redraw the attachment list.
 * Saving goes to OrderFormHelper.submitOrder and upload results arrive through onReceiveHttp.
 * onCreate must run first, because it injects the views and loads the userId and enterpriseCode
 * that attachments and user lookups use.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.create;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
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
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.ProjectAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.WorkTypeAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.msgModule.workOrder.create.voice.VoiceRecordTouchListener;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectProjects.ProjectActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.common.selectWorkType.WorkTypeActivity;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.entity.WorkOrder;
import com.branerex.buildcloud.entity.WorkOrderAttachment;
import com.branerex.buildcloud.entity.WorkOrderAttachmentFile;
import com.branerex.buildcloud.entity.WorkOrderUsers;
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
 * The OnScrollListener callbacks at the end of the class have empty bodies, so implementing the
 * interface adds no scroll behaviour here.
 */
public class CreateOrderActivity extends BaseWorkOrderActivity implements OnScrollListener{

	@ViewInject(R.id.topBack) public ImageView topBack;
	@ViewInject(R.id.topText) public TextView topText;
	
	@ViewInject(R.id.scrollViewId) public ScrollView scrollViewId;
	@ViewInject(R.id.order_layoutId) public LinearLayout order_layoutId;
	
	@ViewInject(R.id.titleName) public EditText titleName;
	@ViewInject(R.id.projectNameSelect)	public ImageView projectNameSelect;
	@ViewInject(R.id.projectName) public TextView projectName;
	@ViewInject(R.id.importantStateSelect) public ImageView importantStateSelect ;
	@ViewInject(R.id.importantState) public TextView importantState ;
	@ViewInject(R.id.emergencyStateSelect) 	 public ImageView emergencyStateSelect ;
	@ViewInject(R.id.emergencyState) 	public TextView emergencyState ;
	@ViewInject(R.id.responUserSelect) public ImageView responUserSelect;
	@ViewInject(R.id.responUser) public TextView responUser;
	@ViewInject(R.id.workTypeSelect) public ImageView workTypeSelect;
	@ViewInject(R.id.workType)	public TextView workType;
	@ViewInject(R.id.workNote) public EditText workNote;
	@ViewInject(R.id.iv_ll_enclosure)	public ImageView iv_ll_enclosure ;
	@ViewInject(R.id.tv_ll_enclosure) 	 public TextView tv_ll_enclosure ;
	
	@ViewInject(R.id.endDate) public TextView endDate;
	@ViewInject(R.id.endDateSelect) public ImageView endDateSelect;
	
	@ViewInject(R.id.ll_enclosure) public LinearLayout ll_enclosure;
	
	@ViewInject(R.id.tv_checked)	public TextView tv_checked ;
	@ViewInject(R.id.btn_take_picture) public ImageView btn_take_picture ;
	@ViewInject(R.id.btn_picture) public ImageView btn_picture ;
	@ViewInject(R.id.btn_voice) public ImageView btn_voice;
	@ViewInject(R.id.btn_video)	public ImageView btn_video ;
	@ViewInject(R.id.btn_file) public ImageView btn_file;
	@ViewInject(R.id.relatedPersonnelGridview)	public ExpandGridView relatedPersonnelGridview ;
	@ViewInject(R.id.ll_mediaBase)	public LinearLayout ll_mediaBase ;
	
	@ViewInject(R.id.enclosureList) public ListView enclosureList;
	
	public EnclosureAdapter enclosureAdapter;
	public MemberAdapter relatedPersonnelAdapter ; 
	
	/**
	 * Related people picked through request 53; each returned id is looked up and appended here,
	 * then relatedPersonnelAdapter is notified.
	 */
	public List<User> members = new ArrayList<User>();
	
	public LocalBroadcastManager mLocalBroadcastManager;
	
	public PopupWindow popwindow;
	public ListView projectListView;
	public ListView workTypeListView;
	public ListView importantStateListView;
	public ListView emergencyStateListView;
	public List<Project> projectList;
	
	public List<String[]> yesOrNo ;
	public List<SysAttrWorkType> workTypeList;
	
	/**
	 * Ids behind the names shown in responUser, projectName and workType. The TextViews hold only
	 * display names, and these fields are set from the picker results.
	 */
	public String responUserId;
	public String projectId;
	public String workTypeCd;
	/**
	 * Both stay null until a choice is made, and isSaved counts any non-null value as entered
	 * content.
	 */
	public Integer importantStateId;
	public Integer emergencyStateId;

	public YesNoAdapter yesOrNoAdapter;
	public ProjectAdapter projectAdapter;
	public WorkTypeAdapter workTypeAdapter;
	
	/**
	 * Read by the request 11 result branch, where a zero-length file is deleted instead of being
	 * edited.
	 */
	public File cameraFile;
	public boolean useSpeaker;
	public  DisplayImageOptions options;
	/**
	 * Cleared and set to null in onDestroy, so getHandler returns null after destruction.
	 */
	public Handler mHandler = new Handler();
	
	public List<WorkOrderUsers> relatedPersonnels;
	/**
	 * crmImgs receives both photos (type 2) and videos (type 4), while picked documents go to
	 * crmFiles with type 5.
	 */
	public List<WorkOrderAttachment> crmVoices ;
	public List<WorkOrderAttachment> crmImgs;
	public List<WorkOrderAttachment> crmVideos;
	public List<WorkOrderAttachmentFile> crmFiles;
	public List<AttachmentItem> dataList;
	
	public List<NameValuePair> params;
	
	public String userId;
	public String enterpriseCode;
	
	public Integer workStateId;
	
	public VoiceRecorder voiceRecorder;
	
	PopupWindow popupWindow;
	public RelativeLayout recording_container ;
	public TextView recording_hint ;
	public ImageView mic_image;
	public Anticlockwise chronometer;
	public int playObjId = -1;
	
	public WakeLock wakeLock;
	public DisplayImageOptions imgOptions;
	public Double lat;
	public Double lng;
	public LoadingDialog dialog;

	@Override
	public List<Project> getProjectList() {
		return projectList;
	}

	@Override
	public List<SysAttrWorkType> getWorkType() {
		return workTypeList;
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public List<String[]> getYesOrNo() {
		return yesOrNo;
	}
	
	/**
	 * 关闭窗口
	 */
	public void dismissPopWindow(){
		// Posting to the content view queues the dismissal on the UI thread, to run after the
		// current event has been handled rather than inside it.
		getWindow().getDecorView().findViewById(android.R.id.content).post(new PopupDismissTask(this));	
	}

	/*
	 * 判断是否有已填写的内容，有则提示确认后再退出
	 */
	public void isSaved(){
		// The WorkOrder is built only to test for entered content and is never saved. Text is read
		// from the views, but the state and type values come from the id fields.
		WorkOrder workOrder = new WorkOrder();
		workOrder.setTitleName(this.titleName.getText()==null?null:this.titleName.getText().toString());
		workOrder.setProjectName(this.projectName.getText()==null?null:this.projectName.getText().toString());
		workOrder.setWorkType(this.workTypeCd);
		workOrder.setImportantState(this.importantStateId);
		workOrder.setEmergencyState(this.emergencyStateId);
		workOrder.setResponUser(this.responUser.getText()==null?null:this.responUser.getText().toString());
		workOrder.setWorknote(this.workNote.getText().toString());
		workOrder.setEndDate(this.endDate.getText()==null?null:this.endDate.getText().toString());
		
		boolean isDo = false;
		// The else-if chain stops at the first non-blank value, which gives the same result as an
		// OR over all eight checks. Trimming means text made only of spaces counts as empty; for
		// example a title of "  " with every other field blank still closes the screen at once.
		if(workOrder.getTitleName()!=null&&!workOrder.getTitleName().trim().equals("")){
			isDo = true;
		}else if(workOrder.getProjectName()!=null&&!workOrder.getProjectName().trim().equals("")){
			isDo = true;
		}else if(workOrder.getImportantState()!=null){
			isDo = true;
		}else if(workOrder.getEmergencyState()!=null){
			isDo = true;
		}else if(workOrder.getResponUser()!=null&&!workOrder.getResponUser().trim().equals("")){
			isDo = true;
		}else if(workOrder.getWorkType()!=null&&!workOrder.getWorkType().trim().equals("")){
			isDo = true;
		}else if(workOrder.getWorknote()!=null&&!workOrder.getWorknote().trim().equals("")){
			isDo = true;
		}else if(workOrder.getEndDate()!=null&&!workOrder.getEndDate().trim().equals("")){
			isDo = true;
		}
		if(isDo){
			// With content present, the user is asked to confirm, and the handling of that answer
			// is left to FinishClickListener.
			ConfirmDialog dialog = new ConfirmDialog(this,getString(R.string.tip),
					getString(R.string.text_confirmSave),
					getString(R.string.btn_back),getString(R.string.btn_confirm),new FinishClickListener(this));
			  dialog.show();
		}else{
			this.finish();
		}
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) {
				if (intent != null) {
				
					// Pickers return the id in "string1" and the display name in "string2";
					// requests 7 and 8 below follow the same convention.
					String userIds = intent.getStringExtra("string1") ;
					String userName = intent.getStringExtra("string2") ;
					responUser.setText(userName);
					responUserId = userIds;
				
				}

			} else if (requestCode == 7) {
				if (intent != null) {

					String projectIds = intent.getStringExtra("string1") ;
					String projectNames = intent.getStringExtra("string2") ;

					projectName.setText(projectNames);
					projectId = projectIds;
		
				}
			} else if (requestCode == 8) {
				if (intent != null) {

					String workTypeCds = intent.getStringExtra("string1") ;
					String workTypeCdName = intent.getStringExtra("string2") ;

					workType.setText(workTypeCdName);
					workTypeCd = workTypeCds;
					
				}
			} else if (requestCode == 53) {
				if (intent != null) {
					List<String> personUser = intent.getStringArrayListExtra("string1") ;
					// The loop variable shadows the userId field, which is why the lookup passes
					// this.userId for the current user.
					for(String userId:personUser){
						User user = new UserDbManager(this).findByServerUser(userId,this.userId,this.enterpriseCode);
						// No duplicate check is made, so picking the same person twice appends
						// them twice, and each lookup result is added as returned.
						members.add(user);
					}
					relatedPersonnelAdapter.notifyDataSetChanged();
				}
			
				
				} else if (requestCode == 11) {// 拍照
					// A file with content goes to the editor; a file that exists but is empty is
					// deleted, and then nothing is attached.
					if (cameraFile != null && cameraFile.length() > 0) {
						// The camera path sets the flag to true and the gallery paths set it to
						// false, always before CanvasActivity starts; its meaning is up to the
						// code that reads it.
						StatusConstants.enabledFlag = true;
						Intent editImgIntent = new Intent(this, CanvasActivity.class);
						// The compressed image's path is what the editor receives, and the
						// editor's answer comes back as request 10.
						editImgIntent.putExtra("imgPath", ImageUtils.compressImage(cameraFile.getAbsolutePath()));
						startActivityForResult(editImgIntent, 10);
					} else if(cameraFile != null && cameraFile.exists()){
						cameraFile.delete();
					}

				} else if (requestCode == 12) {// 选择照片
					if (intent != null) {
						Uri selectedImage = intent.getData();
						// The content URI is resolved to a file path through the DATA column; a
						// missing column or an empty cursor leaves filePath null.
						Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
						if (cursor != null) {  
							String filePath = null;
							if (cursor.moveToFirst()) {
								int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
								if (columnIndex >= 0) {
									filePath = cursor.getString(columnIndex);
								}
							}
							cursor.close();  
							// Rejects both a null path and the literal text "null".
							if (filePath != null&&!filePath.equals("null")) {
								try {
									StatusConstants.enabledFlag = false;
									Intent editImgIntent = new Intent(this, CanvasActivity.class);
									editImgIntent.putExtra("imgPath", ImageUtils.compressImage(filePath));
									startActivityForResult(editImgIntent, 10);
								} catch (Exception e) {
									Toast toast = Toast.makeText(this,"图片处理失败", Toast.LENGTH_SHORT);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.show();
								}
							} else {
								Toast toast = Toast.makeText(this,"找不到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
							}
						}else {
							// With no cursor, the URI path itself is treated as a file path and
							// must exist on disk.
							File file = new File(selectedImage.getPath());
							if (!file.exists()) {
								Toast toast = Toast.makeText(this,"找不到图片", Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								return;
							}
							StatusConstants.enabledFlag = false;
							Intent editImgIntent = new Intent(this, CanvasActivity.class);
							editImgIntent.putExtra("imgPath", ImageUtils.compressImage(file.getAbsolutePath()));
							startActivityForResult(editImgIntent, 10);
						}
					}
				}else if(requestCode == 10){// 图片编辑完成
					if (intent != null) {
						// Request 10 is the return from CanvasActivity, reached from both the
						// camera and gallery branches.
						String filePaths = intent.getStringExtra("filePath");
						if(filePaths!=null&&filePaths.length()>0){
							
							WorkOrderAttachment  attchment= new WorkOrderAttachment();
							attchment.setIsPhoto(1);
							attchment.setLocalPhotoPath("file://"+filePaths);
							attchment.setOrderId(null);
							attchment.setType(2);
							attchment.setPhotoPath(null);
							attchment.setLocalUserId(userId);
							attchment.setEnterpriseCode(enterpriseCode);
							
							crmImgs.add(attchment);
							
							OrderFormHelper.refreshEnclosureList(this);
						}
					
					}
					
				}else if(requestCode == 14){// 视频
					if (intent != null) {
						// Duration defaults to 0 when the picker sends no "dur" extra.
						int duration = intent.getIntExtra("dur", 0);
						String fileName = intent.getStringExtra("path");
		
						WorkOrderAttachment attchment= new WorkOrderAttachment();
						attchment.setIsVideo(1);
						attchment.setLocalVideoPath(fileName);
						attchment.setVideoDuration(duration);
						attchment.setOrderId(null);
						attchment.setType(4);
						attchment.setLocalUserId(userId);
						attchment.setEnterpriseCode(enterpriseCode);
						// Videos are added to the same list as photos.
						crmImgs.add(attchment);
						OrderFormHelper.refreshEnclosureList(this);
					}
				}else if(requestCode == 13){//文件
					if (intent != null) {
						String filePath = intent.getStringExtra("string1");
						if(filePath ==null){
							Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
						}else{
							File f = new File(filePath);
							if (f!= null&&f.exists()) {

								// The limit is the fileSize string resource read as megabytes; if
								// it held "10", files over 10 × 1024 × 1024 = 10485760 bytes are
								// refused with a toast.
								if (f.length() > Integer.valueOf(getString(R.string.fileSize))*1024*1024) {
									Toast.makeText(getApplicationContext(),"文件不能大于" +getString(R.string.fileSize)+"M",Toast.LENGTH_SHORT).show();
								}else{
									WorkOrderAttachmentFile attchment = new WorkOrderAttachmentFile();
									attchment.setEnterpriseCode(enterpriseCode);
									attchment.setLocalFilePath(filePath);
									attchment.setOrderId(null);
									attchment.setLocalUserId(userId);
									//附件名称和大小
									attchment.setFileName(FileUtils.getFileName(filePath));
									// Name and formatted size are worked out once here and stored
									// with the attachment.
									attchment.setFileSize(FileUtils.formatSize(f.length()));
									attchment.setType(5);
									crmFiles.add(attchment);
									
									OrderFormHelper.refreshEnclosureList(CreateOrderActivity.this);
								}

							} else {
								Toast.makeText(getApplicationContext(), "文件不存在",Toast.LENGTH_SHORT).show();
							}
							
						}
					}


				}

			}
		}
	
	

	/**
	 * 点击事件
	 * 
	 * @param view
	 */
	@OnClick({R.id.topBack,R.id.order_layoutId,R.id.tv_checked, R.id.btn_take_picture,R.id.btn_picture,R.id.btn_video,R.id.btn_voice, R.id.btn_file,R.id.ll_enclosure,
		R.id.projectNameSelect,R.id.projectName,
		R.id.importantStateSelect,R.id.importantState,
		R.id.emergencyStateSelect,R.id.emergencyState,
		R.id.responUserSelect,R.id.responUser,
		R.id.workTypeSelect,R.id.workType,R.id.endDateSelect,R.id.endDate})
	public void onClick(View view) {
		// Each id listed in the OnClick annotation ends up in one branch of this chain; ids not
		// matched do nothing.
		if(view.getId() == R.id.topBack){
			isSaved();
		}else if(view.getId() ==  R.id.order_layoutId){
			hideKeyboard();
		}else if (view.getId() == R.id.tv_checked) {//保存
			// Validation and sending are left entirely to OrderFormHelper.submitOrder.
			OrderFormHelper.submitOrder(this);
		} else if (view.getId() == R.id.btn_take_picture) {// 拍照
			AttachmentLauncher.launchCamera(CreateOrderActivity.this);
		}else if (view.getId() == R.id.btn_picture) {// 相册
			// Gallery, file and video choices all need external storage and stop with a toast when
			// it is not mounted.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "图片需要sdcard支持！",Toast.LENGTH_SHORT).show();
				return;
			}
			AttachmentLauncher.launchGallery(CreateOrderActivity.this);
		}else if (view.getId() == R.id.btn_file) {// 文件
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "文件需要sdcard支持！",Toast.LENGTH_SHORT).show();
				return;
			}
			AttachmentLauncher.launchFileExplorer(CreateOrderActivity.this);
		}
		
		else if (view.getId() == R.id.btn_voice) {// 语音
			// A click here only warns when storage is missing; recording itself is driven by the
			// touch listener attached in onCreate, which is attached only when storage was mounted
			// at startup.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
			}
			
		}else if (view.getId() == R.id.btn_video) {// video
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "视频需要sdcard支持！",Toast.LENGTH_SHORT).show();
				return;
			}
			startActivityForResult(new Intent(this,VideoImageGridActivity.class), 14);
	
		}else if(view.getId() ==R.id.ll_enclosure){//附件
			// Toggles the media button bar and flips the icon and label colour to match its new
			// state.
			if(ll_mediaBase.getVisibility()==View.GONE){
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_close));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
				ll_mediaBase.setVisibility(View.VISIBLE);
			}else{
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_open));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
				ll_mediaBase.setVisibility(View.GONE);
			}
			
		
		}else if(view.getId() == R.id.projectNameSelect || view.getId() == R.id.projectName){//项目
			// Any open popup list is closed before a picker activity or another list replaces it.
			if(popwindow!=null&&popwindow.isShowing()){popwindow.dismiss();}
				startActivityForResult(new Intent(this,ProjectActivity.class), 7);
				
		}
		
		else if(view.getId() == R.id.importantStateSelect || view.getId() == R.id.importantState){//重要
				if(popwindow!=null&&popwindow.isShowing()){popwindow.dismiss();}
				OrderFormHelper.onImportantStateClick(CreateOrderActivity.this);
				// The arrow points up once the list has been opened.
				importantStateSelect.setImageResource(R.drawable.ic_up);
		
		}else if(view.getId() == R.id.emergencyStateSelect || view.getId() == R.id.emergencyState){//紧急
				if(popwindow!=null&&popwindow.isShowing()){popwindow.dismiss();}
				OrderFormHelper.onEmergencyStateClick(CreateOrderActivity.this);
				emergencyStateSelect.setImageResource(R.drawable.ic_up);
				
		}else if(view.getId() == R.id.responUserSelect || view.getId() == R.id.responUser){// 负责人
			startActivityForResult(new Intent(this,SelectUserActivity.class), 2);
		
		
		} else if (view.getId() == R.id.workTypeSelect || view.getId() == R.id.workType) {// 工作类型
			if(popwindow!=null&&popwindow.isShowing()){popwindow.dismiss();}
			startActivityForResult(new Intent(this,WorkTypeActivity.class), 8);
		
		}else if(view.getId() == R.id.endDateSelect || view.getId() == R.id.endDate){//时间选则
				// The helper is given the endDate view, so the chosen date is shown there, and
				// isSaved later reads it from that view.
				DatePickerHelper helper = new DatePickerHelper(this, endDate);
				helper.getDialog().show();
		
		} 
	}


	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must be set before ViewUtils.inject, which looks the annotated views up in
		// it; any use of those fields earlier would fail.
		setContentView(R.layout.activity_order_create);	
		ViewUtils.inject(this);
		// Both values are read from preferences once and reused for every attachment and user
		// lookup.
		this.enterpriseCode = 	AppPreferences.getString(CreateOrderActivity.this, "enterpriseCode"); 
		this.userId	= AppPreferences.getString(CreateOrderActivity.this, "userServerId");
		
		topText.setText(R.string.order_create_msg);
		
		// The static activity reference is set before the listener is created so the listener can
		// reach this screen.
		VoiceRecordTouchListener.activity = this;
		
		
		if (PinyinUtils.isExternalStorageMounted()) {
			btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
		}
		
		
		voiceRecorder = new  VoiceRecorder();
		
		// These header and attachment views are forced visible, and the right-hand text becomes
		// the save action.
		ll_enclosure.setVisibility(View.VISIBLE);
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.save));
		
		// Caps the title at 100 characters and the note at 500.
		titleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		workNote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
		dialog =  LoadingDialog.create(CreateOrderActivity.this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Runs last, after the views, preferences and dialog are ready.
		OrderFormHelper.init(this);
	}


	
	@Override
	protected void onDestroy() {
		mLocalBroadcastManager = null;
		if (mHandler != null) {
			// Passing null removes every pending callback and message, so nothing posted earlier
			// runs against a destroyed activity.
			mHandler.removeCallbacksAndMessages(null);
			mHandler =null;
		}
		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 物理按键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		
		// The back key is consumed by returning true, so the default finish does not happen and
		// isSaved decides whether to leave; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			
			isSaved();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	  @Override
	    protected void onResume() {
	        super.onResume();

	        // A new SCREEN_DIM wake lock object is created on every resume and replaces the
	        // earlier reference.
	        wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"bcClient");
	        // Dismisses a loading dialog still showing when the screen returns to the foreground.
	        if(dialog!=null&&dialog.isShowing()){
	        	dialog.dismiss();
	        }
	    }


	  
		public void showWindow(View parent) {

			// The popup and its views are built once and reused; the recording fields stay null
			// until this first call.
			if (popupWindow == null) {
				LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
				View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
				popupWindow = new PopupWindow(view, 400,LayoutParams.WRAP_CONTENT);

				// 弹出窗体不获取焦点，点击外部可关闭
				popupWindow.setFocusable(false);
				popupWindow.setOutsideTouchable(true);

				// A background drawable is set together with outside-touchable, which lets touches
				// outside dismiss the popup on older platform versions.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
				mic_image = (ImageView) view.findViewById(R.id.mic_image);
				chronometer  = (Anticlockwise) view.findViewById(R.id.chronometer);
				recording_hint  = (TextView) view.findViewById(R.id.recording_hint);
			}

			// 获取屏幕和PopupWindow的width和height
			WindowManager manager = getWindowManager();
			Display display = manager.getDefaultDisplay();
			// Offsets are measured from the anchor's lower-left corner; on a 1080-pixel-wide
			// display, x = (1080 - 400) / 2 = 340, and y shifts the popup up by about half the
			// display height.
			int x = (display.getWidth() - popupWindow.getWidth())/2 ;
			int y = -display.getHeight()/2 - popupWindow.getHeight()/2 ;
			
		        popupWindow.showAsDropDown(parent, x, y);
		        
		}

	
	
	@Override
	public void onReceiveHttp(AlertParams param) {
		// Upload responses are handled entirely by OrderCreateHelper with this activity passed in.
		OrderCreateHelper.handleUploadResult(this,param);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
}
