/*
 * Binds the icon for a file row. Every file first shows a static icon chosen by extension, and
 * pictures, videos and APKs then ask an IconLoader for a thumbnail or package icon. The helper is
 * also the loader's callback: when a deferred picture or video thumbnail lands on its image view,
 * it makes the companion view recorded for that image visible. Extension lookups use a static
 * lowercase table filled once when the class loads.
 */
package com.branerex.buildcloud.common.selectFile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.branerex.buildcloud.R;
import com.branerex.buildcloud.util.FileUtils;

import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class FileIconHelper implements IconCallback {

    /**
     * Keys are the lowercased extensions listed below; several extensions share one drawable, and
     * registering an extension again would overwrite its earlier entry.
     */
    private static HashMap<String, Integer> extensionIcons = new HashMap<String, Integer>();

    static {
        registerExtensions(new String[]{
                "mp3", "amr"}, R.drawable.ic_album_black_48dp);
        registerExtensions(new String[]{
                "wma"}, R.drawable.ic_album_black_48dp);
        registerExtensions(new String[]{
                "wav"}, R.drawable.ic_album_black_48dp);
        registerExtensions(new String[]{
                "mid"}, R.drawable.ic_album_black_48dp);

        registerExtensions(new String[]{
                "mp4", "wmv", "mpeg", "m4v", "3gp", "3gpp", "3g2", "3gpp2",
                "asf"}, R.drawable.ic_theaters_black_48dp);

        registerExtensions(new String[]{
                "jpg", "jpeg", "gif", "png", "bmp", "wbmp"}, R.drawable.ic_insert_photo_black_48dp);

        registerExtensions(new String[]{
                "txt", "log", "xml", "ini", "lrc"}, R.drawable.ic_description_black_48dp);

        registerExtensions(new String[]{
                "doc", "docx"}, R.drawable.ic_word);

        registerExtensions(new String[]{
                "ppt", "pptx"}, R.drawable.ic_ppt);

        registerExtensions(new String[]{
                "xls", "xlsx"}, R.drawable.ic_excel);

        registerExtensions(new String[]{
                "pdf"}, R.drawable.ic_pdf);

        registerExtensions(new String[]{
                "zip"}, R.drawable.ic_ysb);

        registerExtensions(new String[]{
                "mtz"}, R.drawable.ic_insert_drive_file_black_48dp);

        registerExtensions(new String[]{
                "rar"}, R.drawable.ic_ysb);

        registerExtensions(new String[]{
                "dwg"}, R.drawable.ic_dwg);
    }

    /**
     * Static, so every helper instance shares it: each image view still waiting for a picture or
     * video thumbnail maps to the companion view to reveal when the thumbnail arrives.
     */
    private static HashMap<ImageView, ImageView> pendingViews = new HashMap<ImageView, ImageView>();

    private IconLoader loader;

    public FileIconHelper(Context context) {
        loader = new IconLoader(context, this);
    }

    /**
     * Case-insensitive lookup: "JPG" becomes "jpg" and gives the photo icon, while an unlisted
     * extension such as "abc" falls back to the generic file icon. The extension must be non-null.
     */
    public static int getIconResId(String extension) {
        Integer i = extensionIcons.get(extension.toLowerCase());
        if (i != null) {
            return i;
        }
        return R.drawable.ic_insert_drive_file_black_48dp;
    }

    /**
     * Lowercases each key so getIconResId matches however the list is written; a null array
     * registers nothing.
     */
    private static void registerExtensions(String[] extensions, int resId) {
        if (extensions == null)
            return;
        for (String extension : extensions) {
            extensionIcons.put(extension.toLowerCase(), resId);
        }
    }

    @Override
    public void onIconLoaded(ImageView view) {
        // Only views bound through the picture or video branch are recorded here, so callbacks for
        // other views, such as APK icons, change nothing.
        ImageView fileImage = pendingViews.get(view);
        if (fileImage != null) {
            fileImage.setVisibility(View.VISIBLE);
            pendingViews.remove(view);
        }
    }

    /**
     * Both views are reset before deciding: the companion view is hidden, the extension icon is
     * shown, and any earlier request for this image view is dropped, so a reused row does not
     * later receive the icon of the file it showed before.
     */
    public void bindIcon(FileItem item, ImageView fileImage, ImageView fileIcon) {
        boolean set = false;
        String path = item.path;
        long id = item.id;
        String extension = FileUtils.getExtension(path);
        FileCategory fc = FileCategoryHelper.getFileCategory(path);
        fileIcon.setVisibility(View.GONE);
        fileImage.setImageResource(getIconResId(extension));

        loader.cancelLoad(fileImage);

        switch (fc) {
            case Picture:
            case Video:
                // True when a cached thumbnail was applied, or when a finished load found none and
                // the extension icon stays; in both cases the companion view is shown at once.
                set = loader.loadIcon(fileImage, path, id, fc);
                if (set) {
                    fileIcon.setVisibility(View.VISIBLE);
                } else {
                    // Not ready yet. Show the category placeholder and record the companion view
                    // so that onIconLoaded reveals it once the loader applies the thumbnail. set
                    // stays true so the generic fallback below does not replace the placeholder.
                    int dr = (fc == FileCategory.Picture) ? R.drawable.ic_insert_photo_black_48dp : R.drawable.ic_theaters_black_48dp;
                    fileImage.setImageResource(dr);
                    pendingViews.put(fileImage, fileIcon);
                    set = true;
                }
                break;
            case Apk:
                // For an APK a miss leaves set false, so the generic file icon shows until the
                // loader applies the package icon.
                set = loader.loadIcon(fileImage, path, id, fc);
                break;
            default:
                // Other categories keep the extension icon and start no load.
                set = true;
                break;
        }
        if (!set) {
            fileImage.setImageResource(R.drawable.ic_insert_drive_file_black_48dp);
        }
    }
}
