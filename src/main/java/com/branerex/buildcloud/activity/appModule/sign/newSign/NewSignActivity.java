/*
 * Shows the logged-in user's morning and afternoon attendance sign-ins for today and submits a new
 * sign-in. onCreate injects the views, reads the user and enterprise ids from preferences, starts
 * the decorative animations and calls processTime, which loads today's records through SignDao and
 * fills in the times, addresses and colours. The sign button is gated by a one-second throttle, a
 * usable latitude in LocationManager2 and a non-empty StatusConstants.keyword; keyDown then shows
 * a loading dialog and posts the request through HttpTask with request code 1. onReceiveHttp
 * handles replies carrying that code: it builds a Sign from the server's sign time, saves it
 * through SignDao and calls processTime again.
 */
package com.branerex.buildcloud.activity.appModule.sign.newSign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.appModule.sign.SignActivity;
import com.branerex.buildcloud.activity.appModule.sign.data.SignDao;
import com.branerex.buildcloud.model.AlertParams;
import com.branerex.buildcloud.common.BaseActivity2;
import com.branerex.buildcloud.entity.Sign;
import com.branerex.buildcloud.server.ServerClock;
import com.branerex.buildcloud.server.location.LocationManager2;
import com.branerex.buildcloud.util.AppPreferences;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.HttpTask;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.NetworkUtil;
import com.branerex.buildcloud.util.StatusConstants;
import com.branerex.buildcloud.util.TypeConverter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements onReceiveHttp, onReceiveBroadCast and getHandler for BaseActivity2; only
 * onReceiveHttp does any work here.
 */
public class NewSignActivity extends BaseActivity2{
	
	/** 返回 **/
	@ViewInject(R.id.topBack)
	public ImageView topBack;
	/** 更多 **/
	@ViewInject(R.id.iv_more)
	public ImageView iv_more;
	/** 上午时间 **/
	@ViewInject(R.id.tv_mdate)
	public TextView tv_mdate;
	/** 下午时间 **/ 
	@ViewInject(R.id.tv_adate)
	public TextView tv_adate;
	/** 上午状态 **/ 
	@ViewInject(R.id.tv_mstate)
	public TextView tv_mstate;
	/** 下午状态 **/ 
	@ViewInject(R.id.tv_astate)
	public TextView tv_astate;
	/** 上午地址 **/
	@ViewInject(R.id.tv_maddr)
	public TextView tv_maddr;
	/** 下午地址 **/ 
	@ViewInject(R.id.tv_aaddr)
	public TextView tv_aaddr;
	/** 更多考勤记录linearlayout **/ 
	@ViewInject(R.id.iv_moreLinearLayout)
	public LinearLayout iv_moreLinearLayout;
	
	/** 当前时间 **/
	@ViewInject(R.id.tv_currentTime)
	public TextView tv_currentTime;
	/** 动画图片 **/
	@ViewInject(R.id.iv_anim1)
	public ImageView iv_anim1;
	/**
	 * Each of the eight anim views gets its own translate animation once in onCreate and is not
	 * touched after that.
	 */
	@ViewInject(R.id.iv_anim2)
	public ImageView iv_anim2;
	@ViewInject(R.id.iv_anim3)
	public ImageView iv_anim3;
	@ViewInject(R.id.iv_anim4)
	public ImageView iv_anim4;
	/** 动画图片 **/
	@ViewInject(R.id.iv_anim11)
	public ImageView iv_anim11;
	@ViewInject(R.id.iv_anim22)
	public ImageView iv_anim22;
	@ViewInject(R.id.iv_anim33)
	public ImageView iv_anim33;
	@ViewInject(R.id.iv_anim44)
	public ImageView iv_anim44;
	
	/** 企业代码 **/ 
	public String enterpriseCode;
	/** 上次签到时间 (用于防止按钮被频繁点击做数据请求) **/ 
	public long exitTime;
	/** 加载显示器 **/
	public LoadingDialog dialog;
	/** 登录人ID */
	public String userId;
	
	@OnClick({R.id.topBack, R.id.tv_mapBtn, R.id.tv_signBtn, R.id.iv_moreLinearLayout})
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.topBack:
			this.finish();
			break;

