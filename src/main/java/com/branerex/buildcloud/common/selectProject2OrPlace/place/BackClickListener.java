/*
 * Closes the place selection screen when the top back icon is tapped, by finishing the activity
 * given at construction.
 */
package com.branerex.buildcloud.common.selectProject2OrPlace.place;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final SelectProjectPlaceActivity activity;

    /**构造器*/
    BackClickListener(SelectProjectPlaceActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
