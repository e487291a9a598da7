/*
 * Collects a new customer record (name, enterprise nature, industry, registered capital, map
 * address, related members) plus photo, video, voice and file attachments. Each picker is started
 * with startActivityForResult using request codes 50–53 and 10–14, and onActivityResult writes the
 * result into a view, into lat/lng or members, or into the crmImgs/crmFiles lists, then calls
 * CreateCrmHelper.refreshEnclosureList. Saving is handed to CreateCrmHelper.submitCrm, and upload
 * responses go to CrmAttachmentUploader through onReceiveHttp. Both the top back button and the
 * hardware back key go through isSaved, which asks for confirmation only when some field holds
 * input.
 */
package com.branerex.buildcloud.activity.appModule.crm.create;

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
import android.view.ViewGroup;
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
import com.branerex.buildcloud.activity.appModule.crm.create.voice.VoiceRecordTouchListener;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.activity.widget.Anticlockwise;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.CanvasActivity;
import com.branerex.buildcloud.common.immediateChatMsg.VideoImageGridActivity;
import com.branerex.buildcloud.common.selectEntNatures.EntNatureActivity;
import com.branerex.buildcloud.common.selectIndustry.IndustryActivity;
import com.branerex.buildcloud.common.selectMapLocation.MapLocationActivity;
import com.branerex.buildcloud.entity.Crm;
import com.branerex.buildcloud.entity.CrmAttachment;
import com.branerex.buildcloud.entity.CrmAttachmentFile;
import com.branerex.buildcloud.entity.CrmUsers;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.AttachmentItem;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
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
 * 创建客户
 */
public class CreateCrmActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener {
	
	/**
	 * Related personnel chosen through request 53; entries are appended with no duplicate check,
	 * so picking the same id twice lists that user twice.
	 */
	public List<User> members = new ArrayList<User>();
	/**
	 * Returned by getHandler; onDestroy clears its queue and nulls it, so getHandler returns null
	 * after destruction.
	 */
	public Handler mHandler = new Handler();
	
	@ViewInject(R.id.order_layoutId)
	public LinearLayout order_layoutId;
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	@ViewInject(R.id.topText)
	public TextView topText;
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;
	@ViewInject(R.id.titleName)
	public EditText titleName;
	@ViewInject(R.id.entNature)
	public TextView entNature;
	@ViewInject(R.id.industry)
	public TextView industry;
	@ViewInject(R.id.regCapital)
	public EditText regCapital;
	@ViewInject(R.id.address)
	public TextView address;
	
	@ViewInject(R.id.relatedPersonnelGridview)
	public ExpandGridView relatedPersonnelGridview;
	@ViewInject(R.id.scrollViewId)
	public ScrollView scrollViewId;
	
	/**
	 * 附件
	 */
	@ViewInject(R.id.iv_ll_enclosure)
	public ImageView iv_ll_enclosure;
	@ViewInject(R.id.tv_ll_enclosure)
	public TextView tv_ll_enclosure;
	@ViewInject(R.id.ll_enclosure)
	public LinearLayout ll_enclosure;
	@ViewInject(R.id.ll_mediaBase)
	public LinearLayout ll_mediaBase;
	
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
	/**
	 * 附件
	 */
	@ViewInject(R.id.enclosureList)
	public ListView enclosureList;
	
	public DisplayImageOptions imgOptions, options;
	
	
	public LoadingDialog dialog;
	/**
	 * Created lazily by the first showWindow call and reused on every later call.
	 */
	PopupWindow popupWindow;

	/**
	 * 数据
	 */
	public LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * onActivityResult adds to crmImgs and crmFiles without a null check, so they must be set up
	 * before any attachment result arrives.
	 */
	public List<CrmAttachment> crmImgs;
	public List<CrmAttachment> crmVoices;
	public List<CrmAttachment> crmVideos;
	public List<CrmAttachmentFile> crmFiles;
	public List<NameValuePair> params;
	public List<CrmUsers> relatedPersonnels;
	public List<AttachmentItem> dataList;
	/**
	 * Read from preferences in onCreate, stamped onto every new attachment, and used as lookup
	 * keys when resolving picked member ids.
	 */
	public String userId, enterpriseCode;
	public EnclosureAdapter enclosureAdapter;
	public MemberGridAdapter relatedPersonnelAdapter;
	
