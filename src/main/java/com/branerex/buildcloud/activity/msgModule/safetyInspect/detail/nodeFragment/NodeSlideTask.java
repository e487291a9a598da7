package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment;

import android.os.AsyncTask;

/**
 * Slides nodeFragmentId by changing its left margin. params[0] is the step in pixels per round: a
 * positive step moves toward 0, a negative one toward -width.
 */
class NodeSlideTask extends AsyncTask<Integer, Integer, Integer> {
	final NodeFragmentHolder owner;

	NodeSlideTask(NodeFragmentHolder owner) {
		this.owner = owner;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return animateMargin(params);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		updateMargin(values);
	}

	@Override
	protected void onPostExecute(Integer result) {
		applyMargin(result);
	}

	protected Integer animateMargin(Integer...params) {
		// Current left margin, moved by the step on each round
		int marginTraveled = owner.nodeFragmentIdParams.leftMargin;
		// Determine a desired final layout margin
		while (true) {
			marginTraveled += params[0];
			// The end value is clamped and never overshoots. Width 300, step -30: -30 to -300 are
			// published, then -330 returns -300.
			if (params[0] > 0 && marginTraveled > 0) {
				return 0;
			} else if (params[0] < 0
					&& marginTraveled < -owner.nodeFragmentIdParams.width) {
				return -owner.nodeFragmentIdParams.width;
			} else {
				publishProgress(marginTraveled);
			}
			try {
				// The 5 ms pause sets the animation speed. publishProgress passes each margin to
				// the UI thread, where the layout params are set.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	// Will be invoked when the progress changed (publishProgress is called)
	protected void updateMargin(Integer...params) {
		// Update margin
		owner.nodeFragmentIdParams.leftMargin = params[0];
		// Update layout params
		owner.nodeFragmentId.setLayoutParams(owner.nodeFragmentIdParams);
	}

	// Will be invoked at the end of all the job (result is returned from doInBackground)
	protected void applyMargin(Integer result) {
		try {
			owner.nodeFragmentIdParams.leftMargin = result;
			owner.nodeFragmentId.setLayoutParams(owner.nodeFragmentIdParams);
		} catch (Exception e) {
		}
	}
}
