/*
 * Carries a dialog's title, content, fragment callback, payload and cancel flag; the fields start
 * null or false.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.common.SupportBaseFragment;

public class DialogConfig {
    public String title;
    public String content;
    public SupportBaseFragment callback;
    public Object data;
    public boolean cancelable;
}
