package com.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap fitted and centred; one finger drags it, two fingers pinch to zoom it.
 */
public class SandboxView extends View {
	private final Bitmap mBitmap;
	private final Matrix mMatrix = new Matrix();
	private float mLastX, mLastY, mLastSpan;
	private int mLastCount;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		mBitmap = bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
				new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(mBitmap, mMatrix, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = event.getPointerCount();
		float x = event.getX(), y = event.getY(), span = 0;
		if (count > 1) {
			span = (float) Math.hypot(event.getX(1) - x, event.getY(1) - y);
			x = (x + event.getX(1)) / 2;
			y = (y + event.getY(1)) / 2;
		}
		// A finger that comes or goes moves the centre, so only moves with the same fingers count.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == mLastCount) {
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			if (mLastSpan > 0) {
				mMatrix.postScale(span / mLastSpan, span / mLastSpan, x, y);
			}
			invalidate();
		}
		mLastX = x;
		mLastY = y;
		mLastSpan = span;
		mLastCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 0 : count;
		return true;
	}
}
