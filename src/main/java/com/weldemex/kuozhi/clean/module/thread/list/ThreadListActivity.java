/*
 * Hosts a course's discussion thread list with pull-to-refresh and paged load-more, plus an
 * in-place search that moves between three states: the main list, a typing state that shows
 * history or keyword suggestions, and a search-result list. User actions call the presenter for
 * list pages, keyword searches, tag suggestions and saved history, and the presenter answers
 * through showThreadList, showSearchingTags and the loading callbacks. The handlers decide what to
 * fetch, and where Back and the cancel button lead, from shared state: mCurrentSearchState, the
 * list adapter's search key, and the paging fields mOffset and mTotal. Two value animators
 * collapse and restore the toolbar when entering and leaving search, while switches to and from
 * the result list change the layout directly.
 */
package com.weldemex.kuozhi.clean.module.thread.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.ThreadSearchKeyword;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.clean.module.thread.post.ThreadPostActivity;
import com.weldemex.kuozhi.clean.utils.ItemClickSupport;
import com.weldemex.kuozhi.clean.utils.biz.ThreadAudioPlayer;
import com.weldemex.kuozhi.clean.widget.CustomFooterView;
import com.weldemex.kuozhi.clean.widget.ESContentLoadingLayout;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.v3.model.bal.thread.CourseThread;

import java.util.ArrayList;
import java.util.List;

import utils.AppUtils;
import utils.ConvertUtils;
import utils.DeviceUtils;
import utils.KeyboardUtils;

public class ThreadListActivity extends ToolbarBaseActivity<ThreadListContract.Presenter> implements ThreadListContract.View {
    /**
     * COURSE_ID is the intent extra key; the three state strings are the only values
     * mCurrentSearchState is ever set to, and they are compared with equals.
     */
    private static final String COURSE_ID = "course_id";
    private static final String MAIN_STATE = "main_state";
    private static final String SEARCH_STATE = "search_state";
    private static final String SEARCH_RESULT_STATE = "search_result_state";
    /**
     * Used both as the request code when launching the post screen and as the result code
     * onActivityResult requires before refreshing.
     */
    private static final int REQUEST_POST = 1;

