/*
 * Drop-down filter panel for the project list. It restores the activity's five-slot search array
 * into sort arrows, tab highlights and text fields, lets the user change them, and writes a new
 * array back. Slot 0 is the sort pair "create,finish", slot 1 the status filter, slot 2 the title
 * keyword, slot 3 the creator, slot 4 the date range. Search stores the rebuilt array in
 * activity.data and Cancel sets it to null. Each button then calls activity.searchParamData and
 * dismisses the window.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branerex.buildcloud.R;

@SuppressLint("ViewConstructor")
public class SearchPopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {
	/**
	 * Inflated layout; every child view below is looked up from it.
	 */
	public View contentView;
	private SelectProject2Activity activity;
	//Tab控件
	public TextView tvCreateTime,tvFinishTime,tvScheduleAll,tvScheduleNoOverdue,tvScheduleOverdue;
	public EditText etSearchTitle;
	public TextView tvSearchCreater;
	public ImageView ivSearchCreaterCancel;
	public TextView tvDateAll,tvDateToday,tvDateThree,tvDateWeek,tvDateMonth;
	public Button btnCancel,btnSearch;
	public ImageView ivCreateTime,ivFinishTime;//上下箭头标识
	//查询条件对应的值定义
	public String createTimeOrder;
	public String finishTimeOrder;
	/**
	 * null means all, "0" not overdue and "1" overdue, as set by the status tabs.
	 */
	public String scheduleFilter;		//状态
	/**
	 * null or "-1" all, "0" today, "1" three days, "3" this week, "4" this month, as set by the
	 * date tabs.
	 */
	public String dateFilter;		//时间
	
	@SuppressLint("InflateParams")
	public SearchPopupWindow(SelectProject2Activity activity,String [] data) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popupwindow_project2_search,
				null);
		this.activity=activity;
		setContentView(contentView);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable lets the title field take input; with outside touch and the transparent
		// background set below, a tap outside dismisses the window.
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0x00000000)); // 去除背景
		setAnimationStyle(R.style.AnimationPreview);// 设置动画
		
		tvCreateTime=(TextView)contentView.findViewById(R.id.tv_createTime);
		tvFinishTime=(TextView)contentView.findViewById(R.id.tv_finishTime);
		ivCreateTime=(ImageView)contentView.findViewById(R.id.iv_createTime);
		ivFinishTime=(ImageView)contentView.findViewById(R.id.iv_finishTime);
		tvScheduleAll=(TextView)contentView.findViewById(R.id.tv_scheduleAll);
		tvScheduleNoOverdue=(TextView)contentView.findViewById(R.id.tv_scheduleNoOverdue);
		tvScheduleOverdue=(TextView)contentView.findViewById(R.id.tv_scheduleOverdue);
		etSearchTitle=(EditText)contentView.findViewById(R.id.searchTitle);
		tvSearchCreater=(TextView)contentView.findViewById(R.id.searchCreater);
		ivSearchCreaterCancel=(ImageView)contentView.findViewById(R.id.searchCreaterCancal);
		tvDateAll=(TextView)contentView.findViewById(R.id.tv_dateAll);
		tvDateToday=(TextView)contentView.findViewById(R.id.tv_dateToday);
		tvDateThree=(TextView)contentView.findViewById(R.id.tv_dateThree);
		tvDateWeek=(TextView)contentView.findViewById(R.id.tv_dateWeek);
		tvDateMonth=(TextView)contentView.findViewById(R.id.tv_dateMonth);
		btnCancel=(Button)contentView.findViewById(R.id.cancelButton);
		btnSearch=(Button)contentView.findViewById(R.id.searchButton);
		
		// Only a five-element array is restored; null or any other length leaves every filter null
		// and the views as inflated.
		if(data!=null&&data.length==5){
			//排序字段
			if(data[0]!=null){
				// data[0] holds "create,finish", so "0,-1" gives createTimeOrder "0" and
				// finishTimeOrder "-1"; the string needs a comma or index 1 is out of range.
				createTimeOrder = data[0].split(",")[0];
				finishTimeOrder = data[0].split(",")[1];
			}else{
				// "-1" matches no branch in updateSortIcons, so both arrows keep their inflated
				// state.
				createTimeOrder = "-1";
				finishTimeOrder = "-1";
			}
		
			updateSortIcons();
			
			//状态过滤
			if(data[1]!=null&&!data[1].trim().equals("")){
				scheduleFilter=data[1];
			}
			
			updateScheduleTabs();
			
			//搜索关键字
			if(data[2]!=null){
				etSearchTitle.setText(data[2]);
			}
			
			//创建人搜索
			if(data[3]!=null&&!data[3].trim().equals("")){
				tvSearchCreater.setText(data[3]);
			}
			//日期时间搜索
			if(data[4]!=null){
				dateFilter = data[4];
			}
			
			updateDateTabs();
		}
		

		tvCreateTime.setOnClickListener(this);
		tvFinishTime.setOnClickListener(this);
		tvScheduleAll.setOnClickListener(this);
		tvScheduleNoOverdue.setOnClickListener(this);
		tvScheduleOverdue.setOnClickListener(this);
		tvSearchCreater.setOnClickListener(this);
		ivSearchCreaterCancel.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		tvDateAll.setOnClickListener(this);
		tvDateToday.setOnClickListener(this);
		tvDateThree.setOnClickListener(this);
		tvDateWeek.setOnClickListener(this);
		tvDateMonth.setOnClickListener(this);
	}
	
	/**
	 * 排序图标更新
	 */
	private void updateSortIcons(){
		if (createTimeOrder == null) {
			ivCreateTime.setVisibility(View.INVISIBLE);
		} else if (createTimeOrder.equals("0")) {
			ivCreateTime.setVisibility(View.VISIBLE);
			ivCreateTime.setImageResource(R.drawable.ic_asc);
		} else if (createTimeOrder.equals("1")) {
			ivCreateTime.setVisibility(View.VISIBLE);
			ivCreateTime.setImageResource(R.drawable.ic_desc);
		}
		
		if (finishTimeOrder == null) {
			ivFinishTime.setVisibility(View.INVISIBLE);
		} else if (finishTimeOrder.equals("0")) {
			ivFinishTime.setVisibility(View.VISIBLE);
			ivFinishTime.setImageResource(R.drawable.ic_asc);
		} else if (finishTimeOrder.equals("1")) {
			ivFinishTime.setVisibility(View.VISIBLE);
			ivFinishTime.setImageResource(R.drawable.ic_desc);
		}
	}
	
	/**
	 * Highlights one status tab: null for All, "0" for not overdue, "1" for overdue; other values
	 * change nothing.
	 */
	private void updateScheduleTabs(){
		if (scheduleFilter == null) {
			tvScheduleAll.setBackgroundResource(R.drawable.bg_order_center_true);
			tvScheduleNoOverdue.setBackgroundResource(R.drawable.bg_order_center_false);
			tvScheduleOverdue.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (scheduleFilter.equals("0")) {
			tvScheduleAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvScheduleNoOverdue.setBackgroundResource(R.drawable.bg_order_center_true);
			tvScheduleOverdue.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (scheduleFilter.equals("1")) {
			tvScheduleAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvScheduleNoOverdue.setBackgroundResource(R.drawable.bg_order_center_false);
			tvScheduleOverdue.setBackgroundResource(R.drawable.bg_order_center_true);
		}
	}
	
	/**
	 * Highlights exactly one date tab; null and "-1" both select All, and unknown codes leave
	 * every background unchanged.
	 */
	private void updateDateTabs(){
		if (dateFilter == null || dateFilter.equals("-1")) {
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_true);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (dateFilter.equals("0")) {
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_true);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (dateFilter.equals("1")) {
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_true);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (dateFilter.equals("3")) {
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_true);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_false);
		} else if (dateFilter.equals("4")) {
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_true);
		}
	}

	
	/**
	 * 显示或隐藏popWindow
	 * @param parent 下拉显示所依附的控件
	 */
	public void toggle(View parent) {
		if (!isShowing()) {
			showAsDropDown(parent, 0, 0);
		} else {
			dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		// Sort labels cycle their order on each tap, tabs set a filter and highlight themselves,
		// and the two buttons write the result to the activity.
		switch (view.getId()) {
		//创建时间排序
		case R.id.tv_createTime:
			// Cycle: none (null or "-1") to "0" ascending, to "1" descending, back to "-1" with
			// the arrow hidden; three taps from none return to none.
			if (createTimeOrder==null||createTimeOrder.equals("-1")){
				createTimeOrder = "0";
				ivCreateTime.setImageResource(R.drawable.ic_asc);
				ivCreateTime.setVisibility(View.VISIBLE);
			}else if(createTimeOrder.equals("0")){
				createTimeOrder = "1";
				ivCreateTime.setImageResource(R.drawable.ic_desc);
				ivCreateTime.setVisibility(View.VISIBLE);
			}else if(createTimeOrder.equals("1")){
				createTimeOrder = "-1";
				ivCreateTime.setVisibility(View.INVISIBLE);
			}
			break;
		//完成时间排序
		case R.id.tv_finishTime:
			// Same three-step cycle as creation time, applied to finish time.
			if (finishTimeOrder==null||finishTimeOrder.equals("-1")){
				finishTimeOrder = "0";
				ivFinishTime.setImageResource(R.drawable.ic_asc);
				ivFinishTime.setVisibility(View.VISIBLE);
			}else if(finishTimeOrder.equals("0")){
				finishTimeOrder = "1";
				ivFinishTime.setImageResource(R.drawable.ic_desc);
				ivFinishTime.setVisibility(View.VISIBLE);
			}else if(finishTimeOrder.equals("1")){
				finishTimeOrder = "-1";
				ivFinishTime.setVisibility(View.INVISIBLE);
			}
			break;
		//全部
		case R.id.tv_scheduleAll:
			tvScheduleAll.setBackgroundResource(R.drawable.bg_order_center_true);
			tvScheduleNoOverdue.setBackgroundResource(R.drawable.bg_order_center_false);
			tvScheduleOverdue.setBackgroundResource(R.drawable.bg_order_center_false);
			// All is stored as null, the same value the constructor keeps for a blank status.
			scheduleFilter = null;
			break;
		//未逾期
		case R.id.tv_scheduleNoOverdue:
			tvScheduleAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvScheduleNoOverdue.setBackgroundResource(R.drawable.bg_order_center_true);
			tvScheduleOverdue.setBackgroundResource(R.drawable.bg_order_center_false);
			scheduleFilter = "0";
			break;
		//已逾期
		case R.id.tv_scheduleOverdue:
			tvScheduleAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvScheduleNoOverdue.setBackgroundResource(R.drawable.bg_order_center_false);
			tvScheduleOverdue.setBackgroundResource(R.drawable.bg_order_center_true);
			scheduleFilter = "1";
			break;
		//选择创建人
		case R.id.searchCreater:
			// The activity fills tvSearchCreater through showPp; its text is read when Search is
			// pressed.
			activity.showPp(tvSearchCreater);
			break;
		case R.id.searchCreaterCancal:
			// Empty text makes Search send null for the creator.
			tvSearchCreater.setText("");
			break;
		case R.id.cancelButton:
			// Setting data to null before searchParamData runs means the activity sees no stored
			// search.
			activity.data=null;
			activity.searchParamData();
			dismiss();
			break;
		case R.id.searchButton:
			// Built in the same five-slot layout the constructor reads, so reopening the window
			// restores these choices.
			String [] data=new String[5];
			//排序
			if ((createTimeOrder!=null&&!createTimeOrder.equals("-1"))||(finishTimeOrder!=null&&!finishTimeOrder.equals("-1"))){
				if(createTimeOrder!=null&&!createTimeOrder.equals("-1")){
					data[0]=createTimeOrder+",";
				}else{
					data[0]="-1"+",";
				}
				if(finishTimeOrder!=null&&!finishTimeOrder.equals("-1")){
					data[0]=data[0]+finishTimeOrder+",";
				}else{
					data[0]=data[0]+"-1"+",";
				}
				// Drops the trailing comma, turning "1,-1," into "1,-1".
				data[0]=data[0].substring(0, data[0].length()-1);
			}else{
				data[0]=null;
			}
			//状态
			data[1]=scheduleFilter;
			//搜索关键字
			if (etSearchTitle.getText()==null||etSearchTitle.getText().toString().trim().equals("")){
				data[2]=null;
			}else{
				data[2]=etSearchTitle.getText().toString();
			}
			//创建人
			if (tvSearchCreater.getText()==null||tvSearchCreater.getText().toString().trim().equals("")){
				data[3]=null;
			}else{
				data[3]=tvSearchCreater.getText().toString();
			}
			//日期
			data[4]=dateFilter;
			
			// Assigned before searchParamData is called, so the activity reads the new array.
			activity.data=data;
			
			activity.searchParamData();
			
			dismiss();
			break;
		//全部
		case R.id.tv_dateAll:
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_true);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_false);
			// The date All tab stores "-1" where the status tabs use null; updateDateTabs accepts
			// both for All.
			dateFilter = "-1";
			break;
		//今日
		case R.id.tv_dateToday:
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_true);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "0";
			break;
		//三日	
		case R.id.tv_dateThree:
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_true);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "1";
			break;
		//本周
		case R.id.tv_dateWeek:
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_true);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_false);
			dateFilter = "3";
			break;
		//本月
		case R.id.tv_dateMonth:
			tvDateAll.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateToday.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateThree.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateWeek.setBackgroundResource(R.drawable.bg_order_center_false);
			tvDateMonth.setBackgroundResource(R.drawable.bg_order_center_true);
			dateFilter = "4";
			break;
		default:
			break;
		}
	}

}
