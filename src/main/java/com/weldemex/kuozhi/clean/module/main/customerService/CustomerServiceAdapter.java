/*
 * RecyclerView adapter whose row layout and binding are fixed by the type given at construction.
 * QQ rows show a name and number, and a click on the number opens QQ through a custom URI scheme.
 * Phone rows show a contact button that opens a confirmation dialog before placing a call. setData
 * swaps in a whole new list and refreshes every row. The activity is kept both as a Context and as
 * the source of the fragment manager for that dialog.
 */
package com.weldemex.kuozhi.clean.module.main.customerService;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.CustomerService;
import com.weldemex.kuozhi.clean.widget.ESAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 客服Adapter
 */
public class CustomerServiceAdapter extends RecyclerView.Adapter {

    Context mContext;
    CustomerServiceActivity mActivity;
    /**
     * Starts empty so getItemCount returns 0 until setData runs.
     */
    List<CustomerService.Detail> customerList = new ArrayList<>();
    int mType;


    CustomerServiceAdapter(CustomerServiceActivity context, int type) {
        mContext = context;
        mActivity = context;
        mType = type;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds all rows.
     */
    public void setData(List<CustomerService.Detail> data) {
        this.customerList = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // QQ and phone layouts share QQHolder because the holder looks up the same view ids in
        // either layout.
        if (mType == CustomerServiceActivity.CUSTOMER_TYPE_QQ) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_qq, parent, false);
            return new QQHolder(view);
        }
        if (mType == CustomerServiceActivity.CUSTOMER_TYPE_PHONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_customer_phone, parent, false);
            return new QQHolder(view);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the same mType as onCreateViewHolder, so the cast matches the holder built
        // there.
        if (mType == CustomerServiceActivity.CUSTOMER_TYPE_QQ) {
            QQHolder qqHolder = (QQHolder) holder;
            CustomerService.Detail qq = customerList.get(position);
            qqHolder.mName.setText(qq.name);
            // Only the exact type "qq_group" gets the group card link; any other type is treated
            // as a personal QQ chat.
            if (qq.getType().equals("qq_group")) {
                qqHolder.mNumber.setText(String.format("QQ群: %s", qq.number));
                qqHolder.mNumber.setOnClickListener(v ->
                {
                    // An empty number makes the click do nothing instead of opening a link with no
                    // uin.
                    if (qq.number.isEmpty()) {
                        return;
                    }
                    // The number goes straight into the uin parameter; for number 12345 the URI
                    // reads "...&uin=12345&card_type=group&source=external".
                    String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qq.number + "&card_type=group&source=external";
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                });
            } else {
                qqHolder.mNumber.setText(String.format("QQ: %s", qq.number));
                qqHolder.mNumber.setOnClickListener(v ->
                {
                    if (qq.number.isEmpty()) {
                        return;
                    }
                    String url = "mqqwpa://im/chat?chat_type=wpa&version=1&uin=" + qq.number;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                });
            }
        }

        if (mType == CustomerServiceActivity.CUSTOMER_TYPE_PHONE) {
            QQHolder qqHolder = (QQHolder) holder;
            CustomerService.Detail phone = customerList.get(position);
            qqHolder.mName.setText(phone.name);
            // The call listener, button and plain icon are set first, then undone for "work_time"
            // and "email" rows. Those rows only show information, so they hide the button and swap
            // the icon instead.
            qqHolder.mBtnContactCustomer.setOnClickListener(v -> call(phone.number));
            qqHolder.mBtnContactCustomer.setVisibility(View.VISIBLE);
            qqHolder.mIvIcon.setBackground(null);
            // String.format with "%s" turns a null number into the text "null" rather than
            // throwing.
            qqHolder.mNumber.setText(String.format("%s", phone.number));
            if (phone.getType().equals("work_time")) {
                qqHolder.mBtnContactCustomer.setVisibility(View.GONE);
                qqHolder.mBtnContactCustomer.setOnClickListener(null);
                qqHolder.mIvIcon.setBackground(mContext.getResources().getDrawable(R.drawable.custome_service_work_time));
            }
            if (phone.getType().equals("email")) {
                qqHolder.mBtnContactCustomer.setVisibility(View.GONE);
                qqHolder.mBtnContactCustomer.setOnClickListener(null);
                qqHolder.mIvIcon.setBackground(mContext.getResources().getDrawable(R.drawable.custome_service_email));
            }
        }
    }

    /**
     * Shows the number as the dialog message. On confirm it builds an ACTION_CALL intent, so "123"
     * becomes "tel:123". If CALL_PHONE is not granted, confirm returns without calling and without
     * dismissing, so the dialog stays open. Cancel only dismisses.
     */
    private void call(final String num) {
        ESAlertDialog.newInstance(null, num, "呼叫", "取消")
                .setConfirmListener(new ESAlertDialog.DialogButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment fragment) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + num));
                        if (ActivityCompat.checkSelfPermission(
                                mContext,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        mContext.startActivity(intent);
                        fragment.dismiss();
                    }
                })
                .setCancelListener(new ESAlertDialog.DialogButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment fragment) {
                        fragment.dismiss();
                    }
                })
                .show(mActivity.getSupportFragmentManager(), "ESAlertDialog");
    }

    /**
     * Every row reports the adapter's own type, so all rows share one view type and a recycled
     * holder always matches the inflated layout.
     */
    @Override
    public int getItemViewType(int position) {
        return mType;
    }

    @Override
    public int getItemCount() {
        return customerList.size();
    }

    /**
     * One holder class serves both layouts; mIvIcon and mBtnContactCustomer are read only by the
     * phone binding.
     */
    public class QQHolder extends RecyclerView.ViewHolder {

        TextView mName;
        TextView mNumber;
        ImageView mIvIcon;
        TextView mBtnContactCustomer;

        public QQHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            mNumber = itemView.findViewById(R.id.tv_number);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mBtnContactCustomer = itemView.findViewById(R.id.btn_contact_customer);
        }
    }
}
