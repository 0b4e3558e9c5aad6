package com.weldemex.kuozhi.clean.module.thread.mine;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.MessageEvent;
import com.weldemex.kuozhi.clean.component.PushClient;
import com.weldemex.kuozhi.clean.module.base.BaseFragment;
import com.weldemex.kuozhi.clean.module.thread.detail.ThreadDetailActivity;
import com.weldemex.kuozhi.clean.utils.ItemClickSupport;
import com.weldemex.kuozhi.v3.WeldemexApp;
import com.weldemex.kuozhi.v3.model.bal.thread.MyThreadEntity;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Two tabs, ASK and ANSWER, share one list and adapter; mCurrentType decides which presenter load
 * any refresh or push triggers.
 */
public class MyThreadFragment extends BaseFragment<MyThreadContract.Presenter> implements MyThreadContract.View {
    @BindView(R.id.rv_thread)
    RecyclerView rvThread;
    @BindView(R.id.ll_thread_type)
    View llThreadType;
    @BindView(R.id.tv_thread_post)
    TextView tvThreadPost;
    @BindView(R.id.tv_thread_answer)
    TextView tvThreadAnswer;
    @BindView(R.id.xrefreshview)
    XRefreshView xrefreshview;

    /**
     * Never assigned in this class, so tab switches load from offset 0.
     */
    int mOffset;
    int mCurrentType = ASK;
    static int ASK = 1;
    private static int ANSWER = 2;
    private MyThreadAdapter mMyThreadAdapter;
    private PushClient.PushReceiver mThreadReceiver;
    private PushClient.PushReceiver mPostReceiver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_mine_thread, container, false);
        ButterKnife.bind(this, rootView);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_thread_list));
        rvThread.addItemDecoration(dividerItemDecoration);
        // The list height does not depend on its contents, so adapter changes skip a full
        // relayout.
        rvThread.setHasFixedSize(true);
        rvThread.setLayoutManager(new LinearLayoutManager(getActivity()));
        xrefreshview.setEmptyView(R.layout.view_mine_adapter_empty);
        xrefreshview.setPinnedTime(1000);
        xrefreshview.setMoveForHorizontal(true);
        // Each tab loads up to 1000 threads at once, so there is no more to load.
        xrefreshview.setPullLoadEnable(false);
        xrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Each reload asks for offset 0 and limit 1000, so one request replaces the list
                // instead of paging. The 500 ms delay lets the pull animation settle; stopRefresh
                // runs right after the request is sent, not when it finishes.
                new Handler().postDelayed(() -> {
                    if (mCurrentType == ASK) {
                        mPresenter.loadMyThreads(0, 1000);
                    } else {
                        mPresenter.loadThreadsByMyPost(0, 1000);
                    }
                    xrefreshview.stopRefresh();
                }, 500);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initRegisterPush();
    }


    @OnClick({R.id.tv_thread_post, R.id.tv_thread_answer})
    public void onThreadTypeClick(View view) {
        // Guards against being called with any view other than the two tab labels.
        if (view.getId() != R.id.tv_thread_post && view.getId() != R.id.tv_thread_answer) {
            return;
        }

        if (view.getId() == R.id.tv_thread_post) {
            // switchFilterType runs before mCurrentType is updated, but it takes the type as a
            // parameter, so the order does not change what loads.
            switchFilterType(ASK);
            mCurrentType = ASK;
        } else if (view.getId() == R.id.tv_thread_answer) {
            switchFilterType(ANSWER);
            mCurrentType = ANSWER;
        }
    }

    /**
     * The presenter must exist before switchFilterType(ASK) below, because that triggers the first
     * load.
     */
    private void initData() {
        mMyThreadAdapter = new MyThreadAdapter(getActivity());
        rvThread.setAdapter(mMyThreadAdapter);
        mPresenter = new MyThreadPresenter(this);
        switchFilterType(ASK);

        ItemClickSupport.addTo(rvThread)
                .setOnItemClickListener((recyclerView, position, v) -> {
                    MyThreadEntity threadEntity = mMyThreadAdapter.getItem(position);
                    if (threadEntity != null) {
                        ThreadDetailActivity.launch(getActivity(), threadEntity.getCourseId(), threadEntity.getId(), "teacher");
                    }
                    if (mThreadReceiver != null && mThreadReceiver.getNotifyId() != -1) {
                        PushClient.getInstance().clearNotification(mThreadReceiver.getNotifyId());
                    }
                    if (mPostReceiver != null && mPostReceiver.getNotifyId() != -1) {
                        PushClient.getInstance().clearNotification(mPostReceiver.getNotifyId());
                    }

                });
    }

    /**
     * Teachers listen for new threads and everyone else for new posts; only one receiver is
     * created, so the other field stays null.
     */
    private void initRegisterPush() {
        if (WeldemexApp.app.loginUser != null && WeldemexApp.app.loginUser.isTeacher()) {
            mThreadReceiver = new PushClient.PushReceiver() {
                @Override
                public void onThreadReceive(int courseId, int threadId, String title) {
                    super.onThreadReceive(courseId, threadId, title);
                    if (mCurrentType == ASK) {
                        mPresenter.loadMyThreads(0, 1000);
                    } else {
                        mPresenter.loadThreadsByMyPost(0, 1000);
                    }
                }
            };
            mThreadReceiver.invoke(this);
            PushClient.getInstance().subscribe(mThreadReceiver);
        } else {
            mPostReceiver = new PushClient.PushReceiver() {

                @Override
                public void onPostReceive(int courseId, int threadId, int postId, String title) {
                    super.onPostReceive(courseId, threadId, postId, title);
                    if (mCurrentType == ASK) {
                        mPresenter.loadMyThreads(0, 1000);
                    } else {
                        mPresenter.loadThreadsByMyPost(0, 1000);
                    }
                }
            };
            mPostReceiver.invoke(this);
            PushClient.getInstance().subscribe(mPostReceiver);
        }
    }

    @Subscribe
    public void onRefreshList(MessageEvent messageEvent) {
        // Only message type 31 reloads the list; other events are ignored.
        if (31 == messageEvent.getType()) {
            if (mCurrentType == ASK) {
                mPresenter.loadMyThreads(0, 1000);
            } else {
                mPresenter.loadThreadsByMyPost(0, 1000);
            }
        }
    }

    /**
     * Skips work once the activity is gone, so no load or colour change runs against a detached
     * fragment.
     */
    private void switchFilterType(int type) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (type == ASK) {
            loadAskedQuestionData();
            tvThreadPost.setTextColor(getResources().getColor(R.color.primary_color));
            tvThreadAnswer.setTextColor(getResources().getColor(R.color.primary_font_color));
        } else if (type == ANSWER) {
            loadAnsweredQuestionData();
            tvThreadPost.setTextColor(getResources().getColor(R.color.primary_font_color));
            tvThreadAnswer.setTextColor(getResources().getColor(R.color.primary_color));
        }
    }

    private void loadAskedQuestionData() {
        mPresenter.loadMyThreads(mOffset, 1000);
    }

    private void loadAnsweredQuestionData() {
        mPresenter.loadThreadsByMyPost(mOffset, 1000);
    }

    @Override
    public void onShowMyThreads(List<MyThreadEntity> list) {
        mMyThreadAdapter.setData(list, MyThreadAdapter.THREAD);
    }

    @Override
    public void onShowThreadsByMyPost(List<MyThreadEntity> list) {
        mMyThreadAdapter.setData(list, MyThreadAdapter.POST);
    }

    /**
     * Row holder shared with MyThreadAdapter; ButterKnife binds the four text fields from
     * item_my_ask_thread.
     */
    public static class ViewHolderThread extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_unread)
        TextView tvUnread;

        public ViewHolderThread(View rootView) {
            super(rootView);
            ButterKnife.bind(this, rootView);
        }
    }
}
