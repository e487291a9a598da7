/*
 * Holds shared list state (keyword, paging, counts, feature flags) in mutable static fields, plus
 * fixed {code, label} status pairs. Two families exist: task statuses -1, 0, 1, 3, 4, 5, 6 and
 * to-do aliases -1, 1, 2, where code 1 carries a different label in each. The two converters
 * translate only the task family; isFeatureEnabled reads a per-feature digit string cached from
 * preferences.
 */
package com.branerex.buildcloud.util;

import android.content.Context;

public class StatusConstants {
	public static int totalCount = 0;
	public static String keyword = "";
	public static Integer pageNo; 
	public static int pageSize = 0;
	/**
	 * Digit string cached from the "enable" preference; each position is one feature, and the
	 * digit 1 means enabled.
	 */
	public static String enableFlags = "";
	
	
	public static final String[] allStatusFilter = new String[]{"-1","全部"};
	public static final String[] executingStatus = new String[]{"0","执行中"};
	public static final String[] finishedStatus = new String[]{"1","完成"};
	public static final String[] pausedStatus = new String[]{"3","暂停"};
	public static final String[] canceledStatus = new String[]{"4","取消"};
	public static final String[] passedStatus = new String[]{"5","合格"};
	public static final String[] failedStatus = new String[]{"6","不合格"};

	public static final String[] allStatusAlias = new String[]{"-1","全部"};
	public static final String[] pendingStatus = new String[]{"1","待办"};
	public static final String[] handledStatus = new String[]{"2","已办"};
	public static int loadedCount = 0;
	public static int pageLimit = 16;
	
	public static boolean showFlag = true;
	
	public static boolean enabledFlag = true;
	
	/**
	 * Compares status with each code parsed from the arrays; null or a code outside the task
	 * family yields an empty string. Example: 4 matches canceledStatus[0] and returns
	 * canceledStatus[1], while the alias code 2 returns empty.
	 */
	public static String statusCodeToText(Integer status){
		String text = "";
		if(status == null){
			text = "";
		}
		else if(status.intValue()==Integer.valueOf(allStatusFilter[0])){
			text=allStatusFilter[1];
		}
		else if(status.intValue()==Integer.valueOf(executingStatus[0])){
			text=executingStatus[1];
		}
		else if(status.intValue()==Integer.valueOf(finishedStatus[0])){
			text=finishedStatus[1];
		}
		else if(status.intValue()==Integer.valueOf(pausedStatus[0])){
			text=pausedStatus[1];
		}
		else if(status.intValue()==Integer.valueOf(canceledStatus[0])){
			text=canceledStatus[1];
		}
		else if(status.intValue()==Integer.valueOf(passedStatus[0])){
			text=passedStatus[1];
		}
		else if(status.intValue()==Integer.valueOf(failedStatus[0])){
			text=failedStatus[1];
		}
		
		return text;
	}
	
	/**
	 * Reverse lookup by exact label match; null or unknown labels give an empty string, and alias
	 * labels such as pendingStatus[1] are not recognized.
	 */
	public static String statusTextToCode(String status){
		String text = "";
		if(status == null){
			text = "";
		}else if(status.equals(allStatusFilter[1])){
			text = allStatusFilter[0];
		}else if(status.equals(executingStatus[1])){
			text = executingStatus[0];
		}else if(status.equals(finishedStatus[1])){
			text = finishedStatus[0];
		}else if(status.equals(pausedStatus[1])){
			text = pausedStatus[0];
		}else if(status.equals(canceledStatus[1])){
			text = canceledStatus[0];
		}else if(status.equals(passedStatus[1])){
			text = passedStatus[0];
		}else if(status.equals(failedStatus[1])){
			text = failedStatus[0];
		}
		return text;
	}
	
	public static boolean isFeatureEnabled(int index, Context context){
		boolean enabled = true;
		try{
			// Reads preferences only while the cache is blank, so later calls reuse the static
			// value.
			if(enableFlags == null || enableFlags.trim().equals("")){
				enableFlags = AppPreferences.getString(context,"enable");
			}
			if( enableFlags == null || enableFlags.trim().equals("")
					|| (enableFlags.length() > index && enableFlags.length() < index)){
				enabled = false;
			}else{
				 // Reads the single character at index: for flags "101", indexes 0 and 2 give true
				 // and index 1 false. An index past the end or a non-digit character throws, and
				 // the catch turns that into false.
				 enabled = (Integer.valueOf(enableFlags.substring(index, index+1))==1)?true:false;
			}
			
		}catch(Exception e){
			enabled = false;
		}
		return enabled;
	}
}
