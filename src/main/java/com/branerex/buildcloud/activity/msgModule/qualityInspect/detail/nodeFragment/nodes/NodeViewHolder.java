/*
 * Caches one list row's child views, so NodeListAdapter can rebind a recycled row without calling
 * findViewById again.
 */
package com.branerex.buildcloud.activity.msgModule.qualityInspect.detail.nodeFragment.nodes;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NodeViewHolder {
    // 文字
    TextView title;
    TextView unReadText;
    TextView bottomText;
    TextView editText;
    TextView titleImage;
    // 根据状态显示的图片
    ImageView stateImage;
    // 编辑图标
    ImageView editIcon;
    LinearLayout editContainer;
}
