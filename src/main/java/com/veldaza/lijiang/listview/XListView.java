/*
 * Extends ListView with a pull-down header and a load-more footer. A downward drag while row 0 is
 * visible grows the header by the finger travel divided by OFFSET_RATIO. Releasing past
 * readyHeight sets refreshing and calls onRefresh, and the caller ends that with stopRefresh. A
 * footer click, or the list coming to rest with its last row shown, calls onLoadMore through
 * startLoadMore, and stopLoadMore ends it. The refreshing and loading flags block a second request
 * while one is still running.
 */
package com.veldaza.lijiang.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldaza.lijiang.R;

/**
 * 下拉刷新、上拉加载更多的列表 <br>
 * 头部是第0行：下拉超过其高度后松开，调用 onRefresh；
 * 底部：点击或滑到列表末尾，调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉的距离按此比例变为头部高度 */
	private static final float OFFSET_RATIO = 1.8f;

	private IXListViewListener listViewListener;
	private View headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private View footerContent;
	private TextView footerHint;
	private View footerProgress;

	/**
	 * Pixel height the header must pass before a release refreshes: 60 dp, for example 120 px at
	 * density 2.
	 */
	private int readyHeight;
	/**
	 * Raw Y of the previous touch event, so each move adds only its own travel.
	 */
	private float lastY;
	private boolean pullLoadEnable;
	private boolean refreshing;
	private boolean loading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		View header = inflater.inflate(R.layout.xlistview_header, null);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		setHeaderHeight(0);
		// Added with no data and as not selectable, so the header is adapter row 0 and its item is
		// not a route.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// The footer stays hidden, and startLoadMore returns at once, until the caller passes true
		// here.
		setPullLoadEnable(false);

		readyHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		listViewListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText(R.string.xlistview_header_hint_normal);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerProgress.setVisibility(GONE);
		footerHint.setText(R.string.xlistview_footer_hint_normal);
	}

	private int getHeaderHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		// Clamped at zero, so an upward drag that overshoots just closes the header.
		params.height = Math.max(height, 0);
		headerContent.setLayoutParams(params);
	}

	private void startLoadMore() {
		// Does nothing while disabled, while a load is already running, or when no listener is
		// set.
		if (!pullLoadEnable || loading || listViewListener == null) {
			return;
		}
		loading = true;
		footerProgress.setVisibility(VISIBLE);
		footerHint.setText(R.string.xlistview_header_hint_loading);
		listViewListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Takes the move only at the top of the list, and only when the header is already open
			// or the finger moves down. For example, a 90 px downward move adds 50 px of header.
			if (!refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				headerHint.setText(getHeaderHeight() > readyHeight
						? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Consuming the event keeps the list itself from scrolling while the header is
				// being pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Past the threshold, the header is held at readyHeight until stopRefresh is called.
			// Below it, or with no listener, the header closes. During a refresh it is left as it
			// is.
			if (!refreshing && getHeaderHeight() > readyHeight && listViewListener != null) {
				refreshing = true;
				headerHint.setText(R.string.xlistview_header_hint_loading);
				setHeaderHeight(readyHeight);
				listViewListener.onRefresh();
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到末尾停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer rows, so this fires when the footer is the
			// last row shown.
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
