/*
 * Lays items out as a multi-column grid on top of XListView by wrapping the caller's adapter in
 * RowAdapter. RowAdapter presents each row of mColumnCount items as one horizontal LinearLayout
 * list item. readAttrs sets the column count, the gap between cells and the padding from the
 * StaggeredGridView attributes. setAdapter does the wrapping, and RowAdapter forwards the item
 * adapter's change events so the list redraws.
 */
package com.rensafen.common.widget.staggerGridView;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.rensafen.common.R;
import com.rensafen.common.widget.ListView.XListView;

/**
 * 多列瀑布流，带下拉刷新、加载更多（同 XListView 的头部和底部）
 * <p/>
 * 每行放 column_count 个格子，行高取该行最高的格子。Mode 即 XListView.Mode。
 */
public class XStaggerView extends XListView {

	private int mColumnCount = 2;
	private int mItemMargin = 0;

	/**
	 * This constructor skips readAttrs, so the view keeps 2 columns and no item margin.
	 */
	public XStaggerView(Context context) {
		super(context);
	}

	public XStaggerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttrs(context, attrs);
	}

	public XStaggerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttrs(context, attrs);
	}

	private void readAttrs(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
		// column_count wins over numColumns, which wins over 2. The orientation-specific count
		// read next overrides both for the current orientation, and max(count, 1) keeps a zero or
		// negative value from dividing by zero in getCount.
		int count = a.getInteger(R.styleable.StaggeredGridView_column_count,
				a.getInteger(R.styleable.StaggeredGridView_numColumns, 2));
		boolean landscape = getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		if (landscape) {
			count = a.getInteger(R.styleable.StaggeredGridView_column_count_landscape, count);
		} else {
			count = a.getInteger(R.styleable.StaggeredGridView_column_count_portrait, count);
		}
		mColumnCount = Math.max(count, 1);
		mItemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_item_margin, 0);
		// Each grid padding falls back to the view's current padding, so sides left unset keep
		// whatever padding the view already had.
		int left = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingLeft, getPaddingLeft());
		int top = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingTop, getPaddingTop());
		int right = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingRight, getPaddingRight());
		int bottom = a.getDimensionPixelSize(R.styleable.StaggeredGridView_grid_paddingBottom, getPaddingBottom());
		setDrawSelectorOnTop(a.getBoolean(R.styleable.StaggeredGridView_drawSelectorOnTop1, false));
		a.recycle();
		setPadding(left, top, right, bottom);
	}

	/**
	 * 数据按行分组后交给 ListView
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	/**
	 * 回到顶部
	 */
	public void scrollToTop() {
		setSelection(0);
	}

	/**
	 * 把单个格子的 adapter 拼成每行 mColumnCount 格
	 */
	private class RowAdapter extends BaseAdapter {
		private final ListAdapter mItems;

		RowAdapter(ListAdapter items) {
			mItems = items;
			mItems.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			// Rounds up so a short last row still counts: 5 items in 2 columns give (5 + 1) / 2 =
			// 3 rows, and 0 items give 0 rows.
			return (mItems.getCount() + mColumnCount - 1) / mColumnCount;
		}

		@Override
		public Object getItem(int row) {
			// A row is represented by its first item.
			return mItems.getItem(row * mColumnCount);
		}

		@Override
		public long getItemId(int row) {
			return row;
		}

		@Override
		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout rowView = (LinearLayout) convertView;
			if (rowView == null) {
				rowView = new LinearLayout(parent.getContext());
				rowView.setOrientation(LinearLayout.HORIZONTAL);
				rowView.setPadding(0, mItemMargin, 0, 0);
			}
			for (int i = 0; i < mColumnCount; i++) {
				int position = row * mColumnCount + i;
				// Child i of a recycled row is the cell from that row's last use, which may be an
				// EmptyCell placeholder.
				View old = i < rowView.getChildCount() ? rowView.getChildAt(i) : null;
				View cell;
				if (position < mItems.getCount()) {
					// 只有一种格子时才复用旧格子
					View reuse = old instanceof EmptyCell || mItems.getViewTypeCount() > 1 ? null : old;
					cell = mItems.getView(position, reuse, rowView);
					cell.setVisibility(View.VISIBLE);
				} else {
					// Past the end, the slot is made INVISIBLE rather than GONE, so it still takes
					// its weighted share and the real cells keep the width they have in full rows.
					cell = old != null ? old : new EmptyCell(parent.getContext());
					cell.setVisibility(View.INVISIBLE);
				}
				// Width 0 with weight 1 splits the row width equally. The left margin puts
				// mItemMargin between cells, and the row's top padding puts it between rows.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.WRAP_CONTENT, 1);
				lp.leftMargin = i == 0 ? 0 : mItemMargin;
				cell.setLayoutParams(lp);
				// Only a cell newly returned by the item adapter is swapped in at slot i; a reused
				// cell is already in place.
				if (cell != old) {
					if (old != null) {
						rowView.removeViewAt(i);
					}
					rowView.addView(cell, i);
				}
			}
			return rowView;
		}
	}

	/**
	 * 最后一行不满时的占位格子
	 */
	private static class EmptyCell extends View {
		EmptyCell(Context context) {
			super(context);
		}
	}
}
