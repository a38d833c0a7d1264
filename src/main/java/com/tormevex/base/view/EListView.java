/*
 * Adds an unselectable empty header and a footer text that stays hidden until
 * setPullLoadEnable(true). The loading flag guards each load: startLoadMore sets it and shows the
 * loading text, and only stopLoadMore clears it. The owner therefore has to call stopLoadMore
 * after each load finishes, or no later load starts.
 */
package com.tormevex.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.base.util.Dips;

/**
 * A ListView with a load-more footer. It adds one (empty) header row of its own, so item
 * positions run one ahead of adapter indexes. With loading enabled, reaching the end of the list
 * or tapping the footer calls onLoadMore once, until stopLoadMore.
 */
public class EListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private boolean loading;
	private TextView footerText;

	public EListView(Context context) {
		super(context);
		init(context);
	}

	public EListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Added in init, before any setAdapter call, as older ListView versions require for header
		// views.
		addHeaderView(new LinearLayout(context), null, false);

		LinearLayout footer = new LinearLayout(context);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		int pad = Dips.asIntPixels(12, context);
		footerText.setPadding(pad, pad, pad, pad);
		footerText.setText("查看更多");
		footerText.setVisibility(GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(footer, null, false);

		// Makes this view its own scroll listener; onScrollStateChanged below depends on that
		// registration.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	private void startLoadMore() {
		// A trigger is ignored while loading is disabled, while a load is running, or when no
		// listener is set.
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerText.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so the last position is the footer row, and a
		// load starts only when scrolling stops with the footer on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
