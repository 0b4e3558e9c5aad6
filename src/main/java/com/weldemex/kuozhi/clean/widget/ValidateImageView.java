package com.weldemex.kuozhi.clean.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The picture of a slide captcha with its piece drawn where the slider has moved it.
 */
public class ValidateImageView extends AppCompatImageView {
    private Bitmap mBackground;
    private Bitmap mPiece;
    private double mMove;

    public ValidateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The picture, the piece and the width the picture is shown at.
     */
    public void setResource(Bitmap background, Bitmap piece, int width) {
        mBackground = background;
        mPiece = piece;
        setImageBitmap(background);
        getLayoutParams().width = Math.max(width, 0);
        requestLayout();
    }

    public void init() {
        mMove = 0;
    }

    /**
     * How far the piece is moved, from 0 (left) to 1 (right).
     */
    public void setMove(double move) {
        mMove = move;
        invalidate();
    }

    /**
     * Where the piece's left edge is, as a share of the picture's width.
     */
    public double getBitmapDeltaX() {
        return mBackground == null ? 0 : mMove * (mBackground.getWidth() - mPiece.getWidth()) / mBackground.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPiece != null && getWidth() > 0) {
            float scale = (float) getWidth() / mBackground.getWidth();
            int left = (int) (getBitmapDeltaX() * getWidth());
            canvas.drawBitmap(mPiece, null, new Rect(left, 0, left + (int) (mPiece.getWidth() * scale), (int) (mPiece.getHeight() * scale)), null);
        }
    }
}
