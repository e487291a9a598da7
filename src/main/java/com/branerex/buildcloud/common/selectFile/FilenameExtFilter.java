package com.branerex.buildcloud.common.selectFile;

/**
 * Value type of FileCategoryHelper.categoryFilters; nothing fills that map.
 */
public class FilenameExtFilter {
}
