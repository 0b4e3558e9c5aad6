/*
 * Shows the user's order history in a RecyclerView with pull-to-refresh and load-more, requesting
 * pages through MyOrderPresenter and receiving them in onShowOrders. The isPull flag, set by
 * whichever gesture ran last, tells onShowOrders whether to replace the list or append to it,
 * while mOffset and mTotal decide whether another page exists. onActivityCreated creates the
 * adapter before the presenter subscribes, since onShowOrders writes straight to mAdapter. Tapping
 * a row opens the course, VIP or classroom screen, and a sticky event marks a paid order as
 * succeeded.
 */
package com.weldemex.kuozhi.clean.module.main.mine.order;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.bean.OrderListItem;
import com.weldemex.kuozhi.clean.module.base.BaseFragment;
import com.weldemex.kuozhi.clean.module.classroom.ClassroomActivity;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.module.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.clean.utils.ItemClickSupport;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderFragment extends BaseFragment<MyOrderContract.Presenter> implements MyOrderContract.View {
    RecyclerView rvOrders;

    XRefreshView xRefreshView;

    MyOrderAdapter mAdapter;

    /**
     * mTotal is the total order count reported with the last page; mOffset is the offset of the
     * next page to request.
     */
    int mTotal;
    int mOffset;
    /**
     * True after a pull-down refresh, so the next page replaces the list; false after load-more,
     * so the next page is appended.
     */
    boolean isPull;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_my_order, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rvOrders = view.findViewById(R.id.rv_orders);
        xRefreshView = view.findViewById(R.id.xrefreshview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rvOrders.setHasFixedSize(true);
        rvOrders.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.item_my_order_divider));
        rvOrders.addItemDecoration(divider);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                isPull = true;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh always restarts at offset 0. stopRefresh runs right after the
                        // request is issued, not when its result arrives.
                        mPresenter.getOrders(0);
                        xRefreshView.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isPull = false;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With a total of 25, mOffset becomes 10, 20 and then 30 after three
                        // pages, so the next load-more only shows the "no more" toast.
                        if (mOffset >= mTotal) {
                            Toast.makeText(getActivity(), "没有更多了", Toast.LENGTH_SHORT).show();
                        } else {
                            mPresenter.getOrders(mOffset);
                        }
                        xRefreshView.stopLoadMore();
                    }
                }, 500);
            }
        });
        ItemClickSupport.addTo(rvOrders).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView rv, int pos, View itemView) {
                OrderListItem item = mAdapter.getItem(pos);
                // The placeholder row yields null.
                if (item == null) {
                    return;
                }
                if ("course".equals(item.getTargetType())) {
                    // Course orders are resolved by the presenter. VIP orders open only in the
                    // success state, and any other target type is ignored.
                    mPresenter.onRedirectCourseSetActivity(Integer.parseInt(item.getTargetId()));
                } else if ("vip".equals(item.getTargetType()) && "success".equals(item.getState())) {
                    VIPMainActivity.launch(getActivity());
                } else if ("classroom".equals(item.getTargetType())) {
                    ClassroomActivity.launch(getActivity(), Integer.parseInt(item.getTargetId()));
                }
            }
        });
        xRefreshView.setPinnedTime(1000);

        mAdapter = new MyOrderAdapter(getActivity());
        rvOrders.setAdapter(mAdapter);
        mPresenter = new MyOrderPresenter(this);
        mPresenter.subscribe();
    }

    @Override
    public void onShowOrders(List<OrderListItem> orders, int offset, int total) {
        // Assumes pages of 10 orders: a page fetched at offset 20 sets the next offset to 30,
        // whatever its real size.
        mOffset = offset + 10;
        mTotal = total;

        if (isPull) {
            // A refresh replaces the list; clear alone does not redraw, and the addItems call
            // below does.
            mAdapter.clear();
        }

        mAdapter.addItems(orders);
        // With no orders at all, load-more is switched off. Otherwise it is switched back on if an
        // earlier empty result had disabled it.
        if (total == 0) {
            xRefreshView.setPullLoadEnable(false);
            xRefreshView.setMoveFootWhenDisablePullLoadMore(false);
        } else {
            if (!xRefreshView.getPullLoadEnable()) {
                xRefreshView.setPullLoadEnable(true);
            }
            xRefreshView.setMoveFootWhenDisablePullLoadMore(true);
        }
    }

    @Override
    public void launchCourseSetActivity(int courseId, int courseSetId) {
        CourseSetActivity.launch(getActivity(), courseSetId, courseId, "learn");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onReceiveStickyMessage(MessageEvent event) {
        // For type 17 events, the body's text is used as an order sn and the matching row is
        // relabelled as succeeded. Delivery runs on the main thread, so the adapter is updated
        // directly.
        if (event.getType() == 17) {
            mAdapter.updateItem(event.getMessageBody().toString());
        }
    }
}
