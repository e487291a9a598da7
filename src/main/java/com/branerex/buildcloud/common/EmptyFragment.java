package com.branerex.buildcloud.common;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Blank placeholder for a detail pane that has nothing to show, such as the node pane of an order
 * without nodes. Touching it hides the host's node menu (see WorkOrderTouchListener).
 */
public class EmptyFragment extends Fragment {

	/**
	 * The host activity, set when the view is created.
	 */
	public Activity act;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		act = getActivity();
		FrameLayout view = new FrameLayout(act);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.setOnTouchListener(new WorkOrderTouchListener(this));
		return view;
	}
}
