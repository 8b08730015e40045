/*
 * ListView with a pull-down header and a load-more footer. onTouchEvent grows the header's content
 * height while the finger drags down at the top, and on release it either starts a refresh or
 * collapses the header. onScroll and upward drags at the bottom start a load. mRefreshing and
 * mLoading keep the two operations exclusive and stay set until the caller invokes
 * onRefreshComplete; Mode decides which of them may start at all.
 */
package com.rensafen.common.widget.ListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensafen.common.R;
import com.rensafen.common.callback.RefreshListener;

/**
 * 下拉刷新、上拉加载更多的 ListView
 * <p/>
 * 头部 my_listview_header，底部 my_listview_footer。下拉松开或拉到底部时按模式回调
 * RefreshListener；请求结束后调用 onRefreshComplete()。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 刷新模式，取值与 PullToRefresh 的 ptrMode 相同
	 */
	public static enum Mode {
		/** 不刷新也不加载更多 */
		DISABLED(0x0),
		/** 只下拉刷新 */
		PULL_FROM_START(0x1),
		/** 只上拉加载更多 */
		PULL_FROM_END(0x2),
		/** 下拉刷新和加载更多 */
		BOTH(0x3),
		/** 不响应手势 */
		MANUAL_REFRESH_ONLY(0x4);

		private final int value;

		Mode(int value) {
			this.value = value;
		}

		static Mode mapIntToValue(int value) {
			for (Mode mode : Mode.values()) {
				if (mode.value == value) {
					return mode;
				}
			}
			// Unknown attribute values fall back to PULL_FROM_START, the same as the field
			// default.
			return PULL_FROM_START;
		}

		boolean canRefresh() {
			// DISABLED and MANUAL_REFRESH_ONLY pass neither this check nor canLoadMore, so for
			// them no refresh or load ever starts from this class.
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean canLoadMore() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/** 拖动距离与头部拉开高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private Mode mMode = Mode.PULL_FROM_START;
	private RefreshListener mListener;
	private AbsListView.OnScrollListener mScrollListener;

	private View mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderText;

	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	private boolean mFooterAdded = false;

	private boolean mRefreshing = false;
	private boolean mLoading = false;
	/**
	 * -1 means no gesture is in progress. ACTION_MOVE treats it as a fresh start, so the first
	 * delta is 0.
	 */
	private float mLastY = -1;
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context) {
		super(context);
		init(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = inflater.inflate(R.layout.my_listview_header, this, false);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.tv_header_text);

		mFooterView = inflater.inflate(R.layout.my_listview_footer, this, false);
		mFooterContent = mFooterView.findViewById(R.id.head_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.progerssbar);
		mFooterText = (TextView) mFooterView.findViewById(R.id.hint_text);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
			}
			Drawable background = a.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground);
			if (background != null) {
				mHeaderContent.setBackgroundDrawable(background);
			}
			if (a.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
				int color = a.getColor(R.styleable.PullToRefresh_ptrHeaderTextColor, 0);
				mHeaderText.setTextColor(color);
				mFooterText.setTextColor(color);
			}
			Drawable arrow = a.getDrawable(R.styleable.PullToRefresh_ptrDrawable);
			if (arrow != null) {
				mHeaderArrow.setImageDrawable(arrow);
			}
			a.recycle();
		}

		// Height 0 hides the header and overrides whatever height the layout gave it.
		// getHeaderHeight therefore always reads a pixel count, never a wrap or match constant.
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);
		// The list registers itself through super. The overridden setOnScrollListener stores
		// outside listeners in mScrollListener and forwards every event to them, so they cannot
		// displace the load-more check.
		super.setOnScrollListener(this);
		updateFooter();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在所有数据之后，只加一次
		if (!mFooterAdded) {
			mFooterAdded = true;
			// The footer is added just before the first super.setAdapter so that it follows all
			// data rows. The flag keeps later setAdapter calls from adding it again.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 设置刷新模式
	 */
	public void setMode(Mode mode) {
		mMode = mode;
		// A running refresh keeps its header open until onRefreshComplete. Otherwise a mode
		// without refresh collapses the header at once.
		if (!mode.canRefresh() && !mRefreshing) {
			setHeaderHeight(0);
		}
		updateFooter();
	}

	public Mode getMode() {
		return mMode;
	}

	public void setXListViewListener(RefreshListener listener) {
		mListener = listener;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mScrollListener = l;
	}

	/**
	 * 结束正在进行的刷新或加载更多
	 */
	public void onRefreshComplete() {
		if (mRefreshing) {
			mRefreshing = false;
			setHeaderHeight(0);
			setHeaderState(false);
		}
		if (mLoading) {
			mLoading = false;
			updateFooter();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (mLastY == -1) {
					mLastY = ev.getRawY();
				}
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Pulling applies at position 0, the header, when the header is already open or
				// the finger moves down. Moving back up while the header is open therefore shrinks
				// the header instead of scrolling.
				if (mMode.canRefresh() && !mRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					// 在顶部下拉：拉开头部
					setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
					// Example: a 90 px drag adds 90 / 1.8 = 50 px of header. Once the height
					// passes getContentHeight, the arrow flips to the release prompt.
					setHeaderState(getHeaderHeight() > getContentHeight());
					// Pinning the selection to the top makes the header, not the rows, take up the
					// drag.
					setSelection(0);
				} else if (deltaY < 0 && getLastVisiblePosition() >= getCount() - 1) {
					// 在底部上拉：加载更多
					startLoadMore();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mLastY = -1;
				// On release, an open header refreshes if it was pulled past getContentHeight and
				// the mode allows it; otherwise it collapses. During a refresh the header is left
				// at its refresh height.
				if (!mRefreshing && getHeaderHeight() > 0) {
					if (mMode.canRefresh() && getHeaderHeight() > getContentHeight()) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滑到最后一项时加载更多
		if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			// The check in the if above needs a non-idle scroll state. This keeps onScroll calls
			// made during layout, such as after setAdapter on a short list, from starting a load.
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void startRefresh() {
		if (mRefreshing || mLoading || !mMode.canRefresh()) {
			return;
		}
		// The flag is set even with no listener, and only onRefreshComplete clears it.
		mRefreshing = true;
		// Snaps the header to exactly the threshold height for the whole refresh.
		setHeaderHeight(getContentHeight());
		mHeaderArrow.setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.loading);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (mRefreshing || mLoading || !mMode.canLoadMore()) {
			return;
		}
		mLoading = true;
		updateFooter();
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	/**
	 * ready 为 true 时提示松开刷新
	 */
	private void setHeaderState(boolean ready) {
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderText.setText(ready ? R.string.release_refresh : R.string.drop_down);
	}

	private void updateFooter() {
		// The footer stays visible while a load runs, even if the mode has changed to one without
		// load-more. Otherwise it shows the see-more prompt, and clicking that prompt calls
		// startLoadMore.
		mFooterContent.setVisibility(mMode.canLoadMore() || mLoading ? View.VISIBLE : View.GONE);
		mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		mFooterText.setText(mLoading ? R.string.loading : R.string.see_more);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Clamps at 0, so an upward drag cannot go past closed: 20 px open with a -45 px move
		// gives 20 - 25 = -5, stored as 0.
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	/**
	 * 头部完全拉开的高度，超过它松手即刷新
	 */
	private int getContentHeight() {
		// Fixed at 60 dp: at density 2.0 that is 120 px, reached after about 216 px of finger
		// travel.
		return (int) (60 * getResources().getDisplayMetrics().density);
	}
}
