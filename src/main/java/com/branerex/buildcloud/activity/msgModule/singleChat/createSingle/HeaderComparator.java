/*
 * Compares users by header for sorting the contact list.
 */
package com.branerex.buildcloud.activity.msgModule.singleChat.createSingle;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.entity.User;

import java.util.Comparator;

@SuppressLint("DefaultLocale") public class HeaderComparator implements Comparator{
	final CreatSingleActivity activity;
	public HeaderComparator(CreatSingleActivity activity) {
		super();
		this.activity = activity;
	}
	private boolean isBlank(String str){
		return str == null || "".equals(str.trim());
	}
	/**
	 * Blank headers, meaning null or whitespace only, sort before all others. Otherwise only the
	 * uppercased first characters are compared, so "Ab" and "Az" tie, and "#" sorts before "A"
	 * because its character code is lower.
	 */
	public int compareHeaders(User user1, User user2){
		int ret = 0;
		String header1 = user1.getHeader();
		String header2 = user2.getHeader();
		if(isBlank(header1) && isBlank(header2)){
			ret = 0;
		}else if(isBlank(header1)){
			ret = -1;
		}else if(isBlank(header2)){
			ret = 1;
		}else{
			String str1 = "";
			String str2 = "";
			try {
				str1 = user1
						.getHeader().toUpperCase().substring(0, 1);
				str2 = user2
						.getHeader().toUpperCase().substring(0, 1);
			} catch (Exception e) {
				System.out.println("某个str为\" \" 空");
			}
			ret = str1.compareTo(str2);
		}	
		return ret;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return this.compareHeaders((User)lhs,(User)rhs);
	}
}
