package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.NodesFragment;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.model.DialogConfig;

/**
 * Page 0 of the order detail: the node list (NodesFragment) as a menu column on the left that
 * slides out of view, and the selected node's detail in R.id.nodeFramLayoutId beside it.
 */
public class NodeFragmentHost extends SupportBaseFragment {

	public NodesFragment nodesFragment;
	public View nodeFragmentId;
	public LinearLayout.LayoutParams nodeFragmentIdParams;

	/**
	 * Pixels the menu moves per 5 ms step.
	 */
	private static final int SLIDE_STEP = 30;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_detail_node_host, container, false);
		nodeFragmentId = view.findViewById(R.id.nodeFragmentId);
		nodeFragmentIdParams = (LinearLayout.LayoutParams) nodeFragmentId.getLayoutParams();
		// The menu takes a third of the screen width; NodeSlideTask needs a width in pixels.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		nodeFragmentIdParams.width = dm.widthPixels / 3;
		nodeFragmentIdParams.leftMargin = 0;
		nodeFragmentId.setLayoutParams(nodeFragmentIdParams);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The node list is a child fragment, so the detail fragments it places in
		// R.id.nodeFramLayoutId go into this fragment's view.
		if (nodesFragment == null) {
			nodesFragment = new NodesFragment();
			getChildFragmentManager().beginTransaction().replace(R.id.nodeFragmentId, nodesFragment).commit();
		}
	}

	public boolean isMenuShown() {
		return nodeFragmentIdParams != null && nodeFragmentIdParams.leftMargin == 0;
	}

	public void showMenu() {
		if (nodeFragmentIdParams != null && !isMenuShown()) {
			new NodeSlideTask(this).execute(SLIDE_STEP);
		}
	}

	public void hideMenu() {
		if (isMenuShown()) {
			new NodeSlideTask(this).execute(-SLIDE_STEP);
		}
	}

	public void toggleMenu() {
		if (isMenuShown()) {
			hideMenu();
		} else {
			showMenu();
		}
	}

	@Override
	public void onReceiveBroadCast(Context context, Intent intent) {
	}

	@Override
	public void onReceiveHttp(DialogConfig msg) {
	}
}
