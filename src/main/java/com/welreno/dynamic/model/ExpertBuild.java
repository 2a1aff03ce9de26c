package com.welreno.dynamic.model;

/**
 * The expert behind a comment, as needed to open a chat with them.
 */
public class ExpertBuild {
    public ShareData shareData;

    public static class ShareData {
        public String toUid;
        public String name;
        public String cover;
        public String doctorId;
    }
}
