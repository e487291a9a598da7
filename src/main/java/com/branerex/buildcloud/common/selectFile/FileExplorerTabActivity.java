/*
 * Hosts a five-tab file picker: a ViewPager of fragments for media, images, documents, apps and
 * other files, with tab labels, an indicator image and a loading dialog. onCreate shows the
 * dialog, then initView sets colors, measures the indicator, wires the tab labels and builds the
 * pager. The fragments reach back through public fields such as fragments, dialog and imgOptions.
 * A file row click ends in backResult, which checks the extension against the fileType string
 * resource and either shows a toast or opens a confirmation dialog carrying the path.
 */
package com.branerex.buildcloud.common.selectFile;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.util.ConfirmDialog;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.LoadingDialog;

public class FileExplorerTabActivity extends BaseActivity{
	
	 /**
	  * Stored and returned through setActionMode and getActionMode only.
	  */
	 private ActionMode mActionMode;
	 int unSelectedColor; 
	 int selectedColor;	
	 /**
	  * Number of tabs and pages; also the divisor that splits the screen width into tab slots.
	  */
	 private static final int pageSize =5; 
	 ImageView imageView; 
     int bmpW; 
     public DisplayImageOptions imgOptions; 
     public LoadingDialog dialog;
     public ImageView topBacK;
	 
