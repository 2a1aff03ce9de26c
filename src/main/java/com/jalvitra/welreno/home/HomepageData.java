/*
 * Data holder for the whole home-page response, with one public field per screen section and no
 * logic. Nothing here initialises the fields, so any list, string or object whose section is
 * absent stays null, and readers must check before use.
 */
package com.jalvitra.welreno.home;

import com.jalvitra.welreno.bean.ArticlesData;
import com.jalvitra.welreno.bean.HomePagerFM;
import com.jalvitra.welreno.bean.TestData;
import com.welreno.consultant.model.bean.Keyworks;
import com.welreno.course.coursePlay.moudle.Course;
import com.welreno.dynamic.model.TopicBean;

import java.util.ArrayList;
import java.util.List;

public class HomepageData {
    public ArrayList<Keyworks> keywords_data;
    public List<TestData> test_data;
    public List<HomePagePic> focus_list;
    public List<OnLineExpert> online_doctor;
    public List<AskCategory> ask_category_data;
    public List<SaleData> sale_data;
    public TestFirst test_first;
    public int home_cate_sale_flag;
    public String talk_amount;

    /**
     * A single fm item kept next to the fms list; nothing in this class links the two.
     */
    public HomePagerFM fm;
    public List<HomePagerFM> fms;
    public List<Course> hot_course;

    public List<ArticlesData.Article> articles;
    public List<TopicBean> topics_data;

}
