/*
 * Classifies each RecyclerView scroll as up or down. It compares the first visible position and
 * the top of the first child with the values saved on the previous scroll. Subclasses implement
 * the two callbacks, and the layout manager passed in must be the one attached to the list.
 */
package co.cynera.commonutils.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnDetectScrollListener extends RecyclerView.OnScrollListener {
	private LinearLayoutManager layoutManager;
	private int oldFirstVisibleItem = 0;
	private int oldTop = 0;

	public abstract void onDownScrolling(RecyclerView recyclerView, int dx, int dy);

	public abstract void onUpScrolling(RecyclerView recyclerView, int dx, int dy);

	public OnDetectScrollListener(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		onDetectedListScroll(recyclerView, layoutManager.findFirstVisibleItemPosition(), dx, dy);
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
	}

	private void onDetectedListScroll(RecyclerView recyclerView, int firstVisibleItem, int dx, int dy) {
		View view = recyclerView.getChildAt(0);
		int top = (view == null) ? 0 : view.getTop();
		// When the first item is the same, a larger top means content moved down, which counts as
		// up-scrolling (for example, top -30 then -10). Equal tops fire nothing.
		if (firstVisibleItem == oldFirstVisibleItem) {
			if (top > oldTop) {
				onUpScrolling(recyclerView, dx, dy);
			} else if (top < oldTop) {
				onDownScrolling(recyclerView, dx, dy);
			}
		} else {
			// When the first item changed, direction is decided by position alone.
			if (firstVisibleItem < oldFirstVisibleItem) {
				onUpScrolling(recyclerView, dx, dy);
			} else {
				onDownScrolling(recyclerView, dx, dy);
			}
		}

		oldTop = top;
		oldFirstVisibleItem = firstVisibleItem;
	}
}
