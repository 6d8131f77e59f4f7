/*
 * Handles user-center calls that arrive by method name through onBridgeCalled and turns each one
 * into SDK work: opening the privacy, protocol, account-manager or log-off web panels, resetting
 * the session for a switch or logout, or closing the panel. Outcomes reach listeners as
 * LoginStatusEvent posts, all with status 5, on the default EventBus, while the IResultCallback
 * receives maps tagged by putNeedNativeMap. Logout and switch share the same session reset (userId
 * cleared, auto-login off, switch-logout flag set), but logout also deletes the stored account on
 * executor 1 and posts its event from executor 3. VisitorBindCallback maps bind outcomes to
 * operation type 30 or 31 before posting them.
 */
package gsdk.impl.account.toutiao

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.bytedance.ttgame.base.GSDKError
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.SpUtil
import com.bytedance.ttgame.library.module_manager.ModuleManager
import com.bytedance.ttgame.main.internal.ICoreInternalService
import com.bytedance.ttgame.main.internal.IGameSdkConfigService
import com.bytedance.ttgame.main.internal.IMainInternalService
import com.bytedance.ttgame.main.internal.net.IRetrofitService
import com.bytedance.ttgame.module.account.api.LoginLogger
import com.bytedance.ttgame.module.account.impl.R
import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolService
import com.bytedance.ttgame.module.database.api.IDatabaseService
import com.bytedance.ttgame.module.webview.api.IWebViewService
import com.bytedance.ttgame.sdk.module.account.api.ITTAccountService
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult
import com.bytedance.ttgame.sdk.module.bridge.ICommonBridgeInterface
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback
import com.bytedance.ttgame.sdk.module.utils.AppInfoUtil
import org.greenrobot.eventbus.EventBus

