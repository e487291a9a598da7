/*
 * Static helpers for files and paths. They classify a path by its extension into a numeric type
 * code, format a byte count for display, copy a file, take a path apart into extension, parent,
 * name and base name, shorten a name, and map a dotted extension key to a MIME type string.
 * Several path helpers catch any exception and return an empty string instead of throwing. The
 * shared mimeTypes table is filled once in the static initializer when the class loads, and
 * getMimeType only reads it.
 */
package com.branerex.buildcloud.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Map;

/**
 * 文件操作工具类
 */
public class FileUtils {

    /**
     * Keys are lower-case extensions with a leading dot, such as ".pdf", while getExtension
     * returns the suffix without the dot. The map is public and non-final, so other code can
     * replace or edit it after class load.
     */
    public static Map<String, String> mimeTypes;

    /**
     * Returns 3 for image, 2 for video, 4 for text, 1 for audio, 6 for Word, 7 for Excel, 8 for
     * PDF, 9 for archive, 11 for PowerPoint and 12 for DWG extensions, and 5 when nothing matches.
     * Matching is exact and case-sensitive, so "photo.JPG" yields "JPG" and falls through to 5.
     */
    public static int getFileType(String path) {
        int fileType = 5;
        // A path with no dot comes back whole, so "readme" matches nothing and gives 5, but a bare
        // path "c" matches the text group.
        String suffex = getExtension(path);
        if (suffex != null) {
            /*** 图片文件 **/
            if (suffex.equals("jpg") || suffex.equals("png") || suffex.equals("bmp") || suffex.equals("gif")
                    || suffex.equals("jpeg")) {
                fileType = 3;
                /*** 视频文件 **/
            } else if (suffex.equals("avi") || suffex.equals("mp4") || suffex.equals("mkv") || suffex.equals("flv") || suffex.equals("3gp") || suffex.equals("asf")
                    || suffex.equals("m4u") || suffex.equals("m4v") || suffex.equals("mov") || suffex.equals("mpe") || suffex.equals("mpeg") || suffex.equals("mpg")
                    || suffex.equals("mpg4")) {
                fileType = 2;
                /*** 文本文件 **/
            } else if (suffex.equals("txt") || suffex.equals("c") || suffex.equals("h") || suffex.equals("htm") || suffex.equals("html")
                    || suffex.equals("java") || suffex.equals("log") || suffex.equals("prop") || suffex.equals("rc")
                    || suffex.equals("sh") || suffex.equals("xml")) {
                fileType = 4;
                /*** 音频文件 **/
            } else if (suffex.equals("mp3") || suffex.equals("m3u") || suffex.equals("m4a") || suffex.equals("m4b") || suffex.equals("m4p")
                    || suffex.equals("mp2") || suffex.equals("amr") || suffex.equals("mpga") || suffex.equals("ogg") || suffex.equals("rmvb")
                    || suffex.equals("wav") || suffex.equals("wma") || suffex.equals("wmv")) {
                fileType = 1;
                /*** Word文件 **/
            } else if (suffex.equals("doc") || suffex.equals("docx")) {
                fileType = 6;
                /*** Excel文件 **/
            } else if (suffex.equals("xls") || suffex.equals("xlsx")) {
                fileType = 7;
                /*** pdf文件 **/
            } else if (suffex.equals("pdf")) {
                fileType = 8;
                /*** zip文件 **/
            } else if (suffex.equals("rar") || suffex.equals("zip") || suffex.equals("z")) {
                fileType = 9;
                /*** ppt文件 **/
            } else if (suffex.equals("ppt") || suffex.equals("pptx")) {
                fileType = 11;
                /*** dwg文件 **/
            } else if (suffex.equals("dwg")) {
                fileType = 12;
            }
        }
        return fileType;
    }

