/*
 * Orders picker users by the uppercased first letter of their header, placing null or blank
 * headers before all others.
 */
package com.branerex.buildcloud.activity.msgModule.safetyInspect.detail.nodeFragment.nodes.update;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.entity.User;

import java.util.Comparator;

@SuppressLint("DefaultLocale")
public class UserHeaderComparator implements Comparator
{
	final SelectNodeUserActivity activity;
	
	public UserHeaderComparator(SelectNodeUserActivity activity)
	{
		this.activity = activity;
	}

	private boolean isBlank(String str)
	{
		return str == null || "".equals(str.trim());
	}

	@Override
	public int compare(Object lhs, Object rhs)
	{
		return compareByHeader((User) lhs, (User) rhs);
	}

	public int compareByHeader(User lhs, User rhs)
	{
		int result = 0;
		String lhsHeader = lhs.getHeader();
		String rhsHeader = rhs.getHeader();
		if (isBlank(lhsHeader) && isBlank(rhsHeader))
		{
			result = 0;
		}
		else if (isBlank(lhsHeader))
		{
			result = -1;
		}
		else if (isBlank(rhsHeader))
		{
			result = 1;
		}
		else
		{
			String lefHd = "";
			String rigHd = "";
			try
			{
				// Only the first character is compared, so "ann" and "Alex" both give "A" and
				// compare equal.
				lefHd = lhs.getHeader().toUpperCase().substring(0, 1);
				rigHd = rhs.getHeader().toUpperCase().substring(0, 1);
			}
			catch (Exception e)
			{
				System.out.println("某个str为\" \" 空");
			}
			result = lefHd.compareTo(rigHd);
		}
		return result;
	}
}
