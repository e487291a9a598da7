/*
 * Dialog subclass whose text lives in a static field shared by all instances; getText reads it and
 * show defers to Dialog.
 */
package com.branerex.buildcloud.activity.appModule.askReport.dialog;

import android.app.Dialog;

public class AskReportDialog  extends Dialog {

    public static  String text;
    private static AskReportDialog instance = null;
    
    protected AskReportDialog() {    
        super(null);   
    } 
    
    public String getText(){
    	return text;
    }

    @Override 
    public void show() { 
        super.show(); 
    } 

}
