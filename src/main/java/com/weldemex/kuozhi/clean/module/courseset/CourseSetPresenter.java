/*
 * Loads a course set and its plans (courses), keeps the current plan in mCourseId, and tells the
 * view what to show. subscribe chains two requests, set then plans, and only when both have
 * arrived stores them, picks the plan, builds the tabs, trial task, member state and discount; a
 * logged-in user's favourite state is fetched alongside. Every call goes through request, which
 * works on the IO scheduler, delivers on the main thread, and on error hides loading and toasts
 * the message. Favourite, consult, buy and trial actions read the stored plans and member flag, so
 * they depend on subscribe having finished.
 */
package com.weldemex.kuozhi.clean.module.courseset;

import com.google.gson.JsonObject;
import com.weldemex.kuozhi.clean.api.CourseApi;
import com.weldemex.kuozhi.clean.api.PluginsApi;
import com.weldemex.kuozhi.clean.api.UserApi;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.HttpUtils;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;
import com.weldemex.kuozhi.v3.WeldemexApp;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A course set with its plans (courses): which one is chosen, whether the user learns it or keeps
 * the set as a favourite, its trial task, and buying or consulting on it.
 */
class CourseSetPresenter implements CourseSetContract.Presenter {
    /**
     * Parallel arrays: index i labels and tags the same tab, and the view matches the "intro" tag
     * to pick the summary.
     */
    static final String[] TAB_LABELS = {"简介", "教学计划"};
    static final String[] TAB_TAGS = {"intro", "plans"};
    private final CourseSetContract.View mView;
    private final int mCourseSetId;
    /**
     * 0 means no plan; after loading it holds the chosen plan's id, and switchCourseById replaces
     * it.
     */
    private int mCourseId;
    private CourseSet mCourseSet;
    /**
     * Starts empty so indexOf returns -1 and project() returns null before the plans arrive.
     */
    private List<CourseProject> mProjects = new ArrayList<>();
    /**
     * Cleared on every displayMemberState and set only when the member request succeeds.
     */
    private boolean mMember;

    CourseSetPresenter(CourseSetContract.View view, int courseSetId, int courseId) {
        mView = view;
        mCourseSetId = courseSetId;
        mCourseId = courseId;
    }

