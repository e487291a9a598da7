/*
 * Shows the "other files" tab: two collapsible lists, one of rar and zip archives and one of HTML
 * files, found through the MediaStore Files table. getFilesFile runs both queries through
 * getFileList into rarList and htmlList. shwoFilesView puts the lists into FileListAdapter
 * instances and dismisses the activity's loading dialog. onResume starts a FilesLoadTask with the
 * activity each time the fragment resumes, and each header row toggles its list on click.
 */
package com.branerex.buildcloud.common.selectFile;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.model.RecordInfo;
import com.branerex.buildcloud.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他文件
 *
 */
public class OtherFilesFragment extends Fragment implements View.OnClickListener  {
	
	Handler handler = new Handler();
	/**
	 * Set in onAttach; the queries and adapters depend on it.
	 */
	public FileExplorerTabActivity act; 
	private List<RecordInfo> rarList;				//listview的数据list
	private List<RecordInfo> htmlList;				//listview的数据list
	FileListAdapter docAdapter;
	private LinearLayout fileRarll;	//点击按钮
	private ImageView file_rar_image;	//箭头图片
	/**
	 * Collapsible list; its visibility alone records whether it is expanded.
	 */
	private ListViewForScrollView fileRarListView;		//展开的内容
	private LinearLayout fileHtmlll;	//点击按钮
	private ImageView file_html_image;	//箭头图片
	private ListViewForScrollView fileHtmlListView;		//展开的内容
	private ScrollView scrollView;
	private int pagesize=20;
	
	private boolean haveMoreData = true;
	public boolean isLoad = false;
	/**
	 * Removed in onDestroy; when run, it notifies docAdapter.
	 */
	Runnable runnable = new RefreshRunnable(this);

	/* 
	 * 获取文件列表
	 * 参数： selection 查询的条件；sortOrder 排序
	 * 返回list<RecordInfo>
	 */
	private List<RecordInfo> getFileList(String selection, String[] projection, String sortOrder, int ser_id){
		
		List<RecordInfo> list = new ArrayList<RecordInfo>(); 
		int col_id = 0;
		int col_title = 1;
		int col_path = 2;
		int col_size = 3;
		int col_date = 4;
		// The selection text is used as is, with no arguments; a null cursor yields an empty list.
		Cursor c = act.getContentResolver().query(
				MediaStore.Files.getContentUri("external"), 
				projection,// Which columns to return
				selection,
				null, // Selection args (none).
				sortOrder// Sort order.
		);
		if (c != null && c.moveToFirst()) {
			do{
				int id = c.getInt(col_id);
				String name = c.getString(col_title);// 取得文件名
				String path = c.getString(col_path);// 取得文件路径
				long size = c.getLong(col_size);
				Long date = c.getLong(col_date); // 取得修改日期
				RecordInfo ri = new RecordInfo();
				ri.name = id+ "";
				ri.path = name + "." + FileUtils.getExtension(path);
				ri.remark = path;
				ri.code = size + "";
				ri.time = date;
				ri.count = ser_id;
				// Zero-size entries are dropped.
				if (size > 0) {
					list.add(ri);
				}
			}while(c.moveToNext());
		}
		// Closed here, since the rows have already been copied into the list.
		if (c != null)
			c.close();
		return list;
	}
	
	/*
	 * 加载列表
	 */
	public void getFilesFile() {
		// Set before querying, so a query that throws still leaves the flag true.
		isLoad=true;
		//加载zip压缩文件列表
		String[] FILE_PROJECTION = { 
				FileColumns._ID, // 0 
				FileColumns.TITLE, // 1 
				FileColumns.DATA, // 2 
				FileColumns.SIZE, // 3 
				FileColumns.DATE_MODIFIED, // 4 
		};
		// Groups by MIME type first, so all rar entries come before zip entries, each group sorted
		// by title.
		String sortOrder = FileColumns.MIME_TYPE +" asc, "+ FileColumns.TITLE +" asc";
		String mimeTypes = "(" + FileColumns.MIME_TYPE + " == 'application/rar') OR ("
            	+ FileColumns.MIME_TYPE + " == 'application/zip')";
		// The icon resource id rides along in each record's count field.
		rarList = getFileList(mimeTypes, FILE_PROJECTION, sortOrder, R.drawable.ic_ysb);
		
		//加载手机中所有.html的文件列表
		sortOrder = FileColumns.MIME_TYPE +" asc, "+ FileColumns.TITLE +" asc";
		mimeTypes = FileColumns.MIME_TYPE + " == 'text/html'";
		htmlList = getFileList(mimeTypes, FILE_PROJECTION, sortOrder, R.drawable.ic_description_black_48dp);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if attached to any other activity.
		this.act = (FileExplorerTabActivity)activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.file_rar_ll:									//点击事件  列表展开、收起
				// Toggle: the arrow shows triangle07 when the list is open and triangle05_pressed
				// when it is closed.
				if(fileRarListView.getVisibility() == View.GONE){
					fileRarListView.setVisibility(View.VISIBLE);
					file_rar_image.setImageResource(R.drawable.triangle07);
				}else{
					fileRarListView.setVisibility(View.GONE);
					file_rar_image.setImageResource(R.drawable.triangle05_pressed);
				}
				break;
			case R.id.file_html_ll:									//点击事件  列表展开、收起
				if(fileHtmlListView.getVisibility() == View.GONE){
					fileHtmlListView.setVisibility(View.VISIBLE);
					file_html_image.setImageResource(R.drawable.triangle07);
				}else{
					fileHtmlListView.setVisibility(View.GONE);
					file_html_image.setImageResource(R.drawable.triangle05_pressed);
				}
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Start empty so shwoFilesView works even before loading finishes.
		rarList = new ArrayList<RecordInfo>();//创建list
		htmlList = new ArrayList<RecordInfo>();//创建list
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.file_oth, container, false);
		scrollView = (ScrollView)view.findViewById(R.id.scrollView);
		file_rar_image = (ImageView)view.findViewById(R.id.file_rar_image);
		file_html_image = (ImageView)view.findViewById(R.id.file_html_image);
		fileRarll = (LinearLayout) view.findViewById(R.id.file_rar_ll);
		fileHtmlll = (LinearLayout) view.findViewById(R.id.file_html_ll);
		fileRarListView = (ListViewForScrollView) view.findViewById(R.id.file_rar_list);
		fileHtmlListView = (ListViewForScrollView) view.findViewById(R.id.file_html_list);
		fileRarll.setOnClickListener(this);
		fileHtmlll.setOnClickListener(this);
		return view;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lists are dropped and any pending post of runnable is removed.
		rarList = null;
		htmlList = null;
		try {
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
		System.gc();
	}
	@Override
	public void onResume() {
		super.onResume();
		// A fresh task on every resume, since an AsyncTask instance can be executed only once.
		final FilesLoadTask fload = new FilesLoadTask();
		fload.execute(act);
	}

	public void shwoFilesView() {
		// docAdapter is reassigned two lines below, so afterwards it holds the HTML list's
		// adapter, which is the one RefreshRunnable notifies.
		docAdapter = new FileListAdapter(act,rarList );//初始化listview的适配器 
		fileRarListView.setAdapter(docAdapter);
		docAdapter = new FileListAdapter(act,htmlList );//初始化listview的适配器 
		fileHtmlListView.setAdapter(docAdapter);
		// Returns to the top because the lists' contents changed.
		this.scrollView.scrollTo(0, 0);
		// Dismisses the loading dialog the activity opened in onCreate.
		if(act.dialog!=null && act.dialog.isShowing()) act.dialog.dismiss();
	}
}