		// 签到按钮
		case R.id.tv_signBtn:
			// 距上次签到不足1秒则提示操作过快
			if(System.currentTimeMillis() - this.exitTime < 1000) {  
                // exitTime is set when keyDown starts a request, so a tap within 1000 ms of the
                // last submission is rejected; e.g. exitTime 5000 and a tap at 5600 gives 600 <
                // 1000 and this toast, while a tap at 6200 passes. Because exitTime starts at 0,
                // the first tap always passes.
                Toast.makeText(this.getApplicationContext(), "您的操作频率太快,请稍后重试。",Toast.LENGTH_SHORT).show();
            } else {
				//为防止定位失败签到出现数据错误，在页面判断此时是否定位成功，如果定位失败，直接提示用户，告诉失败原因
				//判断是否已获取到位置
				if(LocationManager2.latitude != null && 
							!LocationManager2.latitude.trim().equals("") && Double.valueOf(LocationManager2.latitude).compareTo(Double.valueOf(0.0)) != 0) {
					//已获取用户IP
					if(StatusConstants.keyword != null && !StatusConstants.keyword.equals("")) {
						// Reached only when latitude is non-blank and parses to a value other than
						// 0.0, since 0.0 counts as no fix, and keyword is non-empty; keyword is
						// later sent as userIp.
						keyDown();
					} else {
						Toast.makeText(this.getApplicationContext(), "定位失败,不能进行签到操作。请尝试重新登录后再操作", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this.getApplicationContext(), "定位失败,不能进行签到操作。", Toast.LENGTH_SHORT).show();
				}
            }
			break;
			
		// 地图定位按钮
		case R.id.tv_mapBtn:
			startActivity(new Intent(this.getBaseContext(), SignMapActivity.class));
			break;
        
		//更多考勤记录
        case R.id.iv_moreLinearLayout:
            startActivity(new Intent(this.getBaseContext(), SignActivity.class));
            break;
            
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_new);

		// Must run before any injected field is used; every view reference below depends on it.
		ViewUtils.inject(this);

