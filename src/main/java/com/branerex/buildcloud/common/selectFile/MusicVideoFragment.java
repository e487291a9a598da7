/*
 * Fragment that shows two collapsible lists, music and video, each with its own FileCursorAdapter
 * and FileViewInteractionHub. onCreateView inflates the layout, wires the toggle listeners and
 * builds the hubs and adapters. For each list it then sets the category on the shared helper and
 * calls loadFiles, which comes back to onRefreshFileList to query that category and swap the
 * adapter's cursor. Both hubs share one FileCategoryHelper, so the category set just before a load
 * decides which media the query returns.
 */
package com.branerex.buildcloud.common.selectFile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.branerex.buildcloud.R;

import java.util.Collection;
import java.util.HashMap;

/**
 * Fragment类型，包含音乐和视频所有列表
 */
@SuppressLint("UseSparseArrays")
public class MusicVideoFragment extends Fragment implements FileListCallback {
	
	public static final String EXT_FILETER_KEY = "ext_filter";

	/**
	 * Maps each header layout id to its category, so both the first load and refreshList get the
	 * category from the header id.
	 */
	private static HashMap<Integer, FileCategory> button2Category = new HashMap<Integer, FileCategory>();

	static {
		button2Category.put(R.id.file_music_ll, FileCategory.Music);
		button2Category.put(R.id.file_video_ll, FileCategory.Video);
	}

	private View mRootView;
	private FileExplorerTabActivity mActivity;
	private FileIconHelper mFileIconHelper;
	private FileCategoryHelper mFileCagetoryHelper;
	
	/**
	 * Package-private so that MusicToggleListener and VideoToggleListener can change the lists'
	 * visibility and the arrow icons.
	 */
	ListViewForScrollView fileMusicListView;
	ListViewForScrollView fileVideoListView;
	ImageView file_music_image;
	ImageView file_video_image;
	private LinearLayout fileMusicll;
	private LinearLayout fileVideoll;
	
	private FileCursorAdapter mMusicAdapter;
	private FileCursorAdapter mVideoAdapter;
	
	private FileViewInteractionHub mMusicViewInteractionHub;
	private FileViewInteractionHub mVideoViewInteractionHub;
	
	private ScrollView scrollView;

	public Collection<FileItem> getAllFiles(FileCursorAdapter adapter) {
		return adapter.getAllItems();
	}

	public Context getContext() {
		return mActivity;
	}

	public String getDisplayPath(String rootPath) {
		return rootPath;
	}

	public FileIconHelper getFileIconHelper() {
		return mFileIconHelper;
	}

	public FileItem getItem(int pos, FileCursorAdapter adapter) {
		return adapter.getFileItem(pos);
	}

	public int getItemCount(FileCursorAdapter adapter) {
		return adapter.getCount();
	}

	public String getRealPath(String displayPath) {
		return "";
	}

	public View getViewById(int id) {
		return mRootView.findViewById(id);
	}

