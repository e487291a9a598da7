/*
 * Lets the user pick a video from the device's media store, or record a new one, and returns its
 * path and duration to the hosting activity as the activity result. onCreate loads the external
 * videos into mList before it builds the grid adapter and the thumbnail fetcher. onCreateView then
 * wires the grid to the adapter, to this click handler, and to the scroll and column-sizing
 * listeners, all of which reach back into this fragment's package-private fields. Grid position 0
 * is the recording cell, and position n shows mList entry n-1.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.app.Activity;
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
import android.widget.Toast;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.activity.video.RecorderVideoActivity;
import com.branerex.buildcloud.util.image.ImageCacheParams;
import com.branerex.buildcloud.util.image.ImageFetcher;
import com.branerex.buildcloud.util.media.MediaItem;

import java.util.ArrayList;
import java.util.List;

public class VideoChooserFragment extends Fragment implements
        android.widget.AdapterView.OnItemClickListener {

    /**
     * Backs the grid; its count is the size of mList plus one for the leading recording cell.
     */
    VideoGridAdapter mAdapter;
    /**
     * The shared thumbnail loader: the scroll listener and onItemClick toggle its early-exit flag,
     * and the adapter resizes it and loads images through it.
     */
    ImageFetcher mImageResizer;
    /**
     * Filled only by getVideoFile, in display-name order, and read by the adapter at index
     * position - 1.
     */
    List<MediaItem> mList;
    /**
     * Pixel sizes read in onCreate; ColumnCountListener divides the grid width by their sum to get
     * the column count.
     */
    int mImageThumbSize;
    int mImageThumbSpacing;

    // 获取视频文件
    private void getVideoFile() {
        // Queries every external video with no projection or filter, sorted by display name; a
        // null cursor or an empty result leaves mList empty.
        Cursor cursor = getActivity().getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Video.Media.DISPLAY_NAME);

        if (cursor != null && cursor.moveToFirst()) {
            // moveToFirst has already placed the cursor on a row, so the do-while reads that row
            // before it advances.
            do {
                // 视频id
                int id = cursor.getInt(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media._ID));

                // 视频标题
                String title = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));

                // 视频路径
                String path = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                // 视频时长
                int duration = cursor
                        .getInt(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

                // 视频大小
                int size = (int) Math.min(Integer.MAX_VALUE, cursor
                        .getLong(cursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

                // The size was read as a long and clamped to Integer.MAX_VALUE so that it fits the
                // int field; a 3 GB file, for example, is stored as 2147483647 bytes.
                MediaItem mi = new MediaItem();
                mi.id = id;
                mi.title = title;
                mi.path = path;
                mi.duration = duration;
                mi.size = size;

                mList.add(mi);
            } while (cursor.moveToNext());
        }

        // The cursor is closed after the loop whether or not any rows were found.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Acts only on a successful return from the recorder launched with request code 100 in
     * onItemClick; the returned intent must carry the new video's Uri under "uri".
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 100)) {
            Uri uri = (Uri) data.getParcelableExtra("uri");
            String path = null;
            int duration = 0;

            String[] projection = {
                    //视频路径
                    MediaStore.Video.Media.DATA,
                    //视频时长
                    MediaStore.Video.Media.DURATION
                    };
            // Looks up the recorded video's file path and duration; if the cursor is null or
            // empty, path stays null and duration stays 0, and those values are still returned.
            Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
            if(cursor != null && cursor.moveToFirst()){
                path = cursor.getString(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));

                duration = cursor.getInt(
                        cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
            }

            if(cursor !=null){
                cursor.close();
            }

            // The result goes on the activity's own launch intent, in the same shape as a pick
            // from the grid, so the caller reads "path" and "dur" either way.
            getActivity().setResult(Activity.RESULT_OK,
                    getActivity().getIntent().putExtra("path", path).putExtra("dur",
                            duration));

            getActivity().finish();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageThumbSize = getResources().getDimensionPixelSize(
                R.dimen.image_thumbnail_size);
        mImageThumbSpacing = getResources().getDimensionPixelSize(
                R.dimen.image_thumbnail_spacing);
        mList = new ArrayList<MediaItem>();
        // mList is created and filled before the adapter exists, so the adapter's first getCount
        // already sees every video.
        getVideoFile();//获取视频文件
        mAdapter = new VideoGridAdapter(this, getActivity());

        ImageCacheParams cacheParams = new ImageCacheParams();
        // The memory cache share is set on the params before addImageCache receives them.
        cacheParams.setMemCacheSizePercent(0.25F);
        // The fetcher starts at the thumbnail size, and the adapter's setItemHeight later replaces
        // that with the measured cell height.
        mImageResizer = new ImageFetcher(getActivity(), mImageThumbSize);
        mImageResizer.setLoadingImage(R.drawable.empty_photo);
        mImageResizer.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
    }

    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_image_grid, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(this);
        // The scroll listener lets flings cut thumbnail work short, and the layout listener sizes
        // the cells once the grid has a width.
        gridView.setOnScrollListener(new ChooserScrollListener(this));
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ColumnCountListener(this, gridView));
        return view;
    }

    public void onDestroy() {
        super.onDestroy();
        // The fetcher's cache is flushed and then closed when the fragment is destroyed.
        mImageResizer.flushCache();
        mImageResizer.closeCache();
    }

    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // Loading is told to exit early before the fragment either leaves for the recorder or
        // finishes; onResume clears the flag if the user comes back.
        mImageResizer.setExitTasksEarly(true);
        // Position 0 is the recording cell that VideoGridAdapter draws first.
        if (position == 0) {
            // 拍摄录像
            Intent intent = new Intent();
            intent.setClass(getActivity(), RecorderVideoActivity.class);
            // Started from the fragment, so the result returns to this fragment's onActivityResult
            // with code 100.
            startActivityForResult(intent, 100);
        } else {
        	// Grid positions are shifted by one, so position 3, for example, is mList index 2.
        	MediaItem item = mList.get(position - 1);
        	// The limit in megabytes comes from the videoSize string resource, which must parse as
        	// an integer.
        	int videoSize = Integer.valueOf(getActivity().getString(R.string.videoSize));
        	// The comparison is in bytes: a limit of 10 gives 10*1024*1024 = 10485760, so a file
        	// of exactly that size is already refused.
        	if (item.size >= videoSize*1024*1024) {
        		// A rejected video leaves the chooser open so the user can pick another.
        		Toast.makeText(getActivity().getApplicationContext(), "暂不支持大于" + videoSize + "M的视频！", Toast.LENGTH_SHORT).show();
        	} else {
        		Intent intent = getActivity().getIntent()
        				.putExtra("path", item.path)
        				.putExtra("dur", item.duration);
        		getActivity().setResult(Activity.RESULT_OK,intent);
        		getActivity().finish();
        	}
        }
    }

    public void onResume() {
        super.onResume();
        // Undoes any early exit set by a click or a fling, then redraws the grid so that cells
        // bind and load their thumbnails again.
        mImageResizer.setExitTasksEarly(false);
        mImageResizer.setPauseWork(false);
        mAdapter.notifyDataSetChanged();
    }
}