	/**
	 * Boxed so that "no address picked" stays null; isSaved treats null and 0.0 alike as empty.
	 */
	public Double lat;
	public Double lng;
	
	
	/**
	 * 这里是录音
	 */
	public RelativeLayout recording_container;
	/**
	 * The recording views below are looked up from the popup layout on the first showWindow call
	 * and stay null until then.
	 */
	public ImageView mic_image;
	public TextView recording_hint;
	public Anticlockwise chronometer;
	/**
	 * Replaced by a new SCREEN_DIM lock on every onResume; nothing in this class acquires it.
	 */
	public PowerManager.WakeLock wakeLock;
	public VoiceRecorder voiceRecorder;
	
	/**
	 * Checked on request 11: a missing or zero-length capture is deleted instead of being opened
	 * for editing.
	 */
	public File cameraFile;
	public boolean useSpeaker;
	public int playObjId = -1;
	
	/**
	 * This screen supplies no work types; the project list and yes/no options below likewise
	 * return null to the base class.
	 */
	@Override
	public List<SysAttrWorkType> getWorkType() {
		return null;
	}
	
	@Override
	public Handler getHandler() {
		return mHandler;
	}
	
	@Override
	public List<Project> getProjectList() {
		return null;
	}
	
	@Override
	public List<String[]> getYesOrNo() {
		return null;
	}
	
