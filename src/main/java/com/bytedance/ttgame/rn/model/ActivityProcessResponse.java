package com.bytedance.ttgame.rn.model;

import java.util.List;

/**
 * The Gumiho server's steps of an activity for a host and a guest: code 0 with the steps.
 */
public class ActivityProcessResponse {

    public int code;
    public String message;
    public List<ActivityProcess> data;
}
