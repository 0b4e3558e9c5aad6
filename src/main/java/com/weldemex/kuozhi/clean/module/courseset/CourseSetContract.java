/*
 * Declares the two interfaces for a course-set screen. Presenter takes user actions such as
 * collecting, buying, consulting, switching course or playing a trial task. View offers the calls
 * through which loading state, favorites, trial playback, tabs, dialogs and toasts can be shown,
 * and through which login, order, chat or course-project screens are launched.
 */
package com.weldemex.kuozhi.clean.module.courseset;

import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.bean.CourseTask;
import com.weldemex.kuozhi.clean.bean.innerbean.Teacher;
import com.weldemex.kuozhi.clean.module.base.BasePresenter;
import com.weldemex.kuozhi.clean.module.base.BaseView;
import com.weldemex.kuozhi.v3.entity.lesson.LessonItem;
import com.weldemex.kuozhi.v3.model.bal.VipLevel;

import java.util.List;

/**
 * Package-private, so only classes in this package can refer to the View and Presenter pair.
 */
interface CourseSetContract {

    /**
     * The BaseView type parameter ties each View to this Presenter type.
     */
    interface View extends BaseView<Presenter> {
        void showLoadView(boolean visible);

        void setCourseSet(CourseSet courseSet);

        void setDialogData(List<CourseProject> courseProjects);

        void showPlanDialog(List<CourseProject> courseProjects, List<VipLevel> vipLevels, CourseSet courseSet);

        void launchLoginActivity();

        void launchConfirmOrderActivity(CourseProject courseProject);

        void launchChatActivity(Teacher teacher);

        void close();

        void showFavorite(boolean isCollect);

        void initTrialTask(CourseTask courseTask);

        void setTrialLayoutVisible(boolean visible);

        void setLearnButtonText(boolean isClickable);

        void playTrialAudio(CourseTask courseTask, LessonItem item);

        void playTrialVideo(CourseTask courseTask, LessonItem item);

        void showFavoriteCourseSet(boolean isFavorite);

        void showDiscountInfo(String msg, long millis);

        void showProcessDialog(boolean show);

        void showFragments(String[] tabLabels, String[] tabTags,
                           CourseSet courseSet, List<CourseProject> projectList, int selectIndex);

        void launchCourseProjectActivity(int courseProjectId);

        void showToast(int type, String msg);
    }

    /**
     * Adds course-set actions to those of BasePresenter. isCourseMember is the only method here
     * that returns a value; every other one is void.
     */
    interface Presenter extends BasePresenter {
        void collectCourseSet();

        void cancelCollectCourseSet();

        void onPlayAudioTrial(CourseTask courseTask);

        void onPlayVideoTrial(CourseTask courseTask);

        void displayMemberState();

        void initTrialTaskInCover(int selectIndex);

        void switchCourseById(int courseId);

        void consult();

        void buy();

        void setCourseSetState(String fragmentTag);

        boolean isCourseMember();
    }
}
