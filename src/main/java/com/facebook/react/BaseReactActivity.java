package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The activity of a React Native page. It shows the page's fragment, made from its launch extras:
 * the component "rctModule" with its params "rctModuleParams", the module "rctModuleName" and the
 * bundle "bundleName"; activity results go on to the page.
 */
public class BaseReactActivity extends FragmentActivity {

    /** The page's fragment. */
    public static class PageFragment extends BaseReactFragment {
    }

    private PageFragment page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        page = new PageFragment();
        page.setComponentName(extras.getString("rctModule"));
        page.setComponentParams(extras.getBundle("rctModuleParams"));
        page.setComponentModule(extras.getString("rctModuleName"));
        page.setBundleName(extras.getString("bundleName"));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, page).commitNow();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }
}
