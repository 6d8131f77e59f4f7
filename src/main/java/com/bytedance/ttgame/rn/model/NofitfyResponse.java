package com.bytedance.ttgame.rn.model;

import java.util.List;

/**
 * The Gumiho server's notices: code 0 with each activity's notice.
 */
public class NofitfyResponse {

    public int code;
    public String message;
    public List<NotifyData> data;

    public static class NotifyData {
        public String activityId;
        public String type;
        public String count;
    }
}
