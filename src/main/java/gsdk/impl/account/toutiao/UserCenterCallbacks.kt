package gsdk.impl.account.toutiao

import com.bytedance.ttgame.module.compliance.api.protocol.IProtocolPanelCallback
import com.bytedance.ttgame.module.webview.api.IExitWebViewCallback
import com.bytedance.ttgame.sdk.module.bridge.IResultCallback

/**
 * The answers of the user center's panels and pages: when one closes, the page that opened it
 * hears {errorGCode: 0, closePanel: false}, as the user is back in the user center.
 */
private fun answerClosed(callback: IResultCallback?, bridge: UserCenterBridge) {
    callback?.onSuccess(bridge.putNeedNativeMap(hashMapOf<String, Any>(Pair(UserCenterBridge.KEY_ERROR_G_CODE, 0), Pair(UserCenterBridge.KEY_CLOSE_PANEL, false))))
}

class PrivacyPanelCallback(private val callback: IResultCallback?, private val bridge: UserCenterBridge) : IProtocolPanelCallback {
    override fun onPanelClosed() {
        answerClosed(callback, bridge)
    }
}

class ProtocolPanelCallback(private val callback: IResultCallback?, private val bridge: UserCenterBridge) : IProtocolPanelCallback {
    override fun onPanelClosed() {
        answerClosed(callback, bridge)
    }
}

class AccountLogoffWebViewCallback(private val callback: IResultCallback?, private val bridge: UserCenterBridge) : IExitWebViewCallback {
    override fun onExit() {
        answerClosed(callback, bridge)
    }
}
