/*
 * Stand-in for PhotoView (photoview.PhotoView), a zoomable picture, which no registry serves under
 * this package: a plain ImageView whose tap reaches the photo-tap listener when a picture is
 * shown and the view-tap listener otherwise. Zooming is not done. Only the members the app calls.
 */
package photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private float mX;
    private float mY;

    public interface OnPhotoTapListener {
        void onPhotoTap(ImageView view, float x, float y);
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public PhotoView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (getDrawable() != null && mPhotoTapListener != null) {
                mPhotoTapListener.onPhotoTap(this, mX / Math.max(1, getWidth()), mY / Math.max(1, getHeight()));
            } else if (mViewTapListener != null) {
                mViewTapListener.onViewTap(this, mX, mY);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mX = event.getX();
        mY = event.getY();
        return super.onTouchEvent(event);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }
}
