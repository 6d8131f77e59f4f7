/*
 * Hosts the Unity player and bridges it to the game SDK. Unity sends JSON commands into UnityMsg,
 * which reads "funcType" and calls one handler per code. Handlers fetch the account, pay, rating,
 * push and config services from ModuleManager on each use. Asynchronous handlers wrap their reply
 * in ReplyTo, so a success becomes a FuncMsg reply and a failure becomes an ErrorMsgWithCode
 * tagged with the request's CYISDKConst code. Every reply is a JSON string with a "func" key and
 * reaches Unity through SendMsgToUnity, while the blitzSDK field created in onCreate receives the
 * activity's lifecycle, result, permission and intent callbacks.
 */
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
import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.main.internal.IGameSdkConfigService;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.pay.api.IPayService;
import com.bytedance.ttgame.module.push.api.IPushService;
import com.bytedance.ttgame.module.rating.api.IRatingService;
import com.bytedance.ttgame.rocketapi.Rocket;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfo;
import com.zenlanor.blitzw.google.CYISDKConst;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;
import java.util.function.Consumer;

public class MainActicity extends UnityPlayerActivity {

    private static final String TAG = "**********MainActivity";
    /**
     * Stays null when onCreate finishes early, which is why every lifecycle forward below checks
     * it before use.
     */
    public BlitzSDK blitzSDK = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity was only brought to the front of an existing task
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Finishing here skips InitSDK and the channel setup, so this instance never creates
            // blitzSDK, yet onDestroy still runs for it.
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
        // Each newly created activity builds and initialises its own BlitzSDK, bound to that
        // activity instance.
        blitzSDK = new BlitzSDK();
        blitzSDK.Init(this);

    }

    private void CreateChannelToShowNotifitions() {
        // Notification channels exist only from API 26; on older versions nothing in this method
        // runs, including the extras logging below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    getSystemService(NotificationManager.class);

            // Creating a channel with an id that already exists does not add a second one, so
            // repeating this on every onCreate leaves a single channel.
            NotificationChannel channel = new NotificationChannel(
                    "default_notification_channel_id",
                    "default_notification_channel_name",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            // Logs each extra of the launching intent; a null bundle means the intent carried no
            // extras and nothing is logged.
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
     * Entry point for commands from Unity. A missing or non-integer "funcType" throws
     * JSONException, which is caught and printed, so Unity gets no reply at all. Codes without a
     * case, such as 10, pass through the switch with no reply. Codes 3 and 5 also need an integer
     * "platformType" and 15 needs "logType"; without them the same exception path applies.
     * Example: {"funcType":3,"platformType":2} calls SwitchAccount(2).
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

    private void GetDeviceId() {
        SendMsgToUnity(DeviceIdMsg());
    }

    /**
     * The replies of the query codes, which BlitzBridge.HandleMsgAsy returns instead of sending.
     */
    public String DeviceIdMsg() {
        return FuncMsg("GetDeviceId", "deviceId", ModuleManager.INSTANCE.getService(IMainInternalService.class).getDeviceId());
    }

    public String SDKVersionMsg() {
        return FuncMsg("GetSDKVersion", "version", ModuleManager.INSTANCE.getService(IGameSdkConfigService.class).getSdkVersion());
    }

    public String AccountInfoMsg() {
        // A null user from getUserInfo is treated as logged out, so that reply carries only
        // loggedIn false; otherwise it also holds id, token, user type and the bound platforms as
        // a JSON array.
        TTUserInfo user = Account().getUserInfo();
        if (user == null) {
            return FuncMsg("GetAccountInfo", "loggedIn", false);
        }
        return FuncMsg("GetAccountInfo", "loggedIn", true, "id", user.getUserId(), "token", user.getToken(),
                "platformType", user.getUserType(), "bound", new JSONArray(user.getBoundPlatforms()));
    }

    /**
     * Builds a reply from alternating key and value arguments: index 0 is a key, index 1 its
     * value, and so on. Keys must be Strings and the count even, or the cast or the i + 1 index
     * throws, and those exceptions are not caught here. "func" is put last, so it replaces any
     * "func" pair passed in. Example: FuncMsg("CalRatingTimes", "times", 2) gives
     * {"times":2,"func":"CalRatingTimes"}, and FuncMsg("Logout") gives {"func":"Logout"}.
     */
    private static String FuncMsg(String func, Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                json.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            json.put("func", func);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The service is looked up again on every call rather than kept in a field.
     */
    private ITTAccountService Account() {
        return ModuleManager.INSTANCE.getService(ITTAccountService.class);
    }

    private IPayService PayService() {
        return ModuleManager.INSTANCE.getService(IPayService.class);
    }

    private IRatingService Rating() {
        return ModuleManager.INSTANCE.getService(IRatingService.class);
    }

    /**
     * A service callback: its result goes to onSuccess, its GSDKError to Unity as the error of
     * the given funcType.
     */
    private ICallback ReplyTo(int funcType, Consumer<Object> onSuccess) {
        return new ICallback() {
            @Override
            public void onSuccess(Object result) {
                onSuccess.accept(result);
            }

            @Override
            public void onFailed(Object error) {
                // The error object is cast to GSDKError, so a service that reports failures with
                // another type would throw here instead of replying to Unity.
                ErrorMsgWithCode(((GSDKError) error).getCode(), ((GSDKError) error).getMessage(), funcType);
            }
        };
    }

    /**
     * Used by Login and all three switch-account paths, so a successful switch reaches Unity as a
     * "LoginResult" and not as a "SwitchAccount" reply. The result must be a TTUserInfo.
     */
    private void LoggedIn(Object user) {
        LoginResult(((TTUserInfo) user).getUserId(), ((TTUserInfo) user).getToken(), ((TTUserInfo) user).getUserType());
    }

    /**
     * The user type from TTUserInfo is sent under the key "firebaseType".
     */
    private void LoginResult(String id, String token, int firebaseType) {
        SendMsgToUnity(FuncMsg("LoginResult", "id", id, "token", token, "firebaseType", firebaseType));
    }

    /**
     * Bind success reports only the platform that was requested; the object returned by
     * bindAccount is ignored, and the updated bound list is available through GetAccountInfo.
     */
    private void Bound(int platformType) {
        SendMsgToUnity(FuncMsg("BlindAccount", "platformType", platformType));
    }

    private void BlindEmail() {
        Account().bindAccount(this, ITTAccountService.PLATFORM_EMAIL,
                ReplyTo(CYISDKConst.BlindAccount, user -> Bound(ITTAccountService.PLATFORM_EMAIL)));
    }

    /**
     * Known platforms start a bind through the account service; any other value gets an ErrorMsg
     * without a code, tagged CYISDKConst.BlindAccount, and no service call.
     */
    private void BlindAccount(int i) {
        switch (i) {
            case ITTAccountService.PLATFORM_FACEBOOK:
                BlindFaceBook();
                break;
            case ITTAccountService.PLATFORM_GOOGLE:
                BlindGoogle();
                break;
            case ITTAccountService.PLATFORM_EMAIL:
                BlindEmail();
                break;
            default:
                ErrorMsg("unknown platformType " + i, CYISDKConst.BlindAccount);
        }
    }

    private void GetAccountInfo() {
        SendMsgToUnity(AccountInfoMsg());
    }

    /**
     * The reply is sent right after clearToken, with no callback, so Unity cannot learn of a
     * failure from it.
     */
    private void ClearToken() {
        Account().clearToken();
        SendMsgToUnity(FuncMsg("ClearToken"));
    }

    private void Logout() {
        // The reply is sent only from the success callback; a failure arrives as ErrorMsgWithCode
        // tagged CYISDKConst.Logout.
        Account().logout(ReplyTo(CYISDKConst.Logout, result -> SendMsgToUnity(FuncMsg("Logout"))));
    }

    private void RequestPermission() {
    }

    private void CalRatingTimes() {
        SendMsgToUnity(FuncMsg("CalRatingTimes", "times", Rating().getRatingTimes()));
    }

    private void GotoRating() {
        // The value returned by showRatingDialog is passed to Unity unchanged as "shown".
        SendMsgToUnity(FuncMsg("GotoRating", "shown", Rating().showRatingDialog(this)));
    }

    private void GetSDKVersion() {
        SendMsgToUnity(SDKVersionMsg());
    }

    private void CallGCM() {
        // The push token arrives in the success callback and is sent under "token"; failures are
        // tagged CYISDKConst.callGCM.
        ModuleManager.INSTANCE.getService(IPushService.class).registerPush(
                ReplyTo(CYISDKConst.callGCM, token -> SendMsgToUnity(FuncMsg("CallGCM", "token", token))));
    }

    /**
     * Repairs the purchases that were paid but not delivered.
     */
    private void Patch() {
        // The repaired orders are put into the reply exactly as the service returns them, under
        // "orders".
        PayService().repairOrders(ReplyTo(CYISDKConst.AutoManualRepairOrder,
                orders -> SendMsgToUnity(FuncMsg("Patch", "orders", orders))));
    }

    private void GetClientGoodsList() {
        // This query and GetServerGoodsList share one shape and differ only in the service method,
        // the reply's func and the error tag.
        PayService().queryClientGoods(ReplyTo(CYISDKConst.GetClientGoods,
                goods -> SendMsgToUnity(FuncMsg("GetClientGoodsList", "goods", goods))));
    }

    private void GetServerGoodsList() {
        PayService().queryServerGoods(ReplyTo(CYISDKConst.GetServerGoods,
                goods -> SendMsgToUnity(FuncMsg("GetServerGoodsList", "goods", goods))));
    }


    private void GetFaceBookRequest() {
    }

    private void GetFaceBookFriends() {
        Account().getFacebookFriends(ReplyTo(CYISDKConst.GetFriendList,
                friends -> SendMsgToUnity(FuncMsg("GetFaceBookFriends", "friends", friends))));
    }

    private void SendGameEvent(String logType) {
        // The event is logged with an empty parameter object, and Unity gets an echo of logType at
        // once, not after the log is delivered.
        ModuleManager.INSTANCE.getService(IMainInternalService.class).sendLog(logType, new JSONObject());
        SendMsgToUnity(FuncMsg("SendGameEvent", "logType", logType));
    }


    /**
     * Error reply carrying the SDK's numeric code. errorCode and errorType are sent as strings,
     * unlike FuncMsg values. Example: code 7 with tag 8 gives
     * {"errorCode":"7","errorMsg":...,"errorType":"8","func":"ErrorMsgWithCode"}.
     */
    private void ErrorMsgWithCode(int errorCode, String errorMsg, int funcType){
        try {
            JSONObject json = new JSONObject();
            json.put("errorCode",String.valueOf(errorCode));
            json.put("errorMsg",errorMsg);
            json.put("errorType",String.valueOf(funcType));
            json.put("func","ErrorMsgWithCode");
            SendMsgToUnity(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Same shape without errorCode, used where the failure is found locally, such as an unknown
     * platformType.
     */
    private void ErrorMsg(String errorMsg, int funcType) {
        try {
            JSONObject mjson = new JSONObject();
            mjson.put("errorMsg",errorMsg);
            mjson.put("errorType",String.valueOf(funcType));
            mjson.put("func","ErrorMsg");
            SendMsgToUnity(mjson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void SendMsgToUnity(String jsonStr) {
        // Every reply and error goes through this call: UnitySendMessage delivers the string to
        // the AndroidMsg method of the Unity object named BlitzSDKListiner, so replies arrive only
        // if an object of that name exists.
        UnityPlayer.UnitySendMessage("BlitzSDKListiner", "AndroidMsg", jsonStr);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Sends the new screen size in dp, calling UnityPlayer directly rather than SendMsgToUnity
        // but with the same object and method.
        JSONObject json = new JSONObject();
        try {
            json.put("func","resolutionChanged");
            json.put("width",newConfig.screenWidthDp);
            json.put("height",newConfig.screenHeightDp);
            UnityPlayer.UnitySendMessage("BlitzSDKListiner", "AndroidMsg", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void Login() {
        // Success goes through LoggedIn as a "LoginResult"; failure is tagged CYISDKConst.Login.
        Account().login(this, ReplyTo(CYISDKConst.Login, this::LoggedIn));
    }

    /**
     * platformType 1 is Facebook, 2 Google, 3 email.
     */
    private void SwitchAccount(int platformType) {
        // Each known platform calls switchAccount with that platform and LoggedIn as the success
        // handler; any other value gets ErrorMsg tagged CYISDKConst.SwitchAccount.
        switch (platformType) {
            case ITTAccountService.PLATFORM_FACEBOOK:
                SwitchAccountFaceBook();
                break;
            case ITTAccountService.PLATFORM_GOOGLE:
                SwitchAccountGoogle();
                break;
            case ITTAccountService.PLATFORM_EMAIL:
                SwitchAccountEmail();
                break;
            default:
                ErrorMsg("unknown platformType " + platformType, CYISDKConst.SwitchAccount);
        }
    }

    /**
     * 绑定Facebook账号
     */
    private void BlindFaceBook() {
        Account().bindAccount(this, ITTAccountService.PLATFORM_FACEBOOK,
                ReplyTo(CYISDKConst.BlindAccount, user -> Bound(ITTAccountService.PLATFORM_FACEBOOK)));
    }

    /**
     * 切换Facebook账号的登录模式
     */

    private void SwitchAccountFaceBook() {
        Account().switchAccount(this, ITTAccountService.PLATFORM_FACEBOOK, ReplyTo(CYISDKConst.SwitchAccount, this::LoggedIn));
    }

    /**
     * 绑定Google账号
     */
    private void BlindGoogle() {
        Account().bindAccount(this, ITTAccountService.PLATFORM_GOOGLE,
                ReplyTo(CYISDKConst.BlindAccount, user -> Bound(ITTAccountService.PLATFORM_GOOGLE)));
    }

    private void FaceBookShare(JSONObject json) {
    }

    /**
     * 切换Google账号的登录模式
     */

    private void SwitchAccountGoogle() {
        Account().switchAccount(this, ITTAccountService.PLATFORM_GOOGLE, ReplyTo(CYISDKConst.SwitchAccount, this::LoggedIn));
    }

    private void GetMediaChannelId() {
    }

    /**
     * 切换游客的登录模式
     */

    private void SwitchAccountEmail() {
        Account().switchAccount(this, ITTAccountService.PLATFORM_EMAIL, ReplyTo(CYISDKConst.SwitchAccount, this::LoggedIn));
    }

    private void FaceBookInvite() {
    }

    private void FaceBookRequest() {
    }

    /**
     * Buys mJson's "productId", with its "extraInfo" for the game's server.
     */
    private void Pay(JSONObject mJson) {
        // optString returns an empty string for a missing key, so a request without "productId" or
        // "extraInfo" still reaches pay with "" and does not fail here.
        RocketPayInfo payInfo = new RocketPayInfo();
        payInfo.setProductId(mJson.optString("productId"));
        payInfo.setExtraInfo(mJson.optString("extraInfo"));
        PayService().pay(this, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult result) {
                // Success reports the game's order and product ids; failure reads gsdkError from
                // the same result type and is tagged CYISDKConst.PayForMoney.
                SendMsgToUnity(FuncMsg("Pay", "orderId", result.getGameOrderId(), "productId", result.getGameProductId()));
            }

            @Override
            public void onFailed(RocketPayResult result) {
                ErrorMsgWithCode(result.gsdkError.getCode(), result.gsdkError.getMessage(), CYISDKConst.PayForMoney);
            }
        });
    }

    @Override
    public Resources getResources() {
        // Logs the font scale each time resources are requested, then returns the superclass
        // resources unchanged.
        Configuration configuration = super.getResources().getConfiguration();
        Log.e("TAG", "fontScale:" + configuration.fontScale);
        return super.getResources();
    }

    public void GetMessagingToken() {
        Log.d("**********MainActivity", "GetMessagingToken");
        Log.d("**********MainActivity", "");
        try {
            JSONObject json = new JSONObject();
            json.put("token", "");
            // The reply's func is "FCMessagingToken", not the method name that the other replies
            // use.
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
        // blitzSDK is told before super.onDestroy, the reverse of the other forwards, which call
        // super first.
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
        // Results go to the Rocket singleton on every call, then to blitzSDK only when it exists.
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
        // getIntent() is not updated by a new intent, so the extras logged in onCreate remain
        // those of the first launch.
        super.onNewIntent(intent);
        if(blitzSDK != null)
            blitzSDK.onNewIntent(intent);
    }
}