	/**
	 * Back hides only the music hub's operation pane.
	 */
	public boolean onBack() {
		return mMusicViewInteractionHub.hideOperationPane();
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned first, because the hubs built below read it through getContext.
		mActivity = ((FileExplorerTabActivity) getActivity());
		mRootView = inflater.inflate(R.layout.file_video, container, false);
		scrollView = (ScrollView) mRootView.findViewById(R.id.scrollView);
		
		file_music_image = (ImageView) mRootView.findViewById(R.id.file_music_image);
		file_video_image = (ImageView) mRootView.findViewById(R.id.file_video_image);
		
		fileMusicll = (LinearLayout) mRootView.findViewById(R.id.file_music_ll);
		fileVideoll = (LinearLayout) mRootView.findViewById(R.id.file_video_ll);
		
		fileMusicListView = (ListViewForScrollView) mRootView.findViewById(R.id.file_music_list);
		fileVideoListView = (ListViewForScrollView) mRootView.findViewById(R.id.file_video_list);
		
		// 音乐是可以收起来的，点击事件
		fileMusicll.setOnClickListener(new MusicToggleListener(this));
		// 视频是可以收起来的
		fileVideoll.setOnClickListener(new VideoToggleListener(this));
		
		// One helper is shared by both hubs, and its current category is the only thing that tells
		// onRefreshFileList which media to query.
		mFileCagetoryHelper = new FileCategoryHelper(mActivity);
		//music
		mMusicViewInteractionHub = new FileViewInteractionHub(this,
				mFileCagetoryHelper);
		mMusicViewInteractionHub.setMode(DisplayMode.View);
		mMusicViewInteractionHub.setRootPath("/");
		//video
		mVideoViewInteractionHub = new FileViewInteractionHub(this,
				mFileCagetoryHelper);
		mVideoViewInteractionHub.setMode(DisplayMode.View);
		mVideoViewInteractionHub.setRootPath("/");
		
		//icon
		mFileIconHelper = new FileIconHelper(mActivity);
		
		//music
		mMusicAdapter = new FileCursorAdapter(mActivity, null, mFileIconHelper); 
		// The adapter starts with no cursor; onRefreshFileList supplies one through changeCursor.
		fileMusicListView.setAdapter(mMusicAdapter);
		//video
		mVideoAdapter = new FileCursorAdapter(mActivity, null, mFileIconHelper); 
		fileVideoListView.setAdapter(mVideoAdapter);
		
		//music
		FileCategory fc = button2Category.get(R.id.file_music_ll);
		// Example: the category is set to Music, the current path becomes "/" plus the category
		// title, and loadFiles reaches onRefreshFileList, which runs query2(Music, sortBy) and
		// puts the result into mMusicAdapter.
		mFileCagetoryHelper.setCategory(fc);
		mMusicViewInteractionHub.setCurrentPath(mMusicViewInteractionHub.getRootPath() 
				+ getString(mFileCagetoryHelper.getTitleResId()));
		mMusicViewInteractionHub.loadFiles(mMusicAdapter);
		//video
		fc = button2Category.get(R.id.file_video_ll);
		// The category must be switched before the video load; otherwise the video adapter would
		// get the music query.
		mFileCagetoryHelper.setCategory(fc);
		mVideoViewInteractionHub.setCurrentPath(mVideoViewInteractionHub.getRootPath() 
				+ getString(mFileCagetoryHelper.getTitleResId()));
		mVideoViewInteractionHub.loadFiles(mVideoAdapter);
		
		// Scrolls back to the top once both lists have been filled.
		scrollView.smoothScrollTo(0, 0);
		return mRootView;
	}

	public MusicVideoFragment() {
		super();
	}

	public void onDataChanged(FileCursorAdapter adapter) {
		runOnUiThread(new AdapterRefresher(this, adapter));
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onPick(FileItem f) {}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	}

	public void runOnUiThread(Runnable r) {
	}

	public boolean shouldShowOperationPane() {
		return true;
	}

	/**
	 * The sort argument is not passed on; the reload uses the hub's own sorter.
	 */
	public void sortCurrentList(FileSorter sort, FileCursorAdapter adapter) {
		refreshList(adapter);
	}

	public boolean onOperation(int id) {
		
		return true;
	}

	private void refreshList(FileCursorAdapter adapter) {
		// Sets the category that matches the adapter, since the shared helper may still hold the
		// other list's category from the last load.
		mFileCagetoryHelper.setCategory(button2Category.get(
				adapter == mMusicAdapter ? R.id.file_music_ll : R.id.file_video_ll));
		// The music hub can serve both adapters because onRefreshFileList ignores the path and
		// works on the adapter passed in.
		mMusicViewInteractionHub.loadFiles(adapter);
	}

	public boolean onRefreshFileList(String newPath, FileSorter sort, FileCursorAdapter adapter) {
		FileCategory curCategory = mFileCagetoryHelper.getCategory();
		// 收藏和全部分类不在这里加载
		if (curCategory == FileCategory.Favorite || curCategory == FileCategory.All) {
			return false;
		}
		// newPath is not used; the category alone selects the rows.
		Cursor cursor = null;
		// If getSortBy, query2 or changeCursor throws, the exception is caught, the adapter keeps
		// its previous cursor and the method still returns true.
		try {
			SortType nSortBy = sort.getSortBy();
			cursor = mFileCagetoryHelper.query2(curCategory, nSortBy);
			adapter.changeCursor(cursor);
		} catch (Exception e) {
		}
		return true;
	}

	public void onResume() {
		super.onResume();
	}
	
}
