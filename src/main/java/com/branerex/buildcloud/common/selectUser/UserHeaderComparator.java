/*
 * Sorts contacts by the first letter of their header, case-insensitively, with blank headers
 * first. processContactList sorts with this order, so "#", whose character code is below every
 * letter, lands before A.
 */
package com.branerex.buildcloud.common.selectUser;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.entity.User;

import java.util.Comparator;

//user comparator
@SuppressLint("DefaultLocale")
public class UserHeaderComparator implements Comparator
{
	final SelectUserActivity activity;

	public UserHeaderComparator(SelectUserActivity activity) {
		this.activity = activity;
	}

	private boolean isBlank(String str)
	{
		return (str == null || "".equals(str.trim()));
	}

	public int compareHeaders(User linkMan1, User linkMan2)
	{
		int result = 0;
		//获取标题
		String header1 = linkMan1.getHeader();
		String header2 = linkMan2.getHeader();

		//两个标题都为空
		if (isBlank(header1) && isBlank(header2))
		{
			return result;//0
		}

		if (isBlank(header1))
		{
			result = -1; // header1 less
		} else if (isBlank(header2))
		{
			result = 1; // header2 less
		} else
		{
			String str1 = "";
            String str2 = "";
			try {
                str1 = linkMan1.getHeader().toUpperCase().substring(0, 1);
                str2 = linkMan2.getHeader().toUpperCase().substring(0, 1);
            }catch (Exception e){
				System.out.println("某个str为\" \" 空");
			}
			// e.g. headers "b" and "A" give "B".compareTo("A") = 1, so A sorts first; only the
			// first character counts.
			result = str1.compareTo(str2);
		}
		return result;
	}

	@Override
	public int compare(Object object1, Object object2)
	{
		return compareHeaders((User) object1,
				(User) object2);
	}
}
