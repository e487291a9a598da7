/*
 * Pairs an Integer-to-Integer value map with its message fragment; both public fields start null.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.activity.msgModule.MsgFragment;

import java.util.Map;

public class MsgModuleHolder {
    public Map<Integer,Integer> valueMap;
    /**
     * 模块
     */
    public MsgFragment msgModule;
}
