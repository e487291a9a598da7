/*
 * Runnable started on a new thread after chat history is cleared; it waits 500 ms and then
 * dismisses the activity's progressBar dialog.
 */
package com.branerex.buildcloud.activity.msgModule.group.groupSetting;

/**
 * 延时关闭进度框
 */
class DismissProgressTask implements Runnable{
	final GroupSettingActivity activity;
	DismissProgressTask(GroupSettingActivity _activity){
		activity=_activity;
	}
	@Override
	public void run(){
		try{
        	Thread.sleep(500);
        }catch(Exception e){
        	e.printStackTrace();
        }
        activity.progressBar.dismiss();
	}

}
