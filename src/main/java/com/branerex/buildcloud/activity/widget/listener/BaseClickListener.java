package com.branerex.buildcloud.activity.widget.listener;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * Clickable span for names inside a text: link colour, no underline. Subclasses give onClick.
 */
public abstract class BaseClickListener extends ClickableSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
