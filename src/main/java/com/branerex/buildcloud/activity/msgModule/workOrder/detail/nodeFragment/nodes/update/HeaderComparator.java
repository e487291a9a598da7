/*
 * Orders User objects by the first letter of their header, upper-cased, so a contact list can be
 * grouped alphabetically. Users with a null or blank header sort first, and two such users compare
 * equal.
 */
package com.branerex.buildcloud.activity.msgModule.workOrder.detail.nodeFragment.nodes.update;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.entity.User;

import java.util.Comparator;

//根据header字符排序
@SuppressLint("DefaultLocale")
public class HeaderComparator implements Comparator{
    final SelectNodeUserActivity activity;

    public HeaderComparator(SelectNodeUserActivity activity) {
        this.activity = activity;
    }

    private boolean isEmptyHeader(String str){
        return str==null || "".equals(str.trim());
    }

    public int compareHeaders( User user1, User user2 ){
        int result = 0;
        String header1 = user1.getHeader();
        String header2 = user2.getHeader();
        // Example: headers "b" and "A" become "B" and "A", which gives a positive result, so the
        // second user sorts first. Only the first character counts, so "Ab" and "Az" tie.
        if(!isEmptyHeader(header1) || !isEmptyHeader(header2)){
            if(isEmptyHeader(header1)){
                result = -1;
            } else if (isEmptyHeader(header2)){
                result = 1;
            }else{
                String oneH = "";
                String twoH = "";
                try{
                    oneH = user1.getHeader().toUpperCase().substring(0, 1);
                    twoH = user2.getHeader().toUpperCase().substring(0, 1);
                }catch(Exception e){ System.out.println("某个str为\" \" 空");}
                result = oneH.compareTo(twoH);
            }
        }
        return result;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareHeaders((User)lhs, (User)rhs);
    }
}
