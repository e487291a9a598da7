/*
 * Holds a list item's name, type, selection, enabled state, position and count.
 */
package com.branerex.buildcloud.model;

public class ItemState {
    public String name;
    public int type;
    public boolean selected;
    public boolean enabled;
    public int position;
    public int count;
}
