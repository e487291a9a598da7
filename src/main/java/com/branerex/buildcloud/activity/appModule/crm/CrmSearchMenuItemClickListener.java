/*
 * Switches the filter popup to the tapped group. It moves the highlight flag in menuData and sizes
 * the list container. Then it attaches a fresh adapter for that group's activity list to the right
 * column and rebuilds the menu adapter. Only the first three rows switch the group; padding rows
 * are ignored.
 */
package com.branerex.buildcloud.activity.appModule.crm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.branerex.buildcloud.util.DensityUtil;

class CrmSearchMenuItemClickListener implements OnItemClickListener{
	final CrmSearchFilterPopup popup;
	private final CrmActivity activity;

	CrmSearchMenuItemClickListener(CrmSearchFilterPopup popup,final CrmActivity activity) {
		this.popup = popup;
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		//重置左侧列表的样式
		this.popup.menuData.get(0)[0]="0";
		this.popup.menuData.get(1)[0]="0";
		this.popup.menuData.get(2)[0]="0";
		if (position<3){
			this.popup.menuData.get(position)[0]="1";
			if(position==0){
				//按状态分组
				ViewGroup.LayoutParams params = this.popup.filterContainer.getLayoutParams();
				params.height=DensityUtil.dip2px(activity, 320);
				this.popup.filterContainer.setLayoutParams(params);
				// Padding is re-added only when coming from another group, because the nature and
				// area paths cut menuData back to three rows; the loop stops at 8 rows.
				if (activity.rightData!=null&&activity.rightData.size()>3&&this.popup.selectedMenu!=0){
					//填充空格
					for(int i=0;i<activity.rightData.size()-3;i++){
						this.popup.menuData.add(new String[]{"0",""});
						if (this.popup.menuData.size()>=8){
							break;
						}
					}
				}
				this.popup.stateAdapter = new CrmSearchStateAdapter(activity,activity.rightData);
				this.popup.rightList.setAdapter(this.popup.stateAdapter);
			}else if (position==1){
				//按性质分组
				ViewGroup.LayoutParams params = this.popup.filterContainer.getLayoutParams();
				if(activity.natureList!=null&&activity.natureList.size()<8){
					// Height is 40 dp per nature when there are fewer than 8, otherwise 320 dp: 5
					// natures give 200 dp, and 8 or more give 320, the same as 8 × 40.
					params.height=DensityUtil.dip2px(activity, activity.natureList.size()*40);
				}else{
					params.height=DensityUtil.dip2px(activity, 320);
				}
				this.popup.filterContainer.setLayoutParams(params);
				//去除空格
				this.popup.menuData = this.popup.menuData.subList(0, 3);

				this.popup.natureAdapter = new CrmSearchNatureAdapter(activity,activity.rightNatureData);
				this.popup.rightList.setAdapter(this.popup.natureAdapter);
			}else if(position==2){
				//按地区分组
				ViewGroup.LayoutParams params = this.popup.filterContainer.getLayoutParams();
				// 240/2 is integer arithmetic, giving 120 dp.
				params.height=DensityUtil.dip2px(activity, 240/2);
				this.popup.filterContainer.setLayoutParams(params);
				//去除空格
				this.popup.menuData = this.popup.menuData.subList(0, 3);

				this.popup.locAdapter = new CrmSearchLocAdapter(activity,activity.rightLocData);
				this.popup.rightList.setAdapter(this.popup.locAdapter);
			}
			// A new adapter is made because menuData may now be a different list object.
			this.popup.menuAdapter = new CrmSearchMenuAdapter(activity,this.popup.menuData);
			this.popup.leftList.setAdapter(this.popup.menuAdapter);

			this.popup.menuAdapter.notifyDataSetInvalidated();
			this.popup.leftList.setSelection(0);

			// Recorded last, because the padding check above reads the previous group.
			this.popup.selectedMenu=position;
		}
	}
}
