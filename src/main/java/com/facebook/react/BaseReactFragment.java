/*
 * Hosts a React Native screen inside a fragment. Setters fill in the component name, module,
 * bundle names, common info and mode before the view exists. onCreateView inflates a layout
 * holding a ReactRootView, and onViewCreated hands everything to a BRNLayoutInit, which loads the
 * app and supplies the ReactInstanceManager. The pause, resume, destroy and activity-result
 * callbacks then drive that manager, and each of them skips it while it is null. Component name,
 * params, module and bundle name survive recreation through onSaveInstanceState and
 * restoreParamsFromBundle, which use the same four keys, and permission results are held until the
 * next onResume.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.react.framework.RNUtil;
import com.bytedance.react.framework.core.BRNLayoutInit;
import com.bytedance.react.framework.core.BRNLogger;
import com.bytedance.react.framework.core.BRNManager;
import com.bytedance.react.framework.core.RNNotSupportException;
import com.facebook.react.bridge.Callback;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nullable;

public abstract class BaseReactFragment extends Fragment implements DefaultHardwareBackBtnHandler {

    private static final String TAG = BaseReactFragment.class.getSimpleName();
    /**
     * 组件名
     */
    @Nullable
    protected String mComponentName = "";

    /**
     * 参数
     */
    protected Bundle mComponentParams = null;

    /**
     * 组件对应的module
     */
    protected String mComponentModule = "";

    /**
     * common bundle
     */
    protected String mCommonBundle = "";

    /**
     * stable bundle
     */
    protected String mBundleName = "";

    /**
     * 公共参数
     */
    protected Bundle mCommonInfo = new Bundle();

    /**
     * app当前模式
     */
    protected int mMode = 1;

    private ReactInstanceManager mReactInstanceManager;

    /**
     * Rn根控件
     */
    protected ReactRootView mReactRootView;

    /**
     * 权限请求回调
     */
    private Callback mPermissionsCallback;

    /**
     * 权限监听
     */
    private PermissionListener mPermissionListener;

    /**
     * Read only by the posted error-view task, which shows the load-error page while this is
     * false.
     */
    private AtomicBoolean mAtomicBoolean = new AtomicBoolean(false);

    protected View mRootLayout = null;
    private BRNLayoutInit mBRNLayoutInit;

    /**
     * 返回ReactNative组件的名字
     */
    @Nullable
    protected String getMainComponentName() {
        return mComponentName;
    }

    public void setComponentName(String componentName) {
        this.mComponentName = componentName;
    }

    public void setComponentParams(Bundle componentParams) {
        this.mComponentParams = componentParams;
    }

    public void setComponentModule(String componentModule) {
        this.mComponentModule = componentModule;
    }

    public void setBundleName(String bundleName) {
        this.mBundleName = bundleName;
    }

    public void setCommonBundle(String commonBundle) {
        this.mCommonBundle = commonBundle;
    }

    /**
     * This overload takes a Bundle and replaces mCommonInfo, the common info passed to
     * setupLayout; it does not touch mCommonBundle.
     */
    public void setCommonBundle(Bundle commonBundle) {
        this.mCommonInfo = commonBundle;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    /**
     * 返回ReactNative bundle 名字，为空时使用组件对应的module
     */
    public String getBunleName() {
        // An empty bundle name falls back to the module and is stored. For example, with
        // mBundleName "" and mComponentModule "home" this returns "home", and a later save
        // persists "home".
        if (TextUtils.isEmpty(mBundleName)) {
            mBundleName = mComponentModule;
        }
        return mBundleName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container is unused and no layout params come from it;
        // the layout must contain a ReactRootView with id rrv_root.
        mRootLayout = inflater.inflate(com.bytedance.reactnative.sdk.R.layout.activity_base_rn, null);
        mReactRootView = mRootLayout.findViewById(com.bytedance.reactnative.sdk.R.id.rrv_root);
        return mRootLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // maybe null
        restoreParamsFromBundle(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // Without an activity, setup is skipped, so mReactInstanceManager stays null and the
        // lifecycle forwards below do nothing.
        if (activity == null) {
            return;
        }

        // When React Native is unsupported, the error is reported with the component params, and
        // only a BaseReactActivity host is finished; any other host keeps this fragment with an
        // empty root view.
        if (!RNUtil.isSupportRN()) {
            BRNManager.newInstance().handleError(new RNNotSupportException(), mComponentParams);
            if (activity instanceof BaseReactActivity) {
                activity.finish();
            }
        } else {
            mBRNLayoutInit = new BRNLayoutInit();
            mBRNLayoutInit.setRootView(mReactRootView);
            // getMainComponentName is passed both first and last, and getBunleName may fill
            // mBundleName from the module as a side effect.
            mBRNLayoutInit.setupLayout(getMainComponentName(), mComponentModule, getBunleName(), mCommonBundle, mCommonInfo, mMode, getActivity(), mComponentParams, getMainComponentName());
            // The manager comes from the layout helper, not from this fragment; the pause, resume,
            // destroy and activity-result forwards all use it.
            mReactInstanceManager = mBRNLayoutInit.getReactInstanceManager();
        }
    }

    /**
     * The check runs later on the root view's message queue, and the root view is handed over only
     * as a weak reference.
     */
    private void addErrorView() {
        if (mReactRootView != null) {
            mReactRootView.post(new Runnable() {
                @Override
                public void run() {
                    if (!mAtomicBoolean.get()) {
                        ScriptLoadUtil.showLoadErrorClearPage(new WeakReference<ReactRootView>(mReactRootView));
                    }
                }
            });
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs after onCreate has already restored from the same bundle, so the saved values are
        // applied a second time; a null bundle leaves the fields as they are.
        restoreParamsFromBundle(savedInstanceState);
    }

    private void restoreParamsFromBundle(@Nullable Bundle bundle) {
        // A null bundle, as on a first start, keeps the values given through the setters.
        if (bundle == null) {
            return;
        }

        // Keys match onSaveInstanceState. A key missing from the bundle sets its field to null, so
        // mComponentName can be null after this.
        mComponentName = bundle.getString("rctModule");
        mComponentParams = bundle.getBundle("rctModuleParams");
        mComponentModule = bundle.getString("rctModuleName");
        mBundleName = bundle.getString("bundleName");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        BRNLogger.i(TAG, "onSaveInstanceState");
        // Only these four keys are saved; mCommonBundle, mCommonInfo and mMode fall back to their
        // field defaults after recreation unless they are set again.
        outState.putString("rctModule", mComponentName);
        outState.putString("bundleName", mBundleName);
        outState.putBundle("rctModuleParams", mComponentParams);
        outState.putString("rctModuleName", mComponentModule);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(getActivity());
        }
        // A permission result stored by onRequestPermissionsResult runs here, after the host
        // resume, and is then cleared so it runs only once.
        if (mPermissionsCallback != null) {
            mPermissionsCallback.invoke();
            mPermissionsCallback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The React app is unmounted before the instance manager is destroyed, and the root view
        // reference is dropped.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(getActivity());
            mReactInstanceManager.destroy();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
        // Share results are passed on whether or not a React instance exists.
        BRNManager.newInstance().handleShareResultOnActivityResult(requestCode, resultCode, data);
    }


    /**
     * Back presses that React Native hands back to native are ignored, so the fragment never
     * closes from here.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        // Do nothing.
    }


    /**
     * 请求权限，需要 api >= 23
     */
    public void requestPermissions(String[] permissions, final int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        // Below API 23 no request is made and the listener is only stored, so it never receives a
        // result from this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // The result is wrapped and not delivered yet; onResume runs it, and a newer result
        // replaces one still waiting. The listener is cleared only when it returns true, so a
        // false return keeps it for the next result.
        mPermissionsCallback = new Callback() {
            @Override
            public void invoke(Object... args) {
                if (mPermissionListener != null &&
                        mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    mPermissionListener = null;
                }
            }
        };
    }
}
