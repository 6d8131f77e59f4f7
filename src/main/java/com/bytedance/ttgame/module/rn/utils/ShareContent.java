package com.bytedance.ttgame.module.rn.utils;

import java.util.HashMap;

/**
 * A page's share request, as the page sent it.
 */
public class ShareContent {

    private final HashMap content;

    public ShareContent(HashMap content) {
        this.content = content;
    }
}
