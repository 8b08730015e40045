/*
 * Horizontal tab strip tied to a ViewPager. setViewPager registers PageListener, and
 * notifyDataSetChanged builds one TextView tab per adapter page. PageListener then stores the
 * swipe position and fraction, scrolls the strip through scrollToChild and calls invalidate, and
 * onDraw paints the indicator from those fields along with an underline and dividers. Style
 * setters change a field and then either restyle the existing tabs via updateTabStyles or just
 * redraw. notifyDataSetChanged reads pager, so setViewPager must have been called first.
 */
package com.rensafen.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensafen.common.R;

/**
 * ViewPager 的标签栏：标题取 adapter.getPageTitle，下方指示条随页面滑动，点击标签切换页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private final PageListener pageListener = new PageListener();

	private int tabCount;
	/**
	 * currentPosition and currentPositionOffset follow the swipe in progress and drive the
	 * indicator; selectedPosition is the settled page and drives the text colour.
	 */
	private int currentPosition = 0;
	private float currentPositionOffset = 0f;
	private int selectedPosition = 0;
	/**
	 * Last value passed to scrollTo, used to skip repeated scrolls to the same x.
	 */
	private int lastScrollX = 0;

	private Paint rectPaint;
	private Paint dividerPaint;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	/**
	 * The size defaults below are in dp or sp. The constructor converts them to pixels before
	 * attributes may override them.
	 */
	private int indicatorHeight = 8;
	private int underlineHeight = 2;
	private int dividerPadding = 12;
	private int dividerWidth = 1;
	private int tabPadding = 24;
	private int tabTopPadding = 0;
	private int scrollOffset = 52;
	private int tabBackgroundResId = 0;
	private boolean shouldExpand = false;
	private boolean textAllCaps = true;
	private boolean textCenter = true;

	private int tabTextSize = 12;
	private int tabTextColor = 0xFF666666;
	/**
	 * Same as tabTextColor by default, so the selected tab looks no different until
	 * setTabTextSelectColorResource is called.
	 */
	private int tabTextSelectColor = 0xFF666666;
	private Typeface tabTypeface = null;
	private int tabTypefaceStyle = Typeface.NORMAL;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		setWillNotDraw(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		// Converting first lets the pixel values serve as fallbacks for getDimensionPixelSize
		// below. For example, an 8 dp indicator at density 2 becomes 16 px when no attribute is
		// given.
		indicatorHeight = dp(indicatorHeight);
		underlineHeight = dp(underlineHeight);
		dividerPadding = dp(dividerPadding);
		dividerWidth = dp(dividerWidth);
		tabPadding = dp(tabPadding);
		scrollOffset = dp(scrollOffset);
		tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tabTextSize,
				getResources().getDisplayMetrics());

		// Only these attributes are read. Tab text size, text colours, typeface and top padding
		// come only from the defaults and the setters.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundResId);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dividerWidth);
	}

	/**
	 * The int cast truncates: 1 dp at density 1.5 gives 1 px.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * 绑定 ViewPager。用 addOnPageChangeListener，页面自己的监听器不受影响。
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		// Removing first keeps repeated setViewPager calls from registering the listener twice.
		// Other listeners on the pager are left in place.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds every tab from the adapter, so call it again after the adapter's page count or
	 * titles change.
	 */
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			addTextTab(i, pager.getAdapter().getPageTitle(i));
		}
		currentPosition = selectedPosition = pager.getCurrentItem();
		updateTabStyles();
		// Tab left edges are zero until layout runs, so the scroll to the current tab waits for
		// the next layout pass. The listener removes itself so that it runs only once.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTextTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setSingleLine();
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click only moves the pager. Highlighting follows when PageListener receives
				// onPageSelected.
				pager.setCurrentItem(position);
			}
		});
		// shouldExpand is read here, when the tab is built. Width 0 with weight 1 splits the strip
		// equally; otherwise each tab wraps its text.
		LinearLayout.LayoutParams lp = shouldExpand
				? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
				: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		tabsContainer.addView(tab, position, lp);
	}

	private void updateTabStyles() {
		// Reapplies every style field to all existing tabs. The setters call this so that changes
		// show without rebuilding the tabs.
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			if (tabBackgroundResId != 0) {
				v.setBackgroundResource(tabBackgroundResId);
			}
			v.setPadding(tabPadding, tabTopPadding, tabPadding, tabTopPadding);
			if (v instanceof TextView) {
				TextView tab = (TextView) v;
				tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
				tab.setTypeface(tabTypeface, tabTypefaceStyle);
				tab.setTextColor(i == selectedPosition ? tabTextSelectColor : tabTextColor);
				tab.setGravity(textCenter ? Gravity.CENTER : Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tab.setAllCaps(textAllCaps);
			}
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || tabsContainer.getChildAt(position) == null) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab with no offset keeps x at 0. Every other target stops scrollOffset short
		// of the tab's left edge. Example: a left edge of 400 px with a 104 px scrollOffset
		// scrolls to 296.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Returning when there are no tabs keeps getChildAt from giving null below. Edit mode
		// skips drawing in layout previews.
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// 指示条，滑动时在当前和下一个标签之间插值
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// Example: the current tab spans 0 to 100, the next 100 to 250, and the offset is 0.4.
		// Then left = 0.4*100 + 0.6*0 = 40 and right = 0.4*250 + 0.6*100 = 160.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		// 底线
		rectPaint.setColor(underlineColor);
		// Drawn after the indicator, so the underline covers the indicator's bottom
		// underlineHeight pixels.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// 分隔线
		dividerPaint.setColor(dividerColor);
		// One divider at the right edge of every tab except the last, inset by dividerPadding at
		// top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the page at the left of the swipe and positionOffset is the fraction
			// toward the next page. The strip scrolls by that fraction of the current tab's width.
			currentPosition = position;
			currentPositionOffset = positionOffset;
			View tab = tabsContainer.getChildAt(position);
			if (tab != null) {
				scrollToChild(position, (int) (positionOffset * tab.getWidth()));
			}
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, the strip snaps to the chosen tab with no offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// 不经滑动直接切页时（如禁止滑动的 ViewPager）指示条也要到位
			currentPosition = position;
			currentPositionOffset = 0f;
			// Restyles every tab so that only the new selection gets tabTextSelectColor.
			updateTabStyles();
			invalidate();
		}
	}

	public void setIndicatorColorResource(int resId) {
		this.indicatorColor = getResources().getColor(resId);
		invalidate();
	}

	/**
	 * Setters whose parameters end in Px take pixels, unlike the dp defaults. The colour setters
	 * take resource ids and resolve them at once.
	 */
	public void setIndicatorHeight(int indicatorLineHeightPx) {
		this.indicatorHeight = indicatorLineHeightPx;
		invalidate();
	}

	public void setUnderlineColorResource(int resId) {
		this.underlineColor = getResources().getColor(resId);
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setDividerColorResource(int resId) {
		this.dividerColor = getResources().getColor(resId);
		invalidate();
	}

	public void setTextColorResource(int resId) {
		this.tabTextColor = getResources().getColor(resId);
		updateTabStyles();
	}

	/**
	 * 选中标签的文字颜色
	 */
	public void setTabTextSelectColorResource(int resId) {
		this.tabTextSelectColor = getResources().getColor(resId);
		updateTabStyles();
	}

	public void setTabBackground(int resId) {
		this.tabBackgroundResId = resId;
		updateTabStyles();
	}

	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		requestLayout();
	}

	/**
	 * true 时标签文字居中
	 */
	public void setTextAlignment(boolean center) {
		this.textCenter = center;
		updateTabStyles();
	}

	/**
	 * @param textSizePx 字号（px）
	 */
	public void setTextSize(int textSizePx) {
		this.tabTextSize = textSizePx;
		updateTabStyles();
	}

	public void setTypeface(Typeface typeface, int style) {
		this.tabTypeface = typeface;
		this.tabTypefaceStyle = style;
		updateTabStyles();
	}

	/**
	 * 标签上下内边距（px）
	 */
	public void setTabTopPadding(int paddingPx) {
		this.tabTopPadding = paddingPx;
		updateTabStyles();
	}
}
