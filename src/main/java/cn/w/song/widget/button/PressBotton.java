/*
 * Adds no behavior; both constructors just forward to MyImageButton, so it reports bounds the same
 * way.
 */
package cn.w.song.widget.button;

import android.content.Context;
import android.util.AttributeSet;

import cn.w.song.widget.MyImageButton;

public class PressBotton extends MyImageButton{
	public PressBotton(Context context) {
		super(context);
	}
	
	public PressBotton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
