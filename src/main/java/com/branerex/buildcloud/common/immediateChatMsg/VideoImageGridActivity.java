/*
 * Hosts VideoChooserFragment as the whole content of an otherwise empty activity.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class VideoImageGridActivity extends FragmentActivity {

    private static final String TAG = "VideoImageGridActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only when none exists, which avoids a second copy.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(android.R.id.content, new VideoChooserFragment(), TAG);
            ft.commit();
        }
    }
    
    /**
     * Passing results to super lets FragmentActivity route them to the fragment that started the
     * request.
     */
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   
    {   
    	super.onActivityResult(requestCode, resultCode, data); 
    }
    
}
