/*
 * Holds a Crm with display title, content, remark and a nullable list position.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.entity.Crm;

public class CrmInfo {
    public Crm crm;
    public String title;
    public String content;
    public String remark;
    public Integer position;
}
