package com.jalvitra.welreno.course.coursePlay.dialog;

/**
 * One entry of a course's play list.
 */
public class CoursePlayListBean {
    public String title = "";
    public String playTime = "";
    public String playUrl;
    /** 可试听 */
    public boolean isTestPlay;
    /** 正在播放 */
    public boolean isPlay;
}
