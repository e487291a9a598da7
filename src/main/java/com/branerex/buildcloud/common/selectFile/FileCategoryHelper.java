/*
 * Classifies files into FileCategory values and builds MediaStore queries per category.
 * getFileCategory works from a file name alone: FileTypeMatcher's type info decides music, video,
 * picture or document, and only failing that does the extension decide between APK, archive and
 * Other. query2 combines getContentUri, getSelection and getSortOrder into one content resolver
 * query with a fixed four-column projection. Each instance also holds a current category, starting
 * at All, whose title string getTitleResId returns.
 */
package com.branerex.buildcloud.common.selectFile;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Files.FileColumns;
import android.util.Log;

import com.branerex.buildcloud.R;

import java.util.HashMap;

/**
 * 按文件类别查询媒体库的帮助类
 * 
 */
public class FileCategoryHelper {
    private Context context;
    private FileCategory currentCategory;

    /**
     * This class adds no entries to it.
     */
    public static HashMap<FileCategory, FilenameExtFilter> categoryFilters = new HashMap<FileCategory, FilenameExtFilter>();
    public static HashMap<FileCategory, Integer> categoryTitleIds = new HashMap<FileCategory, Integer>();

    static {
        // All, Zip, Apk, Other and Favorite share the action_app title; only Music, Video, Picture
        // and Doc have their own strings.
        categoryTitleIds.put(FileCategory.All, R.string.action_app);

        categoryTitleIds.put(FileCategory.Music, R.string.file_music);
        categoryTitleIds.put(FileCategory.Video, R.string.file_video);
        categoryTitleIds.put(FileCategory.Picture, R.string.file_picture);
        categoryTitleIds.put(FileCategory.Doc, R.string.file_doc);
        categoryTitleIds.put(FileCategory.Zip, R.string.action_app);
        categoryTitleIds.put(FileCategory.Apk, R.string.action_app);
        categoryTitleIds.put(FileCategory.Other, R.string.action_app);
        categoryTitleIds.put(FileCategory.Favorite, R.string.action_app);
    }

    /**
     * Display order of the categories; All and Favorite are not included.
     */
    public static FileCategory[] displayCategories = new FileCategory[] {
    	FileCategory.Music,
        FileCategory.Video,
        FileCategory.Picture,
        FileCategory.Doc,
        FileCategory.Zip,
        FileCategory.Apk,
        FileCategory.Other
    };

    public FileCategoryHelper(Context context) {
        this.context = context;
        currentCategory = FileCategory.All;
    }

    private static String apkExtension = "apk";
    private static String[] archiveExtensions = new String[] { "zip",
    	"rar"
    	};

    /**
     * Example: a name with no FileTypeMatcher info and the extension "RAR" reaches the extension
     * checks and returns Zip, because the comparison ignores case.
     */
    public static FileCategory getFileCategory(String filename) {
    	FileTypeInfo info = FileTypeMatcher.getFileTypeInfo(filename);
    	if(info!=null){
    		if(FileTypeMatcher.isMusic(info.type)){
    			return FileCategory.Music;
    		}else if(FileTypeMatcher.isVideo(info.type)){
    			return FileCategory.Video;
    		}else if(FileTypeMatcher.isPicture(info.type)){
    			return FileCategory.Picture;
    		}else if(DocMimeTypes.mimeTypes.contains(info.mimeType)){
    			return FileCategory.Doc;
    		}
    	}
		// The extension is the text after the last dot, so "a.tar.zip" gives "zip". A trailing dot
		// gives an empty extension, which matches neither list and returns Other.
		int dotPosition = filename.lastIndexOf('.');
        if (dotPosition < 0) {
        	return FileCategory.Other;
        }
        String ext = filename.substring(dotPosition + 1);
        if (ext.equalsIgnoreCase(apkExtension)) {
            return FileCategory.Apk;
        } else if (containsIgnoreCase(ext, archiveExtensions)) {
            return FileCategory.Zip;
        }
        return FileCategory.Other;
    }
    
