/*
 * Lists the user's CRM customer records from the local database, split into two tabs chosen by
 * isShow. Filter, sort and keyword popups call back into searchPart, searchTime and searchData.
 * Paging, tab and filter state sit in public fields that the popups, adapter and scroll listener
 * built with this activity can reach. onResume either rebuilds the first page or reloads the
 * current query and restores the scroll position, as isRefresh decides. When the plain list is
 * empty, the activity asks the server how many records can be synced, and onReceiveHttp turns that
 * answer into the load button's label.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.crm.clander.CalendarActivity;
import com.branerex.buildcloud.activity.appModule.crm.create.CreateCrmActivity;
import com.branerex.buildcloud.activity.appModule.crm.dao.CrmDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.FunnelDao;
import com.branerex.buildcloud.activity.appModule.crm.dao.SysAttrEntNatureDao;
import com.branerex.buildcloud.activity.appModule.crm.detail.CrmDetailActivity;
import com.branerex.buildcloud.activity.appModule.workOrder.dialog.SelectDialog;
import com.branerex.buildcloud.activity.setModule.set.synchro.crm.SynchroCrmActivity;
import com.branerex.buildcloud.activity.widget.choose.OnWheelChangedListener;
import com.branerex.buildcloud.activity.widget.choose.WheelView;
import com.branerex.buildcloud.common.CityPickerActivity;
import com.branerex.buildcloud.entity.SysAttrEntNature;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.model.CrmUserInfo;
import com.branerex.buildcloud.util.ActivityNavigator;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.HttpTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmActivity extends CityPickerActivity implements View.OnClickListener,OnWheelChangedListener{
	@ViewInject(R.id.nullLinearLayout)
	public LinearLayout			 nullLinearLayout;
	
	@ViewInject(R.id.topBack)
	public ImageView			  topBack;
	@ViewInject(R.id.topCreat)
	public LinearLayout			  topCreat;
	@ViewInject(R.id.topClander)
	public ImageView			  topClander;
	@ViewInject(R.id.iv_app_moreLinearLayout)
	public LinearLayout			  iv_app_moreLinearLayout;
	@ViewInject(R.id.topText1)
	public TextView				 topText1;
	@ViewInject(R.id.topText2)
	public TextView				 topText2;
	@ViewInject(R.id.tv_unRead1)
	public TextView				 tv_unRead1;
	@ViewInject(R.id.tv_unRead2)
	public TextView				 tv_unRead2;
	@ViewInject(R.id.app_crm_search_part_text)
	public TextView				 app_crm_search_part_text;
	@ViewInject(R.id.app_crm_searchTime_text)
	public TextView				 app_crm_searchTime_text;
	@ViewInject(R.id.app_crm_search_text)
	public TextView				 app_crm_search_text;
	@ViewInject(R.id.app_crm_count)
	public TextView				 app_crm_count;
	@ViewInject(R.id.app_crm_search_part_img)
	public ImageView			  app_crm_search_part_img;
	@ViewInject(R.id.app_crm_searchTime_img)
	public ImageView			  app_crm_searchTime_img;
	@ViewInject(R.id.app_crm_search_img)
	public ImageView			  app_crm_search_img;
	@ViewInject(R.id.app_crm_search_part)
	public LinearLayout			  app_crm_search_part;
	@ViewInject(R.id.app_crm_searchTime)
	public LinearLayout			  app_crm_searchTime;
	@ViewInject(R.id.app_crm_search)
	public LinearLayout			  app_crm_search;
	@ViewInject(R.id.crmList)
	public ListView				 crmList;
	/**
	 * Registered in onCreate, then unregistered and cleared in onDestroy before the superclass
	 * call.
	 */
	private CrmReceiverManager		castUtil;
	/**
	 * Decides what onResume does. True restarts at the first unfiltered page. False reloads the
	 * current query and keeps the list position. It is set true at creation and before the
	 * calendar or sync screens open, and false before a record's detail opens.
	 */
	private boolean				   isRefresh;

	public DisplayImageOptions	  options;

	/**
	 * False selects the topText1 tab and true the topText2 tab. It goes to every DAO query and
	 * chooses which total processMsgCount shows.
	 */
	public boolean				  isShow					  = false;
	/**
	 * Tells onResume which query to rerun: 0 is plain, 1 uses partData, 2 uses orderData and 3
	 * uses searchData. processData and the null paths of searchData and searchPart reset it to 0.
	 */
	public int					  searchType;
	public List<SysAttrEntNature>   natureList;
	public String					enterpriseCode;
	public String					userId;
	/**
	 * Row offset of the paging. processData, searchData and searchPart set it back to 0.
	 */
	public long					   startsize				   = 0;
	/**
	 * Rows per page. The count label in processMsgCount uses the same number: it appears only when
	 * a tab holds more than 20 records.
	 */
	public final long				 pagesize					= 20;

	public CrmWheelController		  wheelMain;
	
	public boolean				  isUpdateOrder;
	
	public boolean				  isCreateOrder;
	
	public double					minLng;
	public double					maxLng;
	public double					minLat;
	public double					maxLat;
	
	public PopupWindow			   searchTimePopWindow;
	public PopupWindow			   searchStatePopWindow;
	public CrmSearchFilterPopup	  searchPartPopWindow;
	public CrmSearchConditionPopup   searchPopWindow;
	public CrmAdapter				crmAdapter;
	public List<CrmUserInfo>		 dataList;
	public SelectDialog			  selectDialog;
	public AlertDialog			   dialog;
	
	/**
	 * The view that receives the text returned for request code 99. A null value means the result
	 * is dropped.
	 */
	public TextView				  textViewTemp;
	
	public List<String[]>		   rightData;
	public String[]				 partData;
	public String[]				 orderData;
	public List<String[]>		   rightData2;
	public String[]				 searchData;
	
	public List<String[]>		   rightLocData;
	
	/**
	 * Set back to true each time a new first page is loaded, so loading more can resume.
	 */
	boolean					 haveMoreData				= true;
	boolean isloading;
	@ViewInject(R.id.loadButton)
	public Button				 loadButton;

	/**
	 * Returned by getHandler. onDestroy removes its pending work and nulls it, so getHandler
	 * returns null after that.
	 */
	public Handler				   mHandler					= new Handler();

	public List<String[]>		   rightNatureData;

	@OnItemClick(R.id.crmList)
	public void itemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3){
	    // With isRefresh false, coming back from the detail screen reloads the same query and
	    // keeps the scroll position instead of jumping to the top.
	    isRefresh = false;
		Bundle b = new Bundle();
		// The detail screen receives the record id under the key "int1".
		b.putInt("int1", dataList.get(arg2).crm.getId());
		ActivityNavigator.startActivityWithBundle(CrmActivity.this,CrmDetailActivity.class,b);
	}
	
	@OnItemLongClick(R.id.crmList)
	public boolean itemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3){
		// The dialog keeps the pressed record's id. The delete case in onClick reads it back
		// through getSelectedId. Returning true consumes the press, so no item click follows.
		selectDialog = SelectDialog.create(this,false,dataList.get(arg2).crm.getId());
		selectDialog.show();
		return true;
	}
	
	/**重置样式*/
	public void clearStyle(){
		// Deselects all three bar labels and restores their grey colour and default icons. Each
		// bar click calls this first.
		app_crm_search_part_text.setSelected(false);
		app_crm_searchTime_text.setSelected(false);
		app_crm_search_text.setSelected(false);
		app_crm_search_part_text.setTextColor(getResources().getColor(R.color.content2));
		app_crm_search_part_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_crm));
		app_crm_searchTime_text.setTextColor(getResources().getColor(R.color.content2));
		app_crm_searchTime_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_crm));
		app_crm_search_text.setTextColor(getResources().getColor(R.color.content2));
		app_crm_search_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
	}

    @Override
    public Handler getHandler() {
        return mHandler;
    }

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 99 returns text under "string2". A null intent, as from a cancelled screen,
		// leaves the view unchanged.
		case 99:
			if (data != null) {
				String tempStr = data.getStringExtra("string2");
				if (textViewTemp != null) {
					textViewTemp.setText(tempStr);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Every wheel change is passed to wheelMain, which must be set before a wheel fires.
		wheelMain.onWheelChanged(wheel, oldValue, newValue);
	}
	
	@Override
	@OnClick(value = { R.id.topBack, R.id.topText1, R.id.topText2, R.id.topCreat, R.id.topClander, R.id.app_crm_search_part, R.id.app_crm_searchTime, R.id.app_crm_search, R.id.delete, R.id.loadButton })
	public void onClick(final View v){
		switch (v.getId()) {
		case R.id.topBack:
			finish();
			break;
		case R.id.topText1:
			// Switching only happens when the other tab is active. The tab's first page and counts
			// are reloaded, and the stored filter, sort and keyword arrays are cleared so the new
			// tab does not inherit them.
			if(isShow){
				isShow = false;
				topText1.setBackgroundResource(R.drawable.bg_aralm_res_true);
				topText2.setBackgroundResource(R.drawable.bg_aralm_relevant_false);
				topText1.setTextColor(getResources().getColorStateList(R.color.blue));
				topText2.setTextColor(getResources().getColorStateList(R.color.white));
				processData(isShow);
				processMsgCount(isShow);
				partData = null;
				orderData = null;
				searchData = null;
			}
			break;
		case R.id.topText2:
			if(!isShow){
				isShow = true;
				topText2.setBackgroundResource(R.drawable.bg_aralm_relevant_true);
				topText1.setBackgroundResource(R.drawable.bg_aralm_res_false);
				topText2.setTextColor(getResources().getColorStateList(R.color.blue));
				topText1.setTextColor(getResources().getColorStateList(R.color.white));
				processData(isShow);
				processMsgCount(isShow);
				partData = null;
				orderData = null;
				searchData = null;
			}
			break;
		case R.id.topCreat:
			// The create screen receives a bundle under the key "bundel" with "boolean1" set to
			// true.
			Bundle b = new Bundle();
			b.putBoolean("boolean1", true);
			startActivity(new Intent(CrmActivity.this, CreateCrmActivity.class).putExtra("bundel", b));
			break;
		case R.id.topClander:
		    // Returning from the calendar goes through the full reload in onResume.
		    isRefresh = true;
			startActivity(new Intent(CrmActivity.this, CalendarActivity.class));
			break;
		case R.id.app_crm_search_part:
			clearStyle();
			if(!app_crm_search_part_text.isSelected()){
				app_crm_search_part_text.setSelected(true);
				app_crm_searchTime_text.setSelected(false);
				app_crm_search_text.setSelected(false);
				app_crm_search_part_text.setTextColor(getResources().getColor(R.color.blue));
				app_crm_search_part_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_crm_1));
				// The popup is built on the first click and reused afterwards, so its state
				// survives between openings.
				if(searchPartPopWindow == null){
					searchPartPopWindow = new CrmSearchFilterPopup(this, R.layout.popupwindow_crm_search_part);
				}
				searchPartPopWindow.toggleDropDown(app_crm_search_part);
			}else{
				app_crm_search_part_text.setSelected(false);
				app_crm_searchTime_text.setSelected(false);
				app_crm_search_text.setSelected(false);
				app_crm_search_part_text.setTextColor(getResources().getColor(R.color.content2));
				app_crm_search_part_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_crm));
			}
			break;
		case R.id.app_crm_searchTime:
			clearStyle();
			if(!app_crm_searchTime_text.isSelected()){
				app_crm_searchTime_text.setSelected(true);
				app_crm_search_part_text.setSelected(false);
				app_crm_search_text.setSelected(false);
				app_crm_searchTime_text.setTextColor(getResources().getColor(R.color.blue));
				app_crm_searchTime_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_crm_1));
				if (searchTimePopWindow == null) {
					// Held as a plain PopupWindow field, so it is cast back to CrmSortPopup to
					// toggle. All three drop-downs anchor on app_crm_search_part.
					searchTimePopWindow = new CrmSortPopup(this, R.layout.popupwindow_crm_search_time);
				}
				((CrmSortPopup)searchTimePopWindow).toggle(app_crm_search_part);
			}else{
				app_crm_search_part_text.setSelected(false);
				app_crm_searchTime_text.setSelected(false);
				app_crm_search_text.setSelected(false);
				app_crm_searchTime_text.setTextColor(getResources().getColor(R.color.content2));
				app_crm_searchTime_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_crm));
			}
			break;
		case R.id.app_crm_search:
			clearStyle();
			if(!app_crm_search_text.isSelected()){
				app_crm_search_text.setSelected(true);
				app_crm_search_part_text.setSelected(false);
				app_crm_searchTime_text.setSelected(false);
				app_crm_search_text.setTextColor(getResources().getColor(R.color.blue));
				app_crm_search_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_search_1));
				if (searchPopWindow == null) {
					// The keyword popup receives searchData only when it is first built.
					searchPopWindow = new CrmSearchConditionPopup(this, R.layout.popupwindow_crm_search, searchData);
				}
				searchPopWindow.toggleDropDown(app_crm_search_part);
			}else{
				app_crm_search_part_text.setSelected(false);
				app_crm_searchTime_text.setSelected(false);
				app_crm_search_text.setSelected(false);
				app_crm_search_text.setTextColor(getResources().getColor(R.color.content2));
				app_crm_search_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
			}
			break;
		case R.id.delete:
			if(dataList != null){
				for(CrmUserInfo i : dataList){
					// intValue compares the numbers. Comparing the Integer objects with == would
					// compare references and could miss a match.
					if(i.crm.getId().intValue() == selectDialog.getSelectedId().intValue()){
						new CrmDao(this).deleteCrm(i.crm.getId(),userId,enterpriseCode);
						// The break right after the removal ends the for-each loop. Continuing to
						// iterate a list changed this way would throw
						// ConcurrentModificationException.
						dataList.remove(i);
						if(dataList != null && dataList.size() > 0){
							nullLinearLayout.setVisibility(View.GONE);
							crmAdapter.notifyDataSetChanged();
						}else{
							nullLinearLayout.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
				// The counts are recomputed after a delete so the unread markers and the total
				// label match the database.
				processMsgCount(isShow);
			}
			if(selectDialog != null && selectDialog.isShowing()){
				selectDialog.dismiss();
			}
			break;
		case R.id.loadButton:
		    // Returning from the sync screen reloads from the first page, which picks up any newly
		    // synced records.
		    isRefresh = true;
			startActivity(new Intent(CrmActivity.this,SynchroCrmActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_crm);
		// Injection fills the annotated view fields, so it must run before any of them is touched
		// below.
		ViewUtils.inject(this);
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		topBack.setVisibility(View.VISIBLE);
		topCreat.setVisibility(View.VISIBLE);
		topClander.setVisibility(View.VISIBLE);
		iv_app_moreLinearLayout.setVisibility(View.VISIBLE);
		
		// Each funnel list comes from its own query, so the two results are separate list objects.
		rightData = new FunnelDao(this).queryFunnels(enterpriseCode);
		rightData2 = new FunnelDao(this).queryFunnels(enterpriseCode);
		
		rightNatureData = new ArrayList<String[]>();
		natureList = new SysAttrEntNatureDao(this).findNatures(enterpriseCode,null);
		if(natureList != null){
			for(SysAttrEntNature s : natureList){
				// Each nature becomes a pair whose first entry starts as "0", followed by the
				// nature's name.
				rightNatureData.add(new String[]{"0", s.getName()});
			}
		}
		
		rightLocData = new ArrayList<String[]>();
		rightLocData.add(new String[]{"全部","省"});
		rightLocData.add(new String[]{"全部","市"});
		
		// Province data comes from CityPickerActivity and is loaded before the list is set up.
		initProvinceDatas();
		dataList = new ArrayList<CrmUserInfo>();
		crmAdapter = new CrmAdapter(CrmActivity.this);
		crmList.setAdapter(crmAdapter);
		crmList.setOnScrollListener(new CrmScrollListener(this));
		castUtil = new CrmReceiverManager();
		castUtil.register(this);
		// onResume runs right after onCreate, so this makes the first display go through
		// processData.
		isRefresh = true;
		// Avatars show the default image while loading, for empty URIs and on failure. They are
		// cached in memory and on disk and drawn with 5-pixel rounded corners.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar).showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(true).cacheInMemory(true).displayer(new RoundedBitmapDisplayer(5)).build();
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering here stops broadcasts from reaching a destroyed activity.
		if (castUtil != null) {
			castUtil.unregister();
			castUtil = null;
		}
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onReceiveBroadCast(final Context context, final Intent intent) {
		CrmBroadcastHandler.updateCrmList(this, intent);
	}

	@Override
	public void onReceiveCallBack(final Object object) {
	}

	@Override
	public void onReceiveHttp(final AlertParams alertParams) {
		try{
			// Only a cancelable result is read, and its title carries the JSON body of the
			// sync-count response.
			if (alertParams != null && alertParams.cancelable) {
				JSONObject json = new JSONObject(alertParams.title);
				if (json.getBoolean("result")) {
					// For example {"result":true,"total":3} shows the button with a count of 3,
					// and a total of 0 hides it. Malformed JSON is ignored and leaves the button
					// as it was.
					if(json.getInt("total") == 0){
						loadButton.setVisibility(View.GONE);
					}else{
						loadButton.setVisibility(View.VISIBLE);
						loadButton.setText("您有" + json.getInt("total") + "条数据可同步");
					}
				}
			}
		}catch(JSONException e){
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isRefresh){
			processData(isShow);
			processMsgCount(isShow);
		}else{
			// The first visible row is saved before dataList is replaced, so setSelection can
			// return to it.
			int index = crmList.getFirstVisiblePosition();
			try{
				if(searchType == 0){
					// In plain mode the reload starts at offset 0 and asks for startsize +
					// pagesize rows, so rows already paged in stay in the list. For example,
					// startsize 40 gives 60 rows. The filtered modes reload only one page.
					dataList = new CrmDao(getBaseContext()).listCrms(isShow, userId, 0, startsize + pagesize, searchType, null,enterpriseCode, null);
				}else if(searchType == 1){
					dataList = new CrmDao(getBaseContext()).listCrms(isShow, userId, 0, pagesize, searchType,partData, enterpriseCode, null);
				}else if(searchType == 2){
					dataList = new CrmDao(getBaseContext()).listCrms(isShow, userId, 0, pagesize, searchType, orderData,enterpriseCode, null);
				}else if(searchType == 3){
					dataList = new CrmDao(getBaseContext()).listCrms(isShow, userId, 0, pagesize, searchType, searchData,enterpriseCode, this);
				}
				if (dataList != null && dataList.size() > 0) {
					crmAdapter.notifyDataSetChanged();
					crmList.setSelection(index);
					nullLinearLayout.setVisibility(View.GONE);
				}else{
					// An empty filtered result shows the empty view and hides the load button. The
					// return skips the processMsgCount call below.
					if (searchType != 0) {
						nullLinearLayout.setVisibility(View.VISIBLE);
						loadButton.setVisibility(View.GONE);
						return;
					} else {
						// An empty plain list asks the server how many records can be synced. The
						// reply arrives in onReceiveHttp.
						HttpTask httpTask = new HttpTask();
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("userId", userId));
						if (isShow) {
							list.add(new BasicNameValuePair("type", "1"));
						} else {
							list.add(new BasicNameValuePair("type", "0"));
						}
						httpTask.execute(this, AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_crm_count), list, null);
						nullLinearLayout.setVisibility(View.VISIBLE);
					}
				}
			}catch (Exception e) {
				// Any failure during the reload leaves the screen as it is and also skips the
				// count refresh.
				return;
			}
			processMsgCount(isShow);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	//加载数据
	public void processData(boolean isShow){
		// Restarts paging in plain mode and loads the unfiltered first page.
		startsize = 0;
		haveMoreData = true;
		searchType = 0;
		// The query uses the parameter, but the request type below reads the field. Every caller
		// passes the field, so the two agree.
		dataList = new CrmDao(CrmActivity.this).listCrms(isShow, userId, 0, pagesize, 0, null,enterpriseCode, null);
		if (dataList != null && dataList.size() > 0) {
			crmAdapter.notifyDataSetChanged();
			nullLinearLayout.setVisibility(View.GONE);
		}else {
			// With a nonzero searchType only the empty view is shown and no count request is
			// sent.
			if (searchType != 0) {
				nullLinearLayout.setVisibility(View.VISIBLE);
				loadButton.setVisibility(View.GONE);
			} else {
				HttpTask httpTask = new HttpTask();
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list.add(new BasicNameValuePair("userId", userId));
				if (this.isShow) {
					list.add(new BasicNameValuePair("type", "1"));
				} else {
					list.add(new BasicNameValuePair("type", "0"));
				}
				// The URL is the stored server base from preferences followed by the path
				// resource.
				httpTask.execute(this, AppPreferences.getString(this, "bcHttpUrl") + getString(R.string.bcHttpUrl_crm_count), list, null);
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	//统计新增条目
	public void processMsgCount(boolean isShow){
		// The DAO returns four counts: index 0 and 2 drive the unread markers of the first and
		// second tab, and index 1 and 3 are the totals of those tabs. Anything other than four
		// non-null values leaves the views unchanged.
		Integer count[] = new CrmDao(this).countCrmsByUnread(userId,enterpriseCode);
		if(count != null && count.length == 4 && count[0] != null && count[1] != null && count[2] != null && count[3] != null){
			if (count[0] > 0) {
				tv_unRead1.setVisibility(View.VISIBLE);
			} else {
				tv_unRead1.setVisibility(View.GONE);
			}
			if (count[2] > 0) {
				tv_unRead2.setVisibility(View.VISIBLE);
			} else {
				tv_unRead2.setVisibility(View.GONE);
			}
			// The tab is read from the field, not the parameter. For example, counts {0, 35, 2,
			// 10} on the first tab hide tv_unRead1, show tv_unRead2 and label 35 companies, since
			// 35 is over 20.
			if (!this.isShow) {
				if(count[1] > 20){
					app_crm_count.setVisibility(View.VISIBLE);
					app_crm_count.setText("共有"+count[1]+"个公司");
				}else{
					app_crm_count.setVisibility(View.GONE);
				}
			} else {
				if(count[3] > 20){
					app_crm_count.setVisibility(View.VISIBLE);
					app_crm_count.setText("共有"+count[3]+"个公司");
				}else{
					app_crm_count.setVisibility(View.GONE);
				}
			}
		}
	}

	//关键字查询
	public void searchData( String[] searchData) {
		startsize = 0;
		haveMoreData = true;
		// A null keyword set means the search was cleared, so the plain first page is rebuilt.
		if (searchData == null) {
			searchType = 0;
			processData(isShow);
		} else {
			// Keyword queries pass this activity as the final argument, as the matching case in
			// onResume does. An empty result only shows the empty view and sends no sync-count
			// request.
			dataList = new CrmDao(CrmActivity.this).listCrms(isShow, userId, 0, pagesize, 3, searchData,enterpriseCode, this);
			if (dataList != null && dataList.size() > 0) {
				crmAdapter.notifyDataSetChanged();
				nullLinearLayout.setVisibility(View.GONE);
			}else {
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	//筛选查询
	public void searchPart( String[] partData) {
		startsize = 0;
		haveMoreData = true;
		// A null filter means the filter was cleared, so the plain first page is rebuilt.
		if (partData == null) {
			searchType = 0;
			processData(isShow);
		} else {
			dataList = new CrmDao(CrmActivity.this).listCrms(isShow, userId, 0, pagesize, 1, partData,enterpriseCode, null);
			if (dataList != null && dataList.size() > 0) {
				crmAdapter.notifyDataSetChanged();
				nullLinearLayout.setVisibility(View.GONE);
			} else {
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	//排序查询
	public void searchTime( String[] orderData) {
		// Sorts into a fresh first page and allows load-more again; startsize keeps its value.
		haveMoreData = true;
		// Sort queries always restart at offset 0 and fetch a single page.
		dataList = new CrmDao(CrmActivity.this).listCrms(isShow, userId, 0, pagesize, 2, orderData,enterpriseCode, null);
		if (dataList != null && dataList.size() > 0) {
			crmAdapter.notifyDataSetChanged();
			nullLinearLayout.setVisibility(View.GONE);
		} else {
			nullLinearLayout.setVisibility(View.VISIBLE);
		}
	}
}
