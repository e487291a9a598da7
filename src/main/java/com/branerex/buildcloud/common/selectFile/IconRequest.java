/*
 * One pending icon load: path doubles as the cache key, an id of 0 means not yet known, and type
 * picks how to load.
 */
package com.branerex.buildcloud.common.selectFile;

public class IconRequest {
    public String path;

    public long id;

    public FileCategory type;

    public IconRequest(String path, long id, FileCategory type) {
        this.path = path;
        this.id = id;
        this.type = type;
    }
}