class UserCenterBridge(params: Map<String, *>?) : ICommonBridgeInterface() {
    /**
     * Returns false for every request, so this bridge never claims an activity result.
     */
    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }

    /**
     * A null method, or a name that matches none of the constants, is ignored and the callback is
     * never called. Only switchAccount answers the callback directly; the panel actions hand it to
     * their own callback objects.
     */
    override fun onBridgeCalled(method: String?, params: HashMap<*, *>?, callback: IResultCallback?) {
        method?.let {
            when (it) {
                ACTION_ACCOUNT_LOGOUT -> {
                    // Deletion and the session reset run off the calling thread on executor 1. If
                    // the core service or that executor is missing, nothing happens at all.
                    ModuleManager.getService(ICoreInternalService::class.java)?.let {
                        it.getExecutor(1)?.execute {
                            logoutAndDeleteAccount()
                        }
                    }
                }
                ACTION_OPEN_POLICY -> {
                    // The flag is written into the current activity's intent before the panel
                    // opens, so the panel can read it from there.
                    currentActivity.intent.putExtra("is_need_back", true)
                    ModuleManager.getService(IProtocolService::class.java)?.openPrivacyPanel(currentActivity, PrivacyPanelCallback(callback, this))
                }
                ACTION_OPEN_ACCOUNT_LOGOFF -> {
                    // path() replaces the whole path of the configured account URL rather than
                    // appending to it. The result is that host with the cancellation path,
                    // followed by token, app_name and version_code, and the three display flags,
                    // each set to 1, as query parameters.
                    val url =
                        Uri.parse(ModuleManager.getService(IRetrofitService::class.java)?.accountGsdkUrl)
                            .buildUpon()
                            .path(PATH_ACCOUNT_CANCELLATION)
                            .appendQueryParameter("token", ModuleManager.getService(ITTAccountService::class.java)?.userInfo?.token)
                            .appendQueryParameter("app_name", ModuleManager.getService(IMainInternalService::class.java)?.sdkConfig?.appName)
                            .appendQueryParameter("version_code", AppInfoUtil.getAppVersionCode(ModuleManager.getService(IMainInternalService::class.java)?.appContext).toString())
                            .appendQueryParameter("hide_title_bar", "1")
                            .appendQueryParameter("hide_nav_bar", "1")
                            .appendQueryParameter("mobile_version", "1")
                            .toString()

                    val bundle = Bundle().apply {
                        putInt("orientation", 0)
                    }

                    val title = ModuleManager.getService(IMainInternalService::class.java)?.appContext?.getString(R.string.gsdk_account_log_off)

                    ModuleManager.getService(IWebViewService::class.java)?.showWebViewWithCallback(currentActivity, title, url, bundle, AccountLogoffWebViewCallback(callback, this))
                }
                ACTION_OPEN_PROTOCOL -> {
                    currentActivity.intent.putExtra("is_need_back", true)
                    currentActivity.intent.putExtra("protocol_from", 0)
                    currentActivity.intent.putExtra("opt_type", 1)
                    ModuleManager.getService(IProtocolService::class.java)?.openProtocolPanel(currentActivity, ProtocolPanelCallback(callback, this))

                }
                ACTION_SWITCH_ACCOUNT -> {
                    // Performs the same session reset as logoutAndDeleteAccount, but without
                    // deleting the stored account, and runs synchronously on the calling thread.
                    // The services behind the !! must be registered, or this throws
                    // NullPointerException.
                    UserSessionStore.instance.userId = null
                    SpUtil.setSharedPreferences("is_auto_login", false, ModuleManager.getService(IMainInternalService::class.java)!!.appContext)
                    ModuleManager.getService(IGameSdkConfigService::class.java)!!.setIsSwitchLogout(true)
                    val ttUserInfo = TTUserInfoResult()
                    ttUserInfo.operationType = 8
                    ttUserInfo.gsdkError = GSDKError(0, "success")
                    // The callback receives {errorGCode=0, closePanel=true, needNativeMap=true}
                    // before the operation type 8 event is posted, so the panel is told to close
                    // ahead of the event listeners.
                    callback?.onSuccess(putNeedNativeMap(hashMapOf<String, Any>(Pair(KEY_ERROR_G_CODE, 0),Pair(KEY_CLOSE_PANEL,true))))
                    EventBus.getDefault().post(LoginStatusEvent(ttUserInfo, 5))
                }
                ACTION_OPEN_ACCOUNT_MANAGER -> {
                    // Unlike the other panel actions, these writes are skipped when the activity
                    // has no intent.
                    currentActivity.intent?.putExtra("pageLevel", 1)
                    currentActivity.intent?.putExtra("is_need_back", true)
                    currentActivity.intent?.putExtra("is_from_user_center", true)
                    ModuleManager.getService(ITTAccountService::class.java)?.openVisitorBindPanel(currentActivity, VisitorBindCallback(callback, this))
                }
                ACTION_USER_CENTER_CLOSE_PANEL -> {
                    // Posts operation type 19 with code 0 and never touches the callback.
                    val ttUserInfo = TTUserInfoResult()
                    ttUserInfo.gsdkError = GSDKError(0, "success")
                    ttUserInfo.operationType = 19
                    EventBus.getDefault().post(LoginStatusEvent(ttUserInfo, 5))
                }
            }
        }
    }

    /**
     * Adds needNativeMap=true to the given map in place and returns that same instance; a null map
     * stays null and nothing is added.
     */
    internal fun putNeedNativeMap(map: HashMap<String, Any>?): HashMap<String, Any>? {
        map?.put("needNativeMap", true)
        return map
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * Receives the visitor-bind panel result, classifies it and posts it as a status-5 event. The
     * bridge reference is kept only to reuse putNeedNativeMap.
     */
    class VisitorBindCallback(private val callback: IResultCallback?, private val bridge: UserCenterBridge) : ICallback {
        override fun onSuccess(result: Any?) {
            // The cast throws ClassCastException for any non-null result that is not a
            // TTUserInfoResult; a null passes through.
            result as TTUserInfoResult?
            handleSuccessResult(result)
        }

        override fun onFailed(error: Any?) {
            error as TTUserInfoResult?
            handleFailedResult(error)
        }

        /**
         * Worked cases: bindType 1 with bindStatus 0 gives 31; bindType 1 with bindStatus 2 gives
         * 30; bindType 0 gives 30 whatever the status. A null result or null data makes both
         * comparisons true, and a null result is still posted.
         */
        fun handleSuccessResult(result: TTUserInfoResult?) {
            // A bind type without a bind status is reported as 31, everything else as 30
            if (result?.data?.bindType != 0 && result?.data?.bindStatus != 0) {
                result?.operationType = 30
            } else {
                if (result?.data?.bindType != 0 && result?.data?.bindStatus == 0) {
                    result?.operationType = 31
                }else{
                    result?.operationType = 30
                }

            }
            EventBus.getDefault().post(LoginStatusEvent(result, 5))

        }

        fun handleFailedResult(error: TTUserInfoResult?) {
            // The classification matches handleSuccessResult, so a failure carries 30 or 31 just
            // as a success does.
            if (error?.data?.bindType != 0 && error?.data?.bindStatus != 0) {
                error?.operationType = 30
            } else {
                if (error?.data?.bindType != 0 && error?.data?.bindStatus == 0) {
                    error?.operationType = 31
                }else{
                    error?.operationType = 30
                }

            }

            // Error code 2 without a message closes the panel; with a message no event is posted
            if(error?.gsdkError?.code == 2){
               // On the empty-message path the callback is told to close the panel and execution
               // falls through, so the event is posted as well. Any code other than 2 just posts
               // the event.
               if(error?.gsdkError?.message.isNullOrEmpty()){
                   callback?.onSuccess(bridge.putNeedNativeMap(hashMapOf<String, Any>(Pair(KEY_ERROR_G_CODE, 0), Pair(KEY_CLOSE_PANEL, true))))
               }else{
                   return
               }
            }
            EventBus.getDefault().post(LoginStatusEvent(error, 5))

        }
    }

    companion object{
        /**
         * Tag used by LoginLogger in logoutAndDeleteAccount.
         */
        const val TAG = "UsercenterRNBridge"
        /**
         * Returned by getName as this bridge's identifier.
         */
        const val NAME = "dynamic_gsdk_account_usercenter"
        const val ACTION_SWITCH_ACCOUNT = "switchAccount"
        const val ACTION_OPEN_ACCOUNT_MANAGER = "openAccountManager"
        const val ACTION_OPEN_PROTOCOL = "openProtocol"
        const val ACTION_OPEN_POLICY = "openPolicy"
        const val ACTION_OPEN_ACCOUNT_LOGOFF = "openAccountLogoff"
        const val ACTION_USER_CENTER_CLOSE_PANEL = "userCenterClosePanel"
        const val ACTION_ACCOUNT_LOGOUT = "accountLogout"
        /**
         * A relative path; the log-off action's URL builder substitutes it for the whole path of
         * the account URL.
         */
        const val PATH_ACCOUNT_CANCELLATION = "h5/account_cancellation"
        const val KEY_ERROR_G_CODE = "errorGCode"
        const val KEY_CLOSE_PANEL = "closePanel"
        private fun logoutAndDeleteAccount() {
            // The user record is looked up with the current userId before that id is cleared
            // below; reversing the order would look up null.
            val userInfoData = UserSessionStore.instance.getUserInfo(UserSessionStore.instance.userId)
            val deleteResult = ModuleManager.getService(IDatabaseService::class.java)?.userInfoDao?.deleteAccount(
                userInfoData
            )
            // The delete result is only logged; a failed or null result does not stop the session
            // reset.
            LoginLogger.d(TAG, "onBridgeCalled accountLogout deleteAccount result:$deleteResult")
            UserSessionStore.instance.userId = null
            SpUtil.setSharedPreferences(
                "is_auto_login", false,
                ModuleManager.getService(IMainInternalService::class.java)!!.appContext
            )
            ModuleManager.getService(IGameSdkConfigService::class.java)!!.setIsSwitchLogout(true)
            // The logout event is posted from executor 3 after the reset, so listeners see the
            // cleared session. If that executor is missing, no event is posted.
            ModuleManager.getService(ICoreInternalService::class.java)?.getExecutor(3)?.execute {
                postLogoutEvent()
            }
        }

        private fun postLogoutEvent() {
            // Operation type 8 with code 0, the same payload that switchAccount posts.
            val ttUserInfo = TTUserInfoResult()
            ttUserInfo.operationType = 8
            ttUserInfo.gsdkError = GSDKError(0, "success")
            val loginStatusEvent = LoginStatusEvent(ttUserInfo, 5)
            EventBus.getDefault().post(loginStatusEvent)
        }
    }
}
