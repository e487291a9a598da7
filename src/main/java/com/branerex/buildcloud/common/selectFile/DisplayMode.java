/*
 * Display modes a FileViewInteractionHub can be given; the fragments here set View.
 */
package com.branerex.buildcloud.common.selectFile;

public enum DisplayMode {
    View,
    Pick
}
