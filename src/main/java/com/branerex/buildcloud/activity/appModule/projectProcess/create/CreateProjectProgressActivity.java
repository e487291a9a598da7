/*
 * Screen for composing a project progress post: text, a chosen project, place, type, visible
 * members and a grid of image, video and voice attachments. onCreate reads the launch extras and
 * has CreateProjectProgressHelper build the attachment list and grid. Each picker is started with
 * its own request code. onActivityResult handles the project, place, type and member results
 * itself and passes the attachment codes to the helper. The send button calls the helper's submit,
 * which shows the loading dialog kept in dialog. The HTTP reply reaches onReceiveHttp, which hands
 * it to ProjectProgressSaver.
 */
package com.branerex.buildcloud.activity.appModule.projectProcess.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.ExpandGridView;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.common.selectCanSee.SelectCanSeeActivity;
import com.branerex.buildcloud.common.selectProject2s.Project2Activity;
import com.branerex.buildcloud.common.selectProjectPlace.ProjectPlaceActivity;
import com.branerex.buildcloud.common.selectProjectProgressType.ProjectProgressTypeActivity;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateProjectProgressActivity extends BaseActivity2 implements View.OnClickListener {
	@ViewInject(R.id.topBack)
	public ImageView topBack;// 返回键
	/**
	 * Returned by getHandler. onDestroy clears its queued messages and sets it to null, so after
	 * destruction getHandler returns null.
	 */
	public Handler mHandler = new Handler();
	/** 拍摄照片file */
	protected File cameraFile;
	public ExpandGridView gv_gridView; // 文件(图片)
	/**
	 * Holds the loading dialog that submit shows. onResume dismisses it and onDestroy cancels it.
	 */
	public LoadingDialog dialog;
	/**
	 * The type key is compared as the strings "0", "1" and "2". For video and voice entries,
	 * submit parses the third field with Integer.valueOf, so it must be a number.
	 */
	public List<String[]> list;// 文件的列表[类型(0.图片，1.视频，2.语音)，文件路径，时长或大小]
	public AttachmentGridAdapter fileAdapter;// 文件的适配器
	public String userId;// userId
	public String enterpriseCode;// enterpriseCode
	@ViewInject(R.id.tv_checked)
	public TextView tv_checked;// 发送-右上角
	@ViewInject(R.id.iv_project)
	public ImageView iv_project;// 添加项目的图标
	@ViewInject(R.id.iv_place)
	public ImageView iv_place;// 添加地点的图标
	@ViewInject(R.id.iv_type)
	public ImageView iv_type;// 添加类型的图标
	@ViewInject(R.id.iv_look)
	public ImageView iv_look;// 可看见人的图标
	@ViewInject(R.id.ll_project)
	public LinearLayout ll_project;// 添加项目
	@ViewInject(R.id.ll_place)
	public LinearLayout ll_place;// 添加地点
	@ViewInject(R.id.ll_type)
	public LinearLayout ll_type;// 添加类型
	@ViewInject(R.id.tv_project)
	public TextView tv_project;// 项目
	@ViewInject(R.id.tv_place)
	public TextView tv_place;// 地点
	@ViewInject(R.id.tv_type)
	public TextView tv_type;// 类型
	/**
	 * Set from the type picker's result. submit sends the type's display text from tv_type, not
	 * this id.
	 */
	public String typeId;// 类型Id
	public String projectId;// 项目Id
	public String placeId;// 地点Id
	public int fileType;
	public String filePath;// 传入的文件路径，以","分隔
	public int fileSize;
	@ViewInject(R.id.et_text)
	public EditText et_text;// 反馈内容
	@ViewInject(R.id.ll_look)
	public LinearLayout ll_look;// 可看见人
	@ViewInject(R.id.tv_look)
	public TextView tv_look;// 可看见人
	/**
	 * Stays null until the member picker first returns. Its contents are passed back to that
	 * picker as "string1" and, when tv_look does not read "全部", are sent as userIds.
	 */
	public ArrayList<String> exitingMembers;// 可看见人
	public boolean useSpeaker;
	public int playObjId;
	
	public DisplayImageOptions options;// 小图文件参数

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Codes 88, 87 and 86 copy the returned id and name ("string1", "string2") into the matching
	 * field and label and switch to the filled icon. Code 85 updates the visible members. Every
	 * other code goes to the helper's attachment handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Anything but RESULT_OK is dropped before any request code is checked, so the
		// helper's handlers only see successful returns.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 88) {// 选择项目的返回值
			if (data != null) {
				String id = data.getStringExtra("string1");
				String name = data.getStringExtra("string2");
				tv_project.setText(name);
				projectId = id;
				iv_project.setImageDrawable(getResources().getDrawable(R.drawable.ic_pp_project1));// 项目-修改图标
			}
		} else if (requestCode == 87) {// 选择地点的返回值
			if (data != null) {
				String id = data.getStringExtra("string1");
				String name = data.getStringExtra("string2");
				tv_place.setText(name);
				placeId = id;
				iv_place.setImageDrawable(getResources().getDrawable(R.drawable.ic_pp_place1));// 地点-修改图标
			}
		} else if (requestCode == 86) {// 选择类型的返回值
			if (data != null) {
				String id = data.getStringExtra("string1");
				String name = data.getStringExtra("string2");
				tv_type.setText(name);
				typeId = id;
				iv_type.setImageDrawable(getResources().getDrawable(R.drawable.ic_pp_type1));// 类型-修改图标
			}
		} else if (requestCode == 85) {//可看见人
			// Selected members are appended to those already held. An empty or missing list
			// instead clears them all.
			if (data != null) {// 选择可看见人的回调方法
				ArrayList<String> exitingmember = data.getStringArrayListExtra("string1");// 选中的人员
				if (exitingMembers == null) {
					exitingMembers = new ArrayList<String>();
				}
				if (exitingmember == null || exitingmember.size() == 0) {
					exitingMembers.clear();
				} else {
					exitingMembers.addAll(exitingmember);
				}
				// The label text decides what submit sends: "全部" means no userIds. With two
				// members selected, the label becomes "已选2人可看" and those ids are sent.
				if (exitingMembers != null && exitingMembers.size() > 0) {
					iv_look.setImageDrawable(getResources().getDrawable(R.drawable.ic_pp_look1));
					tv_look.setText("已选" + exitingMembers.size() + "人可看");
				} else {
					iv_look.setImageDrawable(getResources().getDrawable(R.drawable.ic_pp_look));
					tv_look.setText("全部");
				}
			}
		} else {
			// Attachment codes 66 to 70 are handled here, using list and fileAdapter, which the
			// helper's init has already created.
			CreateProjectProgressHelper.handleActivityResult(this, requestCode, data);
		}
	}

	/**
	 * xUtils binds these six ids to this method through the annotation. The place and type pickers
	 * both receive the current projectId as "string1", which is still null when neither the intent
	 * nor the project picker has supplied one.
	 */
	@OnClick({R.id.topBack, R.id.tv_checked, R.id.ll_project, R.id.ll_place, R.id.ll_type, R.id.ll_look})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.topBack:// 返回键
				new ConfirmDialog(CreateProjectProgressActivity.this, getString(R.string.tip), getString(R.string.text_confirmSave), getString(R.string.btn_back), getString(R.string.btn_confirm),
						new FinishDialogListener(this)).show();// 没保存就返回
				break;
			case R.id.tv_checked:// 发送-右上角
				CreateProjectProgressHelper.submit(this);
				break;
			case R.id.ll_project:// 项目
				Intent in = new Intent(this, Project2Activity.class);
				startActivityForResult(in, 88);
				break;
			case R.id.ll_place:// 地点
				Intent in1 = new Intent(this, ProjectPlaceActivity.class).putExtra("string1", projectId);
				startActivityForResult(in1, 87);
				break;
			case R.id.ll_type:// 类型
				Intent in2 = new Intent(this, ProjectProgressTypeActivity.class).putExtra("string1", projectId);
				startActivityForResult(in2, 86);
				break;
			case R.id.ll_look:// 看见人
				// Passes the current member selection to the picker. It may be null before the
				// first selection.
				Intent in4 = new Intent(this, SelectCanSeeActivity.class).putStringArrayListExtra("string1", exitingMembers);
				startActivityForResult(in4, 85);
				break;
			default:
				break;
		}
	}

	/**
	 * ViewUtils.inject must run after setContentView so the annotated fields resolve to views in
	 * this layout. gv_gridView has no annotation and is looked up by hand.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_projectprocess_create);
		ViewUtils.inject(this);
		//显示控件
		topBack.setVisibility(View.VISIBLE);// 返回按钮
		tv_checked.setVisibility(View.VISIBLE);// 右上角按钮
		tv_checked.setText("发送");
		gv_gridView = (ExpandGridView) findViewById(R.id.gv_gridview);
		
		///获取用户信息
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		
		//获取页面传值
		filePath = getIntent().getStringExtra("string1");
		// Launch extras: "string1" holds comma-separated paths, "int1" the type key (-1 when
		// absent), "string2" a preset project id and "int2" a size. The helper's init reads these
		// three file fields, so they must be set before it is called.
		fileType = getIntent().getIntExtra("int1", -1);
		projectId = getIntent().getStringExtra("string2");
		fileSize = getIntent().getIntExtra("int2", 0);
		
		//页面数据初始化
		CreateProjectProgressHelper.init(this);
	}

	/**
	 * Removing the handler's callbacks before dropping it stops queued work from running against a
	 * destroyed activity. Cancelling the loading dialog closes it together with the screen.
	 */
	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		if (dialog != null) {
			dialog.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// KEYCODE_BACK on ACTION_DOWN opens the same confirmation as the title-bar back
		// button and consumes the event, so the default finish does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			new ConfirmDialog(CreateProjectProgressActivity.this, CreateProjectProgressActivity.this.getString(R.string.tip), getString(R.string.text_confirmSave),
					CreateProjectProgressActivity.this.getString(R.string.btn_back), getString(R.string.btn_confirm), new FinishButtonListener(this)).show();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(Context arg0, Intent arg1) {
	}

	/**
	 * Every HTTP reply delivered here goes to ProjectProgressSaver.handleSaveResult with this
	 * activity.
	 */
	@Override
	public void onReceiveHttp(AlertParams p) {
		ProjectProgressSaver.handleSaveResult(this, p);
	}

	/**
	 * When the screen comes back with the loading dialog still showing, that dialog is dismissed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
