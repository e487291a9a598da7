package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.QualityInspectDetailActivity;
import com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes.NodesFragment;
import com.branerex.buildcloud.common.SupportBaseFragment;
import com.branerex.buildcloud.model.DialogConfig;

/**
 * Page 0 of the inspection detail: the selected node's results fill R.id.nodeFramLayoutId, and
 * the node list (NodesFragment) lies over its left part as a menu that slides out of view.
 */
public class NodeFragment extends SupportBaseFragment {

	public NodesFragment nodesFragment;
	public View nodeFragmentId;
	public FrameLayout.LayoutParams nodeFragmentIdParams;

	/**
	 * Pixels the menu moves per 5 ms step.
	 */
	private static final int SLIDE_STEP = 30;

	/**
	 * Shows the discussion and node-result badges for the unread counts of qualityInspectVo
	 * (createTime discussion, updateTime results). The discussion on display is read, so its
	 * count is cleared while page 1 is shown.
	 */
	public static void refreshUnreadCount(QualityInspectDetailActivity activity) {
		// Nothing to show before the tabs exist.
		if (activity.qualityInspectVo == null || activity.tv_unReadDiscuss == null) {
			return;
		}
		if (activity.currIndex == 1) {
			activity.qualityInspectVo.createTime = 0;
		}
		activity.tv_unReadDiscuss.setVisibility(activity.qualityInspectVo.createTime > 0 ? View.VISIBLE : View.GONE);
		activity.tv_unReadResult.setVisibility(activity.qualityInspectVo.updateTime > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_quality_detail_nodes, container, false);
		nodeFragmentId = view.findViewById(R.id.nodeFragmentId);
		nodeFragmentIdParams = (FrameLayout.LayoutParams) nodeFragmentId.getLayoutParams();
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
		// The node list is a child fragment, so the result fragments it places in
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
