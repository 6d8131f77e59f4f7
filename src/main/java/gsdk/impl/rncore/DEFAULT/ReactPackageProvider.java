/*
 * Callback that gives the React manager a new GReactPackage as its default package each time it is
 * asked.
 */
package gsdk.impl.rncore.DEFAULT;

import com.bytedance.react.framework.core.BRNReactManager;
import com.facebook.react.GReactPackage;
import com.facebook.react.ReactPackage;

public class ReactPackageProvider implements  BRNReactManager.BRNReactCallBack {

    @Override
    public ReactPackage getDefaultReactPackage() {
        return  new GReactPackage();
    }
}
