package com.bytedance.ttgame.engine.model;

/**
 * Whether a user is signed in, as React Native pages read it.
 */
public class RnLoginBean {

    public boolean is_login;
}
