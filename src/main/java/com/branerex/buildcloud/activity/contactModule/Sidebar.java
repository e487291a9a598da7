/*
 * Draws a vertical strip of index letters. On touch it shows the touched letter in a floating
 * header and scrolls the contact list to the matching section. The strip is split into equal
 * slots, one per letter; the touch's y picks the slot, and that letter is looked up among
 * ContactListAdapter's section titles. setListView must be called before touches scroll anything,
 * and the list's adapter must be a HeaderViewListAdapter wrapping a ContactListAdapter.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branerex.buildcloud.R;

public class Sidebar extends View {

	private String[] letters = { "↑","☆", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
			"W", "X", "Y", "Z","#" };

	private Paint paint;
	private float sectionHeight;
	private TextView floatingHeader;
	private ListView listView;
	
	private Context context;

	public Sidebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	/**
	 * Clamps to the first or last letter when the finger leaves the strip; e.g. with sectionHeight
	 * 20, y = 45 gives slot 2, the letter A.
	 */
	private int indexForY(float y) {
		int i = (int) (y / sectionHeight);
		if (i < 0) {
			i = 0;
		}
		if (i > letters.length - 1) {
			i = letters.length - 1;
		}
		return i;
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(context.getResources().getDimension(R.dimen.textSize14));
	}

	private void setHeaderTextAndscroll(MotionEvent ev) {
		if (listView == null) {
			return;
		}
		final String targetLetter = letters[indexForY(ev.getY())];
		floatingHeader.setText(targetLetter);

        // getSections rebuilds the section tables on every call, so each move sees the list as it
        // is now.
        ContactListAdapter adapter= (ContactListAdapter) ((HeaderViewListAdapter)(listView.getAdapter())).getWrappedAdapter();  
        String[] headers = (String[]) adapter.getSections();
        try {
			// Searching from the end picks the last section with that title; a letter with no
			// section leaves the list where it is.
			for (int i = headers.length-1; i > -1; i--) {
	    		if(headers[i].equals(targetLetter)){
	    			listView.setSelection(adapter.getPositionForSection(i));
	    			break;
	    		}
			}
		} catch (Exception e) {
			Log.e("setHeaderTextAndscroll" , e.getMessage());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float widthCenter = getWidth() / 2;
		// Integer division: a 580 px height over 29 letters gives a slot height of 20, and each
		// letter's baseline is the bottom of its slot.
		sectionHeight = getHeight() / letters.length;
		for (int i = letters.length-1; i > -1; i--) {
			float YPosition = sectionHeight * (i + 1);
			canvas.drawText(letters[i], widthCenter, YPosition, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The floating header is looked up in the parent on the first press; UP and CANCEL
			// rely on that press having set it.
			if (floatingHeader == null) {
				View p = (View) getParent();
				floatingHeader = (TextView) p.findViewById(R.id.floating_header);
			}
			setHeaderTextAndscroll(event);
			floatingHeader.setVisibility(View.VISIBLE);
			setBackgroundResource(R.drawable.sidebar_background_pressed);
			return true;
		case MotionEvent.ACTION_UP:
			floatingHeader.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		case MotionEvent.ACTION_MOVE:
			setHeaderTextAndscroll(event);
			return true;
		case MotionEvent.ACTION_CANCEL:
			floatingHeader.setVisibility(View.INVISIBLE);
			setBackgroundColor(Color.TRANSPARENT);
			return true;
		}
		return super.onTouchEvent(event);
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
	}
}
