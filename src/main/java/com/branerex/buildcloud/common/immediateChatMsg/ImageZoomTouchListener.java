/*
 * Lets the user drag and pinch-zoom the big image and close the screen with a plain tap. A first
 * touch snapshots the image's current matrix and touch point. Each move rebuilds activity.matrix
 * from that snapshot, plus a translation for one finger or a scale about the two fingers'
 * midpoint. Every event then applies activity.matrix to the image. The shared flag isClose stays
 * set only while the touch neither moves nor adds a finger, and a release with it set finishes the
 * activity unless a dialog is showing.
 */
package com.branerex.buildcloud.common.immediateChatMsg;

import android.annotation.SuppressLint;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

final class ImageZoomTouchListener implements View.OnTouchListener {
	final ShowBigImageActivity activity;
	/**
	 * 0 means idle, 1 a one-finger drag, and 2 a two-finger pinch.
	 */
	private int touchMode;
	private PointF lastPoint;
	private PointF midPoint;
	private float startDistance;
	private Matrix savedMatrix;

	ImageZoomTouchListener(ShowBigImageActivity activity) {
		this.activity = activity;
		touchMode = 0;
		lastPoint = new PointF();
		savedMatrix = new Matrix();
	}

	/**
	 * Distance between the first two pointers; pointers at (0,0) and (30,40) give 50.
	 */
	@SuppressLint("FloatMath")
	private float spacing(MotionEvent event) {
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * Centre of the first two pointers, used as the fixed point of the pinch scale.
	 */
	private PointF midPoint(MotionEvent event) {
		float x = (event.getX(1) + event.getX(0)) / 2;
		float y = (event.getY(1) + event.getY(0)) / 2;
		return new PointF(x, y);
	}

	public boolean onTouch(View v, MotionEvent event) {
    	// Masking strips the pointer index bits, so second-finger down and up events match their
    	// cases.
    	switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				activity.isClose = true;
				touchMode = 1;
				savedMatrix.set(activity.image.getImageMatrix());
				lastPoint.set(event.getX(), event.getY());
				break;
			}
			// No break here: after a possible finish, a release falls through to clear isClose and
			// touchMode like a pointer-up.
			case MotionEvent.ACTION_UP: {
				if (activity.isClose && !activity.isShowDialog) activity.finish();
			}
			case MotionEvent.ACTION_POINTER_UP: {
				activity.isClose = false;
				touchMode = 0;
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				activity.isClose = false;
				startDistance = spacing(event);
				// Fingers 10 pixels or less apart don't start a pinch, which also keeps the later
				// division away from a tiny startDistance.
				if (startDistance > 10f) {
					touchMode = 2;
					midPoint = midPoint(event);
					savedMatrix.set(activity.image.getImageMatrix());
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				activity.isClose = false;
				if (touchMode == 1) {
					float tranX = event.getX() - lastPoint.x;
					float tranY = event.getY() - lastPoint.y;
					if (tranX == 0 && tranY == 0){
						activity.isClose = true;
					}
					// Starting from savedMatrix on each move keeps the offset relative to the down
					// point instead of adding up per event.
					activity.matrix.set(savedMatrix);
					activity.matrix.postTranslate(tranX, tranY);
				} else if (touchMode == 2) {
					float distance = spacing(event);
					if (distance > 10f) {
						// The scale is the ratio to the starting spread: fingers 100 apart at the
						// start and 150 apart now give 1.5.
						float scale = distance / startDistance;
						activity.matrix.set(savedMatrix);
						activity.matrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}
				}
				break;
			}
    	}
    	activity.image.setImageMatrix(activity.matrix);
    	// Returning false leaves the event unconsumed, so the view's own touch handling still
    	// receives it.
    	return false;
	}
}
