/*
 * Builds the "mine" tab, which shows the signed-in user's name, avatar, VIP level, point balance
 * and exam-library clear count, or embeds a login plugin fragment when nobody is signed in.
 * initView(View) binds the views, the no-arg initView switches between the two layouts, and
 * bindClickListener wires the rows. onResume reloads user info and both counts from the network
 * each time the tab returns, and login or logout messages sent to invoke rerun that same refresh.
 * While the tab is current and shown, the app-bar offset listener restyles the host activity's
 * toolbar once the header is scrolled fully up.
 */
package com.weldemex.kuozhi.clean.module.main.mine;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.ExamLibraryApi;
import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.main.mine.clearExamLib.ClearExamLibActivity;
import com.weldemex.kuozhi.clean.module.main.mine.coupon.MyCouponActivity;
import com.weldemex.kuozhi.clean.module.main.mine.moneyCard.MyMoneyCardActivity;
import com.weldemex.kuozhi.clean.module.main.mine.practice.MyPracticeActivity;
import com.weldemex.kuozhi.clean.module.vip.main.VIPMainActivity;
import com.weldemex.kuozhi.clean.utils.Constants;
import com.weldemex.kuozhi.clean.utils.biz.TrackCustomEvent;
import com.weldemex.kuozhi.clean.utils.biz.VIPUtils;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.listener.PluginFragmentCallback;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;
import com.weldemex.kuozhi.v3.model.sys.MessageType;
import com.weldemex.kuozhi.v3.model.sys.WidgetMessage;
import com.weldemex.kuozhi.v3.ui.DefaultPageActivity;
import com.weldemex.kuozhi.v3.ui.base.BaseFragment;
import com.weldemex.kuozhi.v3.util.AppUtil;
import com.weldemex.kuozhi.v3.view.circleImageView.CircleImageView;
import com.google.gson.JsonObject;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.GlideApp;
import utils.ToastUtils;

/**
 * Requires a DefaultPageActivity host, because onOffsetChanged and changeToolbarStyle cast
 * getActivity() to it and read its toolbar views.
 */
