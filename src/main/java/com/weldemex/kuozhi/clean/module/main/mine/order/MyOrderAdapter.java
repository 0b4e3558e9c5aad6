/*
 * Feeds a RecyclerView with the user's orders, or with a single placeholder row when the list is
 * empty. Callers add pages through addItems, reset with clear and mark one order as succeeded with
 * updateItem. getItemCount records whether data exists in mCurrentDataState, and view creation,
 * view type and binding all read that field instead of the position, so the whole list is always
 * one kind of row. Binding fills each order row and styles its state label, wiring a pay action
 * only for orders still in the created state.
 */
package com.weldemex.kuozhi.clean.module.main.mine.order;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.OrderListItem;
import com.weldemex.kuozhi.clean.module.main.mine.NewMineFragment;
import com.weldemex.kuozhi.clean.module.order.payments.PaymentsActivity;
import com.weldemex.kuozhi.clean.utils.biz.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import utils.GlideApp;

public class MyOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types; only one is in use at a time, and it is chosen for the whole list rather than
     * per row.
     */
    private static final int EMPTY     = 0;
    private static final int NOT_EMPTY = 1;

    private Context         mContext;
    /**
     * Backing list, held as passed in and changed in place by clear and addItems.
     */
    private List<OrderListItem> mItems;
    /**
     * EMPTY or NOT_EMPTY; rewritten by clear, by addItems and by every getItemCount call.
     */
    private int             mCurrentDataState;

    public MyOrderAdapter(Context context) {
        // Starts with an empty mutable list so that clear and addItems work before any data
        // arrives.
        this(context, new ArrayList<>());

    }

    public MyOrderAdapter(Context context, List<OrderListItem> orders) {
        mItems = orders;
        mContext = context;
        mCurrentDataState = EMPTY;
    }

    public void clear() {
        // Does not notify the view; a following addItems call issues the notifyDataSetChanged that
        // redraws both changes.
        mItems.clear();
        mCurrentDataState = EMPTY;
    }

    public void addItems(List<OrderListItem> orders) {
        mItems.addAll(orders);
        // The state comes from the total size, so appending an empty page to existing rows keeps
        // NOT_EMPTY.
        if (mItems.size() > 0) {
            mCurrentDataState = NOT_EMPTY;
        } else {
            mCurrentDataState = EMPTY;
        }
        notifyDataSetChanged();
    }

    public void updateItem(String sn) {
        // Only the first order with a matching sn changes; an sn that is not in the list changes
        // nothing and skips the redraw.
        for (OrderListItem item : mItems) {
            if (item.getSn().equals(sn)) {
                item.setState("success");
                notifyDataSetChanged();
                break;
            }
        }
    }

    public OrderListItem getItem(int position) {
        // Returns null while the placeholder row is showing, so callers can ignore clicks on it.
        if (mItems == null || mItems.size() == 0) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so RecyclerView never hands a recycled order row
        // to the placeholder or the reverse.
        return mCurrentDataState;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Relies on getItemCount having set mCurrentDataState just before. The view type is not
        // read.
        if (mCurrentDataState == NOT_EMPTY) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_order, parent, false);
            return new MyOrderAdapter.ViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_mine_adapter_empty, parent, false);
        return new NewMineFragment.EmptyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The placeholder row needs no binding.
        if (mCurrentDataState == NOT_EMPTY) {
            OrderListItem order = mItems.get(position);

            MyOrderAdapter.ViewHolder holder = (MyOrderAdapter.ViewHolder) viewHolder;

            holder.tvOrderTime.setText(TimeUtils.getTime(TimeUtils.DEFAULT_DATE_FORMAT, order.getCreatedTime()));
            holder.tvOrderNo.setText("订单号：" + order.getSn());
            GlideApp.with(mContext)
                    .asDrawable()
                    .load(order.getCover().middle)
                    .into(holder.ivCover);
            holder.tvCourseTitle.setText(order.getTitle());
            holder.tvOrderPrice.setText(order.getPayAmountWithUnit());

            // "created" is the only state that leaves the label clickable. It uses the pay
            // background and passes the target id parsed as an int and the pay amount parsed as a
            // float to the pay action, so both strings must hold numbers.
            switch (order.getState()) {
                case "created":
                    holder.tvOrderState.setEnabled(true);
                    holder.tvOrderState.setText(R.string.order_state_created);
                    holder.tvOrderState.setBackground(mContext.getResources().getDrawable(R.drawable.my_order_pay_bg));
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_s));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.white));
                    initPayEvent(holder.tvOrderState, order.getTargetType(), Integer.parseInt(order.getTargetId()), order.getSn(), Float.valueOf(order.getPayAmount()));
                    break;

                // Three server states share one success label. Each branch other than "created"
                // disables the label, so a click listener left on a recycled row by an earlier
                // "created" bind no longer fires.
                case "finished":
                case "paid":
                case "success":
                    holder.tvOrderState.setEnabled(false);
                    holder.tvOrderState.setText(R.string.order_state_success);
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_m));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.secondary2_color));
                    holder.tvOrderState.setBackground(null);
                    break;

                case "closed":
                    holder.tvOrderState.setEnabled(false);
                    holder.tvOrderState.setText(R.string.order_state_closed);
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_m));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.secondary2_color));
                    holder.tvOrderState.setBackground(null);
                    break;

                case "refunded":
                    holder.tvOrderState.setEnabled(false);
                    holder.tvOrderState.setText(R.string.order_state_refunded);
                    holder.tvOrderState.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.font_m));
                    holder.tvOrderState.setTextColor(mContext.getResources().getColor(R.color.secondary2_color));
                    holder.tvOrderState.setBackground(null);
                    break;

                // An unknown state shows its raw text, disabled like the other finished states.
                // Size and colour stay as the recycled row left them.
                default:
                    holder.tvOrderState.setEnabled(false);
                    holder.tvOrderState.setText(order.getState());
                    holder.tvOrderState.setBackground(null);
            }
        }
    }

    private void initPayEvent(View view, String targetType, int targetId, String orderSn, float price) {
        // The listener captures the values from this bind, so a tap pays for the order the row
        // showed when it was last bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentsActivity.launchForUnfinishedOrder(mContext, targetType, targetId, orderSn, price);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Besides counting, this sets mCurrentDataState, which onCreateViewHolder and
        // onBindViewHolder then read. With no orders it returns 1 so that the placeholder row
        // appears: 0 orders give a count of 1 and EMPTY, while 3 orders give 3 and NOT_EMPTY.
        if (mItems.size() > 0) {
            mCurrentDataState = NOT_EMPTY;
            return mItems.size();
        }
        mCurrentDataState = EMPTY;
        return 1;
    }

    /**
     * Holds the views of one order row, looked up once, so binding does not search the layout
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvOrderTime;
        TextView tvOrderNo;
        TextView tvCourseTitle;
        TextView tvOrderPrice;
        TextView tvOrderState;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvOrderTime = itemView.findViewById(R.id.tv_order_time);
            tvOrderNo = itemView.findViewById(R.id.tv_order_no);
            tvCourseTitle = itemView.findViewById(R.id.tv_course_title);
            tvOrderPrice = itemView.findViewById(R.id.tv_order_price);
            tvOrderState = itemView.findViewById(R.id.tv_order_state);
        }
    }
}
