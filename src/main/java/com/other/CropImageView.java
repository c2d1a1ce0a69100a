/*
 * Keeps a crop rect inside a bounds rect, dims everything outside it and outlines it.
 * setRatioCropRect sets the bounds, the ratio and a centred start rect. Each press in onTouchEvent
 * picks a corner or the whole rect, and later moves reshape or shift it within the bounds.
 * getCropRect hands out a copy.
 */
package com.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A crop rect over the picture behind it. Dragging near a corner moves that corner, dragging
 * inside moves the whole rect; the rect stays inside its bounds.
 */
public class CropImageView extends View {
	/**
	 * Corners are 0 to 3, so WHOLE and NONE fall outside that range. Bit 0 of a corner picks right
	 * over left, and values 2 and 3 are the bottom corners.
	 */
	private static final int NONE = -1, WHOLE = 4;
	private final RectF mBounds = new RectF(), mCropRect = new RectF();
	private final Paint mDim = new Paint(), mBorder = new Paint();
	private final float mTouch, mMinSize;
	private float mRatio = -1, mLastX, mLastY;
	// 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom, or WHOLE or NONE.
	private int mDragged = NONE;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are given in dp. At density 2 the grab radius is 48 px and the smallest side is 64
		// px.
		float density = getResources().getDisplayMetrics().density;
		mTouch = 24 * density;
		mMinSize = 32 * density;
		mDim.setColor(0x99000000);
		mBorder.setColor(Color.WHITE);
		mBorder.setStyle(Paint.Style.STROKE);
		mBorder.setStrokeWidth(2 * density);
	}

	/**
	 * The crop rect may cover bounds and keeps ratio (width / height), any ratio for -1. It starts
	 * centred inside bounds.
	 */
	public void setRatioCropRect(RectF bounds, float ratio) {
		mBounds.set(bounds);
		mRatio = ratio;
		float w = bounds.width() / 2, h = bounds.height() / 2;
		if (ratio > 0) {
			// Shrinks the wider side. Bounds of 400x300 with ratio 1 give halves of 200x150; since
			// 200/150 > 1, w becomes 150 and the rect is a 150x150 square.
			if (w / h > ratio) {
				w = h * ratio;
			} else {
				h = w / ratio;
			}
		}
		mCropRect.set(bounds.centerX() - w / 2, bounds.centerY() - h / 2,
				bounds.centerX() + w / 2, bounds.centerY() + h / 2);
		invalidate();
	}

	public RectF getCropRect() {
		return new RectF(mCropRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF r = mCropRect;
		int w = getWidth(), h = getHeight();
		// The four strips meet without overlapping, so no area is dimmed twice.
		canvas.drawRect(0, 0, w, r.top, mDim);
		canvas.drawRect(0, r.bottom, w, h, mDim);
		canvas.drawRect(0, r.top, r.left, r.bottom, mDim);
		canvas.drawRect(r.right, r.top, w, r.bottom, mDim);
		canvas.drawRect(r, mBorder);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		RectF r = mCropRect;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// Corners are tested after the inside check, and a later corner overwrites an earlier
			// one. A press near a corner, even just outside the rect, therefore grabs that corner.
			mDragged = r.contains(x, y) ? WHOLE : NONE;
			for (int corner = 0; corner < 4; corner++) {
				float cx = (corner & 1) == 0 ? r.left : r.right, cy = corner < 2 ? r.top : r.bottom;
				if (Math.hypot(x - cx, y - cy) < mTouch) {
					mDragged = corner;
				}
			}
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mDragged == WHOLE) {
			// Each shift is clamped to the room left on that side. With r.left at 10 and
			// bounds.left at 0, a step of -50 becomes -10.
			r.offset(clamp(x - mLastX, mBounds.left - r.left, mBounds.right - r.right),
					clamp(y - mLastY, mBounds.top - r.top, mBounds.bottom - r.bottom));
			invalidate();
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mDragged != NONE) {
			boolean left = (mDragged & 1) == 0, top = mDragged < 2;
			// The opposite corner stays where it is.
			float fx = left ? r.right : r.left, fy = top ? r.bottom : r.top;
			// A finger past the fixed corner gives a negative size, which the clamp raises to
			// mMinSize, so the rect never flips.
			float w = clamp(left ? fx - x : x - fx, mMinSize,
					left ? fx - mBounds.left : mBounds.right - fx);
			float h = clamp(top ? fy - y : y - fy, mMinSize,
					top ? fy - mBounds.top : mBounds.bottom - fy);
			// Keeps the ratio by shrinking whichever side is too long, never by growing one.
			if (mRatio > 0 && w / h > mRatio) {
				w = h * mRatio;
			} else if (mRatio > 0) {
				h = w / mRatio;
			}
			r.set(left ? fx - w : fx, top ? fy - h : fy, left ? fx : fx + w, top ? fy : fy + h);
			invalidate();
		}
		// The position is recorded on every event, the press included, so the first move's delta
		// counts from the press.
		mLastX = x;
		mLastY = y;
		return true;
	}

	private static float clamp(float value, float min, float max) {
		// The min is applied last, so it wins when max is below min.
		return Math.max(min, Math.min(max, value));
	}
}
