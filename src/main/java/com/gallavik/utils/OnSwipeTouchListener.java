/*
 * Turns horizontal flings into onSwipeRight or onSwipeLeft calls for subclasses to override:
 * onTouch feeds every event to a GestureDetector, and its onFling decides. Returning false for
 * other gestures leaves them unconsumed.
 */
package com.gallavik.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * Reports horizontal flings as onSwipeRight / onSwipeLeft. Other touches are left to the view.
 */
public class OnSwipeTouchListener implements OnTouchListener {

	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private final GestureDetector gestureDetector = new GestureDetector(
			HajjApplicationLevelConstraints.getAppContext(), new GestureDetector.SimpleOnGestureListener() {

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					float diffX = e2.getX() - e1.getX();
					// Needs mostly horizontal travel of over 100 pixels and a horizontal speed
					// over 100; for example, 150 pixels right with 40 down calls onSwipeRight.
					if (Math.abs(diffX) > Math.abs(e2.getY() - e1.getY()) && Math.abs(diffX) > SWIPE_THRESHOLD
							&& Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
						if (diffX > 0)
							onSwipeRight();
						else
							onSwipeLeft();
						return true;
					}
					return false;
				}
			});

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

}
