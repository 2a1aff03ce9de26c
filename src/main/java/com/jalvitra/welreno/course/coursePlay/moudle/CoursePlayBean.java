package com.jalvitra.welreno.course.coursePlay.moudle;

import java.util.List;

/**
 * A course as its play screen shows it: cover, lecturer, the audio of its lessons (full and
 * trial), zan and purchase state.
 */
public class CoursePlayBean {
    public int id;
    public String title;
    public String pic;
    public Doctor doctor;
    /** 试听音频 */
    public List<String> attachmentDemo;
    /** 完整音频 */
    public List<String> attachmentMedia;
    public List<String> attachmentTitle;
    /** 当前播放的位置 */
    public int attachmentIndex;
    public int zan_count;
    public int is_zan;
    public int is_buy;

    public int is_zan() {
        return is_zan;
    }

    public int is_buy() {
        return is_buy;
    }

    public static class Doctor {
        public String name;
        public String head;
    }
}
