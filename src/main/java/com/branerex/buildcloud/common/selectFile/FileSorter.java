/*
 * Holds the sort direction and one comparator per SortType; each comparator gets this sorter so it
 * can read ascending and call signOf.
 */
package com.branerex.buildcloud.common.selectFile;

import java.util.Comparator;
import java.util.HashMap;

public class FileSorter {	
	boolean ascending;

	/**
	 * Filled in the constructor, which runs after the comparator field initializers, so no null
	 * values are stored.
	 */
	private HashMap<SortType,Comparator> comparators = new HashMap<SortType, Comparator>();
	private Comparator nameComparator = new NameComparator(this);
	private Comparator sizeComparator = new SizeComparator(this);
	private Comparator dateComparator = new DateComparator(this);
	private Comparator typeComparator = new TypeComparator(this);	
	private SortType sortBy = SortType.name;
	
	public FileSorter(){
		comparators.put(SortType.name, nameComparator);
		comparators.put(SortType.size, sizeComparator);
		comparators.put(SortType.date, dateComparator);
		comparators.put(SortType.type, typeComparator);
	}
	/**
	 * Reduces a long difference to -1, 0 or 1; casting the difference to int instead would wrap,
	 * so 3000000000L would become a negative int.
	 */
	final int signOf(long i) {
		return i > 0 ? 1 : i < 0 ? -1 : 0;
	}
	
	public SortType getSortBy() {
		return sortBy;
	}
}
