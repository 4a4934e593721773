/*
 * A FrameLayout that slides its second child right by mainLeft pixels to uncover the first child
 * beneath it. Touch handling decides when a horizontal gesture becomes a drag, and setMainLeft
 * moves the view and reports progress. On release, smoothTo starts a Scroller that computeScroll
 * steps each frame until the view rests at 0 or range, and dispatchState then reports open or
 * close.
 */
package com.calrito.a8.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 侧滑菜单布局：第一个子View是左侧菜单，第二个子View是主界面。
 * 向右拖动主界面打开菜单（最多打开宽度的60%），向左拖动或点击主界面关闭菜单。
 */
public class DragLayout extends FrameLayout {

	/** 拖动状态回调 */
	public interface ViewDragListener {
		/** 菜单完全打开 */
		public void onOpen();

		/** 菜单完全关闭 */
		public void onClose();

		/** 拖动中，percent为打开程度0～1 */
		public void onDrag(float percent);
	}

	private static final int ANIM_DURATION = 250;

	private ViewDragListener dragListener;
	/** 为true时不能拖动打开菜单 */
	private boolean menuOpenDisable;
	private Scroller scroller;
	private int touchSlop;
	/** 菜单打开时主界面的左边距 */
	private int range;
	/** 主界面当前的左边距 */
	private int mainLeft;
	private float downX, downY, lastX;
	private boolean dragging;

	public DragLayout(Context context) {
		super(context);
		init(context);
	}

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(ViewDragListener dragListener) {
		this.dragListener = dragListener;
	}

	public void setMenuOpenDisable(boolean menuOpenDisable) {
		this.menuOpenDisable = menuOpenDisable;
	}

	private View getMainView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// For example, a 1000 px wide layout gives a range of 600 px.
		range = (int) (w * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View main = getMainView();
		if (main != null && mainLeft != 0) {
			// super.onLayout puts the main view back at its layout position, so the current offset
			// is applied again to keep an open menu open.
			main.offsetLeftAndRight(mainLeft);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		View main = getMainView();
		if (main == null) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = ev.getY();
				dragging = false;
				// Stops any running open or close animation so the finger takes over from the
				// current position.
				scroller.forceFinished(true);
				// 菜单打开时，点在主界面上的手势由本布局处理（关闭菜单）
				return mainLeft > 0 && ev.getX() >= mainLeft;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// A drag starts only once the finger passes the touch slop and moves more sideways
				// than up or down, which leaves vertical scrolling to the children.
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
						&& canDrag(dx)) {
					dragging = true;
					lastX = ev.getX();
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	/** 关闭状态只能向右拖且未禁止打开；打开状态可以拖动 */
	private boolean canDrag(float dx) {
		if (mainLeft > 0) {
			return true;
		}
		return dx > 0 && !menuOpenDisable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getMainView() == null) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = ev.getY();
				// Returning true on down is what makes the rest of the gesture arrive here.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
						&& canDrag(ev.getX() - downX)) {
					dragging = true;
				}
				if (dragging) {
					// Moves by the change since the last event, not since down, so the offset
					// follows the finger.
					setMainLeft(mainLeft + (int) (ev.getX() - lastX));
				}
				lastX = ev.getX();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!dragging) {
					// 点击打开状态下的主界面：关闭菜单
					smoothTo(0);
				} else {
					// Settles to the nearer end: with a range of 600, a release at 350 opens fully
					// and a release at 250 closes.
					smoothTo(mainLeft > range / 2 ? range : 0);
				}
				dragging = false;
				return true;
			default:
				return true;
		}
	}

	private void setMainLeft(int left) {
		// Clamping keeps mainLeft within 0..range, so the percent passed to onDrag stays within
		// 0..1; for example, 300 of 600 gives 0.5.
		if (left < 0) {
			left = 0;
		} else if (left > range) {
			left = range;
		}
		View main = getMainView();
		if (left == mainLeft || main == null) {
			return;
		}
		main.offsetLeftAndRight(left - mainLeft);
		mainLeft = left;
		invalidate();
		if (dragListener != null && range > 0) {
			dragListener.onDrag(mainLeft / (float) range);
		}
	}

	private void smoothTo(int target) {
		scroller.forceFinished(true);
		if (target == mainLeft) {
			// No animation is needed, but listeners still hear the final state.
			dispatchState();
			return;
		}
		scroller.startScroll(mainLeft, 0, target - mainLeft, 0, ANIM_DURATION);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setMainLeft(scroller.getCurrX());
			if (scroller.isFinished()) {
				dispatchState();
			} else {
				// Keeps frames coming until the Scroller finishes; dispatchState runs once, on the
				// last step.
				postInvalidate();
			}
		}
	}

	private void dispatchState() {
		if (dragListener == null) {
			return;
		}
		if (mainLeft == 0) {
			dragListener.onClose();
		} else if (mainLeft == range) {
			dragListener.onOpen();
		}
	}
}
