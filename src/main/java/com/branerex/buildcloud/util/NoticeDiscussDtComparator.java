/*
 * Orders NoticeDiscuss entries by ascending getDt, and treats a pair as equal when reading either
 * value throws, for example on a null entry.
 */
package com.branerex.buildcloud.util;

import com.branerex.buildcloud.entity.NoticeDiscuss;

import java.util.Comparator;

public class NoticeDiscussDtComparator implements Comparator {

	public int compareDt(NoticeDiscuss discuss1,
			NoticeDiscuss discuss2) {
		try {
			if (discuss1.getDt() > discuss2.getDt()) {
				return 1;
			} else if (discuss1.getDt() < discuss2.getDt()) {
				return -1;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareDt((NoticeDiscuss) arg0, (NoticeDiscuss) arg1);
	}

}
