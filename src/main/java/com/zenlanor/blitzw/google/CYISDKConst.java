/*
 * Holds one eagerly created instance, a helper that opens an HTTP response stream for a URL, and a
 * set of integer action codes.
 */
package com.zenlanor.blitzw.google;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CYISDKConst {

    private static final CYISDKConst ourInstance = new CYISDKConst();

    public static CYISDKConst getInstance() {
        return ourInstance;
    }

    private CYISDKConst() {
    }

    /**
     * Connects on the calling thread, which on Android must not be the main thread, and returns
     * the response stream, which the caller reads and closes. Any IOException, including a
     * malformed URL or an HTTP error status, yields null.
     */
    public InputStream GetImageByUrl(String rul) {
        URL url;
        HttpURLConnection conn;
        try {
            url = new URL(rul);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            return is;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The codes run from 0 to 18 here and continue at 25 below, so they are not one dense range.
     */
    public static final int Login = 0;

    public static final int Logout = 1;

    public static final int ClearMsg = 2;

    public static final int SwitchAccount = 3;

    public static final int GetAccountInfo = 4;

    public static final int BlindAccount = 5;

    public static final int GetServerGoods = 6;

    public static final int GetClientGoods = 7;

    public static final int PayForMoney = 8;

    public static final int AutoManualRepairOrder = 9;

    public static final int ManualRepairOrderWithID = 10;

    public static final int FaceBookShare = 11;

    public static final int FaceBookShareToFriend = 12;

    public static final int GetFriendList = 13;

    public static final int GetFBRequest = 14;

    public static final int SendLocationLog = 15;

    public static final int ShowIOSRating = 16;
    public static final int CalIOSRatingTimes = 17;

    public static final int GetSDKVersion = 18;


    public static final int callGCM = 25;
    public static final int MessagingToken = 26;
    public static final int GetDeviceId  = 27;
}
