/*
 * Holds one report reason as an immutable pair: an id and its label text, set once by the
 * constructor and read back through the two getters.
 */
package com.jalvitra.welreno.trends.model;

/**
 * A report reason: its id and label.
 */
public class Report {
    private final String report_id;
    private final String content;

    public Report(String report_id, String content) {
        this.report_id = report_id;
        this.content = content;
    }

    public String getReport_id() {
        return report_id;
    }

    public String getContent() {
        return content;
    }
}
