/*
 * Holds one static notification listener and forwards messages to it, reporting begin, error and
 * end logs around each send. buildMessage and buildMessageWithType create messages with the
 * action, params, message text and type. setListener ignores null, so once a listener is set it
 * can be replaced but never cleared.
 */
package gsdk.impl.rncore.DEFAULT;

import com.bytedance.react.framework.core.RNLogUtil;
import com.bytedance.ttgame.module.rn.api.IUnityNotificationListener;
import com.bytedance.ttgame.module.rn.api.model.UnityMessage;

import java.util.Map;

public class UnityMessenger {
    private static IUnityNotificationListener listener;

    public static void setListener(IUnityNotificationListener listener) {
        // A null argument leaves the current listener unchanged.
        if (listener == null) {
            return;
        }

        UnityMessenger.listener = listener;
    }

    public static void sendToUnity(UnityMessage message) {
        // A null message logs empty details but is still passed to the listener.
        RNLogUtil.reportLog("rn_send_to_unity", "begin", (message == null ? "" : ("action:" + message.getAction() + "&params:" + message.getParams())));
        if (UnityMessenger.listener != null) {
            UnityMessenger.listener.OnUnityRegisterUpdateListener(message);
        }else{
            // With no listener, the message is dropped and only an error log records it. The end
            // log below is still written.
            RNLogUtil.reportLog("rn_send_to_unity", "error", (message == null ? "" : ("action:" + message.getAction() + "&params:" + message.getParams() +"&error:not have listener")));
        }
        RNLogUtil.reportLog("rn_send_to_unity", "end", (message != null ? ("action:" + message.getAction() + "&params:" + message.getParams()) : ""));
    }

    public static UnityMessage buildMessage(String action, Map params) {
        // Fills message and messageType with empty strings.
        return buildMessageWithType(action, params, "", "");
    }

    public static UnityMessage buildMessageWithType(String action, Map params, String message, String messageType) {
        UnityMessage unityMessage = new UnityMessage();
        unityMessage.setAction(action);
        unityMessage.setParams(params);
        unityMessage.setMessage(message);
        unityMessage.setMessageType(messageType);

        return unityMessage;
    }

}
