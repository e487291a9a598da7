package com.branerex.buildcloud.model;

/**
 * One module cell of the message or app tab. moduleId picks the screen a tap opens; the unread
 * fields are filled from the module's stored counts.
 */
public class ModuleItem {
    public int moduleId;
    public String name;
    public int imageResId;
    public boolean hasUnRead;
    public int unReadCount;
}
