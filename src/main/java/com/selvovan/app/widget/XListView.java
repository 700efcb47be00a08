/*
 * A ListView with a pull-to-refresh header and an optional load-more footer. onTouchEvent turns
 * downward finger movement at the top of the list into header padding. Releasing past the
 * threshold calls onRefresh. Tapping the footer calls onLoadMore. The listener must call
 * stopRefresh or stopLoadMore afterwards to put the hint texts back.
 */
package com.selvovan.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表: 第 0 行是刷新头, 从顶部下拉超过 PULL_DISTANCE 后松开调用 onRefresh;
 * 开启加载更多时, 点击底部的加载更多调用 onLoadMore
 */
public class XListView extends ListView {
	/**
	 * Measured in pixels of header padding. Because finger movement is halved, the finger must
	 * travel more than 120 pixels.
	 */
	private static final int PULL_DISTANCE = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private LinearLayout mHeaderView;
	private TextView mHeaderHint, mHeaderTime, mFooterView;
	private float mLastY;
	private float mPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderHint = new TextView(context);
		mHeaderTime = new TextView(context);
		mHeaderView.addView(mHeaderHint);
		mHeaderView.addView(mHeaderTime);
		// Called before addHeaderView to set the first hint text and zero padding.
		stopRefresh();
		addHeaderView(mHeaderView);
		mFooterView = new TextView(context);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener, tapping the footer does nothing.
				if (mListener != null) {
					mFooterView.setText("正在加载...");
					mListener.onLoadMore();
				}
			}
		});
		stopLoadMore();
		addFooterView(mFooterView);
		// The footer stays hidden until setPullLoadEnable(true) is called.
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		mFooterView.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		mPull = 0;
		mHeaderView.setPadding(0, 0, 0, 0);
		mHeaderHint.setText("下拉刷新");
	}

	public void stopLoadMore() {
		mFooterView.setText("加载更多");
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新: " + time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The pull grows only while the first row is visible and the finger moves down, or
			// shrinks while a pull is already in progress.
			if (getFirstVisiblePosition() == 0 && (deltaY > 0 || mPull > 0)) {
				// Moving the finger 150 pixels down adds 75, which is past 60, so the hint changes
				// to release. The Math.max keeps the value from dropping below 0 when moving back
				// up.
				mPull = Math.max(0, mPull + deltaY / 2);
				mHeaderView.setPadding(0, (int) mPull, 0, 0);
				mHeaderHint.setText(mPull > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Below the threshold, or with no listener, the header just resets. Above it,
			// onRefresh is called once and the hint stays on refreshing until stopRefresh runs.
			if (mPull > PULL_DISTANCE && mListener != null) {
				mHeaderView.setPadding(0, 0, 0, 0);
				mHeaderHint.setText("正在刷新...");
				mPull = 0;
				mListener.onRefresh();
			} else {
				stopRefresh();
			}
			break;
		}
		// The event always goes on to ListView, so normal scrolling still works while pulling.
		return super.onTouchEvent(ev);
	}
}
