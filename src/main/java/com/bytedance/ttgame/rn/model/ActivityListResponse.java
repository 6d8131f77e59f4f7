package com.bytedance.ttgame.rn.model;

import java.util.List;

/**
 * The Gumiho server's activity list: code 0 with the scenes.
 */
public class ActivityListResponse {

    public int code;
    public String message;
    public ActivityList data;

    public static class ActivityList {
        public List<Scene> scenes;
    }
}
