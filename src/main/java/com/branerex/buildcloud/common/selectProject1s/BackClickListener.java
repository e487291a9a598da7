/*
 * Back-arrow click handler that finishes the given Project1Activity, closing the screen without
 * setting any result.
 */
package com.branerex.buildcloud.common.selectProject1s;

import android.view.View;

class BackClickListener implements View.OnClickListener
{
  final Project1Activity activity;

  BackClickListener(Project1Activity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
