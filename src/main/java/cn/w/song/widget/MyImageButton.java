/*
 * ImageButton that reports its layout bounds through CommonViewQuality, packing left, top, right,
 * bottom and the derived width and height into a new ViewSizeAndPosition on each call.
 */
package cn.w.song.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import cn.w.song.common.ViewSizeAndPosition;
import cn.w.song.widget.impl.CommonViewQuality;

public class MyImageButton extends ImageButton implements CommonViewQuality{

	public MyImageButton(Context context) {
		super(context);
	}
	
	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public ViewSizeAndPosition getViewSizeAndPosition() {
		// Width and height come from the last layout pass, e.g. left 10 and right 60 give width
		// 50.
		int width = this.getRight() - this.getLeft();
		int height = this.getBottom() - this.getTop();
		ViewSizeAndPosition vsap = new ViewSizeAndPosition();
		vsap.setWidth(width);
		vsap.setHeight(height);
		vsap.setLeft(this.getLeft());
		vsap.setTop(this.getTop());
		vsap.setRight(this.getRight());
		vsap.setBottom(this.getBottom());
		
		return vsap;
	}

}
