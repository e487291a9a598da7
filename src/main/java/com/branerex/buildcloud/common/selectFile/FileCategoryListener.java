/*
 * Declares no methods; FileCategoryList only keeps a reference typed by it.
 */
package com.branerex.buildcloud.common.selectFile;

public interface FileCategoryListener {
}
