/*
 * Hosts one CoinMallFragment in the container layout, tagged so that a recreated activity reuses
 * the fragment the manager restored instead of adding a second one. onCreate hands the launch
 * extras to a new fragment, onPostResume adds a hidden centered image view once, and volume keys
 * fire the address-shake listener in debug or test mode.
 */
package com.quavolix.ecoucoin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavolix.ecoucoin.R;
import com.oblatia.ecobase.http.AddressShakeController;
import com.oblatia.ecobase.ui.EcoBaseActivity;
import com.oblatia.framework.config.ConfigManager;

/**
 * Ucoin限时特卖页面
 */
public class CoinMallActivity extends EcoBaseActivity {
    AddressShakeController addressShakeController;

    /**
     * Sets FLAG_ACTIVITY_NEW_TASK so that a caller holding a non-activity Context can start this
     * screen.
     */
    public static Intent getNoTabNoSignIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CoinMallActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ecoucoin_fragment_container;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The id lookup keeps each later resume from adding another copy of the view.
        if (findViewById(R.id.iv_ucoin_animation_source) == null) {
            ImageView imageView = new ImageView(this);
            imageView.setVisibility(View.GONE);
            imageView.setId(R.id.iv_ucoin_animation_source);
            imageView.setBackgroundResource(R.drawable.ic_ucoin_anim_source);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            baseLayout.addView(imageView, lp);
            imageView.bringToFront();
            imageView.requestLayout();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBarCommon.setCustomTitleBar(-1);
        // Created here because onKeyDown dereferences it on every volume press.
        addressShakeController = new AddressShakeController(this);
        String tag = "ucoin_today_sale";

        boolean add = true;
        CoinMallFragment fragment;
        // After a configuration change the manager already holds the tagged fragment, so it is
        // reused and not added again.
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        if (frag instanceof CoinMallFragment) {
            fragment = (CoinMallFragment) frag;
            add = false;
        } else {
            fragment = new CoinMallFragment();
            add = true;
        }

        if (add) {
            // Extras are null when there is no intent or it carries none.
            Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
            fragment.setPendingArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment, tag);
            // Unlike commit, this does not throw if state was already saved, but the add can then
            // be lost on restore.
            transaction.commitAllowingStateLoss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // volume keys open the address switch in debug/test builds
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (ConfigManager.getInstance(getApplicationContext()).isDebugMode()
                    || ConfigManager.getInstance(getApplicationContext()).isTestMode()) {
                addressShakeController.getShakeListener().onShake();
            }
        }
        // The key is still passed on after the listener fires, so the press is not consumed here.
        return super.onKeyDown(keyCode, event);
    }
}
