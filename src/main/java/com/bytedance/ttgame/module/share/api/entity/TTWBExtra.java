/*
 * Three public fields, each set by a plain setter that stores the string as given, null included.
 */
package com.bytedance.ttgame.module.share.api.entity;

/**
 * Weibo super-group fields of a share.
 */
public class TTWBExtra {

    public String sgName;
    public String secName;
    public String sgExtParam;

    public void setSgName(String sgName) {
        this.sgName = sgName;
    }

    public void setSecName(String secName) {
        this.secName = secName;
    }

    public void setSgExtParam(String sgExtParam) {
        this.sgExtParam = sgExtParam;
    }
}
