package com.jalvitra.welreno.me.personal;

/**
 * A personal label (a short phrase the user picks to describe themselves).
 */
public class LabelBean {
    private final String title;

    public LabelBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
