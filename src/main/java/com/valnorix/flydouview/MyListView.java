/*
 * A list with a pull-to-refresh header as row 0. The header is measured once and hidden by a top
 * padding of minus its height. As the finger pulls down from the top, touch handling moves that
 * padding and switches the header between its pull and release states. A release past full height
 * opens the header fully and calls the listener. The list then stays in the refreshing state until
 * onRefreshComplete hides the header again.
 */
package com.valnorix.flydouview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnorix.flydouadapter.ContentAdapter;
import com.valnorix.flydouadapter.SearchAdapter;
import com.valnorix.speakenglish.R;

/**
 * 下拉刷新的ListView：头部（lv_header）是第0行，所以调用者的位置要减1
 */
public class MyListView extends ListView {
	private static final int RELEASE_TO_REFRESH = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int DONE = 3;
	/** The header follows a third of the finger's way. */
	private static final int RATIO = 3;

	private LinearLayout headView;
	private ImageView lvHeaderArrowIv;
	private ProgressBar lvHeaderProgressBar;
	private TextView lvHeaderTipsTv;
	private TextView lvHeaderLastUpdatedTv;
	/**
	 * The header's natural height: it sets how far the header is hidden, and it is the pull needed
	 * for a refresh.
	 */
	private int headContentHeight;
	private int startY;
	/**
	 * Set once a gesture reaches the top of the list; startY only counts while this is set.
	 */
	private boolean isRecorded = false;
	private int state = DONE;
	private OnRefreshListener refreshListener = null;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lv_header, null);
		lvHeaderArrowIv = (ImageView) headView.findViewById(R.id.lvHeaderArrowIv);
		lvHeaderProgressBar = (ProgressBar) headView.findViewById(R.id.lvHeaderProgressBar);
		lvHeaderTipsTv = (TextView) headView.findViewById(R.id.lvHeaderTipsTv);
		lvHeaderLastUpdatedTv = (TextView) headView.findViewById(R.id.lvHeaderLastUpdatedTv);
		headView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measured without limits, so the height is known before the header is ever laid out.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		showState(DONE);
		// Added as a header that cannot be selected; it takes row 0, so adapter rows start at 1.
		addHeaderView(headView, null, false);
	}

	public void setContentAdapter(ContentAdapter adapter, String date) {
		lvHeaderLastUpdatedTv.setText(getContext().getString(R.string.lastUpdateTime) + date);
		setAdapter(adapter);
	}

	public void setSearchAdapter(SearchAdapter adapter, String date) {
		setContentAdapter(adapter, date);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Puts the header back once the refresh has ended. */
	public void onRefreshComplete() {
		showState(DONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The start point is taken at the first event found at the top. A drag that begins
			// lower down starts pulling only after the list has scrolled up to its top.
			if (!isRecorded && atTop()) {
				isRecorded = true;
				startY = y;
			}
			// With a 60 px header, a 90 px drag gives pull 30, padding -30 and the pull state; a
			// 180 px drag gives pull 60, padding 0 and the release state.
			int pull = (y - startY) / RATIO;
			if (isRecorded && state != REFRESHING && pull > 0) {
				showState(pull >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
				headView.setPadding(0, pull - headContentHeight, 0, 0);
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isRecorded = false;
			// Without a listener, a release past full height only hides the header again.
			if (state == RELEASE_TO_REFRESH && refreshListener != null) {
				showState(REFRESHING);
				refreshListener.onRefresh();
			} else if (state != REFRESHING) {
				showState(DONE);
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	/** The list shows its first row whole; the hidden header, having no height, may not count as shown. */
	private boolean atTop() {
		// With the one header added in the constructor, position 0 or 1 both count, since the
		// hidden header has no height.
		return getFirstVisiblePosition() <= getHeaderViewsCount()
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	private void showState(int newState) {
		state = newState;
		lvHeaderArrowIv.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		lvHeaderProgressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			lvHeaderTipsTv.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			lvHeaderTipsTv.setText(R.string.app_refresh_start);
			headView.setPadding(0, 0, 0, 0);
			break;
		default:
			lvHeaderTipsTv.setText(R.string.pull_to_refresh);
			// The pull state leaves the padding to the touch code; only the done and refreshing
			// states set it here.
			if (state == DONE) {
				headView.setPadding(0, -headContentHeight, 0, 0);
			}
			break;
		}
	}
}
