/*
 * Retrofit turns each method into a request relative to the client's base url. It fills each {…}
 * segment from the matching @Path int and returns a cold rx Observable of the parsed reply, so
 * nothing is sent until it is subscribed. Only the two task-event posts send a body, their params
 * map as form fields.
 */
package com.weldemex.kuozhi.clean.api;

import com.weldemex.kuozhi.clean.bean.Classroom;
import com.weldemex.kuozhi.clean.bean.CourseProject;
import com.weldemex.kuozhi.clean.bean.CourseSet;
import com.weldemex.kuozhi.clean.bean.TaskEvent;
import com.weldemex.kuozhi.clean.bean.test.TestpaperResult;

import com.weldemex.kuozhi.v3.entity.lesson.LessonItem;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The course apis: a course set, a course, a classroom, the learner's progress on a course's
 * tasks and the results of its papers.
 */
public interface CourseApi {

    @GET("courses/{courseId}")
    Observable<CourseProject> getCourseProject(@Path("courseId") int courseId);

    /**
     * Reports the learner working on a task. courseId 5 and taskId 12 post to
     * courses/5/tasks/12/events/doing, with params as form fields.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/events/doing")
    Observable<TaskEvent> setCourseTaskDoing(@Path("courseId") int courseId, @Path("taskId") int taskId, @FieldMap Map<String, String> params);

    /**
     * Same form as the doing event, but reports the task finished; the reply is the resulting
     * TaskEvent.
     */
    @FormUrlEncoded
    @POST("courses/{courseId}/tasks/{taskId}/events/finish")
    Observable<TaskEvent> setCourseTaskFinish(@Path("courseId") int courseId, @Path("taskId") int taskId, @FieldMap Map<String, String> params);

    @GET("course_sets/{courseSetId}")
    Observable<CourseSet> getCourseSet(@Path("courseSetId") int courseSetId);

    /**
     * Every course (teaching plan) of one course set comes back as one unpaged list.
     */
    @GET("course_sets/{courseSetId}/courses")
    Observable<List<CourseProject>> getCourseProjects(@Path("courseSetId") int courseSetId);

    @GET("courses/{courseId}/tasks/{taskId}/lesson")
    Observable<LessonItem> getTaskLesson(@Path("courseId") int courseId, @Path("taskId") int taskId);

    @GET("classrooms/{classroomId}")
    Observable<Classroom> getClassroom(@Path("classroomId") int classroomId);

    @GET("testpaper_results/{resultId}")
    Observable<TestpaperResult> getTestpaperResult(@Path("resultId") int resultId);
}
