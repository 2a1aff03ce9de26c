/*
 * Holds the home page's article list; each Article keeps its fields as plain strings, post_time
 * included, with no parsing.
 */
package com.jalvitra.welreno.bean;

import java.util.List;

/**
 * Articles of the home page.
 */
public class ArticlesData {
    public List<Article> articles;

    public static class Article {
        public String id;
        public String title;
        public String author;
        public String post_time;
        public String avatar;
        public String img_url;
    }
}