    /**
     * The token is read at each call, so requests made after login carry it.
     */
    private static CourseApi courseApi() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(CourseApi.class);
    }

    private static UserApi userApi() {
        return HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(UserApi.class);
    }

    private interface Shown<T> {
        void show(T data);
    }

    /**
     * Success goes to the given callback; failure hides loading and shows the server message as a
     * toast.
     */
    private <T> void request(Observable<T> request, Shown<T> shown) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<T>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        mView.showLoadView(false);
                        mView.showToast(0, error.message);
                    }

                    @Override
                    public void onNext(T data) {
                        shown.show(data);
                    }
                });
    }

    @Override
    public void subscribe() {
        mView.showLoadView(true);
        // The plans request starts only after the set arrives, so both are at hand in the inner
        // callback; a failure of either goes through request's error path.
        request(courseApi().getCourseSet(mCourseSetId), courseSet -> request(courseApi().getCourseProjects(mCourseSetId), projects -> {
            mCourseSet = courseSet;
            mProjects = projects;
            mView.setCourseSet(courseSet);
            mView.setDialogData(projects);
            // With plans of ids 5 and 8: course id 0 gives index -1, raised to 0, so mCourseId
            // becomes 5; course id 8 gives index 1. An empty list gives index 0 and mCourseId 0.
            int index = Math.max(0, indexOf(mCourseId));
            mCourseId = projects.isEmpty() ? 0 : projects.get(index).id;
            mView.showFragments(TAB_LABELS, TAB_TAGS, courseSet, projects, index);
            // On an empty list 0 < 0 fails, so the trial layout is hidden.
            initTrialTaskInCover(index);
            displayMemberState();
            if (courseSet.discount != null) {
                // endTime is in seconds, so it is multiplied by 1000 before subtracting the
                // current time; a discount already ended gives zero or less and the view clears
                // its text.
                mView.showDiscountInfo(courseSet.discount.name, courseSet.discount.endTime * 1000 - System.currentTimeMillis());
            }
            mView.showLoadView(false);
        }));
        if (WeldemexApp.app.loginUser != null) {
            // Reads the boolean field "isFavorite" from the JSON response.
            request(userApi().getFavorite(mCourseSetId), favorite -> mView.showFavorite(favorite.get("isFavorite").getAsBoolean()));
        }
    }

    /**
     * Linear search returning the first plan with the id, or -1 when none matches.
     */
    private int indexOf(int courseId) {
        for (int i = 0; i < mProjects.size(); i++) {
            if (mProjects.get(i).id == courseId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void collectCourseSet() {
        if (WeldemexApp.app.loginUser == null) {
            mView.launchLoginActivity();
            return;
        }
        // Favouriting needs a logged-in user, so a guest is sent to login instead.
        request(userApi().favoriteCourseSet(mCourseSetId), result -> mView.showFavoriteCourseSet(true));
    }

    @Override
    public void cancelCollectCourseSet() {
        request(userApi().cancelFavoriteCourseSet(mCourseSetId), result -> mView.showFavoriteCourseSet(false));
    }

    @Override
    public void onPlayAudioTrial(CourseTask courseTask) {
        // The trial lesson is requested under the current plan's id together with the task's id.
        request(courseApi().getTaskLesson(mCourseId, courseTask.id), lesson -> mView.playTrialAudio(courseTask, lesson));
    }

    @Override
    public void onPlayVideoTrial(CourseTask courseTask) {
        request(courseApi().getTaskLesson(mCourseId, courseTask.id), lesson -> mView.playTrialVideo(courseTask, lesson));
    }

    @Override
    public void displayMemberState() {
        // Reset before asking, so a previous plan's membership does not carry over while the new
        // answer is pending.
        mMember = false;
        mView.setLearnButtonText(false);
        if (WeldemexApp.app.loginUser != null && mCourseId != 0) {
            // Any successful response counts as membership; its content is not inspected.
            request(userApi().getCourseMember(mCourseId), member -> {
                mMember = true;
                mView.setLearnButtonText(true);
            });
        }
    }

    @Override
    public void initTrialTaskInCover(int selectIndex) {
        // The first task with isFree equal to 1 becomes the trial; no plan at that index, no tasks
        // or no free task hides the trial layout.
        if (selectIndex < mProjects.size() && mProjects.get(selectIndex).tasks != null) {
            for (CourseTask task : mProjects.get(selectIndex).tasks) {
                if (task.isFree == 1) {
                    mView.initTrialTask(task);
                    mView.setTrialLayoutVisible(true);
                    return;
                }
            }
        }
        mView.setTrialLayoutVisible(false);
    }

    @Override
    public void switchCourseById(int courseId) {
        // Switching recomputes the trial task and membership for the new plan.
        mCourseId = courseId;
        initTrialTaskInCover(indexOf(courseId));
        displayMemberState();
    }

    @Override
    public void consult() {
        // Login comes first; otherwise the first teacher of the current plan is consulted, and a
        // plan without teachers shows a toast.
        CourseProject project = project();
        if (WeldemexApp.app.loginUser == null) {
            mView.launchLoginActivity();
        } else if (project != null && project.teachers != null && !project.teachers.isEmpty()) {
            mView.launchChatActivity(project.teachers.get(0));
        } else {
            mView.showToast(0, "暂无老师可咨询");
        }
    }

    @Override
    public void buy() {
        // Order of checks: login, then an existing member opens the course, then more than one
        // plan loads VIP levels and shows the plan dialog, then a single known plan goes straight
        // to the order.
        if (WeldemexApp.app.loginUser == null) {
            mView.launchLoginActivity();
        } else if (mMember) {
            mView.launchCourseProjectActivity(mCourseId);
        } else if (mProjects.size() > 1) {
            request(HttpUtils.getInstance().addTokenHeader(WeldemexApp.app.token).createApi(PluginsApi.class).getVIPLevels(),
                    levels -> mView.showPlanDialog(mProjects, levels, mCourseSet));
        } else if (project() != null) {
            mView.launchConfirmOrderActivity(project());
        }
    }

    private CourseProject project() {
        // Null when mCourseId matches no loaded plan, for example 0 on an empty set.
        int index = indexOf(mCourseId);
        return index < 0 ? null : mProjects.get(index);
    }

    /**
     * What this presenter loads and does is the same under every tab, so the tab shown changes
     * nothing here.
     */
    @Override
    public void setCourseSetState(String fragmentTag) {
    }

    @Override
    public boolean isCourseMember() {
        return mMember;
    }
}
