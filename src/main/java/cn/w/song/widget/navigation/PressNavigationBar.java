package cn.w.song.widget.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.w.song.widget.button.PressBotton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Row of equal-width items, each an image over a text. Pressing an item selects it: it shows its
 * "imageSelected" image and the others their "image". The first item starts selected. Every
 * touch event on an item goes to the listener.
 */
public class PressNavigationBar extends LinearLayout {

	public interface PressNavigationBarListener {
		void onNavigationBarClick(int position, View v, MotionEvent event);
	}

	private final List<Map<String, Object>> childData = new ArrayList<Map<String, Object>>();
	private final List<PressBotton> images = new ArrayList<PressBotton>();
	private PressNavigationBarListener pressNavigationBarListener;
	private int selected;

	public PressNavigationBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public PressNavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setPressNavigationBarListener(PressNavigationBarListener listener) {
		this.pressNavigationBarListener = listener;
	}

	/**
	 * Appends one item per map. Keys (each optional): "text", "textSize" (sp), "textColor",
	 * "image" and "imageSelected" (drawable ids).
	 */
	public void addChild(List<Map<String, Object>> children) {
		for (Map<String, Object> map : children) {
			LinearLayout item = new LinearLayout(getContext());
			item.setOrientation(VERTICAL);
			item.setGravity(Gravity.CENTER);

			PressBotton image = new PressBotton(getContext());
			image.setBackground(null);
			image.setClickable(false);
			image.setFocusable(false);
			item.addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			if (map.get("text") != null) {
				text.setText(String.valueOf(map.get("text")));
			}
			if (map.get("textSize") instanceof Number) {
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((Number) map.get("textSize")).floatValue());
			}
			if (map.get("textColor") instanceof Integer) {
				text.setTextColor((Integer) map.get("textColor"));
			}
			item.addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

			item.setOnTouchListener(new ItemTouchListener(childData.size()));
			childData.add(map);
			images.add(image);
			addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		showSelected();
	}

	private void showSelected() {
		for (int i = 0; i < images.size(); i++) {
			Object id = childData.get(i).get(i == selected ? "imageSelected" : "image");
			if (id instanceof Integer) {
				images.get(i).setImageResource((Integer) id);
			}
		}
	}

	private class ItemTouchListener implements OnTouchListener {
		private final int position;

		ItemTouchListener(int position) {
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN && position != selected) {
				selected = position;
				showSelected();
			}
			if (pressNavigationBarListener != null) {
				pressNavigationBarListener.onNavigationBarClick(position, v, event);
			}
			return true;
		}
	}
}
