package com.jalvitra.welreno.data;

import com.welreno.ydlpsychic.data.AppConstants;

/**
 * The older screens' fixed H5 addresses.
 */
public class Constant {

    // 首页搜索
    public static final String HOME_SEARCH = AppConstants.HOME_SEARCH;

    // 找专家（搜索结果）
    public static final String FIND_ZHUANJIA = "https://h2.app.example/experts/search";

    // 推荐专家
    public static final String TUIJIAN = "https://h2.app.example/experts/recommend";

    // 专家主页（后接 doctor_id）
    public static final String ZJZHUYE = "https://h2.app.example/experts/home?doctor_id=";

    // 动态详情返回给用户页的结果码（关注有变）
    public static final int USER_INFO_REQUEST_CODE = 20001;

    // 全局信息（倾诉费用、帮助页），电话倾诉页加载后保存
    public static ResponseStruct.GlobalInfo globalInfo;

    // 专家主页的分享地址（后接 doctor_id）
    public static final String SHAREZJ = "https://m.app.example/experts/share?doctor_id=";

    // 预约评价（后接订单号）
    public static final String YYPJ = "https://h2.app.example/order/comment?orderid=";

    // 倾诉服务详情（后接 listener_id）
    public static final String YTZDETAIL = "https://h2.app.example/listen/detail?listener_id=";
}
