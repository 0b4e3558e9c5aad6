/*
 * Shows a full-height panel anchored to the left edge that lists exam subcategories, lets the user
 * pick one, and closes on the close icon or a fast leftward swipe. onViewCreated wires up the list
 * and the swipe detector, then calls init, which starts a network fetch and shows any cached list
 * meanwhile. The fetch flattens categories into subcategories labelled with their parent's name
 * and stores them in the app-wide categoryList before the adapter is refreshed. The selected
 * category id and name are shared through WeldemexApp.app fields and the MMKV store, which both
 * the fetch and a row click write. onCreate must run before onViewCreated, because the touch
 * listener set there uses the detector that onCreate builds.
 */
package com.weldemex.kuozhi.clean.module.exam;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.Category;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.main.exam.ExamLibraryFragment;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ToastUtils;

public class ExamCategoryDialog extends DialogFragment {
    /**
     * Optional callback set through setCancelListener; a row click calls it with the chosen id
     * just before the dialog closes, and it is skipped when null.
     */
    private DialogButtonClickListener mClickListener;
    ExamCategoryDialogAdapter mAdapter;
    RecyclerView rvContent;
    TextView tvLabel;
    ImageView ivClose;
    /**
     * Receives every touch on the list; only the fling callback of mgListener acts on it.
     */
    private GestureDetector mDetector;
    private MyGestureListener mgListener;
    private static final String TAG = "MyGesture";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to the dialog itself.
        return inflater.inflate(R.layout.dialog_exam_category, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mgListener = new MyGestureListener();
        // Built here so the detector exists before onViewCreated installs the touch listener that
        // calls it.
        mDetector = new GestureDetector(getActivity(), mgListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvContent = view.findViewById(R.id.rv_content);
        tvLabel = view.findViewById(R.id.tv_label);
        ivClose = view.findViewById(R.id.iv_close);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvContent.setLayoutManager(layoutManager);
        mAdapter = new ExamCategoryDialogAdapter(getActivity());
        rvContent.setAdapter(mAdapter);
        // Minimum label width is two fifths of the decor view width in pixels, e.g. 1000 × 2 / 5 =
        // 400; the decor width is 0 if the activity has not been laid out yet.
        tvLabel.setMinWidth((int) (getActivity().getWindow().getDecorView().getWidth() * 2.0F / 5.0F));
        ivClose.setOnClickListener(v -> dismiss());
        // The listener returns whatever the detector reports, so that result decides whether the
        // list's own touch handling is skipped.
        rvContent.setOnTouchListener((v, event) -> ExamCategoryDialog.this.mDetector.onTouchEvent(event));
        init();
    }

    void init() {
        // The request is asynchronous, so the list is filled from whatever categoryList already
        // holds until the freshly fetched list replaces it.
        getCategories();
        // categoryList stays null until a fetch has completed once, so on first open the list
        // starts empty.
        if (WeldemexApp.app.categoryList != null)
            mAdapter.setData(WeldemexApp.app.categoryList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout is adjusted here rather than in onCreateView because the dialog's window only
        // exists once the dialog is created.
        Window window = getDialog().getWindow();
        window.setWindowAnimations(R.style.DialogExamCategory);
        WindowManager.LayoutParams params = window.getAttributes();
        // Left gravity with full height turns the dialog into a side panel, and the transparent
        // background removes the default dialog frame.
        params.gravity = Gravity.LEFT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Arguments are an empty bundle; nothing is read back from them.
     */
    public static ExamCategoryDialog newInstance() {
        Bundle bundle = new Bundle();
        ExamCategoryDialog fragment = new ExamCategoryDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so the call can be chained after newInstance; the listener fires on selection,
     * not on cancel.
     */
    public ExamCategoryDialog setCancelListener(DialogButtonClickListener cd) {
        mClickListener = cd;
        return this;
    }

    public void getCategories() {
        MMKV kv = WeldemexApp.app.kv;
        // Without a logged-in user no request is made, and the list keeps whatever init loaded
        // from the cache.
        if (WeldemexApp.app.loginUser == null)
            return;
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamLibraryCategory("Custom_Exam_Category_queryCategories")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new SubscriberProcessor<DataResult<Category>>() {
                            @Override
                            public void onError(ErrorResult.Error error) {
                                // On failure only a toast is shown; the cached list and stored
                                // selection stay unchanged.
                                ToastUtils.showLong(error.message);
                            }

                            @Override
                            public void onNext(DataResult<Category> data) {
                                // prepareCategories must replace categoryList first, since the
                                // adapter is filled from that shared field.
                                prepareCategories(data.data);
                                mAdapter.setData(WeldemexApp.app.categoryList);
                                // Fall back to the first category when none has been chosen yet
                                if ((WeldemexApp.app.examCategoryId == 0 || kv.decodeInt("examCategoryId") == 0)
                                        && !WeldemexApp.app.categoryList.isEmpty()) {
                                    // The id arrives as a string, so Integer.parseInt throws on a
                                    // non-numeric id.
                                    WeldemexApp.app.examCategoryId = Integer.parseInt(WeldemexApp.app.categoryList.get(0).id);
                                    kv.encode("examCategoryId", Integer.parseInt(WeldemexApp.app.categoryList.get(0).id));
                                    kv.encode("examCategoryName", WeldemexApp.app.categoryList.get(0).name);
                                }
                            }
                        }
                );
    }

    /**
     * Flattens two levels into one list in input order. For example, a category "A" with subs "x"
     * (id "3") and "y" (id "4") yields "x (A)" id "3" and "y (A)" id "4". An empty input produces
     * an empty categoryList.
     */
    public void prepareCategories(List<Category> categories) {
        List<Category.SubCategory> sub = new ArrayList<>();
        for (Category category : categories) {
            for (Category.SubCategory subCategory : category.subs) {
                // New objects are built so the parent-suffixed name doesn't alter the fetched
                // subcategories.
                Category.SubCategory categorySub = new Category.SubCategory();
                categorySub.name = subCategory.name + " (" + category.name + ")";
                categorySub.id = subCategory.id;
                sub.add(categorySub);
            }
        }
        WeldemexApp.app.categoryList = sub;
    }

    /**
     * Implemented by callers that need the picked id as an int when a row is clicked.
     */
    public interface DialogButtonClickListener {
        void onClick(ExamCategoryDialog dialog, int categoryId);
    }

    class ExamCategoryDialogHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryLabel;

        public ExamCategoryDialogHolder(@NonNull View itemView) {
            super(itemView);
            tvCategoryLabel = itemView.findViewById(R.id.tv_category_label);
        }
    }

    class ExamCategoryDialogAdapter extends RecyclerView.Adapter<ExamCategoryDialogHolder> {
        Context mContext;
        /**
         * The adapter's own list: setData copies items into it, so the caller's list can be
         * replaced without affecting rows already shown.
         */
        List<Category.SubCategory> categories;

        ExamCategoryDialogAdapter(Context mContext) {
            this.mContext = mContext;
            categories = new ArrayList<>();
        }

        /**
         * Clears before adding so a refresh replaces the rows instead of appending duplicates.
         */
        public void setData(List<Category.SubCategory> categories) {
            this.categories.clear();
            this.categories.addAll(categories);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ExamCategoryDialogHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_exam_category, parent, false);
            return new ExamCategoryDialogHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ExamCategoryDialogHolder holder, int position) {
            Category.SubCategory category = categories.get(position);
            holder.tvCategoryLabel.setText(category.name);
            // A click updates the in-memory id, persists the id and name, notifies other screens,
            // runs the callback, and then dismisses, in that order.
            holder.tvCategoryLabel.setOnClickListener(v -> {
                WeldemexApp.app.examCategoryId = Integer.parseInt(category.id);
                MMKV kv = WeldemexApp.app.kv;
                kv.encode("examCategoryId", Integer.parseInt(category.id));
                kv.encode("examCategoryName", category.name);
                Bundle bundle = new Bundle();
                bundle.putString("categoryId", category.id);
                bundle.putString("categoryName", category.name);
                // The category change goes to both the default page and the exam library fragment
                // with the id and name as strings.
                WeldemexApp.app.sendMsgToTarget(ExamLibraryFragment.CHANGE_CATEGORY_ID, bundle, DefaultPageActivity.class);
                WeldemexApp.app.sendMsgToTarget(ExamLibraryFragment.CHANGE_CATEGORY_ID, bundle, ExamLibraryFragment.class);
                if (mClickListener != null) {
                    mClickListener.onClick(ExamCategoryDialog.this, Integer.parseInt(category.id));
                }
                dismiss();
            });
            // The row whose id matches the current examCategoryId is highlighted. Colours are set
            // in both branches because recycled holders keep the styling of their previous row.
            if (WeldemexApp.app.examCategoryId == Integer.parseInt(category.id)) {
                holder.tvCategoryLabel.setTextColor(mContext.getResources().getColor(R.color.primary_color));
                holder.tvCategoryLabel.setBackground(mContext.getResources().getDrawable(R.color.exam_bg_color1));
            } else {
                holder.tvCategoryLabel.setTextColor(mContext.getResources().getColor(R.color.exam_font_black1));
                holder.tvCategoryLabel.setBackground(mContext.getResources().getDrawable(R.color.white));
            }
        }

        @Override
        public int getItemCount() {
            // categories is created in the constructor, so the size check alone decides the count.
            if (categories == null || categories.size() == 0)
                return 0;
            return categories.size();
        }
    }

    /**
     * Only flings act; every other callback either does nothing or returns false.
     */
    private class MyGestureListener implements
            GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep tracking the gesture so it can later
            // report a fling.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {

            // Thresholds are in pixels and pixels per second. For example, a swipe from x 300 to
            // 200 at velocity -800 gives 100 > 50 and 800 > 200, so the dialog closes.
            final int FLING_MIN_DISTANCE = 50;

            final int FLING_MIN_VELOCITY = 200;

            // e1 can be null when the detector never saw the down event of this gesture.
            if (e1 == null) {
                return false;
            }

            // A fast swipe to the left closes the dialog
            if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                dismiss();
                return true;
            }

            // A fast rightward swipe is consumed but does nothing, so the dialog stays open.
            if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
                    && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                return true;
            }

            return false;
        }
    }
}
