/*
 * Sorts contacts by header initial through HeaderComparator, bound to the given fragment.
 */
package com.branerex.buildcloud.activity.contactModule;

class FragmentHeaderComparator extends HeaderComparator
{
  FragmentHeaderComparator(ContactFragment fragment, ContactFragment outerFragment)
  {
    super(fragment);
  }
}
