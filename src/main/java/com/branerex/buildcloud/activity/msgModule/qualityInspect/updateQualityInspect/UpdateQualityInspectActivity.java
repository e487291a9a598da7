/*
 * Creates or edits a quality inspection record on one form screen. onCreate picks the mode from
 * the intent bundle. In edit mode it fills the form from the passed QualityInspect and shows or
 * hides the state and delete controls by comparing the logged-in user with the record's creator
 * and responsible user. Picker rows open other screens with request codes that onActivityResult
 * matches to store the returned id and name; date rows open date-picker dialogs. Save hands the
 * activity to QualityInspectSubmitter, and HTTP replies come back through onReceiveHttp. Leaving
 * runs isSaved, which asks for confirmation whenever the form differs from its starting content.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.updateQualityInspect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.dao.QualityTypeDao;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.ProjectAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.adapter.YesNoAdapter;
import com.branerex.buildcloud.activity.msgModule.workOrder.base.BaseWorkOrderActivity;
import com.branerex.buildcloud.common.selectProject1s.Project1Activity;
import com.branerex.buildcloud.common.selectQualityType.QualityTypeActivity;
import com.branerex.buildcloud.common.selectUser.SelectUserActivity;
import com.branerex.buildcloud.entity.Project;
import com.branerex.buildcloud.entity.QualityInspect;
import com.branerex.buildcloud.entity.SysAttrWorkType;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.DatePickerHelper;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.RadioListDialog;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The scroll-listener callbacks are implemented with empty bodies. The form logic lives in
 * onCreate, onClick, onActivityResult and isSaved.
 */
public class UpdateQualityInspectActivity extends BaseWorkOrderActivity implements AbsListView.OnScrollListener 
{
	
	@ViewInject(R.id.topBack) public ImageView topBack;
	@ViewInject(R.id.tv_checked) public TextView tv_checked;
	@ViewInject(R.id.btn_orderDelete) public Button btn_orderDelete;
	@ViewInject(R.id.order_layoutId) public LinearLayout order_layoutId;
	
	@ViewInject(R.id.orderStateImg) public ImageView orderStateImg;
	@ViewInject(R.id.orderStateText) public TextView orderStateText;
	@ViewInject(R.id.orderStateLayout) public LinearLayout orderStateLayout;
	
	@ViewInject(R.id.titleName) public EditText titleName;
	@ViewInject(R.id.projectName) public TextView projectName;
	@ViewInject(R.id.projectNameSelect) public ImageView projectNameSelect;
	@ViewInject(R.id.responUser) public TextView responUser;
	@ViewInject(R.id.responUserSelect) public ImageView responUserSelect;
	
	@ViewInject(R.id.workNote) public EditText workNote;
	@ViewInject(R.id.quality_qualitytype) public TextView quality_qualitytype;
	@ViewInject(R.id.quality_qualitytypeSelect) public ImageView quality_qualitytypeSelect;
	
	@ViewInject(R.id.quality_inspectDate) public TextView quality_inspectDate;
	@ViewInject(R.id.quality_inspectDateSelect) public ImageView quality_inspectDateSelect;
	@ViewInject(R.id.quality_rectificationDate) public TextView quality_rectificationDate;
	@ViewInject(R.id.quality_rectificationDateSelect) public ImageView quality_rectificationDateSelect;
	
	@ViewInject(R.id.quality_endDate) public TextView quality_endDate;
	@ViewInject(R.id.quality_endDateSelect) public ImageView quality_endDateSelect;
	@ViewInject(R.id.quality_location) public EditText quality_location;
	

	/**
	 * True when the screen creates a new record. It defaults to true when the bundle lacks the
	 * "boolean1" key.
	 */
	public boolean isCreate;
	/**
	 * The project, responsible user and type are kept as ids in these fields. The matching
	 * TextViews show only the display names.
	 */
	public String projectId;
	public String responUserId;
	public String qualitytype;
	/**
	 * The current state of the record, copied from the record by processState. onClick uses it to
	 * choose which target states the state dialog offers.
	 */
	public Integer workStateId;
	public PopupWindow popwindow;
	public ProjectAdapter projectAdapter;
	public ListView projectListView;
	
