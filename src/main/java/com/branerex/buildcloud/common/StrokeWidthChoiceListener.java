package com.branerex.buildcloud.common;

import android.content.DialogInterface;

class StrokeWidthChoiceListener implements DialogInterface.OnClickListener {
	final StrokeWidthClickListener parent;

	StrokeWidthChoiceListener(StrokeWidthClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		// Index 0 maps to setPathWidth(2), 1 to 3 and 2 to 5. The index is stored so the dialog
		// reopens on it. Any other index changes nothing.
		switch (whichButton) {
		case 0:
			// 细
			parent.activity.imageView.setPathWidth(2);
			parent.activity.whichStrokeWidth = 0;
			break;
		case 1:
			// 中
			parent.activity.imageView.setPathWidth(3);
			parent.activity.whichStrokeWidth = 1;
			break;
		case 2:
			// 粗
			parent.activity.imageView.setPathWidth(5);
			parent.activity.whichStrokeWidth = 2;
			break;
		}
	}

}
