/*
 * Holds int constants for selection states (forbid, selected, unselect), the entry kinds FILE and
 * UPTO, and file-type categories from AUDIO to DWG plus All.
 */
package com.calraRio.tools.fileselector.utils;

/**
 * 文件类型
 */
public class FileType {
    /**
     * 禁选具体文件
     */
    public static final int forbid = 10000;
    /**
     * 已经被选择
     */
    public static final int selected = 10086;
    /**
     * 没有被选择
     */
    public static final int unselect = 10010;


    /**
     * FILE is 20, which matches no other constant here, so it never clashes with a type or state
     * code.
     */
    public static final int FILE = 20;


    /**
     * UPTO is 30, which is also distinct from every other constant.
     */
    public static final int UPTO = 30;
    /**
     * 文件类型
     */
    // 目录
    public static final int FOLDER = 10;

    // 音频文件
    public static final int AUDIO = 1;
    // 视频文件
    public static final int VIDEO = 2;
    // 图片文件
    public static final int IMAGE = 3;
    // 文本文件
    public static final int TEX = 4;
    // 其他文件
    public static final int OTHER = 5;
    //word文档
    public static final int WORD = 6;
    //Excel文档
    public static final int EXCEL = 7;
    //pdf文件
    public static final int PDF = 8;
    //rar文件
    public static final int RAR = 9;
    //ppt文件
    public static final int PPT = 11;
    //dwg文件
    public static final int DWG = 12;
    //所有文件类型
    public static final int All = 100;

}
