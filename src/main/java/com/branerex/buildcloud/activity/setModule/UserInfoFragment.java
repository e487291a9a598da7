/*
 * Profile screen fragment. onCreateView injects the views, loads the contact record and asks the
 * server for the user; the answer arrives in UserInfoHandler as message 99. onResume reloads the
 * user from the local database and binds it through UserInfoBinder, so the screen refreshes after
 * the edit screens return. Tapping the avatar opens a camera/gallery dialog. The chosen image goes
 * through the system crop into tempDir under imageName, and is then uploaded as message 98.
 * imageName, dialog, user and contactUser are shared with the listeners and the handler, which
 * read and write them directly.
 */
package com.branerex.buildcloud.activity.setModule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.login.UserDbManager;
import com.branerex.buildcloud.activity.setModule.set.SettingActivity;
import com.branerex.buildcloud.activity.setModule.userInfo.UpdateEmailActivity;
import com.branerex.buildcloud.activity.setModule.userInfo.UpdatePasswordActivity;
import com.branerex.buildcloud.activity.setModule.userInfo.UpdatePhoneActivity;
import com.branerex.buildcloud.model.UploadTask;
import com.branerex.buildcloud.common.BaseFragment;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StoragePaths;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpHandlerTask;
import com.branerex.buildcloud.util.PinyinUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

@SuppressLint("ValidFragment")
public class UserInfoFragment extends BaseFragment {
	@ViewInject(R.id.head)
	public ImageView head; 	
	@ViewInject(R.id.name)
	public TextView name;
	@ViewInject(R.id.sex)
	public TextView sex;
	@ViewInject(R.id.subName)
	public TextView subName;	
	@ViewInject(R.id.company)
	public TextView company;
	@ViewInject(R.id.department)
	public TextView department;
	@ViewInject(R.id.email)
	public TextView email;	
	@ViewInject(R.id.phone)
	public TextView phone;	
	@ViewInject(R.id.update_name)
	public LinearLayout update_name;
	@ViewInject(R.id.update_sex)
	public LinearLayout update_sex;
	@ViewInject(R.id.update_company)
	public LinearLayout update_company;
	@ViewInject(R.id.update_department)
	public LinearLayout update_department;
	@ViewInject(R.id.update_phone)
	public LinearLayout update_phone;
	@ViewInject(R.id.update_email)
	public LinearLayout update_email;	
	@ViewInject(R.id.update_password)
	public LinearLayout update_password;
	@ViewInject(R.id.update_set)
	public LinearLayout update_set;
		
	/**
	 * Upload progress dialog. It is created in the crop branch and dismissed by the handler on any
	 * message, or in onDestroy.
	 */
	public LoadingDialog dialog;
	public User user;		//用于获取最新的个人信息
	/**
	 * Record found by userId and enterpriseCode. The handler copies new icon paths into it too, so
	 * both stored rows stay in step.
	 */
	public User contactUser;
	public String userId;
	public String enterpriseCode;
	/**
	 * Avatar display settings built in onCreateView and reused by the binder and handler; they
	 * stay null until that runs.
	 */
	DisplayImageOptions options;
	/**
	 * File name in tempDir shared by the capture, crop and upload steps. It is set by the photo
	 * listeners before each request.
	 */
	String imageName;
	private View view;
	
	/**
	 * Request codes 1 and 2 are also hard-coded in TakePhotoListener and PickPhotoListener, so
	 * they must keep these values.
	 */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
	private static final int PHOTO_REQUEST_GALLERY = 2;// 相册
	private static final int PHOTO_REQUEST_CUT = 3;// 截取
	
