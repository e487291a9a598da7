/*
 * Defines the app's folders under external storage, each ending in a slash so that file names can
 * be appended directly.
 */
package com.branerex.buildcloud.util;

import android.os.Environment;

/**
 * 各种本地存储路径的定义
 */
public class StoragePaths {

    /**
     * The subfolder constants are computed once from rootDir when the class loads, so assigning
     * rootDir later does not move them.
     */
    public static String rootDir = Environment.getExternalStorageDirectory() + "/bcClient";
    public static final String imageDir = rootDir + "/image/";
    public static final String voiceDir = rootDir + "/voice/";
    public static final String fileDir = rootDir + "/file/";
    public static final String videoDir = rootDir + "/video/";
    public static final String tempDir = rootDir + "/temp/";
    public static final String jianyunbaoDir = rootDir + "/jianyunbao/";
    public static final String netdiskDir = rootDir + "/netdisk/";
}
