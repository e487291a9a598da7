/*
 * Activity that shows a SlidePageView starting at page 0, logs each page change it reports, and on
 * a button press sets page 5 and then scrolls the current page to the screen center.
 */
package cn.sw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.branerex.buildcloud.R;

import cn.w.song.widget.scroll.SlidePageView;
import cn.w.song.widget.scroll.SlidePageView.OnPageViewChangedListener;

public class SlidePageViewTest extends Activity {
	String tag = "SlidePageViewTest";
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.abc_action_bar_view_list_nav_layout);
		// Declared final so the click listener below can reach it.
		final SlidePageView view = (SlidePageView)findViewById(R.bool.abc_config_showMenuShortcutsWhenKeyboardPresent);
		Button button = (Button)findViewById(R.bool.abc_allow_stacked_button_bar);
		
		// The starting page is set before the change listener is attached.
		view.setCurrPagePosition(0);
		view.setOnPageViewChangedListener(new OnPageViewChangedListener() {
			
			@Override
			public void OnPageViewChanged(int currPagePosition, View v) {
				Log.v(tag, "currPagePosition="+currPagePosition);
				
			}
		});
		
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				view.setCurrPagePosition(5);
				view.CurrPageScrollToScreenCenter();
				
			}
		});
	}

}
