/*
 * Plugin that, on start, decodes the hex form of a fixed number into text. It calls UbsanOpt.start
 * only when the upper-cased device manufacturer contains that text and the SDK level is exactly
 * 29.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.app.Application;
import android.os.Build;

import com.bytedance.platform.godzilla.common.Logger;
import com.bytedance.platform.godzilla.plugin.BasePlugin;

public class UbsanOptPlugin extends BasePlugin {

    @Override
    public void init(Application app) {
    }

    @Override
    public String getName() {
        return "UbsanOptPlugin";
    }

    // Decodes a hex string into UTF-8 text; returns null for null or empty input.
    public static String hexStringToString(String s) {
        if (s == null || s.equals("")) {
            return null;
        }
        // Spaces are dropped first. An odd length leaves the last digit unread, because length / 2
        // truncates: for example "abc" yields one byte, from "ab".
        s = s.replace(" ", "");
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                int temp = Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
                byte b_ = (byte) (temp & 0xff);
                baKeyword[i] = b_;
            } catch (Exception e) {
                // A bad hex pair is logged and its byte stays 0, so decoding continues.
                e.printStackTrace();
            }
        }
        try {
            s = new String(baKeyword, "UTF-8");
        } catch (Exception e1) {
            // If decoding throws, the space-stripped hex text is returned instead.
            e1.printStackTrace();
        }
        return s;
    }

    @Override
    public void start() {
        Logger.e(getName(),"start");
        String hexStr = Long.toHexString(79531005658441L);
        String devMu = hexStringToString(hexStr);
        if (devMu != null && Build.MANUFACTURER.toUpperCase().contains(devMu)) {
            if (Build.VERSION.SDK_INT == 29) {
                UbsanOpt.start();
            }
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }
}
