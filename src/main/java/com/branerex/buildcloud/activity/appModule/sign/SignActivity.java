/*
 * Shows a monthly sign-in calendar with per-day counts, lists one day's signs, and submits new
 * sign-ins with the device location. Month data comes from SignLoadTask, which counts signs off
 * the UI thread and hands a SignQueryResult to result(). result() caches the counts in datas under
 * the month key, rebuilds the CalendarAdapter for the current jumpMonth and, for the current
 * month, loads the first page of today's signs. Month changes come from the arrow buttons or a
 * horizontal fling on the grid; they reuse cached months or start a new load. A sign-in goes
 * through HttpTask, and onReceiveHttp saves it locally and bumps the day's count in datas before
 * redrawing the grid.
 */
package com.branerex.buildcloud.activity.appModule.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Sign;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class SignActivity extends BaseActivity2 implements
		GestureDetector.OnGestureListener {
	/**
	 * Built in onCreate; fed both by ActivityTouchListener on the grid and by onTouchEvent for the
	 * rest of the screen.
	 */
	GestureDetector gestureDetector;

	// 滑动日历
	@ViewInject(R.id.gridview)
	public GridView gridview;

	CalendarAdapter calV;
	@ViewInject(R.id.tv_month)
	public TextView tv_month;

	/**
	 * Offset from the current month, changed only after the throttle check in lastMonth and
	 * nextMonth; CalendarAdapter turns it into the target year and month.
	 */
	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private int jumpYear = 0; // 年份偏移,默认为0(即当前年)

	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	
	/**
	 * Time of the last accepted month change or sent sign-in; it is shared, so either action
	 * blocks both for one second.
	 */
	public long exitTime;// up down 键，操作频率过快提示

	/**
	 * Runs before onCreate, so the current year, month and day stay fixed for the life of the
	 * activity; the split expects a dash-separated year-month-day string.
	 */
	public SignActivity() {
		currentDate = DateUtils.currentDate();
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	/**
	 * Builds the header as year, 年, month, 月 and a tab from the adapter's unpadded texts, so calV
	 * must already exist.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getYearText()).append("年")
				.append(calV.getMonthText()).append("月").append("\t");
		view.setText(textDate);
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	public void lastMonth() {
		// A second call within 1000 ms of exitTime only shows a toast and changes nothing.
		if (System.currentTimeMillis() - exitTime < 1000){
			Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
		}else {
			exitTime = System.currentTimeMillis();
			addGridView();
			// jumpMonth moves before the data check, so a later result() also builds the adapter
			// for this new month.
			jumpMonth--; // 上一个月
			Calendar ca = Calendar.getInstance();
			// Adds the offset to today through Calendar to get the month key; Calendar rolls the
			// year, so an offset of -1 in January gives December of the previous year.
			ca.add(Calendar.MONTH, jumpMonth);
			String date = DateUtils.formatYearMonth(ca.getTimeInMillis());
			// The key must match the adapter's zero-padded yyyy-MM, since getView reads the same
			// map; a cached month skips the database load.
			if (datas.get(date) != null) {
				calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c,
						month_c, day_c); // 初始化九宫格数据
				gridview.setAdapter(calV);
				addTextToTopTextView(tv_month);
			} else {
				// When the month is not cached, this blocking dialog stays up until result()
				// dismisses it.
				dialog = LoadingDialog.create(this);
				dialog.setMessage(getString(R.string.load_text));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				SignLoadTask signLoadTask = new SignLoadTask();
				// SignLoadTask reads its arguments in this order: activity, month key, user id,
				// enterprise code.
				signLoadTask.execute(this,  date, userId, enterpriseCode);
			}
		}
	}

	/**
	 * Mirrors lastMonth, with the offset moved one month later.
	 */
	public void nextMonth() {
		if (System.currentTimeMillis() - exitTime < 1000){
			Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
		}else {
			exitTime = System.currentTimeMillis();
			addGridView();
			jumpMonth++; // 下一个月
			Calendar ca = Calendar.getInstance();
			ca.add(Calendar.MONTH, jumpMonth);
			String date = DateUtils.formatYearMonth(ca.getTimeInMillis());
			if (datas.get(date) != null) {
				calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c,
						month_c, day_c); // 初始化九宫格数据
				gridview.setAdapter(calV);
				addTextToTopTextView(tv_month);
			} else {
				dialog = LoadingDialog.create(this);
				dialog.setMessage(getString(R.string.load_text));
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				SignLoadTask signLoadTask = new SignLoadTask();
				signLoadTask.execute(this, date, userId, enterpriseCode);
			}
		}
	}

	// 手势识别支持
	public boolean onFling(MotionEvent e1, MotionEvent e2, 
            float velocityX, float velocityY) {  
  
        boolean result = false;  
          
        // A horizontal distance of more than 120 pixels picks the month: right to left goes to the
        // next month and left to right to the previous one; velocities are ignored.
        if (e1.getX() - e2.getX() > 120) {  
            nextMonth(); 
            result = true;  
        } else if (e1.getX() - e2.getX() < -120) {  
           lastMonth(); 
            result = true;  
        }  ;
          
        return result;  
  
    }  
      
    /**
     * Returning false here and from the other callbacks leaves taps unconsumed, so the grid still
     * handles them and item clicks keep working.
     */
    public boolean onDown(MotionEvent e) {  
        return false;  
    }  
  
    public boolean onScroll(MotionEvent e1, MotionEvent e2,  
            float distanceX, float distanceY) {  
        return false;  
    }  
    public void onLongPress(MotionEvent e) {  
    }  
  
    public void onShowPress(MotionEvent e) {  
    }  
  
    public boolean onSingleTapUp(MotionEvent e) {  
        return false;  
    }  

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed reach the detector here, so flings also work outside
        // the grid.
        return gestureDetector.onTouchEvent(event);
    }
      
