/*
 * Holds one page-to-game message: action and params can be read back, while message and
 * messageType are written through setters, and every field stays null until it is set.
 */
package com.bytedance.ttgame.module.rn.api.model;

import java.util.Map;

/**
 * A message from a React Native page to the game.
 */
public class UnityMessage {

    private String action;
    private Map params;
    private String message;
    private String messageType;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
