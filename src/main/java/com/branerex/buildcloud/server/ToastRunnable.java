/*
 * Runnable that shows a toast with the stored text and duration through the Server's application
 * context on the thread of the handler it is posted to.
 */
package com.branerex.buildcloud.server;

import android.widget.Toast;

class ToastRunnable implements Runnable{
	final Server server;
	private final String text;
	private final int duration;
	ToastRunnable(Server server,String text,int duration){
	  this.server = server;
	  this.text = text;
	  this.duration = duration;
	}
	  @Override
	  public void run(){
	    Toast.makeText(server.getApplicationContext(), text, duration).show();
	 }
  }