	/**
	 * Formats server-synced time as month, day, hour, minute, second and milliseconds. For
	 * example, 5 March 14:07:09.123 gives "0305140709123", used as the base of the image file
	 * name.
	 */
	@SuppressLint("SimpleDateFormat") final String getNowTime() {
		Date date;
		date = new Date(ServerClock.getSyncedTime());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"MMddHHmmssSS");		
		return dateFormat.format(date);
	}
	
	/** 显示修改头像的对话框 */
	private void showPhotoDialog() {

		// 检查sd卡
		if (!PinyinUtils.isExternalStorageMounted()) {
			Toast.makeText(this.getActivity().getApplicationContext(),"需要sdcard支持！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The camera and the crop both write into tempDir, so it must exist before either starts.
		File f = new File(StoragePaths.tempDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		// The dialog must be shown before setContentView on its window, or the custom layout is
		// not applied.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.dialog_select_photo);

		TextView tv = (TextView) window.findViewById(R.id.tv_content1);
		tv.setText("拍照");
		// Both listeners get the dialog so they can cancel it after starting their activity.
		tv.setOnClickListener(new TakePhotoListener(this,dlg));

		TextView tv1 = (TextView) window.findViewById(R.id.tv_content2);
		tv1.setText("相册");
		tv1.setOnClickListener(new PickPhotoListener(this,dlg));

	}
	
	@SuppressLint("SdCardPath")
	private void startPhotoZoom(Uri uri, int size) {
		// The system crop action: its result comes back as request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是剪裁图片的宽高
		intent.putExtra("outputX", size);
		// A 1:1 aspect ratio with outputX/outputY both set to size gives a square, for example
		// 480x480.
		intent.putExtra("outputY", size);
		// return-data false makes the crop write to EXTRA_OUTPUT instead of returning a bitmap in
		// the intent. For a camera photo this overwrites the captured file with the cropped one.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(StoragePaths.tempDir, imageName)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());// 返回格式
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@SuppressLint("SdCardPath") @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled capture, pick or crop does nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {		
			case PHOTO_REQUEST_TAKEPHOTO:
				//旋转图片问题
				int angle = ImageUtils.readRotation(StoragePaths.tempDir+imageName);
				Bitmap sourceBitmap = BitmapFactory.decodeFile(StoragePaths.tempDir+imageName);
				File moveFile = new File(StoragePaths.tempDir,imageName);
				// Only a decoded, rotated photo is rewritten; an angle of 0 leaves the file as the
				// camera saved it.
				if(sourceBitmap!=null&&angle!=0){
					sourceBitmap = ImageUtils.rotateBitmap(angle,sourceBitmap);
					FileOutputStream fos=null;
					try {
						 fos = new FileOutputStream(moveFile);
					} catch (Exception e) {
						e.printStackTrace();								
					}
					// Writes the rotated bitmap back over the same file as a PNG at quality 100,
					// so the crop below starts from the upright image.
					sourceBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					try {
						fos.flush();
					} catch (Exception e) {
						e.printStackTrace();								
					}
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();								
					}
					// The rotated bitmap is freed once it is on disk, as only the file is used
					// from here on.
					sourceBitmap.recycle();
				}				
				startPhotoZoom(Uri.fromFile(moveFile), 480);
				break;
			case PHOTO_REQUEST_GALLERY:
				// The gallery result carries the picked image's Uri in the intent data; without it
				// no crop starts.
				if (data != null)
					startPhotoZoom(data.getData(), 480);
				break;
			case PHOTO_REQUEST_CUT:
				// Runs after the crop has written the final image to tempDir/imageName, which is
				// the file uploaded below.
				dialog = LoadingDialog.create(getActivity());
				dialog.setMessage(getActivity().getString(R.string.load_submit));
				dialog.show();
				HttpHandlerTask task = new HttpHandlerTask();			
				List<String[]> list1 = new ArrayList<String[]>();
				List<String[]> list = new ArrayList<String[]>();
				// Text fields of the upload come from stored preferences; FileName ties the server
				// copy to the local imageName.
				list1.add(new String[]{"enterpriseCode",AppPreferences.getString(getActivity(), "enterpriseCode")});								
				list1.add(new String[]{"FolderID",AppPreferences.getString(getActivity(), "iconpathId")});
				list1.add(new String[]{"FolderName","sys_qx_employee"});
				list1.add(new String[]{"BusinessClass","员工基本信息表"});
				list1.add(new String[]{"employeeId",AppPreferences.getString(getActivity(), "userServerId")});
				list1.add(new String[]{"employeeName",AppPreferences.getDisplayName(getActivity())});
				list1.add(new String[]{"FileName",imageName});
				list.add(new String[]{"filedata",StoragePaths.tempDir+imageName});
				// 文本参数与上传文件组成multipart请求体
				MultipartEntity entity = new MultipartEntity();
				if(list1!=null){
					for(String[] s : list1){
						try {
							// Null values are sent as empty strings. A field that fails to encode
							// is skipped, and the rest of the request still goes out.
							entity.addPart(s[0], new StringBody(s[1]==null?"":s[1], Charset.forName("UTF-8")));
						} catch (Exception e) {
						}
					}
				}
				if(list!=null){
					for(String[] s : list){
						entity.addPart(s[0], new FileBody(new File(s[1])));
					}
				}
				// The last argument is the tag seen again in UserInfoHandler as task.data: "98"
				// selects the upload branch and the path becomes the user's local icon path.
				task.execute(mHandler, AppPreferences.getString(getActivity(), "erpRootUrl")+getString(R.string.http_url_fileUpload), entity, new String[]{"98",StoragePaths.tempDir+imageName});			
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	/**
	 * xUtils binds these view ids to this method when ViewUtils.inject runs in onCreateView.
	 */
	@OnClick({R.id.head, R.id.update_phone, R.id.update_email, R.id.update_password,R.id.update_set})
	public void onClick(View v){		
		switch (v.getId()) {
		case R.id.head://更改头像
			showPhotoDialog();	
			break;
		case R.id.update_email://修改邮箱
			// The current email text goes to the edit screen as "string1"; the phone case below
			// does the same.
			getActivity().startActivity(new Intent(getActivity(),UpdateEmailActivity.class).putExtra("string1", email.getText()));
			break;
		case R.id.update_phone://修改手机号
			getActivity().startActivity(new Intent(getActivity(),UpdatePhoneActivity.class).putExtra("string1", phone.getText()));
			break;
		case R.id.update_password://修改密码
			getActivity().startActivity(new Intent(getActivity(),UpdatePasswordActivity.class));
			break;
		case R.id.update_set://系统设置
			getActivity().startActivity(new Intent(getActivity(),SettingActivity.class));
			break;
		}
	}
		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);					
		// The layout comes from the "layoutId" argument, so the fragment needs arguments that
		// carry it.
		view = inflater.inflate(getArguments().getInt("layoutId"), container, false);
		// Fills every @ViewInject field and binds onClick. It must come before any use of head or
		// the text views.
		ViewUtils.inject(this,view);
		((TextView)view.findViewById(R.id.topText)).setText(R.string.action_setting);
		userId = AppPreferences.getString(getActivity(), "userServerId");
		enterpriseCode = AppPreferences.getString(getActivity(), "enterpriseCode");
		// The same id is passed as both user and owner id.
		contactUser = new UserDbManager(getActivity()).findUser(userId, userId, 1, enterpriseCode);			
		// The default avatar is shown while loading, for an empty Uri and on failure. Corners are
		// rounded by 5 and images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_useravatar)
		.showImageForEmptyUri(R.drawable.default_useravatar)
		.showImageOnFail(R.drawable.default_useravatar)		
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.cacheOnDisk(true).cacheInMemory(true)
		.displayer(new RoundedBitmapDisplayer(5))
		.build();
		if (!NetworkUtil.isNetworkAvailable(getActivity())){
			Toast.makeText(getActivity(),getActivity().getString(R.string.the_current_network), Toast.LENGTH_SHORT).show();								
		}else{
			HttpHandlerTask task = new HttpHandlerTask();		
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("method",getString(R.string.http_url_getUser_method)));
			list.add(new BasicNameValuePair("enterpriseCode",enterpriseCode));
			list.add(new BasicNameValuePair("id",userId));
			// The fetch is tagged with Integer 99, which UserInfoHandler uses to choose its
			// profile branch. When offline only a toast is shown and the screen keeps the local
			// data bound in onResume.
			task.execute(mHandler, AppPreferences.getString(getActivity(), "erpHttpUrl")+getActivity().getString(R.string.http_url_common), list, 99);			
		}		
		return view;
	}
	
	public void onDestroy() {
		// Closes a still-showing upload dialog so it does not outlive the fragment.
		if(dialog!=null&&dialog.isShowing())dialog.dismiss();
		super.onDestroy();		
	}
	
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
		
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads the user from the database on every resume, so changes saved by the edit screens
		// or the handler show up.
		user = new UserDbManager(getActivity()).findById(Integer.valueOf(AppPreferences.getUserId(getActivity())));
		UserInfoBinder.showUserInfo(this);
	}

	/**
	 * Created during construction, so it already exists when onCreateView and the upload pass it
	 * to HttpHandlerTask.
	 */
	public Handler mHandler = new UserInfoHandler(this);

	@Override
	public void onReceiveHttp(UploadTask task) {
		
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

}
