/*
 * A page's promise for the console and the tests: each settlement becomes one line,
 * "resolve <value>" or "reject <code> <message>", handed to the given sink.
 */
package console;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import java.util.function.Consumer;

public class LinePromise implements Promise {

    private final Consumer<String> lines;

    public LinePromise(Consumer<String> lines) {
        this.lines = lines;
    }

    @Override
    public void resolve(Object value) {
        lines.accept("resolve " + value);
    }

    @Override
    public void reject(String code, String message) {
        lines.accept("reject " + code + " " + message);
    }

    @Override
    public void reject(String message) {
        lines.accept("reject " + message);
    }

    @Override
    public void reject(String code, WritableMap userInfo) {
        lines.accept("reject " + code + " " + userInfo);
    }
}
