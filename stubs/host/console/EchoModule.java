/*
 * A Gumiho bridge module for the console, as a Gumiho bridge's caller hands one in:
 * "echo" (sync) prints its text, its extras and the task id; "sum" (async) answers a + b.
 */
package console;

import com.bytedance.ttgame.framework.gumiho.bridge.BridgeHost;
import com.bytedance.ttgame.framework.gumiho.bridge.BridgeModule;
import com.bytedance.ttgame.framework.gumiho.bridge.annotation.BridgeMethod;
import com.bytedance.ttgame.framework.gumiho.bridge.annotation.BridgeParam;

import java.util.Map;

public class EchoModule implements BridgeModule {

    @Override
    public String getName() {
        return "console_echo";
    }

    @BridgeMethod
    public void echo(@BridgeParam("text") String text, @BridgeParam("extra") Map<String, Object> extra,
            @BridgeParam("taskId") String taskId, BridgeHost host) {
        System.out.println("EchoModule.echo " + text + " " + extra + " " + taskId + " on " + host.getActivity().getClass().getSimpleName());
    }

    @BridgeMethod(isAsync = true, name = "sum")
    public int add(@BridgeParam("a") int a, @BridgeParam("b") int b) {
        return a + b;
    }
}
