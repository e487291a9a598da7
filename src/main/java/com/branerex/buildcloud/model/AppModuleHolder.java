/*
 * Pairs an Integer-to-Integer value map with its app module fragment; both public fields start
 * null.
 */
package com.branerex.buildcloud.model;

import com.branerex.buildcloud.activity.appModule.AppModuleFragment;

import java.util.Map;

public class AppModuleHolder {
    public Map<Integer, Integer> valueMap;
    /**
     * 模块
     */
    public AppModuleFragment appModule;
}
