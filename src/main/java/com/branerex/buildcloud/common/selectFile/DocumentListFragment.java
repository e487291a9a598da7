/*
 * Shows the device's office documents in seven collapsible groups (Word, Excel, PDF, PowerPoint,
 * text, VSD, DWG), each a list fed from the external MediaStore files table. Every resume starts a
 * FileLoadTask, passing it the host activity. getFilesFile fills the seven lists with one query
 * per group, and shwoFilesView then binds each list to its own FileListAdapter, scrolls to the top
 * and dismisses the activity's dialog if it is showing. The host must be a
 * FileExplorerTabActivity, because onAttach casts to it and later steps use its content resolver
 * and dialog. Tapping a group header toggles that group's list and swaps its arrow icon.
 */
package com.branerex.buildcloud.common.selectFile;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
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

public class DocumentListFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Per-group results, where each item's count field holds the drawable id of its icon; they are
	 * created empty in onCreate, replaced by getFilesFile and set to null in onDestroy.
	 */
	private List<RecordInfo> wordList;
	private List<RecordInfo> excelList;
	private List<RecordInfo> txtList;
	private List<RecordInfo> pptList;
	private List<RecordInfo> pdfList;
	private List<RecordInfo> vsdList;
	private List<RecordInfo> dwgList;
	/**
	 * Set to true as soon as getFilesFile starts; this class never resets it.
	 */
	public boolean isLoad = false;

	/**
	 * Clickable header rows; the id of the tapped row selects the case in onClick.
	 */
	private LinearLayout fileWordll;
	private LinearLayout fileExcelll;
	private LinearLayout filePdfll;
	private LinearLayout fileTextll;
	private LinearLayout filePptll;
	private LinearLayout fileVsdll;
	private LinearLayout fileDwgll;
	/**
	 * Arrow icons beside the headers, showing triangle07 while the list is visible and
	 * triangle05_pressed while it is hidden.
	 */
	private ImageView file_word_image;
	private ImageView file_excel_image;
	private ImageView file_pdf_image;
	private ImageView file_text_image;
	private ImageView file_ppt_image;
	private ImageView file_vsd_image;
	private ImageView file_dwg_image;
	/**
	 * The lists whose visibility onClick toggles and whose adapters shwoFilesView replaces.
	 */
	private ListViewForScrollView fileWordListView;
	private ListViewForScrollView fileExcelListView;
	private ListViewForScrollView filePdfListView;
	private ListViewForScrollView fileTextListView;
	private ListViewForScrollView filePptListView;
	private ListViewForScrollView fileVsdListView;
	private ListViewForScrollView fileDwgListView;
	private ScrollView scrollView;
	/**
	 * Only the last adapter created stays in this field; each list view keeps its own adapter
	 * through setAdapter.
	 */
	private FileListAdapter docAdapter;
	/**
	 * Set in onAttach; getFileList and shwoFilesView both dereference it, so they must run only
	 * after the fragment is attached.
	 */
	public FileExplorerTabActivity act;

	/**
	 * Runs one query against the external MediaStore files table and maps each row to a
	 * RecordInfo. Columns are read by position, so projection must list id, title, data path, size
	 * and modification time in that order. The fields are repurposed: name holds the row id, path
	 * the display name (title, a dot, then the extension FileUtils takes from the data path),
	 * remark the full path, code the size as text, time the modification time and count the icon
	 * drawable. Returns an empty list when the cursor is null or has no rows.
	 */
	private List<RecordInfo> getFileList(String selection, String[] projection,
			String sort, int imgId) {
		List<RecordInfo> recordInfos = new ArrayList<RecordInfo>();
		Cursor cursor = act.getContentResolver().query(
				MediaStore.Files.getContentUri("external"), projection,
				selection, null, sort);
		if (cursor != null && cursor.moveToFirst()) {
			do {
				int id = cursor.getInt(0);
				String title = cursor.getString(1);
				String data = cursor.getString(2);
				// The size is kept as a long, so files over 2147483647 bytes keep their real size
				// and pass the size > 0 check below.
				long size = cursor.getLong(3);
				Long dateModified = cursor.getLong(4);
				RecordInfo recordInfo = new RecordInfo();
				recordInfo.name = String.valueOf(id);
				recordInfo.path = title + "." + FileUtils.getExtension(data);
				recordInfo.remark = data;
				recordInfo.code = String.valueOf(size);
				recordInfo.time = dateModified;
				recordInfo.count = imgId;
				// Rows with zero or negative size are dropped, so empty files appear in no group.
				if (size > 0)
					recordInfos.add(recordInfo);
			} while (cursor.moveToNext());
		}
		// Closed whenever a cursor was returned, including when it had no rows.
		if (cursor != null) {
			cursor.close();
		}
		return recordInfos;
	}

	/**
	 * Replaces all seven lists with seven sequential queries on the calling thread and touches no
	 * views. Word, Excel, PDF and text match on exact MIME types (text accepts plain text or XML),
	 * while PPT, VSD and DWG match on the path suffix with LIKE, so those groups depend on the
	 * file name rather than the stored type.
	 */
	public void getFilesFile() {
		isLoad = true;
		String[] projection = new String[] { FileColumns._ID, FileColumns.TITLE,
				FileColumns.DATA, FileColumns.SIZE, FileColumns.DATE_MODIFIED };
		// 获取word文档列表
		wordList = getFileList("mime_type == 'application/msword'", projection,
				FileColumns.MIME_TYPE + " asc, " + FileColumns.TITLE + " asc", R.drawable.ic_word);
		// 获取EXLECL文档列表
		excelList = getFileList(
				"mime_type == 'application/vnd.ms-excel'",
				projection,
				FileColumns.MIME_TYPE + " asc, " + FileColumns.TITLE
						+ " asc",R.drawable.ic_excel);
		// 获取TXT文档列表
		txtList = getFileList("(mime_type == 'text/plain') OR (mime_type == 'text/xml')",
				projection,
				FileColumns.MIME_TYPE + " asc, " + FileColumns.TITLE
						+ " asc",R.drawable.ic_description_black_48dp);
		
		// 获取PPT文档列表
		pptList = getFileList("(_data LIKE '%.ppt') OR (_data LIKE '%.pptx')",
				projection,
				FileColumns.MIME_TYPE + " asc, " + FileColumns.TITLE
						+ " asc",R.drawable.ic_ppt);
		// 获取PDF文档列表
		pdfList = getFileList(
				"mime_type == 'application/pdf'",
				projection,
				FileColumns.MIME_TYPE + " asc, " + FileColumns.TITLE
						+ " asc",R.drawable.ic_pdf);

		// VSD files get the generic file icon because they have no dedicated drawable here.
		vsdList = getFileList("_data LIKE '%.vsd'", projection,
				FileColumns.MIME_TYPE + " asc, " + FileColumns.TITLE
						+ " asc",R.drawable.ic_insert_drive_file_black_48dp);
		// DWG sorts by title alone. For the single-MIME groups the MIME-first sort reduces to
		// title order as well, while PPT and text rows are grouped by type before title.
		dwgList = getFileList("_data LIKE '%.dwg'", projection,
				 FileColumns.TITLE + " asc",R.drawable.ic_dwg);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The cast throws ClassCastException if the fragment is attached to any other activity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = (FileExplorerTabActivity) activity;
	}

	/**
	 * Each header toggles only its own list: GONE becomes VISIBLE, and any other state, INVISIBLE
	 * included, becomes GONE. Ids without a case fall to default and are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.file_word_ll:
			if (fileWordListView.getVisibility() == View.GONE) {
				fileWordListView.setVisibility(View.VISIBLE);
				file_word_image.setImageResource(R.drawable.triangle07);
			} else {
				fileWordListView.setVisibility(View.GONE);
				file_word_image.setImageResource(R.drawable.triangle05_pressed);
			}
			break;
		case R.id.file_excel_ll:
			if (fileExcelListView.getVisibility() == View.GONE) {
				fileExcelListView.setVisibility(View.VISIBLE);
				file_excel_image.setImageResource(R.drawable.triangle07);
			} else {
				fileExcelListView.setVisibility(View.GONE);
				file_excel_image.setImageResource(R.drawable.triangle05_pressed);
			}
			break; 
		case R.id.file_pdf_ll:
			if (filePdfListView.getVisibility() == View.GONE) {
				filePdfListView.setVisibility(View.VISIBLE);
				file_pdf_image.setImageResource(R.drawable.triangle07);
			} else {
				filePdfListView.setVisibility(View.GONE);
				file_pdf_image.setImageResource(R.drawable.triangle05_pressed);
			}
			break;
		case R.id.file_ppt_ll:
			if (filePptListView.getVisibility() == View.GONE) {
				filePptListView.setVisibility(View.VISIBLE);
				file_ppt_image.setImageResource(R.drawable.triangle07);
			} else {
				filePptListView.setVisibility(View.GONE);
				file_ppt_image.setImageResource(R.drawable.triangle05_pressed);
			}
			break;
		case R.id.file_vsd_ll:
			if (fileVsdListView.getVisibility() == View.GONE) {
				fileVsdListView.setVisibility(View.VISIBLE);
				file_vsd_image.setImageResource(R.drawable.triangle07);
			} else {
				fileVsdListView.setVisibility(View.GONE);
				file_vsd_image.setImageResource(R.drawable.triangle05_pressed);
			}
			break;
		// dwg格式文件
		case R.id.file_dwg_ll:
			if (fileDwgListView.getVisibility() == View.GONE) {
				fileDwgListView.setVisibility(View.VISIBLE);
				file_dwg_image.setImageResource(R.drawable.triangle07);
			} else {
				fileDwgListView.setVisibility(View.GONE);
				file_dwg_image.setImageResource(R.drawable.triangle05_pressed);
			}
			break;
		case R.id.file_text_ll:
			if (fileTextListView.getVisibility() == View.GONE) {
				fileTextListView.setVisibility(View.VISIBLE);
				file_text_image.setImageResource(R.drawable.triangle07);
			} else {
				fileTextListView.setVisibility(View.GONE);
				file_text_image.setImageResource(R.drawable.triangle05_pressed);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Empty, non-null lists let shwoFilesView bind adapters before any query has run, since
	 * FileListAdapter.getCount calls size on its list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wordList = new ArrayList<RecordInfo>();
		excelList = new ArrayList<RecordInfo>();
		txtList = new ArrayList<RecordInfo>();
		pptList = new ArrayList<RecordInfo>();
		pdfList = new ArrayList<RecordInfo>();
		vsdList = new ArrayList<RecordInfo>();
		dwgList = new ArrayList<RecordInfo>();

	}

	/**
	 * Inflates file_doc and caches every header, arrow and list so that onClick and shwoFilesView
	 * need no further lookups.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.file_doc, container, false);
		scrollView = (ScrollView) view.findViewById(R.id.scrollView);
		file_word_image = (ImageView) view.findViewById(R.id.file_word_image);
		file_excel_image = (ImageView) view.findViewById(R.id.file_excel_image);
		file_ppt_image = (ImageView) view.findViewById(R.id.file_ppt_image);
		file_pdf_image = (ImageView) view.findViewById(R.id.file_pdf_image);
		file_text_image = (ImageView) view.findViewById(R.id.file_text_image);
		file_dwg_image = (ImageView) view.findViewById(R.id.file_dwg_image);
		file_vsd_image = (ImageView) view.findViewById(R.id.file_vsd_image);

		fileWordll = (LinearLayout) view.findViewById(R.id.file_word_ll);
		fileExcelll = (LinearLayout) view.findViewById(R.id.file_excel_ll);
		filePdfll = (LinearLayout) view.findViewById(R.id.file_pdf_ll);
		filePptll = (LinearLayout) view.findViewById(R.id.file_ppt_ll);
		fileTextll = (LinearLayout) view.findViewById(R.id.file_text_ll);
		fileDwgll = (LinearLayout) view.findViewById(R.id.file_dwg_ll);
		fileVsdll = (LinearLayout) view.findViewById(R.id.file_vsd_ll);
		
		fileWordListView = (ListViewForScrollView) view.findViewById(R.id.file_word_list);
		fileExcelListView = (ListViewForScrollView) view.findViewById(R.id.file_excel_list);
		filePdfListView = (ListViewForScrollView) view.findViewById(R.id.file_pdf_list);
		filePptListView = (ListViewForScrollView) view.findViewById(R.id.file_ppt_list);
		fileTextListView = (ListViewForScrollView) view.findViewById(R.id.file_text_list);
		fileDwgListView = (ListViewForScrollView) view.findViewById(R.id.file_dwg_list);
		fileVsdListView = (ListViewForScrollView) view.findViewById(R.id.file_vsd_list);

		// Registering this fragment on all seven headers is what routes their taps into onClick.
		fileWordll.setOnClickListener(this);
		fileExcelll.setOnClickListener(this);
		filePdfll.setOnClickListener(this);
		filePptll.setOnClickListener(this);
		fileTextll.setOnClickListener(this);
		fileDwgll.setOnClickListener(this);
		fileVsdll.setOnClickListener(this);
		return view;
	}

	/**
	 * Releases the seven lists and requests garbage collection; after this the lists stay null
	 * until getFilesFile assigns them again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		wordList = null;
		excelList = null;
		txtList = null;
		pptList = null;
		pdfList = null;
		vsdList = null;
		dwgList = null;
		System.gc();
	}

	/**
	 * Runs on every resume, not only the first, so each return to this page starts another
	 * FileLoadTask.
	 */
	@Override
	public void onResume() {
		super.onResume();
		new FileLoadTask().execute(act);
	}

	/**
	 * Binds each list view to a new FileListAdapter over the current list. It must run on the UI
	 * thread, after onCreateView has set the views and after the lists hold the data to show. The
	 * adapters keep the lists themselves rather than copies.
	 */
	public void shwoFilesView() {
		docAdapter = new FileListAdapter(act, wordList);
		fileWordListView.setAdapter(docAdapter);
		docAdapter = new FileListAdapter(act, excelList);
		fileExcelListView.setAdapter(docAdapter);
		docAdapter = new FileListAdapter(act, pdfList);
		filePdfListView.setAdapter(docAdapter);
		docAdapter = new FileListAdapter(act, pptList);
		filePptListView.setAdapter(docAdapter);
		docAdapter = new FileListAdapter(act, txtList);
		fileTextListView.setAdapter(docAdapter);
		docAdapter = new FileListAdapter(act, vsdList);
		fileVsdListView.setAdapter(docAdapter);
		docAdapter = new FileListAdapter(act, dwgList);
		fileDwgListView.setAdapter(docAdapter);

		// Returns the scroll view to the top; the null check covers a host that has no dialog, and
		// dismiss is called only while the dialog is showing.
		scrollView.smoothScrollTo(0, 0);
		if (act.dialog != null) {
			if (act.dialog.isShowing())
				act.dialog.dismiss();
		}
	}

}
