/*
 * Helpers that derive an uppercase index letter from a string and check whether external storage
 * is mounted.
 */
package com.branerex.buildcloud.util;

import android.os.Environment;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils
{

	public static String firstLetter(String str)
	{ // 对于多音字,只用第一个拼音
		if (str == null || str.trim().equals(""))
		{
			return "#";
		}
		char word = str.charAt(0);
		// For a Chinese character, pinyin4j returns its readings, and subtracting 32 from the
		// first reading's lowercase initial gives the uppercase letter. For other characters it
		// returns null, so Latin letters are uppercased the same way and everything else maps to
		// "#".
		String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(word);
		if (pinyinArray != null)
		{
			return String.valueOf((char) (pinyinArray[0].charAt(0) - 32));
		}
		else if (word >= 'a' && word <= 'z')
		{
			word -= 32;
		}
		else if (!(word >= 'A' && word <= 'Z'))
		{
			return "#";
		}
		return String.valueOf(word);
	}

	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
