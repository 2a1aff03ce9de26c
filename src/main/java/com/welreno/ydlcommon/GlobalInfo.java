/*
 * Describes the app-wide configuration as plain public fields: a version string plus a GlobalData
 * payload, which nests sharing, splash-page, payment-notice and keyword records. The only logic is
 * getNewYearKeyWordByContent, which reads newYearSwitch and newYearKeywords to pick the keyword
 * whose phrase appears earliest in a piece of text.
 */
package com.welreno.ydlcommon;

import java.util.List;

/**
 * global config info
 */
public class GlobalInfo {

    public String version;
    public GlobalData info;

    public static class SharAppData {
        public String title;
        public String descrip;
        public String cover_url;
        public String dl_url;
    }

    public static class GlobalData {
        public StartingPage startingPage;
        public String logo;
        public String tel;
        public List<ComforWords> comfortWords;
        public List<NewYearKeyword> newYearKeywords;
        public String contactUs;
        public String aboutUs;
        public String feedBack;
        public SharAppData app_share;
        public float listen_fee;
        public String wechatAccount;
        public String wxappid;
        public String wxappsecret;
        public String wxmerchantid;
        public String wxmerchantkey;
        public String helpCenter;
        /** The discovery tab's H5 page. */
        public String discovery_url;
        public String notice_url;
        public String notice_text;
        public String work_time;
        public int listen_time;
        /**
         * Compared against 1 in getNewYearKeyWordByContent; any other value disables keyword
         * matching.
         */
        public int newYearSwitch;
        public int is_show_notice;
        public PayNotice pay_notice;
        public int login_hide_wx;
        public String tk_download_url;
        public String join_doctor_url;
        public String listenHelp;
        public int bonus_flag;
        public List<String> user_home_bgs;

        public static class ComforWords {
            public int type;
            public String word;
        }

        public static class StartingPage {
            public String image_url;
            public String link_type;
            public String link_url;
            public String title;
            public String desc;
            public String share_url;
        }

        public static class NewYearKeyword {
            public String comfortWord;
            public String effect;
            public String direction;
        }

        /**
         * Returns null when content is null, newYearSwitch is not 1, newYearKeywords is null, or
         * no entry's comfortWord occurs in content. Otherwise it returns the entry whose
         * comfortWord starts earliest. Example: with content "happy new year" and keywords "year"
         * then "happy", the positions are 10 and 0, so "happy" is returned.
         */
        public NewYearKeyword getNewYearKeyWordByContent(String content) {
            NewYearKeyword newYearKeyWord = null;
            if (content != null) {
                if (newYearSwitch == 1) {
                    if (newYearKeywords != null) {
                        int showIndex = -1;
                        int index = -1;
                        for (int j = 0; j < newYearKeywords.size(); j++) {
                            NewYearKeyword words = newYearKeywords.get(j);
                            // The position of the phrase in content, or -1 when it does not occur;
                            // only occurring phrases compete.
                            int tempIndex = content.indexOf(words.comfortWord);
                            if (tempIndex != -1) {
                                if (index == -1) {
                                    index = tempIndex;
                                    showIndex = j;
                                } else if (index > tempIndex) {
                                    index = tempIndex;
                                    showIndex = j;
                                }
                            }
                        }
                        if (showIndex != -1) {
                            newYearKeyWord = newYearKeywords.get(showIndex);
                        }
                    }
                }
            }
            return newYearKeyWord;
        }

        public static class PayNotice {
            public String title;
            public String content;
        }

    }

}
