/*
 * Caches the child views of one node row, so NodeListAdapter looks them up once per inflated view
 * and reuses them through the view's tag.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NodeViewHolder {
		// 任务节点标题
		TextView titleView;
		// 未读消息数
		TextView unReadView;
		// 任务节点执行人
		TextView bottomTextView;
		// 编辑
		TextView editTextView;
		// 标题或执行人右侧图标
		TextView titleImgView;
		// 节点状态
		ImageView stateImgView;
		// 编辑图标
		ImageView editImgView;
		// 编辑父布局
		LinearLayout editLayout;
}
