/*
 * Forwards calls from a Unity host to a BlitzBridge, and passes activity lifecycle callbacks on to
 * it. Init must run first: it stores the activity, publishes this object as the static instance
 * that getInstance returns, and creates the bridge that every forwarding method uses. JSON strings
 * are parsed here and handed to the bridge as objects. On the one-way path, malformed input is
 * logged and dropped; on the reply path, it yields an empty string.
 */
package com.lanbetec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BlitzSDK {

    /**
     * Stays null until Init runs on some object, and getInstance returns it as it is.
     */
    private static BlitzSDK instance = null;
    private Activity _activity = null;
    private BlitzBridge blitzBridge;

    private static final String TAG = "**********BlitzSDK";

    public BlitzSDK() {

    }

    public static BlitzSDK getInstance() {
        return instance;
    }

    public void Init(Activity activity) {
        instance = this;
        _activity = activity;
        InitSDK();
    }

    private void InitSDK() {
        blitzBridge = new BlitzBridge();
        blitzBridge.Init(_activity);
    }

    public void UnityMsg(String jsonMsg) {
        try {
            JSONObject msg = new JSONObject(jsonMsg);
            // Throws if "funcType" is missing, so such messages are not forwarded
            msg.getInt("funcType");
            blitzBridge.HandleMsg(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    public boolean joinQQGroup(String key) {
        Log.d(TAG, "joinQQGroup: " + key);
        Intent intent = new Intent();
        // The key is appended without encoding to an already URL-encoded link. The method returns
        // false if starting the intent throws, for example when no activity handles the link or
        // Init never set the activity.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            _activity.startActivity(intent);
            return true;
        }catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the bridge's reply directly; when parsing fails it returns an empty string instead.
     */
    public String UnityMsgAsy(String jsonMsg) {
        try {
            JSONObject jsonObject = new JSONObject(jsonMsg);
            String result = blitzBridge.HandleMsgAsy(jsonObject);

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void onStart() {
        blitzBridge.onStart();
    }

    public void onDestroy() {
        blitzBridge.onDestroy();
    }

    public void onPause() {
        blitzBridge.onPause();
    }

    public void onStop() {
        blitzBridge.onStop();
    }

    public void onResume() {
        blitzBridge.onResume();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        blitzBridge.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        blitzBridge.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        blitzBridge.onRestart();
    }

    public void onNewIntent(Intent intent) {
        blitzBridge.onNewIntent(intent);
    }

    // 退出游戏
    public void ExitGame(){
        if(_activity != null){
            _activity.finish();
        }

        // finish only asks for the activity to close, and the process is killed right after it, so
        // the normal teardown callbacks may not run.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
