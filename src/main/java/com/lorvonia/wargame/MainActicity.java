package com.lorvonia.wargame;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.lanbetec.sdk.BlitzSDK;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * Hosts the Unity player and bridges it to native code through JSON: Unity calls UnityMsg, and
 * replies go back through SendMsgToUnity.
 */
public class MainActicity extends UnityPlayerActivity {

    private static final String TAG = "**********MainActivity";
    public BlitzSDK blitzSDK = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity was only brought to the front of an existing task
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Returning before InitSDK leaves blitzSDK null for this instance, which is why the
            // lifecycle callbacks check it before forwarding.
            finish();
            return;
        }
        InitSDK();
        CreateChannelToShowNotifitions();
}

    /**
     * 初始化SDK
     */
    private void InitSDK() {
        blitzSDK = new BlitzSDK();
        blitzSDK.Init(this);

    }

    /**
     * On API 26 and above a notification cannot be shown without a channel. Creating a channel
     * again with the same id and values does nothing, so calling this on every launch is harmless.
     */
    private void CreateChannelToShowNotifitions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            NotificationChannel channel = new NotificationChannel(
                    "default_notification_channel_id",
                    "default_notification_channel_name",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            // The launch extras are logged only on API 26 and above, because this code sits inside
            // the version check.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Log.d(TAG, "Key: " + key + " Value: " + bundle.get(key));
                }
            }
        }
    }


    public void GetSkuByJson(String json){
    }

    /**
     * Dispatches on the integer "funcType" and ignores unknown codes. A missing key ("funcType",
     * "platformType" for 3 and 5, "logType" for 15) throws JSONException, which is caught here, so
     * the call does nothing. Code 8 passes the whole object on.
     */
    public void UnityMsg(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            int FuncType = json.getInt("funcType");
            Log.i("nicai",FuncType+"");
            switch (FuncType){
                case 0:
                    Login();
                    break;
                case 1:
                    Logout();
                    break;
                case 2:
                    ClearToken();
                    break;
                case 3:
                    int pc = json.getInt("platformType");
                    SwitchAccount(pc);
                    break;
                case 4:
                    GetAccountInfo();
                    break;
                case 5:
                    BlindAccount(json.getInt("platformType"));
                    break;
                case 6:
                    GetServerGoodsList();
                    break;
                case 7:
                    GetClientGoodsList();
                    break;
                case 8:
                    Pay(json);
                    break;
                case 9:
                    Patch();
                    break;
                case 13:
                    GetFaceBookFriends();
                    break;
                case 16:
                    GotoRating();
                    break;
                case 17:
                    CalRatingTimes();
                    break;
                case 18:
                    GetSDKVersion();
                    break;
                    case 15:
                        String logType = json.getString("logType");
                        SendGameEvent(logType);
                    break;
                    case 25:
                        CallGCM();
                        break;
                case 26:
                    GetMessagingToken();
                    break;
                case 27:
                    GetDeviceId();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void GetDeviceId() {}

    private void LoginResult(String id, String token, int firebaseType) {
    }

    private void BlindEmail() {
    }

    private void BlindAccount(int i) {

    }

    private void GetAccountInfo() {
    }

    private void ClearToken() {
    }

    private void Logout() {
    }

    private void RequestPermission() {
    }

    private void CalRatingTimes() {
    }

    private void GotoRating() {
    }

    private void GetSDKVersion() { }

    private void CallGCM() {
    }

    private void Patch() {
    }

    private void GetClientGoodsList() {
    }

    private void GetServerGoodsList() {
    }


    private void GetFaceBookRequest() {
    }

    private void GetFaceBookFriends() {
    }

    private void SendGameEvent(String logType) {
    }


    /**
     * Both codes are sent as strings, not numbers. The "func" value tells the Unity side which
     * reply this is.
     */
    private void ErrorMsgWithCode(int SDKError, String errorMsg, int chanelError){
        try {
            JSONObject json = new JSONObject();
            json.put("errorCode",String.valueOf(SDKError));
            json.put("errorMsg",errorMsg);
            json.put("errorType",String.valueOf(chanelError));
            json.put("func","ErrorMsgWithCode");
            SendMsgToUnity(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void ErrorMsg(String errorMsg, int chanelError) {
        try {
            JSONObject mjson = new JSONObject();
            mjson.put("errorMsg",errorMsg);
            mjson.put("errorType",String.valueOf(chanelError));
            mjson.put("func","ErrorMsg");
            SendMsgToUnity(mjson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SendMsgToUnity(String jsonStr) {
        // Unity finds the receiver by name, so the object name and method must match the Unity
        // scene exactly as spelled here.
        UnityPlayer.UnitySendMessage("BlitzSDKListiner", "AndroidMsg", jsonStr);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        JSONObject json = new JSONObject();
        try {
            json.put("func","resolutionChanged");
            // These are sizes in dp, not pixels.
            json.put("width",newConfig.screenWidthDp);
            json.put("height",newConfig.screenHeightDp);
            // This sends to the same target as SendMsgToUnity, but directly.
            UnityPlayer.UnitySendMessage("BlitzSDKListiner", "AndroidMsg", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void Login() {
    }

    private void SwitchAccount(int platformType) {
    }

    /**
     * 绑定Facebook账号
     */
    private void BlindFaceBook() {
    }

    /**
     * 切换Facebook账号的登录模式
     */

    private void SwitchAccountFaceBook() {
    }

    /**
     * 绑定Google账号
     */
    private void BlindGoogle() {
    }

    private void FaceBookShare(JSONObject json) {
    }

    /**
     * 切换Google账号的登录模式
     */

    private void SwitchAccountGoogle() {
    }

    private void GetMediaChannelId() {
    }

    /**
     * 切换游客的登录模式
     */

    private void SwitchAccountEmail() {
    }

    private void FaceBookInvite() {
    }

    private void FaceBookRequest() {
    }

    private void Pay(JSONObject mJson) {
    }

    @Override
    public Resources getResources() {
        Configuration configuration = super.getResources().getConfiguration();
        // Every lookup of resources logs the current font scale. The resources are returned
        // unchanged.
        Log.e("TAG", "fontScale:" + configuration.fontScale);
        return super.getResources();
    }

    public void GetMessagingToken() {
        Log.d("**********MainActivity", "GetMessagingToken");
        Log.d("**********MainActivity", "");
        try {
            JSONObject json = new JSONObject();
            // Unity always gets an empty token under "FCMessagingToken".
            json.put("token", "");
            json.put("func", "FCMessagingToken");
            SendMsgToUnity(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
        if(blitzSDK != null)
            blitzSDK.onStart();

    }

    @Override
    protected void onDestroy() {
        // The SDK is released before super.onDestroy. The start-side callbacks call super first.
        if(blitzSDK != null)
            blitzSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(blitzSDK != null)
            blitzSDK.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(blitzSDK != null)
            blitzSDK.onStop();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(blitzSDK != null)
            blitzSDK.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rocket receives every activity result before blitzSDK, and it receives it even when
        // blitzSDK is null.
        Rocket.getInstance().onActivityResult(requestCode,resultCode,data);
        if(blitzSDK != null)
            blitzSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(blitzSDK != null)
            blitzSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if(blitzSDK != null)
            blitzSDK.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(blitzSDK != null)
            blitzSDK.onNewIntent(intent);
    }
}
