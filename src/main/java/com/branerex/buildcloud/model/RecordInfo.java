/*
 * Holds a record's name, count, path, code, remark and nullable time.
 */
package com.branerex.buildcloud.model;

public class RecordInfo {
    public String name;
    public int count;
    public String path;
    public String code;
    public String remark;
    public Long time;
}
