/*
 * Static SDK helpers for the RN module. Crash reports go to the crash component. Server region and
 * the "rn" component version are read from the Rocket services. The card, share and account-link
 * entry points call their callback at once on the caller's thread with code "-1" and "not
 * support".
 */
package gsdk.impl.rncore.DEFAULT;

import android.app.Activity;

import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.crash.api.ICrashService;
import com.bytedance.ttgame.module.rn.api.LinkDouYinAuthCallback;
import com.bytedance.ttgame.module.rn.api.ShowDouyinCardCallback;
import com.bytedance.ttgame.module.rn.utils.ShareContent;
import com.bytedance.ttgame.rocketapi.IRocketApi;
import com.bytedance.ttgame.rocketapi.Rocket;

import java.util.HashMap;
import java.util.Map;

public class RnSdkUtils {

    /** This build has no DouYin open SDK: its calls answer so. */
    private static final String NOT_SUPPORTED_CODE = "-1";
    private static final String NOT_SUPPORTED = "not support";

    /**
     * Returns false, matching the entry points below that refuse every request.
     */
    public static boolean isSupported() {
        return false;
    }

    public static void reportCrash(Exception e, HashMap data) {
        ICrashService crashService = Rocket.getInstance().getComponent(ICrashService.class);
        // A report is sent only when both the crash component and the exception exist. The message
        // is the package name, a CRLF, then the exception's toString, and data is passed for both
        // map arguments.
        if (crashService != null && e != null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("com.bytedance.ttgame.module.rn \r\n").append(e.toString());
            crashService.reportCrash("customer", "exception", stringBuilder.toString(), data, data);
        }
    }

    public static void showDouyinCard(Activity activity, HashMap showCardParams, final ShowDouyinCardCallback showDouyinCardCallback) {
        showDouyinCardCallback.onFail(NOT_SUPPORTED_CODE, NOT_SUPPORTED);
    }

    public static int getServerRegion() {
        // Unlike RnEnvUtils.getServerRegion, there is no null check and no fallback here.
        return Rocket.getInstance().getSDKConfig().serverRegion;
    }

    public static String getRnVersion() {
        IRocketApi iRocketApi = ModuleManager.INSTANCE.getPublicService(IRocketApi.class);
        // The version is looked up under the component key "rn".
        return iRocketApi.getComponentVersion("rn");
    }

    public static void showAuthDialog(Activity activity, final Map<String, String> showAuthParams, final ActionCallback callback) {
    }

    public static void linkDouyinAuth(final Activity activity, final String[] permissionList, final LinkDouYinAuthCallback linkDouYinAuthCallback) {
        linkDouYinAuthCallback.onFail(NOT_SUPPORTED_CODE, NOT_SUPPORTED);
    }


    public static void notifyLinkResult(LinkDouYinAuthCallback linkDouYinAuthCallback) {
        linkDouYinAuthCallback.onFail(NOT_SUPPORTED_CODE, NOT_SUPPORTED);
    }

    public static void share(HashMap shareParams, ShareContent shareObject, Activity activity, ShareCallback shareCallback) {
        shareCallback.onFail(NOT_SUPPORTED_CODE, NOT_SUPPORTED);
    }

    public interface ActionCallback {

    }

    /**
     * In this class, share only ever calls onFail.
     */
    public interface ShareCallback {

        void onSucc();

        void onFail(String errorCode, String errorMsg);
    }

}
