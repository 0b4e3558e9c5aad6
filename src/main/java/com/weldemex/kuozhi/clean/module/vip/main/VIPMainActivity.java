/*
 * Adds one radio button per VIP level fetched from the server. Checking a button loads that
 * level's first rights and rewires the buy button. Loading is a chain: the levels, then the
 * checked level's course rights, then its classroom rights, after which the list is rebuilt as
 * course header, courses, classroom header, classrooms. mLevels and the radio group's children
 * share positions, which is how a checked button maps back to its level. Requests run on an IO
 * thread and deliver on the main thread.
 */
package com.weldemex.kuozhi.clean.module.vip.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.VIPAdapterItemEntity;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.vip.more.VipMoreRightsActivity;
import com.weldemex.kuozhi.clean.module.vip.term.SelectVIPTermActivity;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The school's VIP levels: for the chosen one, the first of the courses and classrooms it lets
 * its members learn, "more" of each, and buying it (or renewing it, for the user's own level).
 */
public class VIPMainActivity extends ToolbarBaseActivity {
    /**
     * Each right list here asks for offset 0 and three items, so the screen shows up to three
     * courses and three classrooms under their headers.
     */
    private static final int SHOWN_RIGHTS = 3;
    private RadioGroup mRgLevels;
    private TextView mTvBuy;
    private VIPRightsAdapter mAdapter;
    /**
     * Starts empty and is replaced by the fetched list. Its order must match the order of the
     * buttons added to mRgLevels.
     */
    private List<VipLevel> mLevels = new ArrayList<>();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, VIPMainActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_main);
        setTitle("会员");
        mRgLevels = findViewById(R.id.rg_vip_levels);
        mTvBuy = findViewById(R.id.tv_buy_vip);
        RecyclerView rights = findViewById(R.id.rv_vip_rights);
        rights.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VIPRightsAdapter(this, new ArrayList<>());
        rights.setAdapter(mAdapter);
        request(api().getVIPLevels(), levels -> {
            mLevels = levels;
            for (VipLevel level : levels) {
                RadioButton button = new RadioButton(this);
                button.setText(level.getName());
                mRgLevels.addView(button);
            }
            // The checked id maps to a child index, and that index maps into mLevels. For example,
            // checking the second button gives index 1 and mLevels.get(1). The listener is set
            // before the check below, so the first check already loads a level.
            mRgLevels.setOnCheckedChangeListener((group, checkedId) -> showLevel(mLevels.get(group.indexOfChild(group.findViewById(checkedId)))));
            // With no levels, nothing is checked and the rights list stays empty.
            if (!levels.isEmpty()) {
                mRgLevels.check(mRgLevels.getChildAt(0).getId());
            }
        });
    }

    private void showLevel(VipLevel level) {
        // The header that is tapped picks the type: the course header opens courses, and any other
        // header opens classrooms. level is captured, so each check rebinds both listeners.
        mAdapter.setVipMoreListener(type -> VipMoreRightsActivity.launch(this, level.id,
                type == VIPRightsAdapter.TYPE.COURSE_HEADER ? VipMoreRightsActivity.COURSE : VipMoreRightsActivity.CLASSROOM));
        // own is true only when a user is logged in, is VIP, and holds this level's id. In that
        // case the button reads renew and passes renew; otherwise it reads buy and passes buy.
        boolean own = WeldemexApp.app.loginUser != null && WeldemexApp.app.loginUser.isVIP() && WeldemexApp.app.loginUser.vip.id == level.id;
        mTvBuy.setText(own ? R.string.renew_vip : R.string.buy_vip);
        mTvBuy.setOnClickListener(v -> SelectVIPTermActivity.launch(this, level, own ? "renew" : "buy"));
        // Classrooms are requested only after courses arrive, so both lists are in hand when the
        // adapter is rebuilt. A failed request leaves the previous level's rows on screen.
        request(api().getVipLevelRights(level.id, VipMoreRightsActivity.COURSE, 0, SHOWN_RIGHTS), courses ->
                request(api().getVipLevelRights(level.id, VipMoreRightsActivity.CLASSROOM, 0, SHOWN_RIGHTS), classrooms -> {
                    List<VIPAdapterItemEntity> items = new ArrayList<>();
                    items.add(new VIPAdapterItemEntity(VIPRightsAdapter.TYPE.COURSE_HEADER));
                    items.addAll(courses.data);
                    items.add(new VIPAdapterItemEntity(VIPRightsAdapter.TYPE.CLASSROOM_HEADER));
                    items.addAll(classrooms.data);
                    // Clearing before adding replaces the rows when the level changes instead of
                    // appending to them.
                    mAdapter.clear();
                    mAdapter.addItems(items);
                }));
    }

    /**
     * Built for each request, so it carries the app's current token.
     */
    private PluginsApi api() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(PluginsApi.class);
    }

    private interface Shown<T> {
        void show(T data);
    }

    /**
     * Only onNext is overridden; errors are left to SubscriberProcessor.
     */
    private <T> void request(Observable<T> request, Shown<T> shown) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<T>() {
                    @Override
                    public void onNext(T data) {
                        shown.show(data);
                    }
                });
    }
}
