/*
 * Activity base for province and city pickers that reads the asset province_data.xml with a SAX
 * parser and CityXmlHandler. It then fills an array of province names and a map from each province
 * name to its city names. initProvinceDatas must run before the public fields are read, and it
 * also picks the first province and its first city as the current defaults. The HTTP and broadcast
 * hooks are left empty, and getHandler returns null.
 */
package com.branerex.buildcloud.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;

import com.branerex.buildcloud.activity.widget.choose.model.CityModel;
import com.branerex.buildcloud.activity.widget.choose.model.ProvinceModel;
import com.branerex.buildcloud.activity.widget.choose.parser.CityXmlHandler;
import com.branerex.buildcloud.model.AlertParams;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class CityPickerActivity extends BaseActivity2 {

	public String[] mProvinceDatas;
	/** key - 省 value - 市 */
	public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	public String mCurrentProviceName;
	public String mCurrentCityName;

	/**
	 * 解析省市的XML数据
	 */

	public void initProvinceDatas() {
		AssetManager asset = getAssets();
		try {
			InputStream input = asset.open("province_data.xml");
			// 创建一个解析xml的工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// 解析xml
			SAXParser parser = spf.newSAXParser();
			CityXmlHandler handler = new CityXmlHandler();
			parser.parse(input, handler);
			input.close();
			// 获取解析出来的数据
			List<ProvinceModel> provinceList = handler.getProvinces();
			// 初始化默认选中的省、市
			if (provinceList != null && !provinceList.isEmpty()) {
				// With a null or empty list no default is picked, and both current names keep
				// their previous values.
				mCurrentProviceName = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0).getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					mCurrentCityName = cityList.get(0).getName();
				}
			}
			mProvinceDatas = new String[provinceList.size()];
			// Array positions follow the XML order. Provinces sharing a name share one map key, so
			// the later province's cities replace the earlier ones.
			for (int i = 0; i < provinceList.size(); i++) {
				// 遍历所有省的数据
				mProvinceDatas[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cityNames = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					// 遍历省下面的所有市的数据
					cityNames[j] = cityList.get(j).getName();
				}
				// 省-市的数据，保存到mCitisDatasMap
				mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
			}
		} catch (Throwable e) {
			// Any failure, such as a missing asset or malformed XML, is only printed, so callers
			// get whatever was filled before it.
			e.printStackTrace();
		}
	}

	@Override
	public void onReceiveHttp(AlertParams msg) {
		
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
		
	}

	@Override
	public Handler getHandler() {
		return null;
	}
}
