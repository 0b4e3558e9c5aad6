/*
 * Shows a paged list of cards with pull-to-refresh and load-more, fetched through a presenter; the
 * "card_type" intent extra picks money-card or coupon mode, which decides the title, tab
 * visibility and count label. onCreate runs initView, initData and initEvent in that order.
 * initData asks the presenter for the first page before initEvent creates mAdapter, and
 * showMoneyCardList uses mAdapter without a null check. Each page result advances mOffset,
 * load-more requests from mOffset, and refresh clears the list and resets it to zero.
 */
package com.weldemex.kuozhi.clean.module.main.mine.moneyCard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.DataResult;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyMoneyCard;
import com.weldemex.kuozhi.clean.module.base.BaseActivity;
import com.weldemex.kuozhi.clean.module.main.mine.coupon.MyCouponActivity;
import com.weldemex.kuozhi.clean.widget.ESIconView;
import com.weldemex.kuozhi.clean.widget.ESRecyclerView.ESPullAndLoadRecyclerView;
import com.weldemex.kuozhi.v3.view.dialog.LoadDialog;

public class MyMoneyCardActivity extends BaseActivity<MyMoneyCardContract.Presenter> implements MyMoneyCardContract.View {
    public LoadDialog mProcessDialog;
    public String mCardType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money_card);
        mContext = this;

        initView();
        initData();
        initEvent();
    }

    private ESPullAndLoadRecyclerView rvContent;
    private TabLayout tbTitles;
    MyMoneyCardAdapter mAdapter;
    private ESIconView mIvback;
    private Context mContext;
    private TextView mTvListSize;
    private TextView mTvToolbarTitle;
    private int mOffset;
    public static String CARD_TYPE = "card_type";
    public static String CARD_TYPE_MONEY = "moneyCard";

    /**
     * Starts MyCouponActivity, not this class, with the money value, so the subclass screen runs
     * in money-card mode.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        intent.putExtra(CARD_TYPE, CARD_TYPE_MONEY);
        context.startActivity(intent);
    }

    private void initView() {
        tbTitles = findViewById(R.id.ll_tab_layout);
        rvContent = findViewById(R.id.rv_content);
        mIvback = findViewById(R.id.iv_back);
        mTvListSize = findViewById(R.id.tv_list_num);
        mTvToolbarTitle = findViewById(R.id.tv_toolbar_title);
    }

    private void initData() {
        // If the extra is missing, mCardType is null and the equals call below throws.
        mCardType = getIntent().getStringExtra(CARD_TYPE);
        // Any value other than the money value, coupon included, takes the coupon branch, which
        // hides the tabs.
        if (mCardType.equals(CARD_TYPE_MONEY)) {
            mTvToolbarTitle.setText("学习卡");
        } else {
            tbTitles.setVisibility(View.GONE);
            mTvToolbarTitle.setText("优惠券");
        }
        mPresenter = new MyMoneyCardPresenter(this);
        mPresenter.getCards(mCardType, 0);
    }

    private void initEvent() {
        mAdapter = new MyMoneyCardAdapter(this);
        mAdapter.setCardType(mCardType);
        rvContent.setAdapter(mAdapter);
        rvContent.setLinearLayout();
        rvContent.setPullRefreshEnable(true);
        rvContent.setPushRefreshEnable(true);
        rvContent.setItemAnimator(new DefaultItemAnimator());
        rvContent.setOnPullLoadMoreListener(new ESPullAndLoadRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Clearing the list and resetting the offset before asking for offset 0 makes the
                // first page fill an empty list instead of being appended to stale items.
                mAdapter.clear();
                rvContent.setHasMore(true);
                mOffset = 0;
                mPresenter.getCards(mCardType, 0);
            }

            @Override
            public void onLoadMore() {
                // mOffset holds the position after the last item counted by showMoneyCardList.
                mPresenter.getCards(mCardType, mOffset);
            }
        });

        tbTitles.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's visible text is mapped to a status through MoNeyCard.getStatus, and
                // the count label is then recomputed from the adapter.
                mAdapter.setType(MyMoneyCard.MoNeyCard.getStatus(tab.getText().toString()));
                setToolBarTitle();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mIvback.setOnClickListener(view -> finish());
    }

    @Override
    public void showEmpty(boolean isLoad) {
        // Always ends the refresh or load indicator; the list is cleared only when isLoad is true.
        rvContent.setPullLoadMoreCompleted();
        if (mAdapter != null) {
            if (isLoad) {
                mAdapter.clear();
            }
        }
    }

    @Override
    public void showMoneyCardList(DataResult<MyMoneyCard> myMoneyCardDataResult) {
        // An empty page adds nothing, but its paging still updates the offset and the has-more
        // flag.
        if (myMoneyCardDataResult.data.size() > 0)
            mAdapter.add(myMoneyCardDataResult.data);
        rvContent.setPullLoadMoreCompleted();
        // Example: paging offset 20 with 10 items gives mOffset 30; with total 30,
        // setHasMore(false) stops further loads.
        mOffset = myMoneyCardDataResult.paging.getOffset() + myMoneyCardDataResult.data.size();
        rvContent.setHasMore(mOffset < myMoneyCardDataResult.paging.getTotal());
        setToolBarTitle();
    }


    protected void setToolBarTitle() {
        if (mCardType.equals(CARD_TYPE_MONEY)) {
            // The count is the number of items the adapter's getAll returns.
            mTvListSize.setText(String.format("共%s张学习卡", mAdapter.getAll().size()));
        } else {
            mTvListSize.setText(String.format("共%s张优惠券", mAdapter.getAll().size()));
        }
    }

    @Override
    public void showProcessDialog(boolean isShow) {
        if (isShow) {
            showProcessDialog();
        } else {
            hideProcessDialog();
        }
    }

    protected void showProcessDialog() {
        // The dialog is created on the first show and reused afterwards.
        if (mProcessDialog == null) {
            mProcessDialog = LoadDialog.create(this);
        }
        mProcessDialog.show();
    }

    protected void hideProcessDialog() {
        // Hiding before any show is a no-op.
        if (mProcessDialog == null) {
            return;
        }

        if (mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is assigned in initData, which onCreate always runs before the activity can
        // be destroyed.
        mPresenter.unsubscribe();
    }
}
