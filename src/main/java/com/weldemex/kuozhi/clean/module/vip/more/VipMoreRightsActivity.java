/*
 * Shows a paged, full list of one category of a VIP level's rights, either courses or classrooms,
 * and reuses VIPRightsAdapter for the rows. onCreate reads the VIP id and type from the launching
 * Intent, sets the title and hands both values to VipMorePresenter, whose pages arrive through
 * onShowDatas. A pull-down refresh reloads from offset 0 and replaces the list, while a pull-up
 * loads from the stored next offset and appends to it. isPull tells onShowDatas which of the two
 * to do, and tapping a row opens a course-set or classroom screen depending on the type.
 */
package com.weldemex.kuozhi.clean.module.vip.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.VIPAdapterItemEntity;
import com.weldemex.kuozhi.clean.module.base.ToolbarBaseActivity;
import com.weldemex.kuozhi.clean.module.classroom.ClassroomActivity;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.clean.module.vip.main.VIPRightsAdapter;
import com.weldemex.kuozhi.clean.utils.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：查看更多VIP会员权益
 */

public class VipMoreRightsActivity extends ToolbarBaseActivity<VipMoreRightsContract.Presenter> implements VipMoreRightsContract.View {

    /**
     * Intent extra keys; the TYPE extra is expected to hold COURSE or CLASSROOM.
     */
    public static final String VIP_ID = "vip_id";
    public static final String TYPE = "type";
    public static final String COURSE = "course";
    public static final String CLASSROOM = "classroom";

    private RecyclerView rvVipMoreRights;
    private String mType;
    private VIPRightsAdapter mAdapter;
    private int mVipId;
    XRefreshView xRefreshView;
    /**
     * mTotal, mOffset and isPull are shared between the refresh callbacks, which set or read them,
     * and onShowDatas, which updates them.
     */
    int mTotal;
    int mOffset;
    boolean isPull;

    public static void launch(Context context, int vipId, String type) {
        Intent intent = new Intent(context, VipMoreRightsActivity.class);
        intent.putExtra(VIP_ID, vipId);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_more_rights);
        init();

        // Falls back to 0 when the extra is missing.
        mVipId = getIntent().getIntExtra(VIP_ID, 0);
        mType = getIntent().getStringExtra(TYPE);
        // getTitle calls equals on mType, so the TYPE extra must be present.
        setTitle(getTitle(mType));
        // A mutable ArrayList is needed because the adapter clears and appends to this same list.
        mAdapter = new VIPRightsAdapter(this, new ArrayList<>());
        rvVipMoreRights.setAdapter(mAdapter);
        mPresenter = new VipMorePresenter(this, mVipId, mType);
        mPresenter.subscribe();
    }

    private void init() {
        rvVipMoreRights = findViewById(R.id.rv_more_rights);
        xRefreshView = findViewById(R.id.xrefreshview);

        rvVipMoreRights.setHasFixedSize(true);
        rvVipMoreRights.setLayoutManager(new LinearLayoutManager(this));

        ItemClickSupport.addTo(rvVipMoreRights).setOnItemClickListener((recyclerView, position, v) -> {
            VIPAdapterItemEntity item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            // Any type other than "course" is treated as a classroom.
            if (mType.equals(COURSE)) {
                // Course rows need both the course-set id and the item's own id, while classroom
                // rows need only the id.
                CourseSetActivity.launch(this, item.getCourseSetId(), item.getId(), "learn");
            } else {
                ClassroomActivity.launch(this, item.getId());
            }
        });

        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                isPull = true;
                // The request starts after a 500 ms delay, and stopRefresh runs as soon as the
                // request is issued rather than when its data arrives.
                new Handler().postDelayed(() -> {
                    mPresenter.onLoadDatas(0);
                    xRefreshView.stopRefresh();
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                isPull = false;
                new Handler().postDelayed(() -> {
                    // With total 25, the first page sets mOffset to 10, pages load at offsets 10
                    // and 20, and after the page at 20 mOffset becomes 30, which is at least 25,
                    // so the toast shows instead of a further request.
                    if (mOffset >= mTotal) {
                        Toast.makeText(VipMoreRightsActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    } else {
                        mPresenter.onLoadDatas(mOffset);
                    }
                    xRefreshView.stopLoadMore();
                }, 500);
            }
        });
        xRefreshView.setPinnedTime(1000);
        xRefreshView.setMoveForHorizontal(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setAutoLoadMore(true);
        xRefreshView.enableReleaseToLoadMore(false);
        xRefreshView.enableRecyclerViewPullUp(true);
        xRefreshView.enablePullUpWhenLoadCompleted(true);
    }

    @Override
    public void onShowDatas(List<VIPAdapterItemEntity> list, int offset, int total) {
        // The next offset is always the requested offset plus 10, whatever the number of items
        // actually returned.
        mOffset = offset + 10;
        mTotal = total;
        // A refresh empties the list first so the new first page replaces the old rows; load-more
        // only appends.
        if (isPull) {
            mAdapter.clear();
        }
        mAdapter.addItems(list);
    }

    /**
     * Any type other than COURSE gets the classroom header as the title.
     */
    private String getTitle(String type) {
        if (type.equals(COURSE)) {
            return getString(R.string.vip_course_list_header);
        } else {
            return getString(R.string.vip_classroom_list_header);
        }
    }
}