    /**
     * Maps a SortType to an ORDER BY clause: date sorts newest first and the others sort
     * ascending. The type case is last, so its missing break changes nothing.
     */
    private String getSortOrder(SortType sortOrder){
    	String order = null;
    	switch(sortOrder){
    	case name:
			order = FileColumns.TITLE + " asc";
			break;
		case size:
			order = FileColumns.SIZE + " asc";
			break;
		case date:
			order = FileColumns.DATE_MODIFIED +" desc";
			break;
		case type:
			order = FileColumns.MIME_TYPE + " asc, " + FileColumns.TITLE
					+ " asc";
    	}
    	return order;
    }
    
    private static boolean containsIgnoreCase(String ext, String[] extensions) {
        for (String str : extensions) {
            if (str.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Music, Video, Picture, All and any other category return null, meaning no filter on their
     * content URI. Doc ORs together every document MIME type, Zip matches one MIME type, and Apk
     * matches the .apk suffix and excludes empty files.
     */
    private String getSelection(FileCategory category){
    	String selection = null;
    	switch(category){
    	case Music:
    		break;
    	case Video:
    		break;
    	case Picture:
    		break;
    	case Doc:
    		selection = getDocMimeSelection();
    		break;
    	case Zip:
    		selection = "(" + FileColumns.MIME_TYPE + " == '" + DocMimeTypes.zipMimeType + "')";
    		break;
    	case Apk:
    		selection = "_data LIKE '%.apk' AND _size> 0 ";
    		break;
    		
    	case All:
    		break;
    	default:
    		
    	}
    	return selection;
    }
    
    /**
     * Other, Favorite and All get no URI, which makes query2 log an error and return null.
     */
    private Uri getContentUri(FileCategory category){
    	Uri uri = null;
    	switch(category){
    	case Music:
    		uri = MediaStore.Audio.Media.getContentUri("external");
    		break;
    	case Video:
    		uri = MediaStore.Video.Media.getContentUri("external");
    		break;
    	case Picture:
    		uri = MediaStore.Images.Media.getContentUri("external");
    		break;
    	case Doc:
    	case Zip:
    	case Apk:
    		uri = MediaStore.Files.getContentUri("external");
    		break;
    	}
    	return uri;
    }
    
    /**
     * Example: types a and b give "(mime_type=='a') OR (mime_type=='b')". With no types,
     * lastIndexOf returns -1 and the result is an empty string.
     */
    private String getDocMimeSelection(){
    	StringBuilder buff = new StringBuilder();
    	for(String mime: DocMimeTypes.mimeTypes){
    		buff.append("(" + FileColumns.MIME_TYPE + "=='" + mime + "') OR ");
    	}
    	// 去掉末尾多余的 " OR "
    	return buff.substring(0, buff.lastIndexOf(")")+1);
    }
	
	/**
	 * Returns null for categories without a content URI. Otherwise the cursor comes from the
	 * resolver, with columns id, data path, size and modification time in that order, and the
	 * caller must close it.
	 */
	public Cursor query2(FileCategory fc, SortType sortOrder) {
		Uri contentUri = getContentUri(fc);
		String selection = getSelection(fc);		
		String order = getSortOrder(sortOrder);
		Cursor cursor = null;
		if(contentUri == null){
			Log.e("FileCategoryHelper", "invalid uri, category:" + fc.name());
		} else {
			String[] projection = new String[] { FileColumns._ID,
					FileColumns.DATA, FileColumns.SIZE, FileColumns.DATE_MODIFIED };
			cursor = context.getContentResolver().query(contentUri,
					projection, selection, null, order);
		}        
        return cursor;
    }

    public FileCategory getCategory() {
        return currentCategory;
    }

    public void setCategory(FileCategory category) {
        currentCategory = category;
    }

    /**
     * The map value is unboxed, so a category with no entry would throw NullPointerException;
     * every FileCategory constant has an entry in the static block.
     */
    public int getTitleResId() {
        return categoryTitleIds.get(currentCategory);
    }
}