    /**
     * Size of file(Byte...) to GB,MB or KB
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("###.00");
        String ret = "";
        if (size < 1024) {
            ret = size + "bytes";
        } else if (size < 1024 * 1024) {
            float kbSize = size / 1024f;
            ret = df.format(kbSize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbSize = size / 1024f / 1024f;
            ret = df.format(mbSize) + "MB";
        } else if (size < 1024L * 1024 * 1024 * 1024) {
            float gbSize = size / 1024f / 1024f / 1024f;
            ret = df.format(gbSize) + "GB";
        } else {
            ret = "error";
        }
        return ret;
    }

    /**
     * Copy file
     */
    public static boolean copyFile(String srcFilePath, String destFilePath) {
        boolean ret = false;
        try (InputStream is = new FileInputStream(srcFilePath);
             OutputStream os = new FileOutputStream(destFilePath)) {
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            // Closing here, before ret is set, means a failure in close reaches the catch while
            // ret is still false. Try-with-resources closes both streams again on exit.
            is.close();
            os.close();
            ret = true;
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Get the extension of file
     */
    public static String getExtension(String m_FilePath) {
        String str = "";
        try {
            str = m_FilePath.substring(m_FilePath.lastIndexOf(".") + 1);
        } catch (Exception e) {

        }
        return str;
    }

    /**
     * Parent path of file
     */
    public static String getParentPath(String _absoluataPath) {
        String parentPath = "";
        try {
            parentPath = _absoluataPath.substring(0, _absoluataPath.lastIndexOf("/"));
        } catch (Exception e) {

        }
        return parentPath;
    }

    /**
     * get name of file
     */
    public static String getFileName(String filePath) {
        String fileName = "";
        try {
            // File.getName returns the last path element, so "/a/b.txt" gives "b.txt". A null path
            // makes the File constructor throw, and "" is returned.
            fileName = new File(filePath).getName();
        } catch (Exception e) {

        }
        return fileName;
    }

    /**
     * abbreviate file name
     */
    public static String abbreviate(String fileName) {
        try {
            // Names longer than 10 characters become the first 7, then "...", then the last 3:
            // "abcdefghijk" becomes "abcdefg...ijk". Shorter names and null are returned
            // unchanged.
            if (fileName != null && fileName.length() > 10) {
                String fstr = fileName.substring(0, 7);
                String lstr = fileName.substring(fileName.length() - 3);
                fileName = fstr + "..." + lstr;
            }
        } catch (Exception e) {

        }

        return fileName;
    }

    /**
     * get the BaseName of file
     * like: test.jpg ==> test
     */
    public static String getBaseName(String filePath) {
        String fileBaseName = "";
        try {
            File file = new File(filePath);
            String fname = file.getName();
            // Keeps the text before the first dot of the last element, so "a/b.tar.gz" gives "b"
            // and ".hidden" gives "". A name made only of dots splits to an empty array because
            // trailing empty strings are dropped, so the index throws and "" is returned.
            fname = fname.split("\\.")[0];
            fileBaseName = fname;
        } catch (Exception e) {

        }

        return fileBaseName;
    }

    static {
        // Runs once when the class is initialised, so the table is filled before any static method
        // can read it. Hashtable synchronizes each single put and get.
        if (mimeTypes == null) {
            mimeTypes = new Hashtable<String, String>();
            mimeTypes.put(".3gp", "video/3gpp");
            mimeTypes.put(".apk", "application/vnd.android.package-archive");
            mimeTypes.put(".asf", "video/x-ms-asf");
            mimeTypes.put(".avi", "video/x-msvideo");
            mimeTypes.put(".bin", "application/octet-stream");
            mimeTypes.put(".bmp", "image/bmp");
            mimeTypes.put(".c", "text/plain");
            mimeTypes.put(".class", "application/octet-stream");
            mimeTypes.put(".conf", "text/plain");
            mimeTypes.put(".cpp", "text/plain");
            mimeTypes.put(".doc", "application/msword");
            mimeTypes.put(".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
            mimeTypes.put(".xls", "application/vnd.ms-excel");
            mimeTypes.put(".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
            mimeTypes.put(".exe", "application/octet-stream");
            mimeTypes.put(".gif", "image/gif");
            mimeTypes.put(".gtar", "application/x-gtar");
            mimeTypes.put(".gz", "application/x-gzip");
            mimeTypes.put(".h", "text/plain");
            mimeTypes.put(".htm", "text/html");
            mimeTypes.put(".html", "text/html");
            mimeTypes.put(".jar", "application/java-archive");
            mimeTypes.put(".java", "text/plain");
            mimeTypes.put(".jpeg", "image/jpeg");
            mimeTypes.put(".jpg", "image/jpeg");
            mimeTypes.put(".js", "application/x-javascript");
            mimeTypes.put(".log", "text/plain");
            mimeTypes.put(".m3u", "audio/x-mpegurl");
            mimeTypes.put(".m4a", "audio/mp4a-latm");
            mimeTypes.put(".m4b", "audio/mp4a-latm");
            mimeTypes.put(".m4p", "audio/mp4a-latm");
            mimeTypes.put(".m4u", "video/vnd.mpegurl");
            mimeTypes.put(".m4v", "video/x-m4v");
            mimeTypes.put(".mov", "video/quicktime");
            mimeTypes.put(".mp2", "audio/x-mpeg");
            mimeTypes.put(".mp3", "audio/x-mpeg");
            mimeTypes.put(".amr", "audio/x-mpeg");
            mimeTypes.put(".mp4", "video/mp4");
            mimeTypes.put(".mpc", "application/vnd.mpohun.certificate");
            mimeTypes.put(".mpe", "video/mpeg");
            mimeTypes.put(".mpeg", "video/mpeg");
            mimeTypes.put(".mpg", "video/mpeg");
            mimeTypes.put(".mpg4", "video/mp4");
            mimeTypes.put(".mpga", "audio/mpeg");
            mimeTypes.put(".msg", "application/vnd.ms-outlook");
            mimeTypes.put(".ogg", "audio/ogg");
            mimeTypes.put(".pdf", "application/pdf");
            mimeTypes.put(".png", "image/png");
            mimeTypes.put(".pps", "application/vnd.ms-powerpoint");
            mimeTypes.put(".ppt", "application/vnd.ms-powerpoint");
            mimeTypes.put(".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
            mimeTypes.put(".prop", "text/plain");
            mimeTypes.put(".rc", "text/plain");
            mimeTypes.put(".rmvb", "audio/x-pn-realaudio");
            mimeTypes.put(".rtf", "application/rtf");
            mimeTypes.put(".sh", "text/plain");
            mimeTypes.put(".tar", "application/x-tar");
            mimeTypes.put(".tgz", "application/x-compressed");
            mimeTypes.put(".txt", "text/plain");
            mimeTypes.put(".wav", "audio/x-wav");
            mimeTypes.put(".wma", "audio/x-ms-wma");
            mimeTypes.put(".wmv", "audio/x-ms-wmv");
            mimeTypes.put(".wps", "application/vnd.ms-works");
            mimeTypes.put(".xml", "text/plain");
            mimeTypes.put(".z", "application/x-compress");
            mimeTypes.put(".zip", "application/x-zip-compressed");
        }
    }

    /**
     * get the mimetype registered for the given key
     */
    public static String getMimeType(String filepath) {
        if (null == filepath || filepath.trim().equals("")) {
            return "application/*";
        } else {
            String str = mimeTypes.get(filepath);
            if (null == str) {
                return "application/*";
            } else {
                return str;
            }
        }
    }
}
