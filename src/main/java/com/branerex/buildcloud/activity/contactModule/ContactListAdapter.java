/*
 * Adapts a list of User rows to the contact list view and indexes it by header for fast scrolling.
 * getView fills each row with name, phone and avatar, and shows a header line only where the
 * header changes from the previous row. While MainActivity.isCommonContact is set, it hides rows
 * for contacts that are not marked common. getSections builds the tables that
 * getPositionForSection and getSectionForPosition read, so it must run before them; Sidebar calls
 * it on every touch.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.annotation.SuppressLint;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.main.MainActivity;
import com.branerex.buildcloud.entity.User;
import com.branerex.buildcloud.util.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 使用 listVeiw方式显示列表，将用户数据封装进adpter
 */
public class ContactListAdapter extends ArrayAdapter implements SectionIndexer {
	
	private int layoutResId;
	
	private LayoutInflater inflater;
	
	/**
	 * Section index to first row, and below it row to section index; both stay null until
	 * getSections runs.
	 */
	private SparseIntArray sectionPositions;
	private SparseIntArray positionSections;
	
	private MainActivity activity;
	
	List<User> users;
	
	List<String> headers;
	/**
	 * Holds the users present at construction; later changes to users do not reach it.
	 */
	List<User> usersCopy;
	
	@SuppressLint("SdCardPath")
	public ContactListAdapter(MainActivity ctx, int layoutResId,
			List<User> users) {
		super(ctx, layoutResId, users);
		this.activity = ctx;
		this.layoutResId = layoutResId;
		this.users = users;
		usersCopy = new ArrayList<User>();
		usersCopy.addAll(users);
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {
			if (v == null) {
				v = inflater.inflate(layoutResId, null);
			}

			LinearLayout contectLinearLayout = (LinearLayout) v.findViewById(R.id.contectLinearLayout);
			ImageView iv_avatar = (ImageView) v.findViewById(R.id.iv_avatar);
			TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
			TextView tv_phoneNum = (TextView) v.findViewById(R.id.tv_phoneNum);
			TextView tvHeader = (TextView) v.findViewById(R.id.header);
			View temp = v.findViewById(R.id.view_temp);

			User contact = getUser(position);
			String header = contact.getHeader();
			String name = contact.getNameZh();
			
			String localIconPath = contact.getLocalIconPath();
			String serverIconPath = contact.getServerIconPath();

			// The header is hidden when the row repeats the previous row's header or has none, and
			// row 0 shows its header unless it is the empty string. view_temp is shown exactly
			// when the header is hidden. E.g. headers A, A, B show a header on rows 0 and 2 only.
			if (position != 0 && (header == null 
					|| header.equals(getUser(position - 1).getHeader()))) {
				tvHeader.setVisibility(View.GONE);
				temp.setVisibility(View.VISIBLE);
			} else{
				if("".equals(header)){
					tvHeader.setVisibility(View.GONE);
					temp.setVisibility(View.VISIBLE);
				}else{
					tvHeader.setVisibility(View.VISIBLE);
					tvHeader.setText(header);
					temp.setVisibility(View.GONE);
				}
			}
			//获得用户名
			tv_name.setText(name);
			//获得手机号
			String phoneNum = contact.getPhoneNum();
			if (phoneNum == null) {
				phoneNum = "";
			}
			tv_phoneNum.setText(phoneNum);
			//默认头像设置
			iv_avatar.setImageResource(R.drawable.default_useravatar);
			//本地有头像文件，加载本地头像
			//本地无头像文件，到服务器端取图片
			loadAvatar(iv_avatar, localIconPath, serverIconPath);

			if (activity.isCommonContact) {
				if(contact.getIsCommonContact()==null||contact.getIsCommonContact().intValue()==0){
					contectLinearLayout.setVisibility(View.GONE);
				}else{
					contectLinearLayout.setVisibility(View.VISIBLE);
				}
			} else {
				contectLinearLayout.setVisibility(View.VISIBLE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return v;
	}
	
	/**
	 * 根据图像文件路径加载
	 * @param iv_avatar
	 * @param localIconPath
	 * @param serverIconPath
	 */
	private void loadAvatar(ImageView iv_avatar, String localIconPath, String serverIconPath){
		//判断文件是否存在
		boolean isExist = false;
		if(localIconPath != null){
			isExist = new File(localIconPath.replace("file://", "")).exists();
		}
		//如果本地存在文件，则到本地取；
		//如果本地不存在文件，则到服务器端取
		if(isExist){
			iv_avatar.setTag(localIconPath);
			activity.imageLoader.displayImage(localIconPath, iv_avatar, activity.options);
		}else if(serverIconPath != null){
			// The server path is appended to the erpRootUrl preference value.
			String url = AppPreferences.getString(activity, "erpRootUrl") + serverIconPath;
			activity.imageLoader.displayImage(url, iv_avatar, activity.options);
		}
	}
	
	public User getUser(int position) {
		return (User) super.getItem(position);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray returns 0 for an unknown section, which is the top of the list.
		return sectionPositions.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return positionSections.get(position);
	}

	@Override
	public Object[] getSections() {
		// Section 0 is always the search_header entry at row 0, so row 0's own header never opens
		// a section. From row 1 on, a new section opens when the header differs from the last one
		// added; e.g. headers A, A, B give sections [search, A, B] at rows 0, 1, 2. Once a null
		// header is added, no later section opens.
		sectionPositions = new SparseIntArray();
		positionSections = new SparseIntArray();
		int count = getCount();
		headers = new ArrayList<String>();
		headers.add(activity.getString(R.string.search_header));
		sectionPositions.put(0, 0);
		positionSections.put(0, 0);
		for (int i = 1; i < count; i++) {
			String header = getUser(i).getHeader();
			int sectionSize = headers.size()-1;
			if(headers.get(sectionSize)!= null && !headers.get(sectionSize).equals(header)){
				headers.add(header);
				sectionSize++;
				sectionPositions.put(sectionSize, i);
			}
			positionSections.put(i, sectionSize);
		}
		return headers.toArray(new String[headers.size()]);
	}
}
