/*
 * Draws a bitmap in the middle of a full-size overlay view and stores where it was drawn in static
 * fields, which the map activities project to a map coordinate; both fields are zero before the
 * first draw.
 */
package com.branerex.buildcloud.common.selectMapLocation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.branerex.buildcloud.R;

public class CenterMarkerView extends View {
    // Screen position of the centred marker, used to look up the picked map point
    public static int left,top;
    public static Bitmap markerBitmap;

     public CenterMarkerView(Context context) {
         super(context);
         markerBitmap  = BitmapFactory.decodeResource(getResources(), R.drawable.me);
     }

     @Override
     protected void onDraw(Canvas canvas) {
          super.onDraw(canvas);
          // For example, a 1080-wide view and a 60-wide bitmap give 540 - 30 = 510. This top-left
          // corner, not the bitmap's middle, is the point the activities project.
          left = (getWidth() / 2) - (markerBitmap.getWidth() / 2);
          top = (getHeight() /2) - (markerBitmap.getHeight() / 2);
          canvas.drawBitmap(markerBitmap, left, top, null);
     }
}
