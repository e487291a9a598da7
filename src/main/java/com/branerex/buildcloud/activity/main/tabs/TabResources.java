/*
 * Holds the four bottom-tab entries as parallel arrays indexed by tab position: message, app,
 * contacts, setting. The constructor fills the id and drawable arrays. The view arrays are
 * allocated with empty slots for a caller to fill from those ids. getInstance lazily creates one
 * shared copy.
 */
package com.branerex.buildcloud.activity.main.tabs;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerex.buildcloud.R;

/**
 * 底部标签栏及Fragment布局索引
 *
 */
public class TabResources {
	//tab栏项数
	public int tabCount = 4;
	//Tab栏项的图片控件数组
	public ImageView[] imageViews;
	//Tab栏项的文本控件数组
	public TextView[] textViews;
	//Tab栏项的未读数提醒消息控件数组
	public TextView[] unreadViews;
	//Tab栏项的Layout数组 
	public RelativeLayout[] layouts;
	//Tab栏项的图片控件Id数组
	public int[] imageIds;
	//Tab栏项的文本控件Id数组
	public int[] textIds;
	//Tab栏项的未读提醒消息控件Id数组
	public int[] unreadIds;
	//Tab栏项的Layout的Id数组
	public int[] layoutIds;
	//Tab栏项的选中图片Id数组
	public int[] selectedIconIds;
	//Tab栏项的未选中图片Id数组
	public int[] unselectedIconIds;
	//Tab栏项的Fragment界面布局Id数组
	public int[] fragmentLayoutIds;
	
	/**
	 * Public and assignable from outside; getInstance creates a new object only while this is
	 * null.
	 */
	public static TabResources instance;
	
	/**
	 * Once the instance exists, each call returns that same object.
	 */
	public static TabResources getInstance(){
		if(null == instance){
			instance = new TabResources();
		}
		
		return instance;
	}
	
	/**
	 * The constructor is public, so separate instances can also be built beside the shared one.
	 */
	public TabResources(){
		super();
		
		// Sized from tabCount, so tabCount must equal the length of each literal array below; for
		// example, index 2 is the contacts tab in every array.
		imageViews = new ImageView[tabCount];
		textViews = new TextView[tabCount];
		unreadViews = new TextView[tabCount];
		layouts = new RelativeLayout[tabCount];
		
		// Each id array lists its four entries in the same tab order as the others.
		imageIds = new int[]{ R.id.message_image, R.id.app_image, R.id.contacts_image, R.id.setting_image };
		textIds = new int[]{ R.id.message_text, R.id.app_text, R.id.contacts_text, R.id.setting_text };
		unreadIds = new int[]{ R.id.unread_msg_number, R.id.unread_app_number, R.id.unread_contacts_number, R.id.unread_setting_number };
		layoutIds = new int[]{ R.id.message_layout, R.id.app_layout, R.id.contacts_layout, R.id.setting_layout };
		// Selected and unselected icons share an index, so tab i switches between
		// selectedIconIds[i] and unselectedIconIds[i].
		selectedIconIds = new int[]{ R.drawable.ic_message_selected, R.drawable.ic_app_selected, R.drawable.ic_contacts_selected, R.drawable.ic_setting_selected };
		unselectedIconIds = new int[]{ R.drawable.ic_message_unselected, R.drawable.ic_app_unselected, R.drawable.ic_contacts_unselected, R.drawable.ic_setting_unselected };
		// Fragment layouts follow the same tab order, so fragmentLayoutIds[i] pairs with the tab
		// at layoutIds[i].
		fragmentLayoutIds = new int[]{ R.layout.fragment_msg_module, R.layout.fragment_app_module, R.layout.fragment_contact_module, R.layout.fragment_set_module };
	}
}
