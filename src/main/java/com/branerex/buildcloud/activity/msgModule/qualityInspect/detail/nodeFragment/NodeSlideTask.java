/*
 * Animates the node panel sliding in or out by stepping its left margin on a background thread and
 * applying each step on the UI thread; the argument's sign picks the direction.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment;

import android.os.AsyncTask;

class NodeSlideTask extends AsyncTask<Integer, Integer, Integer> {
	final NodeFragment panel;

	NodeSlideTask(NodeFragment nodeMenuPanel) {
		panel = nodeMenuPanel;
	}

	protected Integer doInBackground(Integer... arg0) {
		return animateLeftMargin(arg0);
	}

	protected void onPostExecute(Integer result) {
		applyLeftMargin(result);
	}

	protected void onProgressUpdate(Integer... values) {
		updateLeftMargin(values);
	}

	protected Integer animateLeftMargin(Integer... arg0) {
		Integer leftMargin = (panel.nodeFragmentIdParams.leftMargin);
		while (true) {
			// Example: width 300, margin -300, step 20 gives -280, -260 … 0, then 20 exceeds 0, so
			// 0 is returned.
			leftMargin = leftMargin + arg0[0];
			// 菜单进
			if (arg0[0] > 0) {
				if (leftMargin > 0) {
					return 0;
				}
				// 菜单出
			} else if (arg0[0] < 0) {
				// Stops once past the width, returning exactly -width so the panel ends fully
				// hidden.
				if (leftMargin < -panel.nodeFragmentIdParams.width) {
					return -panel.nodeFragmentIdParams.width;
				}
			}
			this.publishProgress(leftMargin);
			try {
				// The 5 ms pause between steps sets the animation speed.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	protected void applyLeftMargin(Integer result) {
		try {
			panel.nodeFragmentIdParams.leftMargin = result;
			panel.nodeFragmentId.setLayoutParams(panel.nodeFragmentIdParams);
		} catch (Exception e) {
		}
	}

	protected void updateLeftMargin(Integer... values) {
		panel.nodeFragmentIdParams.leftMargin = values[0];
		panel.nodeFragmentId.setLayoutParams(panel.nodeFragmentIdParams);
	}
}
