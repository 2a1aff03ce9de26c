package com.welreno.course;

import com.welreno.course.coursePlay.moudle.Course;
import com.welreno.ydlcommon.http.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The course module's endpoints (through the common module's Retrofit).
 */
public interface CourseApi {
    /** 全部课程 */
    @FormUrlEncoded
    @POST("course/list")
    Observable<BaseResponse<List<Course>>> courseList(@FieldMap Map<String, String> parameterMap);

    /** 我的课程: the signed-in user's bought courses */
    @FormUrlEncoded
    @POST("course/my-list")
    Observable<BaseResponse<List<Course>>> myCourseList(@FieldMap Map<String, String> parameterMap);
}