	public YesNoAdapter yesOrNoAdapter;
	public List<String[]> yesOrNo;
	public List<Project> projectList;

	public String enterpriseCode;
	public String userId;
	public LocalBroadcastManager mLocalBroadcastManager;
	public LoadingDialog dialog;
	
	public final long pagesize = 20;
	public long startsize = 0;
	public boolean isloading;
	/**
	 * The record being edited, read from the bundle in edit mode and left null in create mode.
	 * isSaved compares the form against it.
	 */
	public QualityInspect quality;
	public List<NameValuePair> params;
	/**
	 * The date pre-filled into the inspect date field in create mode. isSaved ignores that date
	 * unless the user changes it.
	 */
	private String defaultInspectDate;
	/**
	 * Handed out through getHandler. onDestroy clears its pending messages and sets it to null.
	 */
	public Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.activity_quality_update);
		ViewUtils.inject(this);
		
		Intent intent = getIntent();
		// The bundle key "bundel" and the entry keys used with it must match what the launching
		// screen puts into the intent.
		Bundle bundle = intent.getBundleExtra("bundel");
		isCreate = bundle.getBoolean("boolean1", true);

		//获取企业Id,登录用户Id
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		// Compared below with the record's creator and responsible user ids to decide which
		// controls are shown.
		userId = AppPreferences.getString(this, "userServerId");
		
		// In create mode there is no record yet, so the state and delete controls are hidden and
		// the inspect date defaults to today's date from ServerClock.
		if (isCreate)
		{
			TextView textView = (TextView) findViewById(R.id.topText);
			textView.setText(R.string.qualityInspect_create_msg);
			
			orderStateLayout.setVisibility(View.GONE);
			btn_orderDelete.setVisibility(View.GONE);
			
			String date = ServerClock.formatDate();
			quality_inspectDate.setText(date);
			defaultInspectDate = date;
		} else 
		{
			TextView textView = (TextView) findViewById(R.id.topText);
			textView.setText(R.string.qualityInspect_update_msg);
			
			quality = (QualityInspect) bundle.getSerializable("parcelable");
			// The creator may change the state or delete the record. A responsible user who is not
			// the creator gets neither control. Any other user keeps the layout's default
			// visibility for both controls.
			if(quality.getCreateUserId() != null && quality.getCreateUserId().equals(userId))
			{
				orderStateLayout.setVisibility(View.VISIBLE);
				btn_orderDelete.setVisibility(View.VISIBLE);
			} else if(quality.getResponUserId() != null && quality.getResponUserId().equals(userId))
			{
				orderStateLayout.setVisibility(View.GONE);
				btn_orderDelete.setVisibility(View.GONE);
			}
			
			// Fills the fields and the id fields from the record. This must run after quality is
			// set just above.
			initData();
		}
		
		topBack.setVisibility(View.VISIBLE);
		tv_checked.setVisibility(View.VISIBLE);
		tv_checked.setText(getString(R.string.save));
		
		// Caps the title at 100 characters and the work note at 500.
		titleName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
		workNote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
		
		dialog = LoadingDialog.create(this);
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		
	}
	
	@Override
	protected void onDestroy() 
	{
		// Removing the callbacks stops any pending Runnable from touching this activity after it
		// is destroyed. From here on, getHandler returns null.
		mLocalBroadcastManager = null;
		if (mHandler != null) 
		{
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (dialog != null) 
		{
			// Cancels the loading dialog so it does not outlive its window.
			dialog.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * 手机自带返回按键事件处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean flag = false;
		// The back press is consumed and never reaches the default handler. isSaved then either
		// shows the save prompt or finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) // 按下的如果是BACK
		{
			isSaved();
			flag = true;
		} else 
		{
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or an OK result with no data, leaves the field and its stored id
		// unchanged.
		if (resultCode == RESULT_OK) 
		{
			// The request codes match the startActivityForResult calls in onClick: 2 is the
			// responsible user, 7 the project and 9 the quality type. Each result carries the id
			// in "string1" and the display name in "string2".
			if (requestCode == 2) // 选择责任人
			{
				if (data != null) 
				{
					String string1 = data.getStringExtra("string1");
					String string2 = data.getStringExtra("string2");
					responUser.setText(string2);
					responUserId = string1;
				}
			} else if (requestCode == 7) // 项目选择
			{
				if (data != null) 
				{
					String string1 = data.getStringExtra("string1");
					String string2 = data.getStringExtra("string2");
					projectName.setText(string2);
					projectId = string1;
				}
			} else if (requestCode == 9) // 质量检查类型
			{
				if (data != null) 
				{
					String string1 = data.getStringExtra("string1");
					String string2 = data.getStringExtra("string2");
					quality_qualitytype.setText(string2);
					qualitytype = string1;
				}
			}
		}
	}
	
	/**
	 * Copies the record into the form. A null project, state, responsible user or type leaves that
	 * field and its stored id untouched. The type name is looked up locally through QualityTypeDao
	 * by enterprise code and type id.
	 */
	private void initData()
	{
		titleName.setText(quality.getTitleName());
		
		if(quality.getProjectId() != null)
		{
			projectName.setText(quality.getProjectName());
			projectId = quality.getProjectId() == null ? null : quality.getProjectId();
		}
		
		if(quality.getWorkState() != null)
		{
			processState(quality.getWorkState());
		}
		
		if(quality.getResponUserId() != null)
		{
			responUser.setText(quality.getResponUser());
			responUserId = quality.getResponUserId();
		}
		
		if(quality.getWorkType() != null)
		{
			QualityTypeDao dao = new QualityTypeDao(this);
			quality_qualitytype.setText(dao.getTypeName(enterpriseCode, quality.getWorkType()));
			qualitytype = quality.getWorkType();
		}
		
		quality_location.setText(quality.getLocation());
		workNote.setText(quality.getWorknote());
		quality_inspectDate.setText(quality.getInspectDate());
		quality_rectificationDate.setText(quality.getRectificationDate());
		quality_endDate.setText(quality.getEndDate());
	}
	
	/**
	 * Compares the record's state with the code in element 0 of each StatusConstants pair. On a
	 * match it shows that pair's icon and its element-1 label in brackets, e.g. "[label]". The
	 * state is stored in workStateId even when no pair matches, in which case the icon and text
	 * keep their previous content.
	 */
	public void processState(Integer stateId)
	{
		if(quality.getWorkState().intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue())
		{
			orderStateImg.setImageResource(R.drawable.ic_go_1);
			orderStateText.setText("[" + StatusConstants.executingStatus[1] + "]");
		} 
		else if(quality.getWorkState().intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue())
		{
			orderStateImg.setImageResource(R.drawable.ic_end_1);
			orderStateText.setText("[" + StatusConstants.finishedStatus[1] + "]");
		} 
		else if(quality.getWorkState().intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) 
		{
			orderStateImg.setImageResource(R.drawable.ic_pause_1);
			orderStateText.setText("[" + StatusConstants.pausedStatus[1] + "]");
		} 
		else if(quality.getWorkState().intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) 
		{
			orderStateImg.setImageResource(R.drawable.ic_cancel_1);
			orderStateText.setText("[" + StatusConstants.canceledStatus[1] + "]");
		} 
		else if (quality.getWorkState().intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) 
		{
			orderStateImg.setImageResource(R.drawable.ic_qualified);
			orderStateText.setText("[" + StatusConstants.passedStatus[1] + "]");
		} 
		else if(quality.getWorkState().intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) 
		{
			orderStateImg.setImageResource(R.drawable.ic_noqualified);
			orderStateText.setText("[" + StatusConstants.failedStatus[1] + "]");
		}
		
		workStateId = quality.getWorkState();
	}
	
	/**
	 * 判断是否修改
	 */
	public void isSaved() 
	{
		// This local snapshot of the current form shadows the field of the same name. In the edit
		// branch, this.quality is the original record it is compared against.
		QualityInspect quality = new QualityInspect();
		quality.setTitleName(titleName.getText() == null ? null : titleName.getText().toString());
		quality.setProjectName(projectName.getText() == null ? null : projectName.getText().toString());
		quality.setResponUser(responUser.getText()==null ? null : responUser.getText().toString());
		quality.setWorkType(qualitytype);
		// Unlike the other fields, the note text is read without a null check on getText().
		quality.setWorknote(workNote.getText().toString());
		quality.setLocation(quality_location.getText() == null ? null : quality_location.getText().toString());
		
		quality.setInspectDate(quality_inspectDate.getText() == null ? null : quality_inspectDate.getText().toString());
		quality.setRectificationDate(quality_rectificationDate.getText() == null ? null : quality_rectificationDate.getText().toString());
		quality.setEndDate(quality_endDate.getText() == null ? null : quality_endDate.getText().toString());
		
		boolean isModify = false;
		
		// In create mode any non-blank field counts as input. The inspect date that onCreate
		// pre-fills counts only once it differs from that pre-filled value.
		if (isCreate) 
		{
			// 创建时只要有任何信息则提示是否要保存
			if (quality.getTitleName() != null	&& !quality.getTitleName().trim().equals(""))
			{
				isModify = true;
			} else if (quality.getProjectName() != null	&& !quality.getProjectName().trim().equals(""))
			{
				isModify = true;
			} else if (quality.getResponUser() != null && !quality.getResponUser().trim().equals(""))
			{
				isModify = true;
			} else if (quality.getWorkType() != null && !quality.getWorkType().trim().equals(""))
			{
				isModify = true;
			} else if (quality.getWorknote() != null && !quality.getWorknote().trim().equals(""))
			{
				isModify = true;
			} else if (quality.getLocation() != null && !quality.getLocation().trim().equals(""))
			{
				isModify = true;
			} else if (quality.getInspectDate() != null && !quality.getInspectDate().trim().equals("") && !quality.getInspectDate().equals(defaultInspectDate))
			{
				isModify = true;
			} else if (quality.getRectificationDate() != null && !quality.getRectificationDate().trim().equals(""))
			{
				isModify = true;
			} else if (quality.getEndDate() != null &&!quality.getEndDate().trim().equals(""))
			{
				isModify = true;
			}
		} else 
		{
			// Edit mode stops at the first differing field. A null value on either side is treated
			// as empty text. Project, responsible user and location are compared by displayed
			// text, but the type is compared by its id.
			if (!sameValue(quality.getTitleName(), this.quality.getTitleName())) 
			{
				isModify = true;
			}
			else if (!sameValue(quality.getProjectName(), this.quality.getProjectName())) 
			{
				isModify = true;
			}
			else if (!sameValue(quality.getResponUser(), this.quality.getResponUser())) 
			{
				isModify = true;
			} 
			else if (!sameValue(quality.getWorkType(), this.quality.getWorkType())) 
			{
				isModify = true;
			} 
			else if (!sameValue(quality.getWorknote(), this.quality.getWorknote())) 
			{
				isModify = true;
			} 
			else if (!sameValue(quality.getLocation(), this.quality.getLocation())) 
			{
				isModify = true;
			} 
			else if (!sameValue(quality.getInspectDate(), this.quality.getInspectDate())) 
			{
				isModify = true;
			}
			else if (!sameValue(quality.getRectificationDate(), this.quality.getRectificationDate())) 
			{
				isModify = true;
			}
			else if (!sameValue(quality.getEndDate(), this.quality.getEndDate())) 
			{
				isModify = true;
			} 
		}
		
		// When something changed, the confirm dialog's FinishClickListener decides what happens
		// next. Otherwise the screen closes without asking.
		if (isModify) 
		{	
			ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.tip),
					getString(R.string.text_confirmSave),
					getString(R.string.btn_back),
					getString(R.string.btn_confirm), 
					new FinishClickListener(this));
			dialog.show();
		} else 
		{
			finish();
		}
	}
	
	/**
	 * Only the ids listed here are bound to this method. A view whose id is not in the list never
	 * reaches the branches below.
	 */
	@OnClick({ R.id.topBack, R.id.btn_orderDelete, R.id.order_layoutId,R.id.tv_checked,
						R.id.orderStateLayout, R.id.projectNameSelect, R.id.projectName, 
						R.id.responUserSelect, R.id.responUser, 
						R.id.quality_qualitytypeSelect, R.id.quality_qualitytype, 
						R.id.quality_inspectDateSelect, R.id.quality_inspectDate,
						R.id.quality_rectificationDateSelect,R.id.quality_rectificationDate,
						R.id.quality_endDateSelect,R.id.quality_endDate,
						})
	public void onClick(View v) 
	{
		if (v.getId() == R.id.topBack) 
		{
			isSaved();
			
		} else if (v.getId() == R.id.btn_orderDelete) 
		{
			ConfirmDialog dialog = new ConfirmDialog(this, getString(R.string.tip),
					getString(R.string.text_confirmDelete),
					getString(R.string.btn_back),
					getString(R.string.btn_confirm), new DeleteClickListener(this));
			dialog.show();
			
		} else if (v.getId() == R.id.order_layoutId) 
		{
			hideKeyboard();
			
		} else if (v.getId() == R.id.tv_checked) 
		{
			// Both paths pass the whole activity. The submitter reads the form and the stored ids
			// from it, and the server reply arrives later through onReceiveHttp.
			if(isCreate)
			{
				//创建质量检查
				QualityInspectSubmitter.createQualityInspect(this);
			} 
			else
			{
				//修改质量检查
				QualityInspectSubmitter.updateQualityInspect(this);
			}
			
		} else if (v.getId() == R.id.orderStateLayout) 
		{
			// The state dialog offers every state except the current one, with these exceptions.
			// From finished, only executing is offered. From canceled, paused is not offered.
			// Example: a canceled record offers executing, finished, passed and failed. When
			// workStateId is null or matches no pair, the list is empty.
			List<String[]> stateList = new ArrayList<String[]>();
			if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.executingStatus[0]).intValue())
			{
				stateList.add(StatusConstants.finishedStatus);
				stateList.add(StatusConstants.pausedStatus);
				stateList.add(StatusConstants.canceledStatus);
				
				stateList.add(StatusConstants.passedStatus);
				stateList.add(StatusConstants.failedStatus);
			} 
			else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.finishedStatus[0]).intValue()) 
			{
				stateList.add(StatusConstants.executingStatus);
			} 
			else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.pausedStatus[0]).intValue()) 
			{
				stateList.add(StatusConstants.executingStatus);
				stateList.add(StatusConstants.finishedStatus);
				stateList.add(StatusConstants.canceledStatus);
				
				stateList.add(StatusConstants.passedStatus);
				stateList.add(StatusConstants.failedStatus);
			} 
			else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.canceledStatus[0]).intValue()) 
			{
				stateList.add(StatusConstants.executingStatus);
				stateList.add(StatusConstants.finishedStatus);
				
				stateList.add(StatusConstants.passedStatus);
				stateList.add(StatusConstants.failedStatus);
			} 
			else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.passedStatus[0]).intValue()) 
			{
				stateList.add(StatusConstants.executingStatus);
				stateList.add(StatusConstants.finishedStatus);
				stateList.add(StatusConstants.pausedStatus);
				stateList.add(StatusConstants.canceledStatus);
				stateList.add(StatusConstants.failedStatus);
			} 
			else if (workStateId != null && workStateId.intValue() == Integer.valueOf(StatusConstants.failedStatus[0]).intValue()) 
			{
				stateList.add(StatusConstants.executingStatus);
				stateList.add(StatusConstants.finishedStatus);
				stateList.add(StatusConstants.pausedStatus);
				stateList.add(StatusConstants.canceledStatus);
				stateList.add(StatusConstants.passedStatus);
			}
			
			// The selection listener gets the same list the dialog shows, so it can map the chosen
			// position back to a state pair.
			RadioListDialog stateDialog =  new RadioListDialog(this, "设置状态", stateList, "取消", "确定", new StateSelectListener(this,stateList));
			stateDialog.show();
			
		} 
		else if (v.getId() == R.id.projectNameSelect|| v.getId() == R.id.projectName) 
		{
			// Closes any open popup before the project picker starts. The result comes back to
			// onActivityResult with request code 7.
			if (popwindow != null && popwindow.isShowing()) 
			{
				popwindow.dismiss();
			}
			Intent intent = new Intent(this, Project1Activity.class);
			startActivityForResult(intent, 7);
			
		} else if (v.getId() == R.id.importantStateSelect || v.getId() == R.id.importantState) 
		{
			if (popwindow != null && popwindow.isShowing()) 
			{
				popwindow.dismiss();
			}
		} else if (v.getId() == R.id.emergencyStateSelect || v.getId() == R.id.emergencyState) 
		{
			if (popwindow != null && popwindow.isShowing()) 
			{
				popwindow.dismiss();
			}
		} else if (v.getId() == R.id.responUserSelect || v.getId() == R.id.responUser) 
		{
			Intent intent = new Intent(this, SelectUserActivity.class);
			startActivityForResult(intent, 2);
		} else if (v.getId() == R.id.quality_qualitytypeSelect|| v.getId() == R.id.quality_qualitytype) 
		{
			if (popwindow != null && popwindow.isShowing()) 
			{
				popwindow.dismiss();
			}
			Intent intent = new Intent(this, QualityTypeActivity.class);
			startActivityForResult(intent, 9);
		} 
		else if (v.getId() == R.id.quality_inspectDateSelect || v.getId() == R.id.quality_inspectDate) 
		{
			// Each date row opens a picker bound to its own TextView. isSaved later reads the date
			// back from that view's text.
			DatePickerHelper helper = new DatePickerHelper(this, quality_inspectDate);
			helper.getDialog().show();
		}
		else if (v.getId() == R.id.quality_rectificationDateSelect || v.getId() == R.id.quality_rectificationDate) 
		{
			DatePickerHelper helper = new DatePickerHelper(this, quality_rectificationDate);
			helper.getDialog().show();
		}
		else if (v.getId() == R.id.quality_endDateSelect ||	v.getId() == R.id.quality_endDate) 
		{
			DatePickerHelper helper = new DatePickerHelper(this, quality_endDate);
			helper.getDialog().show();
		}
	}
	
	/**
	 * Returns projectList as it stands; no method shown in this class assigns it.
	 */
	@Override
	public List<Project> getProjectList() 
	{
		return projectList;
	}

	@Override
	public void onReceiveHttp(AlertParams param) 
	{
		// Every HTTP reply for this screen is forwarded, with the activity, to
		// UpdateResultHandler.
		UpdateResultHandler.handleResult(this, param);
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) 
	{

	}

	/**
	 * Returns null once onDestroy has run.
	 */
	@Override
	public Handler getHandler() 
	{
		return mHandler;
	}

	@Override
	public List<SysAttrWorkType> getWorkType() 
	{
		// Returns null; no work type list is kept for this screen.
		return null;
	}

	@Override
	public List<String[]> getYesOrNo() 
	{
		return yesOrNo;
	}
}