public class NewMineFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Captured in onCreate so that runNotLoginFragment can begin its transaction whenever the
     * logged-out layout is shown.
     */
    FragmentManager mFragmentManager;
    private ScrollView mSvMineLayout;
    private FrameLayout mNotLoginLayout;
    private RelativeLayout mBtnMySpacial;
    private RelativeLayout mBtnMyOrder;
    private RelativeLayout mBtnMyCourse;
    private RelativeLayout mBtnMyLearningCard;
    private RelativeLayout mBtnMyCoupons;
    private RelativeLayout mBtnMyExamLibClear;
    private TextView mTvMyPointBalance;
    private TextView mTvExamLibClearCount;
    private AppBarLayout mAppBarLayout;
    private View vVipPanel;
    private ImageView ivVipIcon;
    private CircleImageView ivAvatar;
    private TextView tvName;
    private View rlayoutUserInfo;
    private TextView tvVipName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getFragmentManager();
        setContainerView(R.layout.fragment_new_mine);
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
        initPointAndClearCount();
        mAppBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
        } else {
            mAppBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    protected void initView(View view) {
        rlayoutUserInfo = view.findViewById(R.id.rlayout_user_info);
        tvName = view.findViewById(R.id.tv_name);
        tvVipName = view.findViewById(R.id.tv_vip_name);
        ivAvatar = view.findViewById(R.id.iv_avatar);
        mNotLoginLayout = view.findViewById(R.id.not_login_layout);
        mSvMineLayout = view.findViewById(R.id.sv_mine_layout);
        mBtnMySpacial = view.findViewById(R.id.btn_my_spacial);
        mBtnMyOrder = view.findViewById(R.id.btn_my_order);
        mBtnMyCourse = view.findViewById(R.id.btn_my_course);
        mBtnMyLearningCard = view.findViewById(R.id.btn_my_learning_card);
        mBtnMyCoupons = view.findViewById(R.id.btn_my_coupon);
        mBtnMyExamLibClear = view.findViewById(R.id.btn_clear_exam_lib);
        mTvMyPointBalance = view.findViewById(R.id.tv_my_point_balance);
        mTvExamLibClearCount = view.findViewById(R.id.tv_exam_lib_clear_count);
        mAppBarLayout = view.findViewById(R.id.app_bar);
        vVipPanel = view.findViewById(R.id.rl_vip_panel);
        ivVipIcon = view.findViewById(R.id.iv_vip_icon);

        // Order matters: the views above must be bound before these calls, since each one reads
        // them. onResume, which follows, loads the user's info and counts.
        initView();
        bindClickListener();
    }

    /**
     * Fills the header from app.loginUser. A logged-in user starts one of two asynchronous VIP
     * requests, whose results arrive later on the main thread. A logged-out user gets the login
     * prompt text and the default avatar.
     */
    private void initUserInfo() {
        if (app.loginUser != null) {
            tvName.setText(app.loginUser.nickname);
            GlideApp.with(this)
                    .load(app.loginUser.getAvatar())
                    .apply(Constants.IMAGE_AVATAR_OPTION)
                    .into(ivAvatar);

            vVipPanel.setVisibility(View.VISIBLE);
            if (WeldemexApp.app.loginUser.isVIP()) {
                HttpUtils.getInstance()
                        .addTokenHeader(app.token)
                        .createApi(PluginsApi.class)
                        .getVipLevel(app.loginUser.vip.id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberProcessor<VipLevel>() {
                            @Override
                            public void onNext(VipLevel vipLevel) {
                                // The deadline string is parsed and compared with the current time
                                // in seconds, so it is read as epoch seconds. For example, a
                                // deadline of "1000" checked at 2000 seconds shows the expired
                                // label with the VIP name, even though the level request
                                // succeeded.
                                if (Float.parseFloat(app.loginUser.vip.deadline) < System.currentTimeMillis() / 1000) {
                                    tvVipName.setText(getString(R.string.vip_expired, app.loginUser.vip.name));
                                } else {
                                    tvVipName.setText(vipLevel.getName());
                                }
                                GlideApp.with(mActivity)
                                        .load(vipLevel.getIcon())
                                        .apply(Constants.IMAGE_VIP_OPTION)
                                        .into(ivVipIcon);
                            }
                        });
            } else {
                HttpUtils.getInstance()
                        .addTokenHeader(WeldemexApp.app.token)
                        .createApi(PluginsApi.class)
                        .getVIPLevels()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SubscriberProcessor<List<VipLevel>>() {
                            @Override
                            public void onNext(List<VipLevel> vipLevels) {
                                // A non-empty list means VIP levels exist for the user to buy, so
                                // a "not VIP yet" badge is shown. An empty or null list hides the
                                // whole VIP panel.
                                if (vipLevels != null && vipLevels.size() > 0) {
                                    ivVipIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_not_vip));
                                    tvVipName.setText(getString(R.string.not_vip_yet));
                                } else {
                                    vVipPanel.setVisibility(View.GONE);
                                }
                            }
                        });
            }

            // Runs synchronously, right after the request starts, so it runs before either VIP
            // response updates the panel.
            VIPUtils.disabledVip(getActivity(), vVipPanel);
            tvVipName.setOnClickListener(v -> {
                new TrackCustomEvent.Builder()
                        .setContext(mContext)
                        .setEvent("mine_vip_click")
                        .build()
                        .track();

                VIPMainActivity.launch(getActivity());
            });
        } else {
            vVipPanel.setVisibility(View.GONE);
            //未登录
            tvName.setText(R.string.tap_to_login);
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.new_default_avatar));
        }
    }

    /**
     * Swaps between the scrollable profile and the logged-out container. The logged-out path also
     * rebuilds the embedded login fragment each time it is called.
     */
    private void initView() {
        if (app.loginUser == null) {
            mSvMineLayout.setVisibility(View.GONE);
            mNotLoginLayout.setVisibility(View.VISIBLE);
            runNotLoginFragment();
        } else {
            mNotLoginLayout.setVisibility(View.GONE);
            mSvMineLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The plugin fragment receives FragmentType 1 through the callback's Bundle. replace() swaps
     * out any fragment already in not_login_layout, so repeated logouts do not stack fragments.
     */
    private void runNotLoginFragment() {
        mNotLoginLayout.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        Fragment fragment = app.mEngine.runPluginWithFragment("NotLoginFragment", mActivity,
                new PluginFragmentCallback() {
                    @Override
                    public void setArguments(Bundle bundle) {
                        bundle.putInt("FragmentType", 1);
                    }
                });
        fragmentTransaction.replace(R.id.not_login_layout, fragment);
        // commitAllowingStateLoss avoids the IllegalStateException that commit() throws after the
        // host has saved its state, which can happen when a logout message arrives while the
        // activity is in the background.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The user row and avatar listeners depend on the login state at the time of binding, which is
     * why invoke calls this again after login or logout.
     */
    private void bindClickListener() {
        rlayoutUserInfo.setOnClickListener(getUserViewClickListener(rlayoutUserInfo.getId()));
        ivAvatar.setOnClickListener(getUserViewClickListener(ivAvatar.getId()));
        mBtnMySpacial.setOnClickListener(view -> MyPracticeActivity.launch(mContext));
        mBtnMyOrder.setOnClickListener(view -> NewMyOrderActivity.launch(mContext, "MyOrderFragment", "我的订单"));
        mBtnMyCourse.setOnClickListener(v -> NewMyOrderActivity.launch(mContext, "MineFragment", "我的课程"));
        mBtnMyLearningCard.setOnClickListener(view -> MyMoneyCardActivity.launch(mContext));
        mBtnMyCoupons.setOnClickListener(view -> MyCouponActivity.launch(mContext));
        mBtnMyExamLibClear.setOnClickListener(view -> ClearExamLibActivity.launch(mContext));
    }

    @Override
    public MessageType[] getMsgTypes() {
        return new MessageType[]{new MessageType("login_success"),
                new MessageType("third_party_login_success"),
                new MessageType("logout_success")};
    }

    @Override
    public void invoke(WidgetMessage message) {
        MessageType messageType = message.type;
        if (messageType.type.equals("login_success") ||
                messageType.type.equals("third_party_login_success")) {
            initUserInfo();
            initView();
            initPointAndClearCount();
            bindClickListener();
        }
        if (messageType.type.equals("logout_success")) {
            initUserInfo();
            initView();
            initPointAndClearCount();
            bindClickListener();
        }
    }

    /**
     * When logged in, only the avatar gets a handler, one that opens the profile web page. Any
     * other view id, such as the user row, gets null, which clears its click action. When logged
     * out, every view opens the login screen with a slide-up animation.
     */
    private View.OnClickListener getUserViewClickListener(int viewId) {
        if (app.loginUser != null) {
            if (viewId == ivAvatar.getId()) {
                return (v) -> {
                    new TrackCustomEvent.Builder()
                            .setContext(mContext)
                            .setEvent("mine_avatar_click")
                            .build()
                            .track();

                    mActivity.app.mEngine.runNormalPlugin("WebViewActivity", mContext,
                            startIntent -> startIntent.putExtra("web_url",
                                    String.format("%smobile/%s", mActivity.app.schoolHost, "main#/myinfo")));
                };
            }
        } else {
            return (v) -> {
                app.mEngine.runNormalPluginWithAnim("LoginActivity", mContext, null,
                        obj -> mActivity.overridePendingTransition(R.anim.down_to_up, R.anim.none));
            };
        }
        return null;
    }

    /**
     * 页面滑动时，调整toolbar样式。滑动到顶时，变化toolbar样式。其余时候为初始样式
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset callback only acts while this tab's tag is current in the host, so other tabs
        // keep their own toolbar styling.
        if (!((DefaultPageActivity) getActivity()).mCurrentTag.equals("NewMineFragment")) {
            return;
        }
        // 偏移值达到148dp时，说明Toolbar已经滚动到顶
        if (-verticalOffset == AppUtil.dp2px(getContext(), 148)) {
            changeToolbarStyle(true);
        } else {
            changeToolbarStyle(false);
        }
    }

    /**
     * The top style gives a white bar, the title "我", and primary font colours for the settings
     * and title text. The other style restores the primary-colour bar, clears the title, and
     * whitens the settings text.
     */
    private void changeToolbarStyle(boolean isTop) {
        DefaultPageActivity activity = (DefaultPageActivity) getActivity();
        if (isTop) {
            activity.mActionBar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            activity.setTitle("我");
            activity.tvSitting.setTextColor(
                    getResources().getColor(R.color.primary_font_color));
            activity.tvTitle.setTextColor(
                    getResources().getColor(R.color.primary_font_color));
        } else {
            activity.mActionBar.setBackgroundDrawable(new ColorDrawable(
                    getResources().getColor(R.color.primary_color)));
            activity.setTitle("");
            activity.tvSitting.setTextColor(Color.WHITE);
        }
    }

    /**
     * Skipped when logged out, so the two count views keep whatever text they last showed.
     */
    private void initPointAndClearCount() {
        if (WeldemexApp.app.loginUser == null) {
            return;
        }

        getBalance();
        getExamLibClearCount();
    }

    private void getBalance() {
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getPointBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        // JsonElement.toString writes the JSON text, so a numeric balance of 12
                        // shows as "12". A JSON null leaves the previous text in place.
                        if (!response.get("data").getAsJsonObject().get("balance").isJsonNull()) {
                            mTvMyPointBalance.setText(response.get("data").getAsJsonObject().get("balance").toString());
                        }
                    }
                });
    }

    private void getExamLibClearCount() {
        HttpUtils.getInstance()
                .addTokenHeader(WeldemexApp.app.token)
                .createApi(ExamLibraryApi.class)
                .getExamLibClearCount("Custom_Exam_MyExam_fetchMyClearDataTimes")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<JsonObject>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.showLong(error.message);
                    }

                    @Override
                    public void onNext(JsonObject response) {
                        if (!response.get("data").isJsonNull()) {
                            mTvExamLibClearCount.setText(response.get("data").toString());
                        }
                    }
                });
    }

    /**
     * A holder with no binding logic of its own. It wraps whatever item view it is given.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
