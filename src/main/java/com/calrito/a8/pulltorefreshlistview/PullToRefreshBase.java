/*
 * Builds a vertical container of header, wrapped content view and footer, where header and footer
 * sit at height zero until a finger drag grows them. onInterceptTouchEvent uses the subclass
 * readiness checks to decide whether a move past the touch slop starts a pull down (mDragging 1)
 * or up (-1). onTouchEvent then turns the movement into layout height and state, and on release
 * either starts refreshing or collapses the layout. mPullDownState and mPullUpState block a second
 * start while one is running, so the caller must call the matching complete method to allow the
 * next refresh.
 */
package com.calrito.a8.pulltorefreshlistview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的基类：竖直的LinearLayout，依次是头部（下拉刷新）、可刷新的View、底部（上拉加载）。
 * 头部和底部平时高度为0，拉动时按拉动距离展开，拉过内容高度后松开即开始刷新。
 *
 * @param <T> 可刷新的View（ListView、ScrollView）
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 刷新回调 */
	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		/** 上拉加载更多 */
		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 拉动阻尼：手指移动的距离除以它才是头部展开的距离 */
	private static final float FRICTION = 2.0f;

	private OnRefreshListener<T> mRefreshListener;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private T mRefreshableView;
	/**
	 * Defaults: pulling down works out of the box, while pulling up and scroll loading must be
	 * switched on.
	 */
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/**
	 * Minimum finger travel in pixels before a move counts as a pull; it comes from the platform
	 * for this screen.
	 */
	private int mTouchSlop;
	/**
	 * Updated on every handled move, so each delta is measured from the previous event, not from
	 * where the gesture began.
	 */
	private float mLastMotionY;
	/** 正在拉动：1下拉、-1上拉、0没有 */
	private int mDragging;
	/** 当前拉出的距离 */
	private float mPullDistance;
	/**
	 * Only the REFRESHING value is ever tested; it is kept apart from the header's shown state,
	 * which also moves through pull states.
	 */
	private ILoadingLayout.State mPullDownState = ILoadingLayout.State.NONE;
	private ILoadingLayout.State mPullUpState = ILoadingLayout.State.NONE;
	/**
	 * Bound to the main looper, so a delayed refresh always runs on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public PullToRefreshBase(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// Called while the base constructor runs, before subclass field initializers, so
		// implementations must not depend on their own fields.
		mRefreshableView = createRefreshableView(context);

		FrameLayout wrapper = new FrameLayout(context);
		wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Height 0 with weight 1 gives the content all space left after the header and footer
		// heights.
		addView(wrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	/** 创建可刷新的View */
	protected abstract T createRefreshableView(Context context);

	/** 可刷新的View是否已滚到顶部，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 可刷新的View是否已滚到底部，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/** 是否可以下拉刷新 */
	public void setPullDownEnable(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	/** 是否可以上拉加载 */
	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	/** 是否滑到底部自动加载 */
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	/** 底部加载更多的布局 */
	public LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/** 头部显示的最后更新时间 */
	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderLayout.setLastUpdatedLabel(label);
	}

	/**
	 * 延迟delayMillis毫秒后显示头部的刷新状态并回调onPullDownToRefresh；正在刷新时不重复。
	 * 头部直接展开（smoothScroll不做动画）。
	 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		// Posts even when a refresh is already running; the duplicate is dropped only when the
		// task runs, inside startPullDownRefreshing.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startPullDownRefreshing();
			}
		}, delayMillis);
	}

	/** 下拉刷新结束：收起头部 */
	public void onPullDownRefreshComplete() {
		mPullDownState = ILoadingLayout.State.RESET;
		mHeaderLayout.setState(ILoadingLayout.State.RESET);
		// Height 0 collapses the header; this also serves to fold back a pull that was released
		// too early.
		setLoadingLayoutHeight(mHeaderLayout, 0);
	}

	/** 上拉加载结束：收起底部 */
	public void onPullUpRefreshComplete() {
		mPullUpState = ILoadingLayout.State.RESET;
		mFooterLayout.setState(ILoadingLayout.State.RESET);
		setLoadingLayoutHeight(mFooterLayout, 0);
	}

	protected boolean isPullRefreshing() {
		return mPullDownState == ILoadingLayout.State.REFRESHING;
	}

	protected boolean isPullLoading() {
		return mPullUpState == ILoadingLayout.State.REFRESHING;
	}

	private void startPullDownRefreshing() {
		if (isPullRefreshing()) {
			return;
		}
		// The state is set before the listener is called, so a listener that starts another
		// refresh immediately gets a no-op.
		mPullDownState = ILoadingLayout.State.REFRESHING;
		mHeaderLayout.setState(ILoadingLayout.State.REFRESHING);
		// Expands the header to its full content height, e.g. 120 px at density 2, so the spinner
		// shows during the refresh.
		setLoadingLayoutHeight(mHeaderLayout, mHeaderLayout.getContentSize());
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	/** 开始上拉加载（子类滑到底部自动加载时也调用） */
	protected void startLoading() {
		if (isPullLoading()) {
			return;
		}
		mPullUpState = ILoadingLayout.State.REFRESHING;
		mFooterLayout.setState(ILoadingLayout.State.REFRESHING);
		// With only scroll loading on, this footer stays at height 0; the subclass shows its own
		// footer instead.
		if (mPullLoadEnabled) {
			setLoadingLayoutHeight(mFooterLayout, mFooterLayout.getContentSize());
		}
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void setLoadingLayoutHeight(View layout, int height) {
		// The cast holds because init gives both loading layouts LinearLayout params.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout.getLayoutParams();
		// Skips the layout request when the height has not changed, which happens often while
		// moving.
		if (lp.height != height) {
			lp.height = height;
			layout.setLayoutParams(lp);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = ev.getY();
				mDragging = 0;
				return false;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getY() - mLastMotionY;
				// Inside the slop nothing is intercepted, so the child keeps taps and ordinary
				// scrolls.
				if (Math.abs(deltaY) <= mTouchSlop) {
					return false;
				}
				// Example: at the top of the list, a 20 px move down with a 16 px slop sets
				// mDragging to 1; an upward move instead needs pull loading on and the bottom
				// reached.
				if (deltaY > 0 && mPullRefreshEnabled && !isPullRefreshing()
						&& isReadyForPullDown()) {
					mDragging = 1;
				} else if (deltaY < 0 && mPullLoadEnabled && !isPullLoading()
						&& isReadyForPullUp()) {
					mDragging = -1;
				}
				if (mDragging != 0) {
					// Restarting distance and position here keeps the slop travel out of the pull
					// distance.
					mPullDistance = 0;
					mLastMotionY = ev.getY();
					// Returning true takes over the rest of the gesture, so onTouchEvent receives
					// the following moves.
					return true;
				}
				return false;
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragging == 0) {
			return false;
		}
		LoadingLayout layout = mDragging > 0 ? mHeaderLayout : mFooterLayout;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Multiplying by mDragging makes either direction grow the distance. Example: a 30
				// px move down while pulling down adds 30*1/2 = 15; a 30 px move up while pulling
				// up adds -30*-1/2 = 15.
				mPullDistance += (ev.getY() - mLastMotionY) * mDragging / FRICTION;
				mLastMotionY = ev.getY();
				// Clamped so moving back past the start cannot give a negative height.
				if (mPullDistance < 0) {
					mPullDistance = 0;
				}
				setLoadingLayoutHeight(layout, (int) mPullDistance);
				layout.onPull(mPullDistance / layout.getContentSize());
				// Example: with a 120 px content size, the distance must exceed 120, i.e. the
				// finger must travel over 240 px, before release triggers a refresh.
				layout.setState(mPullDistance > layout.getContentSize()
						? ILoadingLayout.State.RELEASE_TO_REFRESH
						: ILoadingLayout.State.PULL_TO_REFRESH);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The shown state decides the outcome and is read before mDragging is cleared.
				boolean release = layout.getState() == ILoadingLayout.State.RELEASE_TO_REFRESH;
				int dragging = mDragging;
				mDragging = 0;
				if (dragging > 0) {
					if (release) {
						startPullDownRefreshing();
					} else {
						// A short pull resets the state and folds the layout back without calling
						// the listener.
						onPullDownRefreshComplete();
					}
				} else {
					if (release) {
						startLoading();
					} else {
						onPullUpRefreshComplete();
					}
				}
				return true;
			default:
				return true;
		}
	}

	/**
	 * 头部/底部的加载布局：转圈进度条、提示文字和最后更新时间，在代码里创建。
	 * 隐藏（GONE）时测量高度为0，放在ListView底部也不占位置。
	 */
	public static class LoadingLayout extends FrameLayout implements ILoadingLayout {

		private final boolean mHeader;
		private final int mContentSize;
		private final ProgressBar mProgressBar;
		private final TextView mHintView;
		private final TextView mTimeView;
		private State mState = State.NONE;

		public LoadingLayout(Context context, boolean header) {
			super(context);
			mHeader = header;
			float density = context.getResources().getDisplayMetrics().density;
			// 60 dp rounded to pixels; at density 1.5 this is (int)(90 + 0.5) = 90.
			mContentSize = (int) (60 * density + 0.5f);

			LinearLayout content = new LinearLayout(context);
			content.setOrientation(LinearLayout.HORIZONTAL);
			content.setGravity(Gravity.CENTER);
			mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			mProgressBar.setVisibility(View.GONE);
			content.addView(mProgressBar);

			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(LinearLayout.VERTICAL);
			texts.setGravity(Gravity.CENTER_HORIZONTAL);
			texts.setPadding((int) (8 * density), 0, 0, 0);
			mHintView = new TextView(context);
			mHintView.setTextColor(Color.GRAY);
			mHintView.setTextSize(14);
			texts.addView(mHintView);
			mTimeView = new TextView(context);
			mTimeView.setTextColor(Color.GRAY);
			mTimeView.setTextSize(12);
			mTimeView.setVisibility(View.GONE);
			texts.addView(mTimeView);
			content.addView(texts);

			addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					mContentSize, header ? Gravity.BOTTOM : Gravity.TOP));
			// Starts in RESET so the hint text is set and the spinner hidden before the first
			// pull.
			setState(State.RESET);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			if (getVisibility() == View.GONE) {
				setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
				return;
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

		public void setLastUpdatedLabel(CharSequence label) {
			// The time line is hidden until the first label is set, then stays visible.
			mTimeView.setText("最后更新：" + label);
			mTimeView.setVisibility(View.VISIBLE);
		}

		@Override
		public int getContentSize() {
			return mContentSize;
		}

		@Override
		public void onPull(float scaleOfLayout) {
		}

		@Override
		public void setState(State state) {
			mState = state;
			// The spinner is visible only while refreshing.
			mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
			switch (state) {
				case RELEASE_TO_REFRESH:
					mHintView.setText(mHeader ? "松开后刷新" : "松开后加载");
					break;
				case REFRESHING:
					mHintView.setText("正在加载...");
					break;
				case NO_MORE_DATA:
					mHintView.setText("没有更多数据了");
					break;
				// Any other state, such as NONE, RESET or PULL_TO_REFRESH, shows the pull hint.
				default:
					mHintView.setText(mHeader ? "下拉可以刷新" : "上拉加载更多");
					break;
			}
		}

		@Override
		public State getState() {
			return mState;
		}
	}
}
