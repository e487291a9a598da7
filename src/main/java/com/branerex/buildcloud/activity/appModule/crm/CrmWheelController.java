/*
 * Drives the province and city wheels of the location dialogs, keeping the activity's
 * mCurrentProviceName and mCurrentCityName in step with what they show. Provinces come from
 * activity.mProvinceDatas, and each province's cities from activity.mCitisDatasMap. The
 * constructor binds the wheels first. Then initProvinceWheel, which preselects the current filter,
 * or resetProvinceWheel, for the province-only layout, fills them. The activity is registered as
 * the wheels' changing listener, and onWheelChanged updates the names when a wheel moves.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.choose.WheelView;
import com.branerex.buildcloud.activity.widget.choose.adapter.ArrayWheelAdapter;

/**
 * 省份和城市的滑动选择控件
 *
 */
public class CrmWheelController
{
	private CrmActivity activity;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private View rootView;
	/**
	 * Set by the dialogs; nothing in this class reads it.
	 */
	public int selectedIndex;

	public CrmWheelController(CrmActivity activity, View view, boolean isProvinceOnly) {
		this.rootView = view;
		this.activity = activity;
		setRootView(rootView);
		bindWheels(isProvinceOnly);
	}


	/**
	 * 初始化省份滑动控件
	 */
	public void initProvinceWheel() {
		int proPosition = 0;
		// A missing or "全部" province filter starts at the first province. A filter name not in the
		// list leaves position 0 but still becomes the current name.
		if (activity.rightLocData != null && activity.rightLocData.get(0) != null && activity.rightLocData.get(0)[0] != null
				&& !activity.rightLocData.get(0)[0].equals("全部") ) {
			activity.mCurrentProviceName = activity.rightLocData.get(0)[0];
			for (int i = 0; i < activity.mProvinceDatas.length; i++) {
				String p = activity.mProvinceDatas[i];
				if (p.equals(activity.mCurrentProviceName)) {
					proPosition = i;
					break;
				}
			}
		} else {
			activity.mCurrentProviceName = activity.mProvinceDatas[0];
		}
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, activity.mProvinceDatas));
		provinceWheel.setCurrentItem(proPosition);
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		updateCityWheel();
	}

	/**
	 * 设置当前根视图
	 * @param view				VIEW
	 */
	public void setRootView(View view) {
		rootView = view;
	}

	/**
	 * 城市滑动控件
	 */
	private void updateCityWheel() {
		int citiPosition = 0;
		// A province with no city list gets one empty entry, so cities[0] can always be read.
		String[] cities = activity.mCitisDatasMap.get(activity.mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		if (activity.rightLocData != null && activity.rightLocData.get(1) != null && activity.rightLocData.get(1)[0] != null
				&& !activity.rightLocData.get(1)[0].equals("全部") ) {
			for (int i = 0; i < cities.length; i++) {
				String c = cities[i];
				if (c.equals(activity.rightLocData.get(1)[0])) {
					citiPosition = i;
					break;
				}
			}
			// A filter city that this province lacks gives way to the province's first city.
			activity.mCurrentCityName = cities[citiPosition];
		} else {
			activity.mCurrentCityName = cities[0];
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities));
		cityWheel.setCurrentItem(citiPosition);
	}

	/**
	 * 滑动控件的选中项变化时的处理
	 * @param wheel				控件
	 * @param oldValue
	 * @param newValue
	 */
	public void onWheelChanged(WheelView wheel, int oldValue, int newValue)
	{
		// The province name is refreshed on every change, whichever wheel moved.
		int proPosition = provinceWheel.getCurrentItem();
		activity.mCurrentProviceName = activity.mProvinceDatas[proPosition];
		if (wheel == provinceWheel && cityWheel != null) {
				updateCityWheel();
		} else if (cityWheel != null && cityWheel == wheel) {
			int citiPosition = cityWheel.getCurrentItem();
			// The map is read directly here, so the province must have a city list.
			activity.mCurrentCityName = activity.mCitisDatasMap.get(activity.mCurrentProviceName)[citiPosition];
		}
	}

	/**
	 * 绑定控件监听
	 * @param twoWheels
	 */
	public void bindWheels(boolean twoWheels) {
		// false binds both wheels and true binds only the province wheel; the province-only dialog
		// passes true.
		if (!twoWheels) {
			provinceWheel = (WheelView)rootView.findViewById(R.id.id_province);
			cityWheel = (WheelView)rootView.findViewById(R.id.id_city);
			provinceWheel.addChangingListener(activity);
			cityWheel.addChangingListener(activity);
		} else {
			provinceWheel = (WheelView)rootView.findViewById(R.id.id_province);
			provinceWheel.addChangingListener(activity);
		}
	}

	public void resetProvinceWheel() {
		// The city wheel is left alone and no current item is set, unlike in initProvinceWheel.
		activity.mCurrentProviceName = activity.mProvinceDatas[0];
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, activity.mProvinceDatas));
		provinceWheel.setVisibleItems(7);
	}
}
