/*
 * Grid tab that lists the device's external images. An ImagesLoadTask runs against the host
 * activity on each resume. getImagesFile fills mList from MediaStore, and shwoFilesView builds the
 * grid adapter, sizes the cells after layout and dismisses the host's dialog. Tapping a cell hands
 * that image's path to the host's backResult. A result for request code 100 is turned from a
 * content uri into a file path and returned from the host activity.
 */
package com.branerex.buildcloud.common.selectFile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class ImageFragment extends Fragment implements AdapterView.OnItemClickListener {
    GridView mGridView;
    ImageGridAdapter mAdapter;
    int mImageThumbSpacing;
    List<MediaItem> mList;
    /**
     * Set in onAttach; most methods here dereference it, so they must run after attach.
     */
    public FileExplorerTabActivity act;
    /**
     * Becomes true as soon as getImagesFile starts querying.
     */
    public boolean isLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Spacing that ImageGridLayoutListener subtracts from each column width.
        mImageThumbSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);
        mList = new ArrayList<MediaItem>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.file_image_grid, container, false);
        mGridView = (GridView) layout.findViewById(R.id.gridView);
        mGridView.setOnItemClickListener(this);
        return layout;
    }

    /**
     * Queries every column of the external images table in title order and appends each image to
     * mList without clearing the list first.
     */
    public void getImagesFile() {
        isLoad = true;
        ContentResolver cr = act.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Images.Media.TITLE);
        MediaItem item;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Size is read as a long and narrowed to int for MediaItem.
                int size = (int) cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                item = new MediaItem();
                item.id = id;
                item.title = title;
                item.path = path;
                item.size = size;
                // Entries with a size of 0 or less are skipped.
                if (size > 0) {
                    mList.add(item);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes mList directly, so the grid must show items in mList order.
        MediaItem item = mList.get(position);
        act.backResult(item.path);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a FileExplorerTabActivity; any other activity fails this cast.
        act = ((FileExplorerTabActivity) activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new task is started on every resume, with the host activity as its argument.
        ImagesLoadTask task = new ImagesLoadTask();
        task.execute(act);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the image list together with the fragment.
        mList = null;
        System.gc();
    }

    /**
     * Needs the mGridView created in onCreateView. The layout listener sizes the cells once the
     * grid has a width, since getWidth is 0 before the first layout.
     */
    public void shwoFilesView() {
        mAdapter = new ImageGridAdapter(this, act);
        mGridView.setAdapter(mAdapter);
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ImageGridLayoutListener(this));
        if (act.dialog != null && act.dialog.isShowing()) {
            act.dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        // Request code 100 expects the picked image's content uri in the "uri" extra.
        if (requestCode == 100) {
            Uri uri = data.getParcelableExtra("uri");
            String path = null;
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor actualimagecursor = act.getContentResolver().query(uri, proj, null, null, null);
            // path stays null when the uri has no matching row, and the host still finishes with
            // RESULT_OK.
            if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
                int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = actualimagecursor.getString(actual_image_column_index);
            }
            if (actualimagecursor != null) actualimagecursor.close();
            // The result reuses the host's launching intent, with the path added under "path".
            act.setResult(Activity.RESULT_OK, act.getIntent().putExtra("path", path));
            act.finish();
        }
    }

}
