/*
 * Posted after an empty result to move the fragment's list back to its first row.
 */
package com.branerex.buildcloud.activity.appModule.askReport.reportList;

	 class  ScrollToTopRunnable  implements Runnable{
		final ReportFragment fragment;
		ScrollToTopRunnable (ReportFragment report){
			super();
			fragment = report;
		}
		
		@Override
		public void run(){
			fragment.list.setSelection(0);
		}
	 }
