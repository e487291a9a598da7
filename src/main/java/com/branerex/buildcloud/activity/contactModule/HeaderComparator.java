/*
 * Orders User objects by the upper-cased first character of their header, the order
 * ContactFragment applies to contactList after assigning headers.
 */
package com.branerex.buildcloud.activity.contactModule;

import android.annotation.SuppressLint;

import com.branerex.buildcloud.entity.User;

import java.util.Comparator;

@SuppressLint({"DefaultLocale"})
public class HeaderComparator
  implements Comparator
{
  final ContactFragment fragment;

  public HeaderComparator(ContactFragment fragment)
  {
    this.fragment = fragment;
  }

  @SuppressLint({"DefaultLocale"})
  public int compareHeaders(User user1, User user2)
  {
    int result = 0;
    String header1 = user1.getHeader();
    String header2 = user2.getHeader();
    // Two blank headers compare equal, and a blank header sorts before a non-blank one.
    if ((!isBlank(header1)) || (!isBlank(header2))) {
      if (isBlank(header1))
      {
        result = -1;
      }else if (isBlank(header2)) {
        result = 1;
      }else {
        String first = "";
        String second = "";
        try {
              first = user1.getHeader().toUpperCase().substring(0, 1);
              second = user2.getHeader().toUpperCase().substring(0, 1);

          }catch (Exception e)
          {
                System.out.println("某个str为\" \" 空");
          }
        // Only first characters are compared: "#" (0x23) precedes "B" (0x42), so "#" entries come
        // first. Users with the same initial tie and keep their relative order, because
        // Collections.sort is stable.
        result = first.compareTo(second);
      }
    }
    return result;
  }

  @Override
  public int compare(Object obj1, Object obj2)
  {
    return compareHeaders((User)obj1,(User) obj2);
  }

  private boolean isBlank(String value)
  {
    // Trimming makes a whitespace-only header count as blank.
    return "".equals(value.trim());
  }
}
