/*
 * Maps a numeric room error code to a GSDKError with a code in the -36xxxx range and a fixed
 * message. For every code except 0, the original code, message and details are passed along too.
 * ROOM_ENTER_ERROR and CONFIG_ERROR are public so callers can compare results against them.
 */
package gsdk.impl.rtc.DEFAULT;

import com.bytedance.ttgame.base.GSDKError;

public class ErrorCodeMapper {

    public static final int ROOM_ENTER_ERROR = -360001;
    public static final int CONFIG_ERROR = -360100;

    public static GSDKError fromErrorCode(int errorCode,
                                          String errorMessage,
                                          String details) {
        // These defaults survive when errorCode matches no case; e.g. errorCode -7 yields
        // GSDKError(-369999, the unknown-error text, -7, errorMessage, details).
        int gsdkErrorCode = -369999;
        String gsdkErrorMessage = "未知错误";
        switch (errorCode) {
            case -12:
            case -11:
                gsdkErrorCode = CONFIG_ERROR;
                gsdkErrorMessage = "加入房间的参数错误";
                break;
            case -3:
                gsdkErrorCode = ROOM_ENTER_ERROR;
                gsdkErrorMessage = "加入房间失败";
                break;
            case -1000:
                gsdkErrorCode = -360000;
                gsdkErrorMessage = "token无效";
                break;
            // Like -3, this gives ROOM_ENTER_ERROR, so by code alone the two match.
            case -1001:
                gsdkErrorCode = ROOM_ENTER_ERROR;
                gsdkErrorMessage = "加入房间失败";
                break;
            case -1002:
                gsdkErrorCode = -360002;
                gsdkErrorMessage = "没有发布权限";
                break;
            case -1003:
                gsdkErrorCode = -360003;
                gsdkErrorMessage = "没有订阅权限";
                break;
            case -1004:
                gsdkErrorCode = -360004;
                gsdkErrorMessage = "重复登录";
                break;
            // -5002 and -6004 share one message but get different codes, -360005 and -362001, so
            // callers must tell them apart by code, not by text.
            case -5002:
                gsdkErrorCode = -360005;
                gsdkErrorMessage = "没有麦克风权限";
                break;
            case -6004:
                gsdkErrorCode = -362001;
                gsdkErrorMessage = "没有麦克风权限";
                break;
            // Success returns early through the two-argument constructor, so errorMessage and
            // details are dropped for code 0.
            case 0:
                return new GSDKError(0, "成功");
        }

        // Every non-zero code reaches here; e.g. -1002 becomes (-360002, its message, -1002,
        // errorMessage, details).
        return new GSDKError(gsdkErrorCode, gsdkErrorMessage,
                errorCode, errorMessage, details);
    }

}
