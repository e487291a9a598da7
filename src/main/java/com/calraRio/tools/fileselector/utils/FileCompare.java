/*
 * Sorts file-entry maps alphabetically by their "name" string value, ignoring letter case.
 */
package com.calraRio.tools.fileselector.utils;

import java.util.Comparator;
import java.util.HashMap;

public class FileCompare implements Comparator<HashMap<String, Object>> {

    @Override
    public int compare(HashMap<String, Object> map1, HashMap<String, Object> map2) {

        String result1 = (String) map1.get("name");
        String result2 = (String) map2.get("name");
        // Uppercasing both names sorts "apple" before "Banana"; a missing or null name throws
        // NullPointerException.
        return result1.toUpperCase().compareTo(result2.toUpperCase());
    }

}
