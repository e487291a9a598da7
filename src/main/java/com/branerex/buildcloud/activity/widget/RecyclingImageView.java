/*
 * Tells RecyclableDrawable instances whether they are on screen: each setImageDrawable marks the
 * new drawable displayed and the replaced one not displayed, and goes into every layer of a
 * LayerDrawable. Detaching from the window clears the drawable, so the last one shown is marked
 * not displayed.
 */
package com.branerex.buildcloud.activity.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.branerex.buildcloud.util.image.RecyclableDrawable;

/**
 * @模块功能描述 自定义图片显示控件
 * @特殊事宜说明 在显示图片时，执行是否回收图片的相关操作
 */
public class RecyclingImageView extends ImageView{

	public RecyclingImageView(Context context) {
		super(context);
	}

	 public RecyclingImageView(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	/**
	 * @函数功能描述：设置图片是否回收
	 * @param drawable 图片资源
	 * @param recycle  回收判断标记
	 */
	private static void setDrawableRecycling(Drawable drawable, boolean recycle) {
		
		// true means displayed; drawables of any other type, and null, are ignored.
		if (drawable instanceof RecyclableDrawable) {  //可回收图像
			((RecyclableDrawable)drawable).setDisplayed(recycle);
		} else if (drawable instanceof LayerDrawable) { //用于显示图层
			LayerDrawable layerDrawable = (LayerDrawable)drawable;
			int n = layerDrawable.getNumberOfLayers();
			for (int i=0; i<n; i++) {
				setDrawableRecycling(layerDrawable.getDrawable(i), recycle);  //递归处理每一层
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// setImageDrawable will call setDrawableRecycling
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Captured before super replaces it, so the previous drawable can still be unmarked.
		final Drawable oldDrawable = getDrawable();
		
		super.setImageDrawable(drawable);
		
		setDrawableRecycling(drawable, true);
		setDrawableRecycling(oldDrawable, false);
	}
	
}