	/**
	 * dismiss popWindow
	 */
	public void dismissPopWindow() {
		// Posting to the content view runs the dismissal later on the UI thread's queue instead of
		// inside the current call.
		getWindow().getDecorView().findViewById(android.R.id.content)
				.post(new PopupDismisser(this));
	}
	
	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.activity_crm_create);
		// Must follow setContentView so every @ViewInject field and @OnClick binding resolves
		// against the inflated layout.
		ViewUtils.inject(this);
		enterpriseCode = AppPreferences.getString(CreateCrmActivity.this, "enterpriseCode");
		userId = AppPreferences.getString(CreateCrmActivity.this, "userServerId");
		
		//头部文本设置
		topText.setText(R.string.crm_create_msg);
		
		//语音录制按钮侦听
		VoiceRecordTouchListener.activity = this;
		// The voice button gets its touch listener only when external storage is mounted;
		// otherwise only its click check below applies.
		if (PinyinUtils.isExternalStorageMounted()) {
			btn_voice.setOnTouchListener(new VoiceRecordTouchListener());
		}
		voiceRecorder = new VoiceRecorder();
		
		//设置默认状态
		ll_enclosure.setVisibility(View.VISIBLE);
		
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.save));
		
		//限制输入
		titleName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
		dialog = LoadingDialog.create(this);
		
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		// Runs last, after injection and after userId and enterpriseCode are loaded.
		CreateCrmHelper.initViews(this);
		
	}
	
	
	/**
	 * 是否保存
	 */
	public void isSaved() {
		
		// This Crm is built only to test whether anything was entered; it is not stored or sent.
		Crm crm = new Crm();
		
		crm.setName(titleName.getText() == null ? null : titleName.getText().toString());
		crm.setProperty(entNature.getText() == null ? null : entNature.getText().toString());
		crm.setIndustry(industry.getText() == null ? null : industry.getText().toString());
		crm.setCapital(regCapital.getText() == null ? null : regCapital.getText().toString());
		crm.setAddress(address.getText() == null ? null : address.getText().toString());
		crm.setLng(lng);
		crm.setLat(lat);
		
	    // The first field that has content sets flag and ends the chain. Text counts only when
	    // non-blank after trim, so an address of "  " is empty; a coordinate counts only when
	    // non-null and not 0.0.
	    boolean flag = false;
        if (crm.getName() != null && !crm.getName().trim().equals("")) {
            flag = true;
        } else if (crm.getProperty() != null && !crm.getProperty().trim().equals("")) {
            flag = true;
        } else if (crm.getIndustry() != null && !crm.getIndustry().trim().equals("")) {
            flag = true;
        } else if (crm.getCapital() != null && !crm.getCapital().trim().equals("")) {
            flag = true;
        }else if (crm.getAddress() != null && !crm.getAddress().trim().equals("")) {
            flag = true;
        }else if (crm.getLng() != null && crm.getLng().compareTo(0.0) != 0) {
            flag = true;
        }else if (crm.getLat() != null && crm.getLat().compareTo(0.0) != 0) {
            flag = true;
        }
        
        // With input present the user confirms through PositiveButtonListener; with nothing
        // entered the screen closes directly.
        if (flag) {
            new ConfirmDialog(this, getString(R.string.tip), getString(R.string.text_confirmSave), getString(R.string.btn_back), getString(R.string.btn_confirm), new PositiveButtonListener(this)).show();
        } else{
            finish();
        }
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves every field and list unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		//客户选项选择
		if (resultCode == RESULT_OK){
			if (requestCode == 50 && data != null) {
				//客户类型选定
				entNature.setText(data.getStringExtra("string2"));
			} else if (requestCode == 51 && data != null) {
				//所属行业选定
				industry.setText(data.getStringExtra("string2"));
			} else if (requestCode == 52 && data != null) {
				//地址选定
				lat = data.getDoubleExtra("double1", 0.0);
				// Missing extras default to 0.0, which isSaved then treats as no coordinate.
				lng = data.getDoubleExtra("double2", 0.0);
				address.setText(data.getStringExtra("string1"));
			} else if (requestCode == 53 && data != null) {
				//客户相关人员选定
				if (data != null) {
					// Each returned id becomes a User through a fresh UserDbManager lookup and is
					// appended after the existing members.
					ArrayList<String> idArr = data.getStringArrayListExtra("string1");
					for(String id : idArr){
						members.add(new UserDbManager(this).findByServerUser(id,userId, enterpriseCode));
					}
					// The adapter sees the appended members only after this notification.
					relatedPersonnelAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == 11) {
				// 判断拍照文件是否有效
				if (cameraFile != null && cameraFile.length() > 0) {
					
					// Set true on the camera path and false on both gallery paths before
					// CanvasActivity starts.
					StatusConstants.enabledFlag = true;
					
					// The compressed photo goes to CanvasActivity under request 10; only that
					// result creates the attachment.
					Intent intent = new Intent(this, CanvasActivity.class);
					intent.putExtra("imgPath", ImageUtils.compressImage(cameraFile.getAbsolutePath()));
					startActivityForResult(intent, 10);
				} else if (cameraFile != null) {
					// A zero-length capture file is removed so that no empty image is left behind.
					if (cameraFile.exists()) {
						cameraFile.delete();
					}
				}
			} else if (requestCode == 12 && data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = {MediaStore.Images.Media.DATA};
				// Queried with a null projection, so the DATA column is looked up by name; a
				// negative index leaves picturePath null.
				Cursor cursor = getContentResolver().query(selectedImage, null, null, null,
						null);
				if (cursor != null) {
					String picturePath = null;
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (columnIndex >= 0) {
							picturePath = cursor.getString(columnIndex);
						}
					}
					cursor.close();
					// The literal text "null" is treated the same as a missing path.
					if (picturePath == null || picturePath.equals("null")) {
						Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					// Any exception while compressing or launching shows the not-found message.
					try {
						StatusConstants.enabledFlag = false;
						Intent intent = new Intent(this, CanvasActivity.class);
						intent.putExtra("imgPath", ImageUtils.compressImage(picturePath));
						startActivityForResult(intent, 10);
					} catch (Exception e) {
						e.printStackTrace();
						Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					// With no cursor, the Uri's path is used directly as a file path.
					File file = new File(selectedImage.getPath());
					if (!file.exists()) {
						Toast toast = Toast.makeText(this, "找不到图片", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						return;
					}
					StatusConstants.enabledFlag = false;
					Intent intent = new Intent(this, CanvasActivity.class);
					intent.putExtra("imgPath", ImageUtils.compressImage(file.getAbsolutePath()));
					startActivityForResult(intent, 10);
				}
			} else if (requestCode == 10 && data != null) {
				// The edited image path from CanvasActivity; an empty or missing path adds
				// nothing.
				String tmpPath = data.getStringExtra("filePath");
				if (tmpPath != null && tmpPath.length() > 0) {
					CrmAttachment crmAttachment = new CrmAttachment();
					crmAttachment.setIsPhoto(1);
					crmAttachment.setLocalPhotoPath("file://" + tmpPath);
					crmAttachment.setCrmId(null);
					// Type codes used in this class: 2 for photos, 4 for videos, 5 for files.
					crmAttachment.setType(2);
					crmAttachment.setPhotoPath(null);
					crmAttachment.setLocalUserId(userId);
					crmAttachment.setEnterpriseCode(enterpriseCode);
					
					crmImgs.add(crmAttachment);
					
					CreateCrmHelper.refreshEnclosureList(CreateCrmActivity.this);
				}
			} else if (requestCode == 14 && data != null) {
				// A missing duration extra becomes 0.
				int dur = data.getIntExtra("dur", 0);
				String videoPath = data.getStringExtra("path");
				
				CrmAttachment crmAttachment = new CrmAttachment();
				crmAttachment.setIsVideo(1);
				crmAttachment.setLocalVideoPath(videoPath);
				crmAttachment.setVideoDuration(dur);
				crmAttachment.setCrmId(null);
				crmAttachment.setType(4);
				crmAttachment.setLocalUserId(userId);
				crmAttachment.setEnterpriseCode(enterpriseCode);
			
				
				// Videos go into crmImgs alongside photos; crmVideos is not touched here.
				crmImgs.add(crmAttachment);
				
				CreateCrmHelper.refreshEnclosureList(CreateCrmActivity.this);
			} else if (requestCode == 13 && data != null) {
				
				// Request 13 is the file explorer result; the chosen path arrives in "string1".
				String path = data.getStringExtra("string1");
				if (path == null) {
					Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
					return;
				}
				
				File f = new File(path);
				if (f == null || !f.exists()) {
					Toast.makeText(getApplicationContext(), "文件不存在", Toast.LENGTH_SHORT).show();
					return;
				} else if (f.length() > Integer.valueOf(getString(R.string.fileSize)) * 1024 * 1024) {
					Toast.makeText(getApplicationContext(),
							"文件不能大于" + getString(R.string.fileSize) + "M", Toast.LENGTH_SHORT).show();
					return;
				}
					
				CrmAttachmentFile crmAttachmentFile = new CrmAttachmentFile();
				crmAttachmentFile.setEnterpriseCode(enterpriseCode);
				crmAttachmentFile.setLocalFilePath(path);
				crmAttachmentFile.setCrmId(null);
				crmAttachmentFile.setLocalUserId(userId);
				// Name and human-readable size are taken from the file at pick time and stored on
				// the attachment.
				crmAttachmentFile.setFileName(FileUtils.getFileName(path));
				crmAttachmentFile.setFileSize(FileUtils.formatSize(f.length()));
				crmAttachmentFile.setType(5);
				
				
				crmFiles.add(crmAttachmentFile);
				
				CreateCrmHelper.refreshEnclosureList(CreateCrmActivity.this);
			}
		}
	}

	/**
	 * 按钮点击侦听
	 * @param view
	 */
	@OnClick({
		// xUtils routes clicks from every listed id to onClick below.
		R.id.topBack,
		R.id.order_layoutId,
		R.id.tv_checked,
		R.id.btn_take_picture,
		R.id.btn_picture,
		R.id.btn_voice,
		R.id.btn_video,
		R.id.btn_file,
		
		R.id.entNature,
		R.id.entNatureSelect,
		R.id.industry,
		R.id.industrySelect,
		R.id.address,
		R.id.addressSelect,
		
		R.id.ll_enclosure
	})
	public void onClick(View view) {
		//回退按钮
		if (view.getId() == R.id.topBack) {
			// Back goes through isSaved, so entered data triggers a confirmation before leaving.
			isSaved();
		}
		//子窗体监听
		else if (view.getId() == R.id.order_layoutId) {//整体布局
			// A tap on the background layout only dismisses the keyboard.
			hideKeyboard();
		} else if (view.getId() == R.id.tv_checked) {//保存按钮
			CreateCrmHelper.submitCrm(this);
		} 
		//附件侦听
		else if(view.getId() == R.id.btn_take_picture){//拍照片
			CrmMediaLauncher.takePhoto(this);
		} else if(view.getId() == R.id.btn_picture){//选图片
			// Each attachment type except the camera photo checks external storage first and stops
			// with a toast when it is absent.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "图片需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return;
			}
			CrmMediaLauncher.pickImage(this);
		} else if(view.getId() == R.id.btn_voice){//录语音
			// After the storage check a click does nothing else; recording runs through the touch
			// listener set in onCreate.
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "语音需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return;
			}
		} else if(view.getId() == R.id.btn_video){//拍摄视频
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "视频需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return;
			}
			startActivityForResult(new Intent(this, VideoImageGridActivity.class), 14);
		} else if(view.getId() == R.id.btn_file){//选文件
			if (!PinyinUtils.isExternalStorageMounted()) {
				Toast.makeText(getApplicationContext(), "文件需要sdcard支持！", Toast.LENGTH_SHORT).show();
				return;
			}
			CrmMediaLauncher.openFileExplorer(this);
		}
		//客户属性
		else if(view.getId() == R.id.entNatureSelect || view.getId() == R.id.entNature){//客户类型选定侦听
			startActivityForResult(new Intent(this, EntNatureActivity.class), 50);
		}
		else if(view.getId() == R.id.industrySelect || view.getId() == R.id.industry){//所属行业选定侦听
			startActivityForResult(new Intent(this, IndustryActivity.class), 51);
		}
		else if(view.getId() == R.id.addressSelect || view.getId() == R.id.address){//地址选定侦听
			// The current lat/lng are passed along so the map picker receives the previous choice;
			// the result comes back as request 52.
			startActivityForResult(new Intent(this, MapLocationActivity.class).putExtra("double1", lat).putExtra("double2", lng), 52);
		}
		
		//附件展开收起
		else if(view.getId() == R.id.ll_enclosure){
			// Toggles the attachment button row, swapping the icon and the label colour so they
			// match the open or closed state.
			if(ll_mediaBase.getVisibility() == View.GONE){
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_close));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.red));
				ll_mediaBase.setVisibility(View.VISIBLE);
			}else{
				iv_ll_enclosure.setImageDrawable(getResources().getDrawable(R.drawable.ic_enclosure_open));
				tv_ll_enclosure.setTextColor(getResources().getColor(R.color.blue));
				ll_mediaBase.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Returning true consumes the back key, so the activity closes only through isSaved.
			ret = true;
			isSaved();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
	@Override
	public void onReceiveHttp(AlertParams params) {
		
		// Upload results are handled entirely by CrmAttachmentUploader, with this activity passed
		// in.
		CrmAttachmentUploader.handleUploadResponse(this, params);
	}
	
	/**
	 * 空
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "bcClient");
		// Closes a loading dialog that is still showing when the user returns to this screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		if (mLocalBroadcastManager != null) {
			mLocalBroadcastManager = null;
		}
		if (mHandler != null) {
			// Pending callbacks are removed before the reference is dropped, so no posted work
			// runs after destruction.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (dialog != null) {
			// Cancelled so the dialog does not outlive the activity's window.
			dialog.cancel();
		}
		super.onDestroy();
	}


	/**
	 * 展示录音窗口
	 * @param parent
	 */
	public void showWindow(View parent) {
		
		if (popupWindow == null) {
			LayoutInflater layoutInflater
			= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = layoutInflater.inflate(R.layout.popwindow_phon_record, null);
			// Fixed width of 400 pixels and wrap-content height. It is not focusable, so the
			// activity keeps input focus, and the background drawable together with
			// setOutsideTouchable lets outside taps dismiss it.
			popupWindow = new PopupWindow(view, 400, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			recording_container = (RelativeLayout) view.findViewById(R.id.recording_container);
			mic_image = (ImageView) view.findViewById(R.id.mic_image);
			chronometer = (Anticlockwise) view.findViewById(R.id.chronometer);
			recording_hint = (TextView) view.findViewById(R.id.recording_hint);
		}
	
		Display display = getWindowManager().getDefaultDisplay();
		//计算PopupWindow居中显示的偏移量
		int width = (display.getWidth() - popupWindow.getWidth()) / 2;
		int height = -display.getHeight() / 2 - popupWindow.getHeight() /2;
		
		popupWindow.showAsDropDown(parent, width, height);
	}
}
