/*
 * Feeds a RecyclerView with a user's money cards or coupons, filtered by a status tab. Loaded
 * cards build up in mList, and prepareData sorts them into per-status lists in allCards. getAll
 * returns the list for the current mType, and that list drives both the item count and binding.
 * setCardType must be called before the first view is created, since it picks the item layout.
 * setType switches the tab, and add or clear change the data, each followed by a full redraw.
 * Binding colours each card by its status and, for coupons, points the use button at a screen
 * matching the coupon's target.
 */
package com.weldemex.kuozhi.clean.module.main.mine.moneyCard;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.examLibrary.MyMoneyCard;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.module.main.mine.coupon.MyCouponActivity;
import com.weldemex.kuozhi.clean.module.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.listener.PluginRunCallback;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMoneyCardAdapter extends RecyclerView.Adapter<MyMoneyCardAdapter.MyMoneyCardHolder> {

    Context mContext;
    /**
     * Chooses the item layout in onCreateViewHolder and stays null until setCardType runs, so that
     * call has to come before the list first lays out.
     */
    String mCardType;
    /**
     * Key of the bucket on screen; it must be one of the five keys prepareData writes, or getAll
     * returns null and getItemCount fails.
     */
    MyMoneyCard.MoNeyCard mType;
    /**
     * Buckets keyed by status and rebuilt by prepareData; the all key maps to the very list passed
     * in, not a copy of it.
     */
    HashMap<MyMoneyCard.MoNeyCard, List<MyMoneyCard>> allCards = new HashMap<>();
    protected List<MyMoneyCard> mList;

    /**
     * prepareData can run before the fields are assigned because it only touches allCards, which
     * its initializer has already set. For example, three cards marked useable, used and useable
     * give a useable bucket of 2, a used bucket of 1 and all of 3.
     */
    public MyMoneyCardAdapter(Context context, List<MyMoneyCard> list, MyMoneyCard.MoNeyCard type) {
        prepareData(list);
        this.mType = type;
        this.mList = list;
        this.mContext = context;
    }

    public MyMoneyCardAdapter(Context context) {
        // Starts with an empty mutable list on the all tab, so later add and clear calls have a
        // list to change.
        this(context, new ArrayList<MyMoneyCard>(),MyMoneyCard.MoNeyCard.all );
    }

    /**
     * No redraw here; the value only affects holders created after the call.
     */
    public void setCardType(String cardType) {
        this.mCardType = cardType;
    }

    public void setType(MyMoneyCard.MoNeyCard type) {
        this.mType = type;
        // A full redraw is needed because the new bucket usually has a different size from the old
        // one.
        notifyDataSetChanged();
    }

    /**
     * Every card is dropped from mList and each bucket is rebuilt empty, whatever the current tab,
     * so the next add() starts over from its page.
     */
    public void clear(){
        mList.clear();
        prepareData(mList);
        notifyDataSetChanged();
    }

    /**
     * The batch joins mList, and every per-status bucket is rebuilt from all the cards, so the
     * buckets hold the cards of every page loaded.
     */
    public void add(List<MyMoneyCard> myMoneyCards) {
        mList.addAll(myMoneyCards);
        prepareData(mList);
        notifyDataSetChanged();
    }

    public List<MyMoneyCard> getAll() {
        // The current tab's bucket, and not mList, is what positions index into.
        return allCards.get(mType);
    }

    @Override
    public int getItemCount() {
        return getAll().size();
    }

    @NonNull
    @Override
    public MyMoneyCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any value other than the coupon constant gets the money-card layout.
        if (mCardType.equals(MyCouponActivity.CARD_TYPE_COUPON)){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_coupon, parent, false);
            return new MyMoneyCardHolder(view);
        }else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_money_card, parent, false);
            return new MyMoneyCardHolder(view);
        }


    }

    @Override
    public void onBindViewHolder(@NonNull MyMoneyCardHolder holder, int position) {
        // position counts within the filtered bucket, so it only matches mList on the all tab.
        MyMoneyCard myMoneyCard = getAll().get(position);
        // Coupons overwrite this with their rate further down.
        holder.mTvCardPoint.setText(myMoneyCard.getDetail().getCoin());
        holder.mTvCardDeadline.setText(myMoneyCard.getDeadline());
        // Status is a string and is compared against the enum constant's toString.
        if (myMoneyCard.getStatus().equals(MyMoneyCard.MoNeyCard.useable.toString())) {
            if (myMoneyCard.getCardType().equals(MyCouponActivity.CARD_TYPE_COUPON)) {
                holder.mTvCouponLabel.setTextColor(mContext.getResources().getColor(R.color.normal_coupon_color));
                holder.mLlCardLayout.setBackground(mContext.getResources().getDrawable(R.drawable.my_coupon_bg));
            }else {
                holder.mLlCardLayout.setBackground(mContext.getResources().getDrawable(R.drawable.my_learning_card_bg));
                holder.mRlCardCenter.setBackground(mContext.getResources().getDrawable(R.color.exam_card_bg_blue_center_color));
            }


            // Recycled holders may come from an inactive card, so the stamp is hidden again
            // explicitly.
            holder.mFlInvalidPic.setVisibility(View.GONE);
        } else {
            if (myMoneyCard.getCardType().equals(MyCouponActivity.CARD_TYPE_COUPON)){
                holder.mTvCouponLabel.setTextColor(mContext.getResources().getColor(R.color.normal_coupon_grey_color));
                holder.mLlCardLayout.setBackground(mContext.getResources().getDrawable(R.drawable.my_coupon_grey_bg));
            }else {
                holder.mLlCardLayout.setBackground(mContext.getResources().getDrawable(R.drawable.my_learning_card_bg_grey));
                holder.mRlCardCenter.setBackground(mContext.getResources().getDrawable(R.color.exam_card_bg_grey_center_color));
            }
            // The stamp image is then picked by status: used, invalid or outdate.
            holder.mFlInvalidPic.setVisibility(View.VISIBLE);
            if (myMoneyCard.getStatus().equals(MyMoneyCard.MoNeyCard.used.toString())) {
                holder.mFlInvalidPic.setBackground(mContext.getResources().getDrawable(R.drawable.money_card_used));
            }
            if (myMoneyCard.getStatus().equals(MyMoneyCard.MoNeyCard.invalid.toString())) {
                holder.mFlInvalidPic.setBackground(mContext.getResources().getDrawable(R.drawable.money_card_invalid));
            }
            if (myMoneyCard.getStatus().equals(MyMoneyCard.MoNeyCard.outdate.toString())) {
                holder.mFlInvalidPic.setBackground(mContext.getResources().getDrawable(R.drawable.money_card_outdate));
            }
        }
        // Coupon-only overrides: rate instead of coin, a type suffix, and a use button whose text,
        // label and click target follow the coupon's target type.
        if (myMoneyCard.getCardType().equals(MyCouponActivity.CARD_TYPE_COUPON)) {
            //优惠券的
            holder.mTvCardPoint.setText(myMoneyCard.getDetail().getRate());
            // Only discount coupons show the 折 suffix after the rate; every other type leaves it
            // blank.
            holder.mTvCardTypeName.setText(myMoneyCard.getDetail().getType().equals("discount")?"折":"");
            holder.mTvCouponLabel.setVisibility(View.VISIBLE);
            if (myMoneyCard.getDetail().getTargetType().equals("all")){
                holder.mTvUseCard.setText("去消费");
                holder.mTvCardUseLabel.setText("可用于抵扣全站所有类型消费");
                // CLEAR_TOP brings the default page forward and drops any screens stacked above
                // it.
                holder.mTvUseCard.setOnClickListener(view -> DefaultPageActivity.launch(mContext, Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
            //点击进入该课程
            if (myMoneyCard.getDetail().getTargetType().equals("course")){
                holder.mTvUseCard.setText("去购买课程");
                holder.mTvCardUseLabel.setText("可用于抵扣指定课程");
                // The lambda captures the card and reads targetId when the button is tapped.
                holder.mTvUseCard.setOnClickListener(view -> CourseSetActivity.launch(mContext, myMoneyCard.getDetail().getTargetId()));
                // A target id of 0 means the coupon covers every course, so the label changes and
                // setMoreClickListener replaces the listener with one that opens the course list
                // page.
                if (myMoneyCard.getDetail().getTargetId()==0){
                    holder.mTvCardUseLabel.setText("可用于抵扣全站课程");
                    setMoreClickListener(myMoneyCard.getDetail().getTargetType(), holder.mTvUseCard);
                }
            }
            //点击进入该班级
            if (myMoneyCard.getDetail().getTargetType().equals("classroom")){
                holder.mTvUseCard.setText("去购买班级");
                holder.mTvCardUseLabel.setText("可用于抵扣指定班级");
                holder.mTvUseCard.setOnClickListener(view -> {
                    int targetId = myMoneyCard.getDetail().getTargetId();
                    // The classroom screen is started through the plugin engine, and
                    // ClassroomIdCallback passes it the target id.
                    WeldemexApp.app.mEngine.runNormalPlugin("ClassroomActivity",
                            mContext,
                            new ClassroomIdCallback(MyMoneyCardAdapter.this, targetId));
                });
                // As with courses, a target id of 0 swaps in the classroom list page.
                if (myMoneyCard.getDetail().getTargetId()==0){
                    holder.mTvUseCard.setText("去购买班级");
                    holder.mTvCardUseLabel.setText("可用于抵扣全站班级");
                    setMoreClickListener(myMoneyCard.getDetail().getTargetType(), holder.mTvUseCard);
                }
            }
            //点击进入vip
            if (myMoneyCard.getDetail().getTargetType().equals("vip")){
                holder.mTvUseCard.setText("去开通会员");
                holder.mTvCardUseLabel.setText("可用于抵扣指定会员");
                holder.mTvUseCard.setOnClickListener(view -> VIPMainActivity.launch(mContext));
                // For VIP coupons, a target id of 0 changes only the label; the button still opens
                // the VIP page.
                if (myMoneyCard.getDetail().getTargetId()==0){
                    holder.mTvUseCard.setText("去开通会员");
                    holder.mTvCardUseLabel.setText("可用于抵扣全站会员");
                    holder.mTvUseCard.setOnClickListener(view -> VIPMainActivity.launch(mContext));
                }
            }
        }
    }


    /**
     * Looks up every view once when the holder is created, so binding does not search the tree
     * again; both layouts share this holder.
     */
    public class MyMoneyCardHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlCardLayout;
        TextView mTvCardPoint;
        TextView mTvCardDeadline;
        TextView mTvCouponLabel;
        RelativeLayout mRlCardCenter;
        FrameLayout mFlInvalidPic;
        LinearLayout mBtnUseCard;
        TextView mTvUseCard;
        TextView mTvCardTypeName;
        TextView mTvCardUseLabel;
        LinearLayout mLlCardLabel;

        public MyMoneyCardHolder(View itemView) {

            super(itemView);
            mLlCardLayout = itemView.findViewById(R.id.ll_card);
            mTvCardPoint = itemView.findViewById(R.id.tv_card_point);
            mTvCardDeadline = itemView.findViewById(R.id.tv_card_deadline);
            mRlCardCenter = itemView.findViewById(R.id.rl_card_center);
            mFlInvalidPic = itemView.findViewById(R.id.fm_invalid_pic);
            mBtnUseCard = itemView.findViewById(R.id.btn_use_card);
            mTvUseCard = itemView.findViewById(R.id.tv_use_card);
            mTvCardTypeName = itemView.findViewById(R.id.tv_card_type_name);
            mTvCardUseLabel = itemView.findViewById(R.id.tv_card_use_label);
            mLlCardLabel = itemView.findViewById(R.id.ll_card_label);
            mTvCouponLabel = itemView.findViewById(R.id.tv_coupon_label);
        }
    }

    /**
     * Walks the cards once and tests each card's status against the four status strings. A card
     * matching none of them appears only under all. The finished map is copied into allCards with
     * putAll, which replaces all five keys at once.
     */
    private void prepareData(List<MyMoneyCard> data) {
        HashMap<MyMoneyCard.MoNeyCard, List<MyMoneyCard>> map = new HashMap<>();
        List<MyMoneyCard> useable = new ArrayList<>();
        List<MyMoneyCard> used = new ArrayList<>();
        List<MyMoneyCard> outdate = new ArrayList<>();
        List<MyMoneyCard> invalid = new ArrayList<>();
        for (MyMoneyCard myMoneyCard : data) {
            if (myMoneyCard.getStatus().equals(MyMoneyCard.MoNeyCard.useable.toString())) {
                useable.add(myMoneyCard);
            }
            if (myMoneyCard.getStatus().equals(MyMoneyCard.MoNeyCard.used.toString())) {
                used.add(myMoneyCard);
            }
            if (myMoneyCard.getStatus().equals(MyMoneyCard.MoNeyCard.outdate.toString())) {
                outdate.add(myMoneyCard);
            }
            if (myMoneyCard.getStatus().equals(MyMoneyCard.MoNeyCard.invalid.toString())) {
                invalid.add(myMoneyCard);
            }
        }
        map.put(MyMoneyCard.MoNeyCard.useable, useable);
        map.put(MyMoneyCard.MoNeyCard.used, used);
        map.put(MyMoneyCard.MoNeyCard.outdate, outdate);
        map.put(MyMoneyCard.MoNeyCard.invalid, invalid);
        // When called from add or clear this is mList itself, so the all tab always shows mList as
        // it currently is.
        map.put(MyMoneyCard.MoNeyCard.all, data);
        allCards.putAll(map);
    }

    /**
     * Replaces the view's click listener with one that opens a web list page chosen by type, with
     * category 0 and an empty order type.
     */
    public void setMoreClickListener(String type, View view) {
        String url = "";

        switch (type) {
            case "course":
                // For course this gives schoolHost followed by
                // mobile/main#/courselist/normal/?categoryId=0&orderType= with nothing after the
                // last equals sign.
                url = String.format("%smobile/%s", WeldemexApp.app.schoolHost, String.format("main#/courselist/normal/?categoryId=%d&orderType=%s", 0, ""));
                break;
            case "classroom":
            // classroom, and any type that is not course, gets the classroom list page.
            default:
                url = String.format("%smobile/%s", WeldemexApp.app.schoolHost, String.format("main#/classroomlist/?categoryId=%d&orderType=%s", 0, ""));
                break;
        }
        // url is reassigned, so this copy is what the anonymous listener can capture.
        String finalUrl = url;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page opens in the WebViewActivity plugin, with the URL passed under web_url.
                WeldemexApp.app.mEngine.runNormalPlugin("WebViewActivity", mContext, new PluginRunCallback() {
                    @Override
                    public void setIntentData(Intent startIntent) {
                        startIntent.putExtra("web_url", finalUrl);
                    }
                });
            }
        });
    }
}
