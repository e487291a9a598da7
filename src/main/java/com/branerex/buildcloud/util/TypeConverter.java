/*
 * Null-tolerant converters: each turns the value into its String form and parses it, returning
 * null instead of throwing.
 */
package com.branerex.buildcloud.util;

public class TypeConverter {
	
	/**
	 * 返回Integer类型
	 * @param value
	 * @return
	 */
	public static Integer toInteger(Object value){
		Integer result = null;
		// Null, or text that trims to "null", gives null; other text is parsed untrimmed, so " 12"
		// or "" fails and also gives null.
		if(value!=null && !String.valueOf(value).trim().equals("null")){
			try {
				result = Integer.valueOf(String.valueOf(value));
			} catch (Exception e) { }
		}
		return result;
	}
	
	/**
	 * 返回Long类型
	 * @param value
	 * @return
	 */
	public static Long toLong(Object value){
		Long result = null;
		if(value!=null && !String.valueOf(value).trim().equals("null")){
			try {
				result = Long.valueOf(String.valueOf(value));
			} catch (Exception e) { }
		}
		return result;
	}
	
	/**
	 * 返回String类型
	 * @param value
	 * @return
	 */
	public static String toStringValue(Object value){
		String result = null;
		// Blank text is rejected too; the result keeps the untrimmed text, so " a " stays " a ".
		if(value!=null && !String.valueOf(value).trim().equals("null") && !String.valueOf(value).trim().equals("")){
			try {
				result = String.valueOf(value);
			} catch (Exception e) { }
		}
		return result;
	}
	
	/**
	 * 返回Double类型
	 * @param value
	 * @return
	 */
	public static Double toDouble(Object value){
		Double result = null;
		if(value!=null && !String.valueOf(value).trim().equals("null") && !String.valueOf(value).trim().equals("")){
			try {
				// Double.valueOf trims whitespace itself, so " 1.5 " parses to 1.5.
				result = Double.valueOf(String.valueOf(value));
			} catch (Exception e) { }
		}
		return result;
	}

}
