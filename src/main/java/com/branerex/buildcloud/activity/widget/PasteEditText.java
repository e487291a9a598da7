/*
 * Empties itself whenever its text starts with the prefix "EASEMOBIMG"; any other text is kept.
 * The context-menu override only delegates to EditText.
 */
package com.branerex.buildcloud.activity.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * @模块功能描述 复制粘贴功能
 */
public class PasteEditText extends EditText {
	private Context context;

	public PasteEditText(Context context) {
		super(context);
		this.context = context;
	
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override	
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
	
		// setText("") re-enters onTextChanged with empty text, which fails the isEmpty check and
		// so stops the recursion.
		if(!TextUtils.isEmpty(text) && text.toString().startsWith("EASEMOBIMG")){
			setText("");
		}
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	
	}
	@SuppressLint("NewApi")	
	@Override
	public boolean onTextContextMenuItem(int id){
		return super.onTextContextMenuItem(id);
	}

}
