/*
 * Caches the eight views of one node row so NodeListAdapter can refill a recycled row without
 * looking them up again.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 节点列表视图里的 一行内元素。
 */
public class NodeViewHolder {
  TextView titleText;
  TextView unReadText;
  TextView bottomText;
  TextView editText;
  TextView imgText;
  ImageView stateImage;
  ImageView editImage;
  LinearLayout editLayout;

}
