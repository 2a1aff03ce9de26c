package com.welreno.dynamic.thank.data;

import com.welreno.dynamic.thank.ThxStarMoney;

import java.util.List;

/**
 * Head of the thanks screen: the person thanked (userInfo) and the three thanks options.
 */
public class ThxData {
    public UserInfo userInfo;
    public List<ThxStarMoney> star_money;

    public static class UserInfo {
        public String uid;
        public String name;
        public String head;
    }
}
