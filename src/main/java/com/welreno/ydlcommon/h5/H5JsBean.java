/*
 * Gson models for the commands an H5 page posts: a named command, an optional sub-action, and a
 * flat Params bag whose fields each command reads as it needs. getParams substitutes an empty
 * Params, so callers need no null check. LenientBooleanAdapter lets dot_flag accept booleans,
 * numbers or strings. The outer class only groups these types.
 */
package com.welreno.ydlcommon.h5;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.welreno.ydlcommon.data.ShareData;

import java.io.IOException;

/**
 * What an H5 page sends to the app. The page posts one {@link H5JsCmd} as a JSON string, for
 * example {@code {"name":"openH5","params":{"url":"https://...","dot_flag":1}}}.
 */
public final class H5JsBean {

    private H5JsBean() {
    }

    /** One command: its name is the name of the WebViewClientClickListener method to call. */
    public static class H5JsCmd {
        /**
         * Gson fills these fields by reflection from the JSON keys; a missing key leaves null, or
         * 0 for the int fields.
         */
        private String name;
        /** Sub-action of the ydlNative command. */
        private String action_name;
        private Params params;

        public String getName() {
            return name;
        }

        public String getAction_name() {
            return action_name;
        }

        /** Never null: a command sent without params gets empty ones. */
        public Params getParams() {
            // Created on first use and stored, so repeated calls return the same object.
            if (params == null) {
                params = new Params();
            }
            return params;
        }

        @Override
        public String toString() {
            return "H5JsCmd{name=" + name + ", action_name=" + action_name + ", params=" + params + "}";
        }

        /** The command's arguments; each command reads only the fields it needs. */
        public static class Params {
            /** A number, or a string of digits, on the page. */
            private int id;
            private String url;
            private String type;
            private String weixin;
            /**
             * Gson builds ShareData from a nested object with url, title, img and desc keys.
             */
            private ShareData share;
            /** Whether the opened page shows the menu (share) button: true/false, 1/0 or "1"/"0". */
            @JsonAdapter(LenientBooleanAdapter.class)
            private boolean dot_flag;
            private String topic_id;
            private String cover;
            private String title;
            private String description;
            private String share_url;
            /**
             * Accepts either to_uid or toUid from the page; if both appear, Gson keeps the one it
             * reads last.
             */
            @SerializedName(value = "to_uid", alternate = {"toUid"})
            private String to_uid;
            /**
             * Gson reads these ints from numbers or from numeric strings, but a non-numeric string
             * makes the whole parse fail.
             */
            private int canTalk;
            private String accessToken;
            private int tid;
            private int doctorId;
            private int playType;
            private int cateId;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }

            public String getType() {
                return type;
            }

            public String getWeixin() {
                return weixin;
            }

            public ShareData getShare() {
                return share;
            }

            public boolean getDot_flag() {
                return dot_flag;
            }

            public String getTopic_id() {
                return topic_id;
            }

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public String getDescription() {
                return description;
            }

            public String getShare_url() {
                return share_url;
            }

            public String getTo_uid() {
                return to_uid;
            }

            public int getCanTalk() {
                return canTalk;
            }

            public String getAccessToken() {
                return accessToken;
            }

            public int getTid() {
                return tid;
            }

            public int getDoctorId() {
                return doctorId;
            }

            public int getPlayType() {
                return playType;
            }

            public int getCateId() {
                return cateId;
            }

            @Override
            public String toString() {
                // Lists only a few fields, for logging.
                return "Params{id=" + id + ", url=" + url + ", type=" + type + ", dot_flag=" + dot_flag
                        + ", share=" + share + "}";
            }
        }
    }

    /** Reads true/false, a number (non-zero is true) or a string ("true" or a non-zero number). */
    static final class LenientBooleanAdapter extends TypeAdapter<Boolean> {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            // Writes a plain JSON boolean, or null, so serialised output uses true/false rather
            // than the page's 1/0 form.
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            // peek chooses the branch without consuming anything; every branch then consumes
            // exactly one value, so the reader stays in step.
            JsonToken token = in.peek();
            switch (token) {
                case NULL:
                    in.nextNull();
                    // A JSON null becomes false rather than null, because the target field is a
                    // primitive boolean.
                    return false;
                case BOOLEAN:
                    return in.nextBoolean();
                case NUMBER:
                    // Any non-zero number counts as true: 1 and 0.5 are true, 0 and 0.0 are false.
                    return in.nextDouble() != 0;
                case STRING:
                    String s = in.nextString().trim();
                    // e.g. " TRUE " trims to "TRUE" and matches; "1" parses to 1.0 and gives true;
                    // "false" or "no" fail the parse and give false.
                    if (s.equalsIgnoreCase("true")) {
                        return true;
                    }
                    try {
                        return Double.parseDouble(s) != 0;
                    } catch (NumberFormatException e) {
                        return false;
                    }
                default:
                    // Arrays and objects are skipped whole and read as false.
                    in.skipValue();
                    return false;
            }
        }
    }
}
