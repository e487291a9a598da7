/*
 * Holds one inflated row's title view so reused rows skip findViewById.
 */
package com.branerex.buildcloud.common.selectProject1s;

import android.widget.TextView;

class ViewHolder
{
  final ProjectAdapter adapter;
  public TextView titleView;

  ViewHolder(ProjectAdapter projectAdapter)
  {
    this.adapter = projectAdapter;
  }
}
