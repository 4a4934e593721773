/*
 * Shows three step images full-screen in a ViewFlipper that the user pages through with horizontal
 * swipes, while three dots mark the current page. On startup the pages are built and the screen
 * opens at the index passed as the "position" intent extra, which defaults to 0. Touch events
 * reach a GestureDetector whose listener is this activity: a fling moves one page and refreshes
 * the dots, and a single tap closes the screen.
 */
package com.calrito.a8.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.calrito.a8.R;
import com.calrito.a8.ui.base.BaseActivity;

public class ViewFlipperActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {

	private ViewFlipper mFlipper;
	private GestureDetector detector;
	/**
	 * The array order is the page order. showIndicator assumes exactly three pages, matching
	 * point1 to point3.
	 */
	private int[] mImage = new int[] {
			R.drawable.alipay_transfer_step_one, R.drawable.alipay_transfer_step_two,
			R.drawable.alipay_transfer_step_three };
	private ImageView point1, point2, point3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before any content is set, so this call comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transfer_intro);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		mFlipper = (ViewFlipper) findViewById(R.id.flipper_transfer_detail);
		point1 = (ImageView) findViewById(R.id.point1);
		point2 = (ImageView) findViewById(R.id.point2);
		point3 = (ImageView) findViewById(R.id.point3);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// The detector uses this activity as its listener and receives events only through
		// onTouchEvent below.
		detector = new GestureDetector(this);

		for (int i = 0; i < mImage.length; i++) {
			mFlipper.addView(getImageView(mImage[i]));
		}
		// The same extra sets both the page and the dots so they agree. For example, 1 opens on
		// the second image with point2 highlighted.
		mFlipper.setDisplayedChild(intent.getIntExtra("position", 0));
		showIndicator(intent.getIntExtra("position", 0));
	}

	private View getImageView(int imgId) {
		ImageView image = new ImageView(this);
		image.setImageResource(imgId);
		return image;
	}

	/**
	 * Highlights the dot at currentIndex and dims the other two. Any index other than 0, 1 or 2
	 * leaves all three dots as they were.
	 */
	private void showIndicator(int currentIndex) {
		switch (currentIndex) {
		case 0:
			point1.setBackgroundResource(R.drawable.point_current);
			point2.setBackgroundResource(R.drawable.point_past);
			point3.setBackgroundResource(R.drawable.point_past);
			break;
		case 1:
			point2.setBackgroundResource(R.drawable.point_current);
			point1.setBackgroundResource(R.drawable.point_past);
			point3.setBackgroundResource(R.drawable.point_past);
			break;
		case 2:
			point3.setBackgroundResource(R.drawable.point_current);
			point2.setBackgroundResource(R.drawable.point_past);
			point1.setBackgroundResource(R.drawable.point_past);
			break;
		}
	}

	private void showNextPage() {
		// Stops at the last page instead of wrapping: with 3 children, nothing happens while child
		// 2 is showing. The left-push animations are set before showNext so this transition uses
		// them.
		if (mFlipper.getDisplayedChild() != mFlipper.getChildCount() - 1) {
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.drawable.push_left_in));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.drawable.push_left_out));
			mFlipper.showNext();
			showIndicator(mFlipper.getDisplayedChild());
			mFlipper.requestFocus(View.FOCUS_RIGHT);
		}
	}

	private void showPreviousPage() {
		// Stops at the first page, and swaps in the right-push animations so going back slides the
		// opposite way.
		if (mFlipper.getDisplayedChild() != 0) {
			mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.drawable.push_right_in));
			mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.drawable.push_right_out));
			mFlipper.showPrevious();
			showIndicator(mFlipper.getDisplayedChild());
			mFlipper.requestFocus(View.FOCUS_LEFT);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Only the horizontal start and end positions are compared; velocity is ignored. A swipe
		// from x=400 to x=250 (150 px leftwards) goes to the next page, and a move of 120 px or
		// less in either direction returns false.
		if (e1.getX() - e2.getX() > 120) {
			showNextPage();
			return true;
		} else if (e2.getX() - e1.getX() > 120) {
			showPreviousPage();
			return true;
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Any tap the detector reports as a single tap closes the screen.
		this.finish();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes go through the detector, which calls back onFling,
		// onSingleTapUp and the other listener methods.
		return detector.onTouchEvent(event);
	}

}
