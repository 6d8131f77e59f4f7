/*
 * Each call builds a new cipher, reading the key and IV from the config every time, so any config
 * or crypto error reaches the caller.
 */
package com.bytedance.ttgame.sdk.module.utils;

import android.util.Base64;

import com.bytedance.ttgame.rocketapi.Rocket;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with PKCS5 padding, Base64 text outside, with the key and IV of the "aes" section of
 * assets/config.json, which the game's pages share.
 */
public class AesCbcUtils {

    private static Cipher cipher(int mode) throws Exception {
        // Throws a JSONException when the config lacks the aes section, its key or its iv.
        JSONObject aes = Rocket.getInstance().getSDKConfig().rawConfig.getJSONObject("aes");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 bytes must number 16, 24 or 32 for AES, and the IV's exactly 16.
        cipher.init(mode, new SecretKeySpec(aes.getString("key").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(aes.getString("iv").getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String encrypt(String text) throws Exception {
        // NO_WRAP keeps the Base64 on one line without breaks, the form that decrypt reads back.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
