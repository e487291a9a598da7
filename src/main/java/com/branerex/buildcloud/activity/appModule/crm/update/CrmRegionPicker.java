/*
 * Drives a province wheel and, when bound, a city wheel from UpdateCrmActivity's province array
 * and province-to-cities map, keeping the activity's current province and city names in step with
 * the wheels. The constructor stores the root view and looks up the wheels in it, and initWheels
 * fills them once the data is loaded. Both wheels report changes to the activity as their changing
 * listener, and onWheelChanged copies the wheel positions back into the activity's fields,
 * refilling the city wheel when the province moves.
 */
package com.branerex.buildcloud.activity.appModule.crm.update;

import android.view.View;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.widget.choose.WheelView;
import com.branerex.buildcloud.activity.widget.choose.adapter.ArrayWheelAdapter;

/**
 * 省市选择框
 */
public class CrmRegionPicker {
    public int selectedIndex;

    private UpdateCrmActivity activity;

    private View rootView;

    public CrmRegionPicker(UpdateCrmActivity activity,View rootView,boolean needCitys){
        this.rootView = rootView;
        this.activity = activity;
        setRootView(rootView);
        // bindWheels calls findViewById on rootView, so the root view must be assigned before this
        // call.
        bindWheels(needCitys);
    }

    /**
     * 根据当前省更新市WheelView的信息
     */
    private void updateCityWheel() {
        // A province with no map entry gets a single empty item, so the city wheel still has one
        // row and mCurrentCityName becomes the empty string.
        String[] cities = activity.mCitisDatasMap.get(activity.mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }
        // Keeps the previous city if the new province lists it, else index 0; e.g. cities {A, B,
        // C} with current B selects 1, while current D selects 0 and stores A.
        int selectedIndex = 0;
        if(activity.mCurrentCityName != null && !activity.mCurrentCityName.equals("")){
            for(int i = 0; i < cities.length; i++){
                if(cities[i].equals(activity.mCurrentCityName)){
                    selectedIndex = i;
                    break;
                }
            }
        }
        activity.mCurrentCityName = cities[selectedIndex];
        cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities));
        cityWheel.setCurrentItem(selectedIndex);
    }

    public void initWheels(){
        // The province search runs only when a current city name is set; otherwise, or when no
        // province matches, the first province is selected and stored.
        int selectedIndex = 0;
        if(activity.mCurrentCityName != null && !activity.mCurrentCityName.equals("")){
            for(int i = 0; i < activity.mProvinceDatas.length; i++){
                if(activity.mProvinceDatas[i].equals(activity.mCurrentProviceName)){
                    selectedIndex = i;
                    break;
                }
            }
        }
        activity.mCurrentProviceName = activity.mProvinceDatas[selectedIndex];
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, activity.mProvinceDatas));
        provinceWheel.setCurrentItem(selectedIndex);
        // 设置可见条目数量
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        // Runs after the province is fixed so the city list comes from the chosen province.
        updateCityWheel();
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }



    /**
     * WheelView 滚动变化时更新当前选择的省市
     */
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        // The province name is refreshed on every change, whichever wheel moved, before any city
        // update reads it.
        int pCurrent = provinceWheel.getCurrentItem();
        activity.mCurrentProviceName = activity.mProvinceDatas[pCurrent];

        if (wheel == provinceWheel && cityWheel != null) {
            // 更新市并且获取当前选择的市的下标
            updateCityWheel();
        } else if (cityWheel != null && cityWheel == wheel) {
            int cCurrent = cityWheel.getCurrentItem();
            activity.mCurrentCityName = activity.mCitisDatasMap.get(activity.mCurrentProviceName)[cCurrent];
        }
    }

    private WheelView provinceWheel,cityWheel;
    /**
     * 根据布局，绑定控件
     */
    public void bindWheels(boolean needCitys){
        // With needCitys false both wheels are bound; with it true only the province wheel is,
        // leaving cityWheel null, which onWheelChanged checks for.
        if(!needCitys){
            // 添加onWheelChangedListener监听
            provinceWheel = (WheelView) rootView.findViewById(R.id.id_province);
            cityWheel = (WheelView) rootView.findViewById(R.id.id_city);
            provinceWheel.addChangingListener(activity);
            cityWheel.addChangingListener(activity);
        }else{
            provinceWheel = (WheelView) rootView.findViewById(R.id.id_province);
            provinceWheel.addChangingListener(activity);
        }
    }
}