/**
 * Selected date in yyyy-MM-dd form; CalendarAdapter.getView compares it with each in-month cell.
 */
public String currentSelect;
    @SuppressWarnings("deprecation") 
    private void addGridView() {  
        // Installed again on every navigation and in result(); each call replaces the grid's
        // previous listeners.
        gridview.setOnTouchListener(new ActivityTouchListener(this));  
        gridview.setOnItemClickListener(new CalendarClickListener(this));  
    }  
    private String currentDate;
	/**
	 * The day whose signs fill the list; a new sign joins the list only when its date equals this
	 * value.
	 */
	String seachDate;
	public String userId;
	public String enterpriseCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ViewUtils.inject must run after setContentView, because it binds the @ViewInject fields
		// and the @OnClick handler to views in that layout.
		setContentView(R.layout.activity_sign);
		ViewUtils.inject(this);
		
		topBack.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.topText)).setText("签到记录");
		tv_checked.setText(R.string.calender_sign);
		// This constructor sends the fling callbacks to this activity's onFling.
		gestureDetector = new GestureDetector(this);  
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		dialog = LoadingDialog.create(this);
		dialog.setMessage(getString(R.string.load_text));
		dialog.setCanceledOnTouchOutside(false);
		// The first load is for the current month. Its result reaches the UI thread only after
		// onCreate returns, so the list adapter created below exists by then.
		dialog.show();
		SignLoadTask signLoadTask = new SignLoadTask();
		signLoadTask.execute(this, DateUtils.currentYearMonth(), userId, enterpriseCode);
		// Loading, empty and failed images all show the default avatar, with corners rounded by 5.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar)
				.showImageOnFail(R.drawable.default_useravatar)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheOnDisk(true)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(5))
				.build();
		dataList = new ArrayList<Sign>();
		adapter = new SignAdapter(this);
		orderList.setAdapter(adapter);
		orderList.setOnScrollListener(new LoadMoreScrollListener(this));
	}

	@Override
	protected void onDestroy() {
		// Dismissing a dialog that is still showing before destruction avoids a leaked window.
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@ViewInject(R.id.topBack) public ImageView topBack;
    @ViewInject(R.id.tv_checked) public TextView tv_checked;
    @ViewInject(R.id.btn_prev_month) public LinearLayout btn_prev_month;
    @ViewInject(R.id.btn_next_month) public LinearLayout btn_next_month;
    @ViewInject(R.id.nullLinearLayout) public LinearLayout nullLinearLayout;
    @ViewInject(R.id.orderList) public ListView orderList;
    public LoadingDialog dialog;
	@OnClick({R.id.topBack, R.id.btn_prev_month, R.id.btn_next_month, R.id.tv_checked })
	public void onClick(View target) {
		switch (target.getId()) {
			case R.id.topBack:
				finish();
				break;
			case R.id.btn_prev_month:
				lastMonth();
				break;
			case R.id.btn_next_month:
				nextMonth();
				break;
			case R.id.tv_checked:
				// A sign-in needs all of these: the one-second throttle has passed, the latitude
				// is nonzero, and StatusConstants.keyword is non-empty, since it is sent as
				// userIp.
				if (System.currentTimeMillis() - exitTime < 1000){
					Toast.makeText(getApplicationContext(), "您的操作频率太快,请稍后重试。", Toast.LENGTH_SHORT).show();
				}
				else if(LocationManager2.latitude == null || LocationManager2.latitude.trim().equals("")
						|| Double.valueOf(LocationManager2.latitude).compareTo(0d) == 0){
					Toast.makeText(getApplicationContext(), "定位失败,不能进行签到操作。"
							, Toast.LENGTH_SHORT).show();
				}
				else{
					if(StatusConstants.keyword!=null && !StatusConstants.keyword.equals(""))
					{
						// exitTime is stamped only when a request is actually sent.
						exitTime = System.currentTimeMillis();
						dialog = LoadingDialog.create(this);
						dialog.setMessage(getString(R.string.load_submit));
						dialog.show();
						TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
						// Server base URL from preferences plus the common path; the method
						// parameter names the sign operation.
						String url = AppPreferences.getString(getBaseContext(), "erpHttpUrl") + getString(R.string.http_url_common);
						HttpTask http = new HttpTask();
						List<NameValuePair> list = new ArrayList<NameValuePair>();
						list.add(new BasicNameValuePair("method", getString(R.string.http_url_Sign_method)));
						list.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(this, "enterpriseCode")));
						list.add(new BasicNameValuePair("employeeId", userId));
						list.add(new BasicNameValuePair("location_X", LocationManager2.latitude));
						list.add(new BasicNameValuePair("location_Y", LocationManager2.longitude));
						list.add(new BasicNameValuePair("scale", "15"));
						// If building the label throws, the request goes out with no label pair.
						try
						{
							if(LocationManager2.address != null && !LocationManager2.address.equals(""))
							{
								list.add(new BasicNameValuePair("label", new String( LocationManager2.address.getBytes(),"utf-8")));
							}else
							{
								list.add(new BasicNameValuePair("label", ""));
							}
						}catch(Exception e)
						{
							
						}
						list.add(new BasicNameValuePair("deviceId", TelephonyMgr.getDeviceId()));
						list.add(new BasicNameValuePair("netType", NetworkUtil.getNetworkType(this) == null ? "" : NetworkUtil.getNetworkType(this)));
						list.add(new BasicNameValuePair("platFormInfo", "android "+android.os.Build.VERSION.RELEASE));
						list.add(new BasicNameValuePair("userIp", StatusConstants.keyword));
						list.add(new BasicNameValuePair("sourceSystem", "jianyunbao"));
						// The trailing 1 comes back as alert.data and selects the sign-in branch
						// in onReceiveHttp.
						http.execute(this, url, list, 1);
					}else{
						Toast.makeText(getApplicationContext(), "定位失败,不能进行签到操作。请尝试重新登录后再操作"
								, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReceiveHttp(AlertParams alert) {
		// The dialog is closed first so every early return below still clears it. A null alert is
		// ignored, a transport failure shows the network toast, and result false shows the
		// server's message. Any other exception is printed and shows a failure toast.
		try {
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
			if(alert==null)
				return;
			if(!alert.cancelable){
				Toast.makeText(getApplicationContext(), getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				return;
			}
			// alert.title holds the response body as JSON with result and message fields.
			JSONObject json = new JSONObject(alert.title);
			if(!json.getBoolean("result")){
				Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
			}
			else{
				// alert.data is the request code given to HttpTask; only 1 is handled.
				switch ((Integer)alert.data) {
					case 1:
						String address = "";
						if(LocationManager2.address != null && !LocationManager2.address.equals(""))
						{
							address = LocationManager2.address;
						}
						String signTime = "";
						try {
							// Normalizes the server time: slashes become dashes, and a lenient
							// parse plus format zero-pads single-digit fields. A missing or
							// unparsable value falls back to ServerClock.formatDateTime.
							signTime = json.getString("signTime").replaceAll("/", "-");
							signTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(signTime));
						}catch (Exception e) {
							signTime = ServerClock.formatDateTime();
						}
						// The first 10 characters, yyyy-MM-dd, become the sign's date.
						Sign sign = new Sign(null, signTime, userId, signTime.substring(0, 10), address,enterpriseCode);
						SignDao signDao=new  SignDao(SignActivity.this);
						// Saved through the same SignDao class that result() and SignLoadTask
						// query.
						signDao.saveSign(sign,enterpriseCode);
						Toast.makeText(getApplicationContext(), "成功签到", Toast.LENGTH_SHORT).show();

						String yearMonth = sign.getDt().substring(0,7);
						// The day is made unpadded, so 07 becomes 7, to match the keys
						// SignLoadTask writes; characters 0 to 7 form the yyyy-MM month key.
						String day =String.valueOf(Integer.valueOf(sign.getDt().substring(8,10)).intValue());
						// Only a sign for the day shown in the list is prepended, placed first and
						// scrolled to.
						if(sign.getDt().equals(seachDate)) {
							if(dataList==null) {
								dataList = new ArrayList<Sign>();
							}
							dataList.add(0 , sign);
							nullLinearLayout.setVisibility(View.GONE);
							adapter.notifyDataSetChanged();
							orderList.setSelection(0);
						}
						// Adds one to the day's count, creating the outer map, the month map or
						// the entry as needed; counts stay strings, so 2 becomes 3.
						if(datas == null){
							datas = new Hashtable<String, Map<String,String>>();
							Map<String, String> map = new Hashtable<String, String>();
							map.put(day, "1");
							datas.put(yearMonth, map);
						}else{
							if(datas.get(yearMonth) == null){
								Map<String, String> map = new Hashtable<String, String>();
								map.put(day+"", "1");
								datas.put(yearMonth, map);
							}else{
								Map<String, String> map = datas.get(yearMonth);
								if(map.get(day) == null){
									map.put(day, "1");
								}else{
									map.put(day, (Integer.valueOf(map.get(day)) + 1) + "");
								}
							}
						}
						// Redraws the grid so the new count and the today mark show without a
						// reload.
						calV.notifyDataSetChanged();
						break;
					default:
						break;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "签到失败,请稍后重试。", Toast.LENGTH_SHORT).show();
		}
	}

	public DisplayImageOptions options;
    public List<Sign> dataList;
	public SignAdapter adapter;
    public long startsize = 0L;
    /**
     * Row limit passed to querySigns in result(), which also resets haveMoreData.
     */
    public final long pagesize = 20L;
	boolean isloading;
	boolean haveMoreData=true;

	/**
	 * Maps a yyyy-MM key to a map from unpadded day number to sign count as a string; result() and
	 * onReceiveHttp write it, and the adapter and month navigation read it.
	 */
	public Map<String, Map<String, String>> datas;

    /**
     * Called on the UI thread from SignLoadTask.onPostExecute.
     */
    public void result(SignQueryResult rs) {
        if (datas == null) {
            datas = new Hashtable<String, Map<String, String>>();
        }
        // Caches the month so that returning to it skips the database.
        datas.put(rs.date, rs.dayCounts);
        addGridView();
        // Uses the current jumpMonth, which navigation has already moved before starting the load.
        calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c,
                month_c, day_c); // 初始化九宫格数据
        gridview.setAdapter(calV);
        addTextToTopTextView(tv_month);
        // The list follows only the current month: it loads today's signs as a first page from
        // offset 0, and results for other months leave the list as it was.
        if(DateUtils.currentYearMonth().equals(rs.date)) {
			seachDate = DateUtils.currentDate();
			SignDao	signDao = new SignDao(this); 
			dataList=	signDao.querySigns(userId,0L,pagesize,seachDate, enterpriseCode);
			haveMoreData = true;
			if(dataList!=null && dataList.size()>0){
				nullLinearLayout.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				orderList.setSelection(0);
			}else{
				nullLinearLayout.setVisibility(View.VISIBLE);
			}
		}
        // Dismissed last, after the grid and the list are updated.
        if(dialog!=null && dialog.isShowing()){
            dialog.dismiss();
        }
    }
}