		// 返回层
		topBack.setVisibility(View.VISIBLE);
		iv_moreLinearLayout.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.topText)).setText(R.string.calender_sign);
		// 更多层
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageResource(R.drawable.ic_search_date2);

		// Both ids are read once here and reused by processTime and onReceiveHttp; keyDown sends
		// this cached userId but re-reads enterpriseCode from preferences.
		userId = AppPreferences.getString(this, "userServerId");
		enterpriseCode = AppPreferences.getString(this, "enterpriseCode");
		
		// 1.动画
		Animation animation11 = AnimationUtils.loadAnimation(this, R.anim.sign_translate11);
		iv_anim11.startAnimation(animation11);
		Animation animation22 = AnimationUtils.loadAnimation(this, R.anim.sign_translate22);
		iv_anim22.startAnimation(animation22);
		Animation animation33 = AnimationUtils.loadAnimation(this, R.anim.sign_translate33);
		iv_anim33.startAnimation(animation33);
		Animation animation44 = AnimationUtils.loadAnimation(this, R.anim.sign_translate44);
		iv_anim44.startAnimation(animation44);
		
		Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.sign_translate1);
		iv_anim1.startAnimation(animation1);
		Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.sign_translate2);
		iv_anim2.startAnimation(animation2);
		Animation animation3 = AnimationUtils.loadAnimation(this, R.anim.sign_translate3);
		iv_anim3.startAnimation(animation3);
		Animation animation4 = AnimationUtils.loadAnimation(this, R.anim.sign_translate4);
		iv_anim4.startAnimation(animation4);
		
		// 当前日期 + 星期几
		tv_currentTime.setText(DateUtils.currentDate() + " " + DateUtils.weekdayName());
		
		// 2.时间
		processTime();
	}
	
	/**
	 * 上、下午时间
	 */
	private void processTime() {
		// 上午签到状态
		Sign sign = new SignDao(this).findMorningSign(userId,DateUtils.currentDate(),enterpriseCode);
		// A null result means there is no morning record today, so the morning views keep their
		// layout defaults.
		if(sign!=null){
			// Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss string are HH:mm; e.g. a time of 08:57
			// is shown as "08 : 57".
			tv_mdate.setText(sign.getDateTime().substring(11, 16).replaceAll(":", " : "));//HH:mm
			tv_maddr.setText(sign.getAddress());
			// Only the flag value "1" colours the address red; any other value, including null,
			// uses sign_addr.
			if(sign.getMorningPlaceValid()!=null && sign.getMorningPlaceValid().equals("1")){
				tv_maddr.setTextColor(tv_mdate.getResources().getColor(R.color.red));
			}else{
				tv_maddr.setTextColor(tv_adate.getResources().getColor(R.color.sign_addr));
			}
			// A time flag of "1" shows the state label and turns the time red; any other value
			// hides the label and uses black.
			if(sign.getMorningTimeValid()!=null && sign.getMorningTimeValid().equals("1")){
				tv_mstate.setVisibility(View.VISIBLE);
				tv_mdate.setTextColor(tv_mdate.getResources().getColor(R.color.red));
			}else{
				tv_mstate.setVisibility(View.GONE);
				tv_mdate.setTextColor(tv_adate.getResources().getColor(R.color.black));
			}
		}
		
		// 下午签到状态
		sign = new SignDao(this).findAfternoonSign(userId,DateUtils.currentDate(),enterpriseCode);
		// Same handling as the morning block, using the afternoon record and its own flags and
		// views.
		if(sign!=null){
			tv_adate.setText(sign.getDateTime().substring(11, 16).replaceAll(":", " : "));//HH:mm
			tv_aaddr.setText(sign.getAddress());
			if(sign.getAfternoonPlaceValid()!=null && sign.getAfternoonPlaceValid().equals("1")){
				tv_aaddr.setTextColor(tv_adate.getResources().getColor(R.color.red));
			}else{
				tv_aaddr.setTextColor(tv_adate.getResources().getColor(R.color.sign_addr));
			}
			if(sign.getAfternoonTimeValid()!=null && sign.getAfternoonTimeValid().equals("1")){
				tv_astate.setVisibility(View.VISIBLE);
				tv_adate.setTextColor(tv_adate.getResources().getColor(R.color.red));
			}else{
				tv_astate.setVisibility(View.GONE);
				tv_adate.setTextColor(tv_adate.getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * 提交签到请求
	 */
	private void keyDown() {
		// The throttle is measured from when the request starts, not from when its reply arrives.
		exitTime = System.currentTimeMillis();
		// Kept in a field so that onReceiveHttp and onDestroy can dismiss it.
		dialog = LoadingDialog.create(this);
		dialog.setMessage(this.getString(R.string.load_submit));
		dialog.show();

		//获取手机识别码
		TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		HttpTask connectionTask = new HttpTask();
		
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();

		parameters.add(new BasicNameValuePair("method", this.getString(R.string.http_url_Sign_method)));
		parameters.add(new BasicNameValuePair("enterpriseCode", AppPreferences.getString(this,"enterpriseCode")));
		parameters.add(new BasicNameValuePair("employeeId", userId));
		// location_X carries the latitude and location_Y the longitude.
		parameters.add(new BasicNameValuePair("location_X", LocationManager2.latitude));
		parameters.add(new BasicNameValuePair("location_Y", LocationManager2.longitude));
		parameters.add(new BasicNameValuePair("scale", "15"));
		
		try {
			//签到地点
			if(LocationManager2.address != null && !LocationManager2.address.equals("")) {
				// The address is encoded with the platform default charset and decoded as UTF-8;
				// with a UTF-8 default, the text is unchanged. If this throws, the exception is
				// swallowed and no label parameter is added.
				parameters.add(new BasicNameValuePair("label", new String(LocationManager2.address.getBytes(),"utf-8")));
			} else {
				parameters.add(new BasicNameValuePair("label", ""));
			}
		} catch (Exception e) {}
		
		parameters.add(new BasicNameValuePair("deviceId", tm.getDeviceId())); //设备识别码
		// A null network type is sent as an empty string.
		parameters.add(new BasicNameValuePair("netType", NetworkUtil.getNetworkType(this) == null ? "" : NetworkUtil.getNetworkType(this))); //网络类型
		parameters.add(new BasicNameValuePair("platFormInfo", "android "+android.os.Build.VERSION.RELEASE)); //系统
		parameters.add(new BasicNameValuePair("userIp", StatusConstants.keyword)); //用户IP
		parameters.add(new BasicNameValuePair("sourceSystem", "jianyunbao")); //用于区分来源
		// The URL is the erpHttpUrl preference followed by http_url_common; the trailing 1 is the
		// code that onReceiveHttp matches in params.data.
		connectionTask.execute(this, AppPreferences.getString(this.getBaseContext(), "erpHttpUrl")+ this.getString(R.string.http_url_common), parameters, 1);
	}

	@Override
	protected void onDestroy() {
		// Dismissing here stops the dialog from outliving the activity's window if the reply never
		// arrives.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@SuppressLint("SimpleDateFormat") 
	@Override
	public void onReceiveHttp(AlertParams params) {
		try {
			// The dialog is dismissed first for every reply, whether it succeeds or fails.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			if (params != null) {
				// cancelable is read as the transport-success flag and title as the JSON body;
				// when cancelable is false, only the no-network toast is shown.
				if (params.cancelable) {
					JSONObject json = new JSONObject(params.title);
					boolean result = json.getBoolean("result");
					if (result) {
						// Only code 1 is handled. A non-Integer data value throws here and ends in
						// the generic failure toast.
						switch ((Integer) params.data) {
							case 1: {			
								//签到成功
								String address = "";
								// The address is the one LocationManager2 holds when the reply
								// arrives, not the one that was submitted.
								if(LocationManager2.address != null && !LocationManager2.address.equals("")) {
									address = LocationManager2.address;
								}
                                
								// 签到时间：服务器时间	yyyy-MM-dd HH:mm:ss
								String currentTime = null;
								try {
                                    // Slashes become dashes, and the lenient parse plus reformat
                                    // pads the fields, so a signTime like yyyy/M/d H:m:s becomes
                                    // zero-padded yyyy-MM-dd HH:mm:ss. That padding is what the
                                    // substring calls below and in processTime depend on.
                                    String date = json.getString("signTime").replaceAll("/", "-");
                                    SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    currentTime = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
                                    new SimpleDateFormat("HH:mm").format(sdf.parse(currentTime));
                                    
                                } catch (Exception e) {
                                	// A missing or unparseable signTime falls back to the locally
                                	// formatted server clock time.
                                	currentTime = ServerClock.formatDateTime();
                                }
                                
								Sign sign = new Sign(
										null,
										currentTime,
										userId,
										currentTime.substring(0, 10), // yyyy-MM-dd
										address,
										enterpriseCode
										);
								
								// 上、下午时间及地点的考勤状态
								JSONArray jsonArray = json.getJSONArray("ReturnJson");
                                // Each element overwrites all four flags, so the last element
                                // wins. get throws on a missing key, so any flags already set from
                                // that element are kept and the loop continues. An empty array
                                // leaves all four flags unset.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                	JSONObject jsonObj = jsonArray.getJSONObject(i);
                                	try {
                                        sign.setMorningTimeValid(TypeConverter.toStringValue(jsonObj.get("MorningTimeValid")));
                                        sign.setMorningPlaceValid(TypeConverter.toStringValue(jsonObj.get("MorningPlaceValid")));
                                        sign.setAfternoonTimeValid(TypeConverter.toStringValue(jsonObj.get("AfternoonTimeValid")));
                                        sign.setAfternoonPlaceValid(TypeConverter.toStringValue(jsonObj.get("AfternoonPlaceValid")));
                                    } catch (Exception e) {
                                    	continue;
                                    }
                                }
 
								// 保存数据
								new SignDao(this).saveSign(sign,enterpriseCode);
								Toast.makeText(this.getApplicationContext(), "成功签到", Toast.LENGTH_SHORT).show();
								processTime();// 更新时间
								break;
							}
							default:
								break;
						}
					} else {
						// When result is false, the server's message is shown; a missing message
						// throws and ends in the generic failure toast below.
						Toast.makeText(this.getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} else {
					//网络不好
					Toast.makeText(this.getApplicationContext(), this.getString(R.string.text_nullNetWork), Toast.LENGTH_SHORT).show();
				}
			}

		} catch (Exception e) {
			// Any exception, including a malformed JSON body or a missing result or ReturnJson
			// key, ends in this generic failure toast.
			e.printStackTrace();
			Toast.makeText(this.getApplicationContext(), "签到失败,请稍后重试。", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Broadcasts are ignored on this screen.
	 */
	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {	
	}

	/**
	 * No Handler is provided for this screen.
	 */
	@Override
	public Handler getHandler() {
		return null;
	}
}