    @BindView(R.id.xrv_thread_list)
    XRefreshView xRefreshView;
    @BindView(R.id.rv_thread_list)
    RecyclerView rvThreadList;
    @BindView(R.id.loadingView)
    ESContentLoadingLayout loading;
    @BindView(R.id.ll_post_thread_btn)
    LinearLayout llPostThreadBtn;
    @BindView(R.id.et_search_thread_content)
    AutoCompleteTextView etSearchThread;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.iv_search_result_back)
    ESIconView ivSearchResultBack;
    @BindView(R.id.rl_search_edit_layout)
    RelativeLayout rlSearchEditLayout;
    @BindView(R.id.rv_history)
    RecyclerView rvHistory;
    @BindView(R.id.tv_clear_history)
    TextView tvClearHistory;
    @BindView(R.id.tv_search_history_text)
    TextView tvSearchHistoryText;

    Toolbar toolbarBaseLayout;
    ValueAnimator mAnimatorMain2Search;
    ValueAnimator mAnimatorSearch2Main;
    ValueAnimator.AnimatorUpdateListener mAnimatorUpdateListener;
    ThreadListAdapter mThreadListAdapter;
    ThreadAudioPlayer mThreadAudioPlayer;
    ThreadSearchHistoryAdapter mThreadSearchHistoryAdapter;
    ThreadSearchKeywordMatchAdapter mThreadSearchKeywordMatchAdapter;
    int mCourseId;
    /**
     * Offset of the next page to request: showThreadList sets it to the shown page's offset plus
     * 10, and a new search from the button resets it to 0.
     */
    int mOffset;
    String mCurrentSearchState = MAIN_STATE;
    View toolbarLayout;
    /**
     * Total item count reported with the last page; load-more stops asking once mOffset reaches
     * it.
     */
    int mTotal;
    /**
     * True when the last request came from pull-to-refresh, which makes showThreadList replace the
     * list instead of appending to it.
     */
    boolean isPull;
    /**
     * These widths are measured when the main-to-search animation starts and then reused by every
     * frame of both animators to interpolate the search box width.
     */
    int searchEditLayoutWidth;
    int cancelWidth;
    int postBtnWidth;
    /**
     * Set just before a history or suggestion item writes into the search box, so the resulting
     * text change skips the suggestion fetch; afterTextChanged resets it on that first change.
     */
    boolean isClickKeywordItem = false;

    public static void launch(Context context, int courseId) {
        // The course id travels in the COURSE_ID extra; initData reads it back with 0 as the
        // default.
        Intent intent = new Intent(context, ThreadListActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread_list);
        ButterKnife.bind(this);
        setDividingLineVisible(View.GONE);
        etSearchThread.clearFocus();
        initData();
        // initAnim reads toolbarLayout, which only getCustomToolbar assigns, so the custom toolbar
        // must already be inflated at this point.
        initAnim();
    }

    @Override
    public void onBackPressed() {
        // Back walks the search states backward. From typing, it returns to the previous result
        // list when the adapter still holds a search key; otherwise it collapses to the main list.
        // From a result list it goes straight to the main list, and only in the main state does
        // the activity close.
        if (SEARCH_STATE.equals(mCurrentSearchState)) {
            if (TextUtils.isEmpty(mThreadListAdapter.getSearchKey())) {
                mAnimatorSearch2Main.start();
            } else {
                animSearch2SearchResult();
            }
            return;
        }

        if (SEARCH_RESULT_STATE.equals(mCurrentSearchState)) {
            mAnimatorSearch2Main.start();
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The post screen must report result code 1; startRefresh then runs the listener's
        // onRefresh, which reloads page 0 of either the plain list or the current search.
        if (requestCode == REQUEST_POST && resultCode == REQUEST_POST) {
            xRefreshView.startRefresh();
        }
    }

    @OnClick(R.id.tv_search_cancel)
    public void onSearchCancelClick(View v) {
        // One button acts as Search or Cancel depending on the label afterTextChanged gave it, so
        // its text decides the action.
        if (getString(R.string.search).equals(tvSearchCancel.getText().toString())) {
            // Resetting the offset makes the new search request page 0, which showThreadList then
            // uses to replace the list rather than append.
            mOffset = 0;
            final String searchKey = etSearchThread.getText().toString().trim();
            mPresenter.searchThreadByKeyword(searchKey, mOffset, 10);
            animSearch2SearchResult();
        } else {
            // Cancel behaves like Back from the typing state: return to earlier results if a
            // search key is held, otherwise collapse to the main list.
            if (TextUtils.isEmpty(mThreadListAdapter.getSearchKey())) {
                mAnimatorSearch2Main.start();
            } else {
                animSearch2SearchResult();
            }
        }
    }

    @OnClick(R.id.iv_clear)
    public void onTextClearClick(View v) {
        etSearchThread.setText("");
    }

    @OnClick(R.id.ll_post_thread_btn)
    public void onPostClick(View v) {
        ThreadPostActivity.launchForResult(this, mCourseId, REQUEST_POST);
    }

    @OnClick(R.id.iv_search_result_back)
    public void onSearchResultBack(View v) {
        mAnimatorSearch2Main.start();
    }

    @OnClick(R.id.tv_clear_history)
    public void onClearSearchHistory(View v) {
        mThreadSearchHistoryAdapter.clear();
        // The history panel is hidden right away because nothing is left to show.
        llHistory.setVisibility(View.GONE);
    }


    private void initData() {
        mCourseId = getIntent().getIntExtra(COURSE_ID, 0);
        // The audio player is bound to this activity and handed to the list adapter, so thread
        // items share one player.
        mThreadAudioPlayer = new ThreadAudioPlayer.Builder().build();
        mThreadAudioPlayer.onInvoke(this);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.divider_thread_list));
        rvThreadList.addItemDecoration(decoration);
        rvThreadList.setHasFixedSize(true);
        rvThreadList.setLayoutManager(new LinearLayoutManager(mContext));
        mThreadListAdapter = new ThreadListAdapter(mThreadAudioPlayer, this);
        rvThreadList.setAdapter(mThreadListAdapter);
        xRefreshView.setEmptyView(R.layout.view_adapter_empty);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                isPull = true;
                if (TextUtils.isEmpty(mThreadListAdapter.getSearchKey())) {
                    mPresenter.getQuestionList(0, 10);
                } else {
                    final String currentSearchKey = mThreadListAdapter.getSearchKey();
                    mPresenter.searchThreadByKeyword(currentSearchKey, 0, 10);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // mOffset is the offset of the next page. With total 25: after offset 0, mOffset
                // is 10 and 10 < 25 loads more. After offset 20, mOffset is 30 and the load is
                // complete.
                if (mOffset < mTotal) {
                    isPull = false;
                    if (TextUtils.isEmpty(mThreadListAdapter.getSearchKey())) {
                        mPresenter.getQuestionList(mOffset, 10);
                    } else {
                        final String currentSearchKey = mThreadListAdapter.getSearchKey();
                        mPresenter.searchThreadByKeyword(currentSearchKey, mOffset, 10);
                    }
                } else {
                    xRefreshView.setLoadComplete(true);
                }
            }
        });
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        mThreadListAdapter.setCustomLoadMoreView(new CustomFooterView(this));
        // The listeners above only use mPresenter when they fire, so creating it here is early
        // enough; the first page is requested right after.
        mPresenter = new ThreadListPresenter(this, mCourseId);
        mPresenter.getQuestionList(0, 10);
        initSearchHistory();
        etSearchThread.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text change caused by picking a history or suggestion item is consumed once
                // here, so no suggestion request races the search that the click already started.
                if (isClickKeywordItem) {
                    isClickKeywordItem = false;
                    return;
                }

                final String keywords = s.toString().trim();
                // Non-empty text asks the presenter for matching tags, which come back through
                // showSearchingTags, and turns the button into Search.
                if (keywords.length() > 0) {
                    mPresenter.searchTags(keywords);
                    tvSearchCancel.setText(R.string.search);
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    // Empty text shows up to five history entries only while typing; when the
                    // search-to-main animation clears the box, the state is already MAIN and
                    // nothing here runs.
                    if (SEARCH_STATE.equals(mCurrentSearchState)) {
                        tvSearchCancel.setText(R.string.cancel);
                        List<String> allHistory = mPresenter.getKeywordHistoryList(5);
                        mThreadSearchHistoryAdapter.refresh(allHistory);
                        rvHistory.setAdapter(mThreadSearchHistoryAdapter);
                        showKeywordHistory();
                        ivClear.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Gaining focus shows either history (empty box) or suggestions (typed text), then enters
        // the typing state: animated from the main list, or by a direct layout switch from a
        // result list.
        etSearchThread.setOnFocusChangeListener((view, isFocus) -> {
            if (isFocus) {
                if (etSearchThread.getText().toString().trim().length() == 0) {
                    // 显示历史搜索记录
                    List<String> allHistory = mPresenter.getKeywordHistoryList(5);
                    mThreadSearchHistoryAdapter.refresh(allHistory);
                    rvHistory.setAdapter(mThreadSearchHistoryAdapter);
                    showKeywordHistory();
                    ivClear.setVisibility(View.GONE);
                } else {
                    // 显示搜索匹配词
                    mPresenter.searchTags(etSearchThread.getText().toString().trim());
                    tvSearchCancel.setText(R.string.search);
                    ivClear.setVisibility(View.VISIBLE);
                }

                if (MAIN_STATE.equals(mCurrentSearchState)) {
                    mAnimatorMain2Search.start();
                } else if (SEARCH_RESULT_STATE.equals(mCurrentSearchState)) {
                    animSearchResult2Search();
                }
            } else {
                // Losing focus hides the keyboard and the clear icon without changing the search
                // state.
                KeyboardUtils.hideSoftInput(this);
                ivClear.setVisibility(View.GONE);
            }
        });

        // Tapping a thread opens its detail screen; positions without an item are ignored.
        ItemClickSupport.addTo(rvThreadList).setOnItemClickListener((rv, position, v) -> {
            final CourseThread item = mThreadListAdapter.getItem(position);
            if (item != null) {
                ThreadDetailActivity.launch(this, item.courseId, item.id, "guest");
            }
        });

        loading.setReloadClickListener(v -> {
            // The reload button retries whatever failed: a keyword search when the box has text,
            // otherwise the first page of the plain list.
            if (etSearchThread.getText().toString().trim().length() > 0) {
                mPresenter.searchThreadByKeyword(etSearchThread.getText().toString(), 0, 10);
            } else {
                mPresenter.getQuestionList(0, 10);
            }
        });
    }

    private void initAnim() {
        // toolbarLayout is the view returned by getCustomToolbar; its parent is cast to Toolbar
        // and becomes the view whose height and alpha the animators change.
        toolbarBaseLayout = (Toolbar) toolbarLayout.getParent();
        final int statusBarHeight = DeviceUtils.getStatusBarHeight();
        final int toolBarHeight = AppUtils.dp2px(this, 56);
        // Example with a density of 2 and a 48px status bar: toolBarHeight is 112, maxHeight is
        // 48+112+128=288 and minHeight is 48+128=176, so the animators sweep a 112px range.
        final int maxHeight = statusBarHeight + toolBarHeight + AppUtils.dp2px(this, 64);
        final int minHeight = statusBarHeight + AppUtils.dp2px(this, 64);
        final int width = AppUtils.getDisplayScreenWidth(this);
        final int px16 = AppUtils.dp2px(this, 16);
        final int px24 = AppUtils.dp2px(this, 24);
        mAnimatorUpdateListener = animation -> {
            // height runs from toolBarHeight down to 0 and percent from 1 to 0; with the numbers
            // above, a value of 232 gives height 56 and percent 0.5, so the toolbar is 56px tall
            // and half transparent while the cancel text is half opaque.
            int height = (int) animation.getAnimatedValue() - minHeight;
            final float percent = height / (toolBarHeight * 1.0f);
            toolbarBaseLayout.setAlpha(percent);
            final ViewGroup.LayoutParams layoutParams = toolbarBaseLayout.getLayoutParams();
            layoutParams.height = height;
            toolbarBaseLayout.setLayoutParams(layoutParams);
            tvSearchCancel.setAlpha(1 - percent);
            final RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) rlSearchEditLayout.getLayoutParams();
            // The search box grows by the gap between the post button and cancel widths as percent
            // falls; for example, with a post button of 200, cancel 100 and percent 0.5, it gains
            // 50px.
            editLayoutParams.width = searchEditLayoutWidth + (int) ((postBtnWidth - cancelWidth) * (1 - percent));
            // The LEFT_OF rule is dropped on every frame; animSearchResult2Search is the place
            // that puts it back.
            editLayoutParams.removeRule(RelativeLayout.LEFT_OF);
            // Only a margin already set by the result state (32dp) is scaled down with percent,
            // reaching 0 when the toolbar has fully collapsed; a zero margin is left alone.
            if (editLayoutParams.leftMargin > 0) {
                editLayoutParams.setMargins((int) (ConvertUtils.dp2px(32) * (1 - percent)), 0, 0, 0);
            }

            rlSearchEditLayout.setLayoutParams(editLayoutParams);
            // Vertical padding shifts from 12dp top and 12dp bottom (percent 0) to 0 top and 24dp
            // bottom (percent 1), with px24/2 using integer division.
            rlSearch.setPadding(px16, (int) ((px24 / 2) * (1 - percent)), px16, (int) ((px24 / 2) * (1 + percent)));
            // The search row is laid out directly below the shrinking toolbar, keeping its 64dp
            // height.
            rlSearch.layout(0, statusBarHeight + height, width, statusBarHeight + height + AppUtils.dp2px(this, 64));
        };

        // Collapses the toolbar from maxHeight to minHeight when entering search.
        mAnimatorMain2Search = ValueAnimator.ofInt(maxHeight, minHeight);
        mAnimatorMain2Search.addUpdateListener(mAnimatorUpdateListener);
        mAnimatorMain2Search.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mCurrentSearchState = SEARCH_STATE;
                // Widths are read before the post button is hidden, while it still has its
                // measured width.
                cancelWidth = tvSearchCancel.getWidth();
                postBtnWidth = llPostThreadBtn.getWidth();
                searchEditLayoutWidth = rlSearchEditLayout.getWidth();
                llPostThreadBtn.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The thread list is hidden only after the collapse finishes, leaving the history
                // or suggestion panel in its place.
                rvThreadList.setVisibility(View.GONE);
                tvSearchCancel.setVisibility(View.VISIBLE);
                tvSearchCancel.setEnabled(true);
            }
        });
        mAnimatorMain2Search.setDuration(300);

        // Runs the same update listener in reverse to restore the toolbar, reusing the widths
        // captured by the last collapse.
        mAnimatorSearch2Main = ValueAnimator.ofInt(minHeight, maxHeight);
        mAnimatorSearch2Main.addUpdateListener(mAnimatorUpdateListener);
        mAnimatorSearch2Main.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The state is switched at the start, so the setText("") in onAnimationEnd reaches
                // afterTextChanged outside SEARCH_STATE and shows no history.
                mCurrentSearchState = MAIN_STATE;
                rvThreadList.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
                tvSearchCancel.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                llPostThreadBtn.setVisibility(View.VISIBLE);
                ivSearchResultBack.setVisibility(View.GONE);
                // Clearing the text and focus here triggers the focus listener's lost-focus
                // branch; the first page of the plain list is then reloaded.
                etSearchThread.setText("");
                etSearchThread.clearFocus();
                KeyboardUtils.hideSoftInput(ThreadListActivity.this);
                mPresenter.getQuestionList(0, 10);
            }
        });
        mAnimatorSearch2Main.setDuration(300);
    }

    private void animSearch2SearchResult() {
        // Switches to the result list without animation; the 32dp left margin set below is what
        // the update listener later shrinks when leaving search.
        mCurrentSearchState = SEARCH_RESULT_STATE;
        etSearchThread.clearFocus();
        KeyboardUtils.hideSoftInput(this);
        final RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) rlSearchEditLayout.getLayoutParams();
        editLayoutParams.setMargins(ConvertUtils.dp2px(32), 0, 0, 0);
        rlSearchEditLayout.setLayoutParams(editLayoutParams);
        tvSearchCancel.setVisibility(View.GONE);
        ivSearchResultBack.setVisibility(View.VISIBLE);
        llHistory.setVisibility(View.GONE);
        rvThreadList.setVisibility(View.VISIBLE);
        ivClear.setVisibility(View.GONE);
    }

    private void animSearchResult2Search() {
        // Returns from results to typing without animation, restoring the LEFT_OF rule so the box
        // sits beside the visible cancel button again.
        mCurrentSearchState = SEARCH_STATE;
        final RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) rlSearchEditLayout.getLayoutParams();
        editLayoutParams.setMargins(ConvertUtils.dp2px(0), 0, 0, 0);
        editLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.tv_search_cancel);
        rlSearchEditLayout.setLayoutParams(editLayoutParams);
        tvSearchCancel.setVisibility(View.VISIBLE);
        tvSearchCancel.setEnabled(true);
    }

    private void initSearchHistory() {
        // The history adapter starts empty and is filled from getKeywordHistoryList whenever the
        // history is shown.
        mThreadSearchHistoryAdapter = new ThreadSearchHistoryAdapter(this, new ArrayList<>());
        mThreadSearchHistoryAdapter.setDeleteListener(() -> {
            llHistory.setVisibility(View.GONE);
        });
        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        rvHistory.setAdapter(mThreadSearchHistoryAdapter);
        // rvHistory shows either history or tag suggestions, so one click listener branches on
        // whichever adapter is currently set; both paths search with the chosen text and go to the
        // result list.
        ItemClickSupport.addTo(rvHistory).setOnItemClickListener((v, position, view) -> {
            isClickKeywordItem = true;
            if (v.getAdapter() instanceof ThreadSearchHistoryAdapter) {
                final String keywordHistory = mThreadSearchHistoryAdapter.getItem(position);
                etSearchThread.setText(keywordHistory);
                mPresenter.searchThreadByKeyword(keywordHistory, 0, 10);
            } else if (v.getAdapter() instanceof ThreadSearchKeywordMatchAdapter) {
                final ThreadSearchKeyword item = mThreadSearchKeywordMatchAdapter.getItem(position);
                etSearchThread.setText(item.getName());
                mPresenter.searchThreadByKeyword(item.getName(), 0, 10);
            }
            animSearch2SearchResult();
        });
    }

    @Override
    public void showSearchingTags(List<ThreadSearchKeyword> tags) {
        // Suggestions that arrive after the field was emptied or the search has left the typing
        // state are dropped.
        if (etSearchThread.getText().toString().trim().length() == 0 || !SEARCH_STATE.equals(mCurrentSearchState)) {
            return;
        }
        // The suggestion adapter is created on the first results and reused afterward, receiving
        // the current box text along with the new tags.
        if (mThreadSearchKeywordMatchAdapter == null) {
            mThreadSearchKeywordMatchAdapter = new ThreadSearchKeywordMatchAdapter(this, tags);
            mThreadSearchKeywordMatchAdapter.setKeyword(etSearchThread.getText().toString());
        } else {
            mThreadSearchKeywordMatchAdapter.setKeyword(etSearchThread.getText().toString());
            mThreadSearchKeywordMatchAdapter.setData(tags);
        }

        // Swapping the adapter replaces the history entries in the shared panel.
        rvHistory.setAdapter(mThreadSearchKeywordMatchAdapter);
        showMatchKeywords();
    }

    @Override
    public void showHotTags(List<ThreadSearchKeyword> tags) {
    }

    @Override
    public void showThreadList(DataPageResult<CourseThread> data, String keyword) {
        // With page size 10, a page at offset 0 and a total of 10 gives mOffset 10, which already
        // equals mTotal, so load-more is marked complete below after a single page.
        mOffset = data.paging.offset + 10;
        mTotal = data.paging.total;
        // The keyword stored here is what refresh, load-more, Back and Cancel later read to tell a
        // search result list from the main list.
        mThreadListAdapter.setSearchKey(keyword);

        // A pull or a page at offset 0 replaces the list; later pages are appended.
        if (isPull || data.paging.offset == 0) {
            mThreadListAdapter.refresh(data.data);
        } else {
            mThreadListAdapter.addData(data.data);
        }
        loading.setVisibility(View.GONE);
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
        // Refresh and load-more spinners are stopped together, since either one may have started
        // this request.
        xRefreshView.setLoadComplete(mOffset >= mTotal);
    }

    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            loading.showLoading();
        } else {
            loading.hideLoading();
        }
    }

    @Override
    public void showLoadingError() {
        loading.showError();
    }

    @Override
    protected View getCustomToolbar() {
        // The toolbar is inflated without a parent and kept in toolbarLayout for initAnim; its
        // close icon ends the activity.
        toolbarLayout = LayoutInflater.from(this).inflate(R.layout.toolbar_thread_list, null);
        toolbarLayout.findViewById(R.id.iv_close).setOnClickListener(v -> close());
        return toolbarLayout;
    }

    private void showKeywordHistory() {
        // The history view shows its header and clear button; an empty history hides the whole
        // panel.
        if (mThreadSearchHistoryAdapter.getItemCount() == 0) {
            llHistory.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.VISIBLE);
            tvSearchHistoryText.setVisibility(View.VISIBLE);
        }
    }

    private void showMatchKeywords() {
        // Suggestions reuse the same panel but hide the history header and clear button.
        if (mThreadSearchKeywordMatchAdapter.getItemCount() == 0) {
            llHistory.setVisibility(View.GONE);
        } else {
            llHistory.setVisibility(View.VISIBLE);
            tvClearHistory.setVisibility(View.GONE);
            tvSearchHistoryText.setVisibility(View.GONE);
        }
    }

    /**
     * Base holder for thread rows; each bound view is nullable because not every row layout
     * contains all of them.
     */
    public static class ThreadViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.riv_avatar)
        public ImageView rivAvatar;
        @Nullable
        @BindView(R.id.tv_author)
        public TextView tvAuthor;
        @Nullable
        @BindView(R.id.tv_post_time)
        public TextView tvPostTime;
        @Nullable
        @BindView(R.id.tv_content)
        public TextView tvContent;
        public TextView wantText;
        @Nullable
        @BindView(R.id.tv_answer_num)
        public TextView tvReplaySum;

        public ThreadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for threads with both images and audio, adding the image strip, audio animation
     * and length label.
     */
    public static class ThreadAudioAndImageViewHolder extends ThreadViewHolder {
        public LinearLayout llPostImages;
        public LottieAnimationView ivPostAudio;
        public TextView tvAudioLength;

        public ThreadAudioAndImageViewHolder(View itemView) {
            super(itemView);
            llPostImages = itemView.findViewById(R.id.ll_post_images);
            ivPostAudio = itemView.findViewById(R.id.iv_post_audio);
            tvAudioLength = itemView.findViewById(R.id.iv_audio_length);
        }
    }

    /**
     * Row holder for threads with images only.
     */
    public static class ThreadImageViewHolder extends ThreadViewHolder {
        public LinearLayout llPostImages;

        public ThreadImageViewHolder(View itemView) {
            super(itemView);
            llPostImages = itemView.findViewById(R.id.ll_post_images);
        }
    }

    /**
     * Row holder for threads with audio only.
     */
    public static class ThreadAudioViewHolder extends ThreadViewHolder {
        public LottieAnimationView ivPostAudio;
        public TextView tvAudioLength;

        public ThreadAudioViewHolder(View itemView) {
            super(itemView);
            ivPostAudio = itemView.findViewById(R.id.iv_post_audio);
            tvAudioLength = itemView.findViewById(R.id.iv_audio_length);
        }
    }

    /**
     * Row holder for threads with video, adding the play button, cover and duration views.
     */
    public static class ThreadVideoViewHolder extends ThreadViewHolder {
        public ImageView ivPlayButton;
        public ImageView ivVideoCover;
        public TextView tvVideoDuration;

        public ThreadVideoViewHolder(View itemView) {
            super(itemView);
            ivPlayButton = itemView.findViewById(R.id.iv_play_button);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);
        }
    }

    /**
     * Holder for one search history entry; both views are nullable bindings.
     */
    public static class ThreadSearchHistoryViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.tv_history_item_name)
        TextView tvHistoryItemName;

        @Nullable
        @BindView(R.id.iv_delete)
        ImageView ivDelete;

        public ThreadSearchHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for one tag suggestion row.
     */
    public static class SearchKeywordMatchViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_keyword)
        TextView tvKeyword;

        public SearchKeywordMatchViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
