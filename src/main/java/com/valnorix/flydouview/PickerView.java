/*
 * A vertical picker that draws the selected string large in the middle, with up to two neighbours
 * above and below. Dragging adds up an offset. Each time the offset passes half a row, the
 * selection moves one step and the offset shifts by a full row, so the text follows the finger. On
 * release the offset goes back to zero and the listener gets the selected string.
 */
package com.valnorix.flydouview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器：上下拖动改变选中项，松手时报告选中的文字
 */
public class PickerView extends View {
	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected = 0;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Height of one row: dragging this far moves the selection by one. */
	private final float mItemHeight;
	private float mLastY = 0;
	private float mMoveLen = 0;
	private onSelectListener mSelectListener = null;

	public interface onSelectListener {
		void onSelect(String text);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItemHeight = 40 * context.getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(List<String> datas, int selected) {
		mDataList = datas;
		// Clamps the selection into the list: selected 7 with 5 items gives 4, and an empty list
		// gives 0.
		mCurrentSelected = Math.max(0, Math.min(selected, datas.size() - 1));
		invalidate();
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			// Dragging down moves to earlier items. With 80 px rows, a 50 px drag passes 40, so
			// the selection moves up one and the offset becomes -30. At either end of the list the
			// offset just keeps growing.
			while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			mMoveLen = 0;
			invalidate();
			if (mSelectListener != null && !mDataList.isEmpty()) {
				mSelectListener.onSelect(mDataList.get(mCurrentSelected));
			}
			break;
		}
		// Returning true for ACTION_DOWN keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		for (int i = Math.max(0, mCurrentSelected - 2); i <= Math.min(mDataList.size() - 1, mCurrentSelected + 2); i++) {
			int distance = Math.abs(i - mCurrentSelected);
			mPaint.setTextSize(mItemHeight * (distance == 0 ? 0.6f : 0.4f));
			mPaint.setColor(distance == 0 ? Color.BLACK : Color.GRAY);
			// Adding a third of the text size lowers the baseline so the text sits roughly centred
			// on its row.
			float y = middle + (i - mCurrentSelected) * mItemHeight + mMoveLen + mPaint.getTextSize() / 3;
			canvas.drawText(mDataList.get(i), getWidth() / 2f, y, mPaint);
		}
	}
}
