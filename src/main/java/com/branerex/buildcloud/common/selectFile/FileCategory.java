/*
 * Names the categories that FileCategoryHelper can assign to a file or display.
 */
package com.branerex.buildcloud.common.selectFile;

/**
 * 
 * 文件类别的枚举
 * 
 * 
 */
public enum FileCategory {
    All, Music, Video, Picture, Doc, Zip, Apk, Other, Favorite,
}
