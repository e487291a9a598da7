/*
 * Lets the user pick up to nine photos from the device's image store and returns their compressed
 * paths. Each resume shows a loading dialog and starts LoadImagesTask, which calls getImagesFile
 * in the background and shwoFilesView on the main thread. shwoFilesView installs a new adapter and
 * a layout listener that sizes the thumbnails. The list, adapter, display options and spacing are
 * package fields that the adapter and listener read directly. Taps toggle an item's selected flag,
 * keep selectList and a comma-joined path string in step, and update the summary text; the send
 * button compresses each path and finishes with the result.
 */
package com.branerex.buildcloud.common.selectImage;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.branerex.buildcloud.R;
import com.branerex.buildcloud.common.BaseActivity;
import com.branerex.buildcloud.util.FileUtils;
import com.branerex.buildcloud.util.ImageUtils;
import com.branerex.buildcloud.util.LoadingDialog;
import com.branerex.buildcloud.util.media.MediaItem;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机相册照片选择
 *
 */
public class SelectImageActivity extends BaseActivity {

    /**
     * The items shown. Each query replaces the whole list, and the adapter reads it by position.
     */
    List<MediaItem> mList;

    ImageGridAdapter mAdapter; // gridview的adapter

    @ViewInject(R.id.gridView)
    public GridView gridView; // 照片list

    /**
     * Pixels subtracted from each column width when thumbnails are sized.
     */
    int mImageThumbSpacing;

    @ViewInject(R.id.topBack)
    public ImageView topBack;

    @ViewInject(R.id.iv_create)
    public ImageView iv_create;

    // 发送
    @ViewInject(R.id.tv_send)
    public TextView tv_send;

    // 已选的图片个数
    @ViewInject(R.id.tv_count)
    public TextView tv_count;

    public LoadingDialog dialog; // 进度条

    public boolean isLoad = false;  // 是否正在加载文件信息

    /**
     * Items picked on this screen, kept across reloads; their count plus selectedNum is capped at
     * nine.
     */
    private List<MediaItem> selectList;

    /**
     * Taken from the int1 extra (default zero) and counted as already chosen.
     */
    private int selectedNum;

    /**
     * The paths in selectList, each preceded by a comma, or empty when nothing is picked.
     */
    private String filePath = "";

    public DisplayImageOptions imgOptions;

    public Handler getHandler() {
        return null;
    }

    // 加载使用手机本地图片
    public void getImagesFile() {
        // Set first, so a second task started before the grid is shown skips the query.
        isLoad = true;
        List<MediaItem> list = new ArrayList<MediaItem>();
        ContentResolver cr = getContentResolver();
        // All columns of the external image store, ordered by title.
        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI, null, null, null, Media.TITLE);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // 获取对应文件信息
                int _ID = cursor.getInt(cursor.getColumnIndexOrThrow(Media._ID)); // id
                String TITLE = cursor.getString(cursor.getColumnIndexOrThrow(Media.TITLE)); // 标题
                String URL = cursor.getString(cursor.getColumnIndexOrThrow(Media.DATA)); // url路径
                // The size column is read as a long and narrowed to int.
                int _SIZE = (int) cursor.getLong(cursor.getColumnIndexOrThrow(Media.SIZE)); // size

                MediaItem item = new MediaItem();
                item.id = _ID;
                item.title = TITLE;
                item.path = URL;
                item.size = _SIZE;
                item.selected = false;
                // A photo picked before this reload keeps its picked item, so its mark stays.
                if (selectList != null) {
                    for (MediaItem picked : selectList) {
                        if (picked.id == _ID) {
                            item = picked;
                        }
                    }
                }
                // Zero-size entries are left out of the grid, although a picked one stays in
                // selectList.
                if (_SIZE > 0) {
                    list.add(item);
                }
            } while (cursor.moveToNext());
        }
        // The finished list replaces the old one in a single assignment.
        mList = list;
        if (cursor != null) {
            cursor.close();
        }
    }

    @OnItemClick(R.id.gridView)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

        MediaItem item = mList.get(position);

        if (selectList == null) {
            selectList = new ArrayList<MediaItem>();
        }
        if (!item.selected) {
            // Example: with int1 = 3 and six photos picked here, 6 + 3 = 9 blocks the tap, and the
            // toast says 9 - 3 = 6 more are allowed.
            if ((selectList.size() + selectedNum) == 9) {
                if (selectedNum == 0) {
                    Toast.makeText(getApplicationContext(), "你最多只能选择9张照片", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "你最多还只能选择" + (9 - selectedNum) + "张照片", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            selectList.add(item);
            // The flag is flipped after selectList changes, and the grid redraws to show or hide
            // the mark.
            item.selected = !item.selected;
            mAdapter.notifyDataSetChanged();
        } else {
            selectList.remove(item);
            item.selected = !item.selected;
            mAdapter.notifyDataSetChanged();
        }

        // Rebuilt on every tap. Picking a.jpg and then b.jpg gives ",a.jpg,b.jpg", and count sums
        // the items' sizes.
        filePath = "";
        long count = 0;
        for (MediaItem mediaItem : selectList) {
            count += mediaItem.size;
            filePath += "," + mediaItem.path;
        }
        if (selectList.size() != 0) {
            tv_count.setText("已选" + FileUtils.formatSize(count) + "      " + selectList.size() + "个文件");
        } else {
            // With nothing picked, the summary and the path string are both emptied.
            tv_count.setText("");
            filePath = "";
        }
    }

    /**
     * 按钮点击
     *
     * @param view
     */
    @OnClick({R.id.topBack, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.tv_send:
                if (filePath != null && !filePath.equals("")) {
                    // substring(1) drops the leading comma before the split.
                    String[] paths = filePath.substring(1).split(",");
                    for (int i = 0; i < paths.length; i++) {
                        if (i == 0) {
                            // filePath is overwritten with the paths returned by compressImage,
                            // joined by commas with no leading comma.
                            filePath = ImageUtils.compressImage(paths[i]);
                        } else {
                            filePath += "," + ImageUtils.compressImage(paths[i]);
                        }
                    }
                    // The paths go back with RESULT_OK in the "string1" extra.
                    setResult(Activity.RESULT_OK, getIntent().putExtra("string1", filePath));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "请至少选择1张照片", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        ViewUtils.inject(this);
        TextView tv_explain = (TextView) findViewById(R.id.topText);
        tv_explain.setText("图片");
        topBack.setVisibility(View.VISIBLE);
        selectedNum = getIntent().getIntExtra("int1", 0);
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        mList = new ArrayList<MediaItem>();

        // While loading, for an empty URI and on failure, the empty_photo drawable is shown;
        // images are cached in memory and on disk and stretched exactly to the view.
        imgOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.empty_photo)
                .showImageForEmptyUri(R.drawable.empty_photo)
                .showImageOnFail(R.drawable.empty_photo)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mList = null;
        System.gc();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new dialog and task on every resume, so coming back to the screen requeries the image
        // store while picks survive through selectList.
        dialog = LoadingDialog.create(this);
        dialog.setMessage(getString(R.string.load_text));
        dialog.show();

        LoadImagesTask task = new LoadImagesTask();
        task.execute(this);
    }

    /**
     * 显示文件列表
     */
    public void shwoFilesView() {
        // A new adapter each time, with a thumbnail size of zero; the layout listener added next
        // supplies the column width.
        mAdapter = new ImageGridAdapter(this, this);
        gridView.setAdapter(mAdapter);
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new GridLayoutListener(this));
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared after the grid is set, so the next resume's task queries again.
        isLoad = false;
    }
}
