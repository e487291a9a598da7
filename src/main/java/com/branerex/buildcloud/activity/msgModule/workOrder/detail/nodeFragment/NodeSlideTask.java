/*
 * Slides a view horizontally by stepping its left margin on a background thread. slideMargin adds
 * the step in params[0] to the owner's current leftMargin every 5 ms and publishes each value, and
 * onProgressUpdate writes it into the shared layout params on the UI thread. A positive step ends
 * at 0 and a negative step ends at minus the view's width, and onPostExecute applies that final
 * value.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment;

import android.os.AsyncTask;

class NodeSlideTask extends AsyncTask<Integer, Integer, Integer> {

	final NodeFragmentHost owner;

	NodeSlideTask(NodeFragmentHost owner) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		Integer result = slideMargin(params);
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		applyMargin(result);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		applyProgressMargin(values);
	}

	protected Integer slideMargin(Integer... params) {
		Integer result = null;
		int margin = owner.nodeFragmentIdParams.leftMargin + params[0];

		while (true) {

			// Stops once the margin passes its bound. For example, with a width of 300, a margin
			// of -300 and a step of 20, it publishes -280 through 0, then stops at 20 and returns
			// 0.
			if (params[0] > 0 && margin > 0) {
				result = 0;
				break;
			} else if (params[0] < 0 && margin < -owner.nodeFragmentIdParams.width) {
				result = -owner.nodeFragmentIdParams.width;
				break;
			}
			this.publishProgress(margin);

			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			margin += params[0];
		}
		return result;
	}

	protected void applyMargin(Integer result) {
		try {
			owner.nodeFragmentIdParams.leftMargin = result;
			owner.nodeFragmentId.setLayoutParams(owner.nodeFragmentIdParams);

		} catch (Exception e) {
		}
	}

	protected void applyProgressMargin(Integer... values) {
		owner.nodeFragmentIdParams.leftMargin = values[0];
		owner.nodeFragmentId.setLayoutParams(owner.nodeFragmentIdParams);

	}

}
