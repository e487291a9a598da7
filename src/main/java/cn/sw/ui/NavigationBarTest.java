/*
 * Activity that wires up two navigation bars from its layout: a RollNavigationBar fed by an
 * adapter over four empty item maps, and a PressNavigationBar filled directly with three maps of
 * text, text style and image ids. Each bar is configured before its listener is attached, and the
 * inner adapter inflates one item layout into whatever view the roll bar hands it.
 */
package cn.sw.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.branerex.buildcloud.R;

import cn.w.song.widget.navigation.PressNavigationBar;
import cn.w.song.widget.navigation.PressNavigationBar.PressNavigationBarListener;
import cn.w.song.widget.navigation.RollNavigationBar;
import cn.w.song.widget.navigation.RollNavigationBar.NavigationBarListener;
import cn.w.song.widget.navigation.adapter.RollNavigationBarAdapter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NavigationBarTest extends Activity {
	/**
	 * Log tag used by the roll bar's click listener.
	 */
	String tag = "NavigationBarTest";
	private RollNavigationBar rb;
	private PressNavigationBar pnb;
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_up_container);
		
		rb = (RollNavigationBar)findViewById(R.bool.abc_action_bar_expanded_action_views_exclusive);
		List<Map<String,Object>> list = new LinkedList<Map<String,Object>>();
		for(int i=0;i<4;++i){
			list.add(new HashMap<String,Object>());
		}
		rb.setSelecterMoveContinueTime(0.1f);
		rb.setSelecterDrawableSource(R.drawable.abc_btn_default_mtrl_shape);
		// Index 3 is the last of the four items added above, which occupy indices 0 to 3.
		rb.setSelectedChildPosition(3);
		// The adapter keeps a reference to list, so its size of 4 is what getCount reports.
		RollNavigationBarAdapter adapter = new MyNavigationBarAdapter(this, list);
		rb.setAdapter(adapter);
		rb.setNavigationBarListener(new NavigationBarListener() {
			
			@Override
			public void onNavigationBarClick(int position, View v,
					MotionEvent event) {
				Log.v(tag, "position="+position);
				
			}
		});
		
		pnb = (PressNavigationBar)findViewById(R.bool.abc_action_bar_embed_tabs_pre_jb);
		
		String[] textChain = {"最热","最新","猜你喜欢"};
		int[] textSizeChain = {14,14,14};
		int[] textColorChain = {Color.WHITE,Color.WHITE,Color.WHITE};
		int[] imageIdChain = {R.drawable.abc_action_bar_item_background_material,
				R.drawable.abc_btn_check_material,
				R.drawable.abc_btn_check_to_on_mtrl_015};
		int[] imageSelectedIdChain = {R.drawable.abc_btn_borderless_material,
				R.drawable.abc_btn_check_to_on_mtrl_000,
				R.drawable.abc_btn_colored_material};
		
		List<Map<String,Object>> list2 = new LinkedList<Map<String,Object>>();
		// The loop length comes from imageIdChain, so every parallel array must have at least as
		// many entries; each map carries the keys text, textSize, textColor, image and
		// imageSelected for one item.
		for(int i=0;i<imageIdChain.length;++i){
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("text", textChain[i]);
			map.put("textSize", textSizeChain[i]);
			map.put("textColor", textColorChain[i]);
			map.put("image", imageIdChain[i]);
			map.put("imageSelected", imageSelectedIdChain[i]);
			list2.add(map);
		}
		pnb.addChild(list2);
		
		pnb.setPressNavigationBarListener(new PressNavigationBarListener() {
			
			@Override
			public void onNavigationBarClick(int position, View v,
					MotionEvent event) {
				// Only ACTION_MOVE is matched, and it does nothing.
				switch(event.getAction()){
				case MotionEvent.ACTION_MOVE:
					break;
				}
				
			}
		});
	}

	class MyNavigationBarAdapter extends RollNavigationBarAdapter{
		private LayoutInflater mInflater;
		private List<Map<String,Object>> list;
		
		/**
		 * The activity supplies the Context for the inflater.
		 */
		public MyNavigationBarAdapter(NavigationBarTest context,List<Map<String,Object>> list){
			mInflater = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return this.list.size();
		}

		@Override
		public View getView(int itemIndex, View v, ViewGroup leftFrameLayout) {
			// v is cast to ViewGroup and used as the inflate root, so the inflated item is
			// attached to v and v itself is returned; v must therefore be a ViewGroup.
			mInflater.inflate(R.layout.abc_action_bar_title_item, (ViewGroup) v);
			return v;
		}

	}

}
