/*
 * Fills the profile screen's views from fragment.user. It picks the avatar from a local file, then
 * a server path, then a default drawable. If there is no user, it closes the hosting activity
 * instead.
 */
package com.branerex.buildcloud.activity.setModule;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.AppPreferences;

import java.io.File;

public class UserInfoBinder {
	public static void showUserInfo(UserInfoFragment fragment)
	{
		if(fragment.user!=null){
			// The tag holds the local icon path, or "" when there is none, so it is never null.
			fragment.head.setTag(fragment.user.getLocalIconPath()==null?"":fragment.user.getLocalIconPath());
			if(fragment.user.getLocalIconPath()!=null&&(new File(fragment.user.getLocalIconPath().replace("file://", ""))).exists()){					
				fragment.imageLoader.displayImage(fragment.user.getLocalIconPath(), fragment.head, fragment.options);	
			}else if(fragment.user.getServerIconPath()!=null&&!fragment.user.getServerIconPath().equals("")){								
				// The server icon path is relative and is joined to the "erpRootUrl" preference,
				// for example root + "/icons/a.png".
				fragment.imageLoader.displayImage(AppPreferences.getString(fragment.getActivity(), "erpRootUrl")+fragment.user.getServerIconPath(), fragment.head, fragment.options);
			}else{
				fragment.head.setImageResource(R.drawable.default_useravatar);
			}
			fragment.name.setText(fragment.user.getNameZh());
			fragment.subName.setText("建云号:"+fragment.user.getName());
			fragment.sex.setText(fragment.user.getSex());			
			fragment.email.setText(fragment.user.getEmail());
			fragment.phone.setText(fragment.user.getPhoneNum());
			fragment.company.setText(fragment.user.getCompany());
			fragment.department.setText(fragment.user.getDepartment());
		}else{
			// With no user to show, the screen is closed rather than left empty.
			fragment.getActivity().finish();
		}
	}
}