	 /**viewpager布局**/
	 public ViewPager mViewPager;
	 public Fragment[] fragments;//fragment数组，共五页，分别为音乐音频、图片、文档、应用、其他
	 public int currIndex = 0;
	 int offset=0; //动画图片偏移量	
	 TextView tab_1,tab_2,tab_3,tab_4,tab_5;//分别为音乐音频、图片、文档、应用、其他五个导航
	 private void initImageView() 
	 { 
		 imageView = (ImageView) findViewById(R.id.slide_1);
	 	 // Decodes the whole drawable just to read its width in pixels.
	 	 bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_bg).getWidth();// 获取图片宽度 
	 	 DisplayMetrics dm = new DisplayMetrics(); 
	 	 getWindowManager().getDefaultDisplay().getMetrics(dm); 
	 	 int screenW = dm.widthPixels;// 获取分辨率宽度 
	 	 // Half the spare space in one tab slot, which centers the indicator within the slot: a
	 	 // 1080 px screen and a 100 px image give (1080/5 - 100)/2 = 58. The result is negative
	 	 // when the image is wider than a slot.
	 	 offset = (screenW/pageSize-bmpW)/2;
	  }
	 
	 private void initTextView()
	 {
		 tab_1 = (TextView) findViewById(R.id.tab_1);
		 tab_2 = (TextView) findViewById(R.id.tab_2);
		 tab_3 = (TextView) findViewById(R.id.tab_3);
		 tab_4 = (TextView) findViewById(R.id.tab_4);
		 tab_5 = (TextView) findViewById(R.id.tab_5);

		 // The first tab starts highlighted to match setCurrentItem(0) in initViewPager.
		 tab_1.setTextColor(selectedColor);
		 tab_2.setTextColor(unSelectedColor);
		 tab_3.setTextColor(unSelectedColor);
		 tab_4.setTextColor(unSelectedColor);
		 tab_5.setTextColor(unSelectedColor);
		 
		 tab_1.setText("影音");
		 tab_2.setText("图片");
		 tab_3.setText("文档");
		 tab_4.setText("应用");
		 tab_5.setText("其他");
		 
		 // Each listener carries the page index matching the order of the fragments array.
		 tab_1.setOnClickListener(new TabClickListener(this, 0));
		 tab_2.setOnClickListener(new TabClickListener(this, 1));
		 tab_3.setOnClickListener(new TabClickListener(this, 2));
		 tab_4.setOnClickListener(new TabClickListener(this, 3));
		 tab_5.setOnClickListener(new TabClickListener(this, 4));
	 }
	 
	 private void initView()
	 {	 	
		 // Colors are read first because initTextView applies them.
		 selectedColor = getResources().getColor(R.color.blue);
		 unSelectedColor = getResources().getColor(R.color.content2);
		 initImageView();
		 initTextView();
		 initViewPager();
	 }
	 
	 /**
	  * 初始化viewpager，及其fragment
	  */
	 private void initViewPager(){
		 
			mViewPager = (ViewPager) findViewById(R.id.pager);
			
			// Index order here is the tab order; FileLoadTask casts fragments[2] to
			// DocumentListFragment, so the positions must not change.
			fragments = new Fragment[pageSize];
			fragments[0] = new MusicVideoFragment();
			fragments[1] = new ImageFragment();
			fragments[2] = new DocumentListFragment();
			fragments[3] = new ApkFragment();
			fragments[4] = new OtherFilesFragment();
			
			// A limit of 5 with five pages keeps every fragment alive while switching tabs, so
			// each keeps its loaded list.
			mViewPager.setOffscreenPageLimit(5);
			mViewPager.setAdapter(new TabPagerAdapter(this, getSupportFragmentManager()));
			mViewPager.setCurrentItem(0);//初始化显示第一个页面
			mViewPager.setOnPageChangeListener(new TabChangeListener(this));
	 }
	 /**viewpager布局：end***/
	 
	/**
	 * 返回选中的文件
	 * @param path
	 */
	 public void backResult(String path){	
		 // A path without an extension is rejected with the same toast as an unsupported type.
		 if(!FileUtils.getExtension(path).equals("")){
			 // Substring search in the fileType resource, so an extension passes whenever "." plus
			 // its lower-cased form occurs anywhere in that string.
			 if(getString(R.string.fileType).indexOf("."+ FileUtils.getExtension(path).toLowerCase())==-1){
				 Toast.makeText(getApplicationContext(), "请选择正确的文件", Toast.LENGTH_SHORT).show();
			 }else{
				 // Selection goes through the confirm dialog; ConfirmClickListener receives the
				 // path.
				 ConfirmDialog dialog = new ConfirmDialog(this,getString(R.string.tip), getString(R.string.text_file_select), getString(R.string.btn_back), getString(R.string.btn_confirm), new ConfirmClickListener(this,path));
				 dialog.show();
			 }
		 }else{
			 Toast.makeText(getApplicationContext(), "请选择正确的文件", Toast.LENGTH_SHORT).show();
		 }
	 }
	 
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_selectfile_pager);
		 // The dialog stays up until a fragment dismisses it after loading, as
		 // OtherFilesFragment.shwoFilesView does, or until onDestroy.
		 this.dialog = LoadingDialog.create(this);
		 this.dialog.setMessage(getString(R.string.load_text));
		 this.dialog.show();
		 
		 mViewPager = (ViewPager) findViewById(R.id.pager);
		 mViewPager.setOffscreenPageLimit(5);
		 
		 initView();
		 // Shared through this public field; ImageGridAdapter passes it to the image loader for
		 // each thumbnail. Loading, empty URI and failure all show the same placeholder.
		 imgOptions = new DisplayImageOptions.Builder()
	     	.showImageOnLoading(R.drawable.empty_photo)
	     	.showImageForEmptyUri(R.drawable.empty_photo)
	     	.showImageOnFail(R.drawable.empty_photo)
	     	.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY_STRETCHED)
	     	.cacheOnDisk(true).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		 
		 TextView topText = (TextView) findViewById(R.id.topText); 
		 topText.setText(getString(R.string.text_select_file));
		 topBacK = (ImageView) findViewById(R.id.topBack);
		 topBacK.setVisibility(View.VISIBLE);
		 // Closing is delegated to CloseClickListener.
		 topBacK.setOnClickListener(new CloseClickListener(this));
	} 
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing is dismissed here so it does not outlive the activity.
		if(this.dialog!=null && this.dialog.isShowing()) this.dialog.dismiss();
		System.gc();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public Handler getHandler() {
		return null;
	}	

	/**
	 * No bounds check: positions outside 0 to 4, or a call before initViewPager, throw.
	 */
	public Fragment getFragment(int position) {
		return this.fragments[position];
	}

	public void setActionMode(ActionMode mActionMode) {
		this.mActionMode = mActionMode;
	}

	public ActionMode getActionMode() {
		return mActionMode;
	}
}
