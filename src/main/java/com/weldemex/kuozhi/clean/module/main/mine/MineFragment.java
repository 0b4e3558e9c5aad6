/*
 * Lists the user's study courses by title, and a tap opens that course's course set, passing
 * "learn". initView builds an adapter that reads mCourses directly, then requests the courses; the
 * response's data is appended to that list and the adapter is redrawn. The request runs on the io
 * scheduler and its result comes back on the main thread, where the adapter may be touched.
 */
package com.weldemex.kuozhi.clean.module.main.mine;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.api.UserApi;
import com.weldemex.kuozhi.clean.bean.DataPageResult;
import com.weldemex.kuozhi.clean.bean.StudyCourse;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.clean.module.courseset.CourseSetActivity;
import com.weldemex.kuozhi.v3.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The courses the user learns; a row opens its course set on that course. The plugin
 * "MineFragment".
 */
public class MineFragment extends BaseFragment {
    private final List<StudyCourse> mCourses = new ArrayList<>();

    public MineFragment() {
        setContainerView(R.layout.fragment_my_courses);
    }

    @Override
    protected void initView(View view) {
        RecyclerView list = view.findViewById(R.id.rv_courses);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so each row gets an empty anonymous
                // subclass over the exam-library row layout.
                return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_clear_exam_library, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                StudyCourse course = mCourses.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_clear_item)).setText(course.title);
                // The listener is set again on every bind, so a recycled row opens the course it
                // now shows; it passes the course-set id, then the course id.
                holder.itemView.setOnClickListener(v -> CourseSetActivity.launch(mContext, course.courseSet.id, course.id, "learn"));
            }

            @Override
            public int getItemCount() {
                return mCourses.size();
            }
        };
        list.setAdapter(adapter);
        // Sent once per initView, with the token current at that moment; getMyStudyCourse is
        // called with 0 and 100.
        HttpUtils.getInstance().addTokenHeader(app.token)
                .createApi(UserApi.class)
                .getMyStudyCourse(0, 100)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<DataPageResult<StudyCourse>>() {
                    @Override
                    public void onNext(DataPageResult<StudyCourse> page) {
                        // Appends rather than replaces, then redraws every row, since the adapter
                        // keeps no finer record of what changed.
                        mCourses.addAll(page.data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
