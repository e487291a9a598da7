/*
 * Shows the current month's customer statistics: six counts and a per-stage sales funnel list.
 * onCreate fills both from local stores for the user and enterprise saved in preferences, then
 * requests fresh figures over HTTP. onReceiveHttp parses a successful JSON reply, saves the stat,
 * replaces the month's stored funnel rows, then redraws counts and list. CrmStatAdapter reads
 * dataList from this activity on every call, so reassigning the field and notifying the adapter
 * swaps the rows.
 */
package com.branerex.buildcloud.activity.appModule.crm.clander.stat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmStatDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmStatFunnelDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.CrmStat;
import com.branerex.buildcloud.entity.CrmStatFunnel;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.AttachmentParser;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.DensityUtil;
import com.branerex.buildcloud.util.HttpTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 客户统计
 * 
 */
public class CrmStatActivity extends BaseActivity2 {

	@ViewInject(R.id.topBack)
	public ImageView topBack;
	
	@ViewInject(R.id.topText)
	public TextView topText;
	
	@ViewInject(R.id.crmStatList)
	public ListView crmStatList;
	
	@ViewInject(R.id.scrollView)
	public ScrollView scrollView;
	public CrmStatAdapter crmStatAdapter;
	
	/**
	 * Funnel rows for the current year-month; the adapter calls size() on it, so it must not be
	 * null once the list is attached.
	 */
	public List<CrmStatFunnel> dataList;
	public String userId;
	public String enterpriseCode;
	/**
	 * Current month's counts; its id is carried over to each server copy before saving.
	 */
	public CrmStat stat;
	
	@ViewInject(R.id.tv_addCrmCount)
	public TextView tv_addCrmCount; //期间客户
	
	@ViewInject(R.id.tv_addLinkCount)
	public TextView tv_addLinkCount; //期间联系人
	
	@ViewInject(R.id.tv_updateFunnelCount)
	public TextView tv_updateFunnelCount; //期间销售漏斗
	
	@ViewInject(R.id.tv_targetCount)
	public TextView tv_targetCount; //期间目标
	
	@ViewInject(R.id.tv_phone_visit)
	public TextView tv_phone_visit; //电话跟进
	
	@ViewInject(R.id.tv_door_visit)
	public TextView tv_door_visit; //上门跟进
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crm_stat);
		ViewUtils.inject(this);
		topText.setText("数据图");
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		topBack.setVisibility(View.VISIBLE);
		// Both stores are keyed by enterprise, user and the current year-month, and are loaded
		// before the adapter is attached and initBaseData runs.
		dataList = new CrmStatFunnelDao(this).findFunnels(enterpriseCode, userId, DateUtils.currentYearMonth());
		stat = new CrmStatDao(this).findStat(enterpriseCode, userId, DateUtils.currentYearMonth());
		crmStatAdapter = new CrmStatAdapter(this);
		crmStatList.setAdapter(crmStatAdapter);
		
		//动态设置ListView的高度 
		ViewGroup.LayoutParams params = crmStatList.getLayoutParams();
		// Sizes the list to 30dp per row, e.g. 5 funnels give dip2px(150), so every row fits at
		// once.
		params.height = DensityUtil.dip2px(this, 30f*dataList.size());
		crmStatList.setLayoutParams(params);
        
        scrollView.smoothScrollTo(0, 0);
        
        
        initBaseData();
        
        
        HttpTask task=new HttpTask();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		nvps.add(new BasicNameValuePair("userId", userId));
		nvps.add(new BasicNameValuePair("enterpriseCode", enterpriseCode));
		nvps.add(new BasicNameValuePair("month", DateUtils.currentYearMonth()));
		// Sends user, enterprise and current month to the preference-stored base URL plus the stat
		// path.
		task.execute(this,AppPreferences.getString(this, "bcHttpUrl")+getString(R.string.bcHttpUrl_crm_stat),nvps,-1);
	}

	/** 基础数据集成 **/
	public void initBaseData(){
		tv_addCrmCount.setText(stat.getAddCrmCount()==null?"0":""+stat.getAddCrmCount());//期间客户
		tv_addLinkCount.setText(stat.getAddLinkCount()==null?"0":""+stat.getAddLinkCount()); //期间联系人
		tv_updateFunnelCount.setText(stat.getUpdateFunnelCount()==null?"0":""+stat.getUpdateFunnelCount());//期间销售漏斗
		tv_targetCount.setText(stat.getTargetCount()==null?"0":""+stat.getTargetCount()); //期间目标
		tv_phone_visit.setText(stat.getPhoneVisit()==null?"0":""+stat.getPhoneVisit()); //电话跟进
		tv_door_visit.setText(stat.getDoorVisit()==null?"0":""+stat.getDoorVisit()); //上门跟进
		
		SpannableString s = new SpannableString("个");
        //new 一个TextAppearanceSpan,传入自己的样式参数,然后跟需要改变的字体绑定到一起  
        TextAppearanceSpan tas=new TextAppearanceSpan(this, R.style.textSize);
		s.setSpan(tas, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		tv_addCrmCount.append(s);
		tv_addLinkCount.append(s);
		tv_updateFunnelCount.append(s);
		tv_targetCount.append(s);
		tv_phone_visit.append(s);
		tv_door_visit.append(s);
		
	}
	
	
	@OnClick({R.id.topBack})  
	public void onClick(View v) {
		switch (v.getId()) {
	    	case R.id.topBack:
	    		CrmStatActivity.this.finish();
	    		break;
	    	default:
	    		break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

	@Override
	public void onReceiveHttp(AlertParams alertParams) {
		// Any exception in parsing or saving is caught and dropped, so a failure midway keeps
		// whatever was already applied.
		try {
			// The reply is read from alertParams.title, and only when cancelable is set; null
			// parameters are ignored.
			if(alertParams!=null&&alertParams.cancelable){
				JSONObject result = new JSONObject(alertParams.title);
				Boolean _result=result.getBoolean("result");
				if(_result){
					JSONObject vo = result.getJSONObject("vo");
					// Copies the cached id and the user and enterprise keys onto the parsed stat
					// before saving, since parseCrmStat receives only the vo object.
					Integer id = stat.getId();
					stat = AttachmentParser.parseCrmStat(vo);
					stat.setId(id);
					stat.setLocalUserId(userId);
					stat.setEnterpriseCode(enterpriseCode);
					//保存信息
					CrmStatDao dao = new CrmStatDao(this);
					dao.save(stat);
					initBaseData();
					// Stored funnels are replaced only when the reply has at least one; the
					// month's rows are deleted first so the month holds just the new ones.
					dataList = AttachmentParser.parseCrmStatFunnels(vo,userId,enterpriseCode,DateUtils.currentYearMonth());
					if(dataList!=null&&dataList.size()>0){
						CrmStatFunnelDao daoFunnel = new CrmStatFunnelDao(this);
						//删除当月数据
						daoFunnel.deleteByMonth(DateUtils.currentYearMonth(), userId, enterpriseCode);
						for (CrmStatFunnel crmStatFunnel : dataList) {
							daoFunnel.save(crmStatFunnel);
						}
					}
					// Resizes the list to the new row count and notifies the adapter, which reads
					// the reassigned dataList field.
					crmStatList.getLayoutParams().height = DensityUtil.dip2px(this, 30f*dataList.size());
					crmStatAdapter.notifyDataSetChanged();
				}else{
					// A false result shows the server's message as a short toast and leaves the
					// cached data on screen.
					Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onReceiveCallBack(Object data) {
		
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	/**
	 * Created during construction, so getHandler returns it even before onCreate.
	 */
	public Handler mHandler = new Handler();
}
