/*
 * Fills one list row from a FileItem: the name, a child count or a size depending on whether it is
 * a directory, the modified time, and an icon. Directories get a fixed folder icon with the frame
 * hidden; files hand both image views to the FileIconHelper.
 */
package com.branerex.buildcloud.common.selectFile;

import android.view.View;
import android.widget.ImageView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.DateUtils;
import com.branerex.buildcloud.util.FileUtils;

public class FileItemBinder {

    /** 对列表项视图进行文件项绑定
     * @param context
     * @param view
     * @param item
     * @param iconHelper
     */
    public static void bindFileItem(FileExplorerTabActivity context, 
            View view, FileItem item, FileIconHelper iconHelper) {    	
        // Set name.
    	DocMimeTypes.setText(view, R.id.file_name, item.name);// 设置文件名
    	// Directories show "(n)" and an empty size; files show the formatted size and an empty
    	// count, so a recycled row never keeps stale text.
    	DocMimeTypes.setText(view, R.id.file_count, item.isDirectory ? "(" + item.childCount + ")" : "");
    	DocMimeTypes.setText(view, R.id.file_size, item.isDirectory ? "" : FileUtils.formatSize(item.size));//文件大小
        // Expects milliseconds, matching the seconds-to-milliseconds conversion in
        // FileCursorAdapter.
        DocMimeTypes.setText(view, R.id.modified_time, DateUtils.formatDateTimeMillis(item.modifiedTime));//文件修改时间 
        
        ImageView fileImage = (ImageView) view.findViewById(R.id.file_image);
        ImageView fileImageFrame = (ImageView) view.findViewById(R.id.file_image_frame);
        if (item.isDirectory) {
        	fileImageFrame.setVisibility(View.GONE);
        	fileImage.setImageResource(R.drawable.ic_file);
        } else {
        	iconHelper.bindIcon(item, fileImage, fileImageFrame);// 为fileImage设置图标
        }
    }
}
