/*
 * Pager adapter that turns attachment ids into zoomable photo pages. When a page is created, it
 * requests that attachment's image URL from CommonService using the thread or post lookup, loads
 * the URL with Glide and caches it per position so a revisited page skips the request. Each
 * request's subscription is stored per position and cancelled in destroyItem or release. Any tap
 * on a page calls the finish listener.
 */
package com.weldemex.kuozhi.clean.module.thread.imageview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.biz.service.common.CommonService;
import com.weldemex.kuozhi.clean.biz.service.common.CommonServiceImpl;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import uk.co.senab.photoview.PhotoView;

import rx.Subscription;
import utils.GlideApp;
import utils.ToastUtils;

public class ThreadImageViewAdapter extends PagerAdapter {

    private Context mContext;
    private int[] mResourceIds;
    private int mCourseId;
    private int mTargetId;
    private String mType;
    private ViewPagerAdapterListener mListener;
    /**
     * One slot per attachment id, indexed by pager position; a slot stays empty until that page's
     * request succeeds.
     */
    private String[] mUrlCache;
    /**
     * The pending URL request of each page, cancelled when the page or the viewer goes.
     */
    private Subscription[] mRequests;
    private CommonService mCommonService = new CommonServiceImpl();

    public ThreadImageViewAdapter(Context context, int courseId, int targetId, String type, int[] resourceIds, ViewPagerAdapterListener finishListener) {
        mContext = context;
        mResourceIds = resourceIds;
        this.mCourseId = courseId;
        this.mTargetId = targetId;
        this.mListener = finishListener;
        // Both arrays are sized to the id count, so each position from 0 to getCount() - 1 has a
        // slot.
        mUrlCache = new String[mResourceIds.length];
        mRequests = new Subscription[mResourceIds.length];
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mResourceIds.length;
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        final PhotoView photoView = new PhotoView(container.getContext());
        // TextUtils.isEmpty treats null and "" alike, so a page whose earlier request failed is
        // requested again when it is next created.
        if (TextUtils.isEmpty(mUrlCache[position])) {
            // Type "course.thread" uses the thread lookup and any other type uses the post lookup.
            // Both lookups receive the same course id, attachment id, target id and app token.
            mRequests[position] = (mType.equals("course.thread") ?
                    mCommonService.getAttachmentByThread(mCourseId, mResourceIds[position], mTargetId, WeldemexApp.app.token) :
                    mCommonService.getAttachmentByPost(mCourseId, mResourceIds[position], mTargetId, WeldemexApp.app.token))
                    .subscribe(new SubscriberProcessor<String>() {
                @Override
                public void onNext(String url) {
                    GlideApp.with(mContext).load(url).into(photoView);
                    // The URL is cached only on success, after its load into this page has
                    // started.
                    mUrlCache[position] = url;
                }

                @Override
                public void onError(ErrorResult.Error e) {
                    // On failure the page stays blank and only the toast reports the error.
                    ToastUtils.showShort(e.message);
                }
            });
        } else {
            GlideApp.with(mContext).load(mUrlCache[position]).into(photoView);
        }
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Both tap listeners finish the viewer, so a tap closes it whether or not PhotoView counts
        // it as landing on the photo.
        photoView.setOnPhotoTapListener((view, x, y) -> {
            mListener.onFinish();
        });

        photoView.setOnViewTapListener((view, x, y) -> {
            mListener.onFinish();
        });
        // The view itself serves as the page key, which isViewFromObject matches by identity.
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // Cancels this page's request so a late reply does not load into a view that has been
        // removed.
        if (mRequests[position] != null) {
            mRequests[position].unsubscribe();
        }
    }

    /**
     * Cancels the URL requests still pending, when the viewer closes.
     */
    public void release() {
        // A slot is null for a page that has never been created.
        for (Subscription request : mRequests) {
            if (request != null) {
                request.unsubscribe();
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Callback through which a tapped page asks its host to close.
     */
    public interface ViewPagerAdapterListener {

        void onFinish();
    }
}
