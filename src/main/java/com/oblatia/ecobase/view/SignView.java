package com.oblatia.ecobase.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.oblatia.app.common.model.UCoinSignInModel;
import com.oblatia.ecobase.R;
import com.oblatia.ecobase.data.CheckDataModel;
import com.oblatia.ecobase.data.ISignView;
import com.oblatia.ecobase.data.ReLoadCallBack;
import com.oblatia.ecobase.data.SignModel;
import com.oblatia.ecobase.manager.EcoController;
import com.oblatia.ecobase.model.BaseModel;
import com.oblatia.ecobase.view.signdialog.BaseSignDialog;
import com.oblatia.ecobase.view.signdialog.EcoSignDialog;
import com.oblatia.ecobase.view.signdialog.EcoSignModel;
import com.oblatia.ecobase.view.signdialog.OnUcoinDataListener;
import com.oblatia.framework.ui.views.RoundedImageView;

/**
 * The sign-in bar of the shop pages: the user's avatar and coins, and the sign-in button (which
 * opens the sign-in dialog, or the login page for a user not logged in). It loads the user's
 * sign-in state itself and tells its page (ISignView) and the listener.
 */
public class SignView extends LinearLayout implements View.OnClickListener {

    private RoundedImageView avatarView;
    private TextView titleView;
    private TextView coinView;
    private ImageView ucoinIcon;
    private Button signButton;
    private ISignView signView;
    private Activity activity;
    private int displayMode;
    private OnUcoinDataListener ucoinDataListener;
    private CheckDataModel checkData;
    /** A tap on the sign button whose click has not run yet. */
    private boolean signTapped;
    private final EcoSignModel signModel = new EcoSignModel();

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_eco_sign, this, true);
        avatarView = (RoundedImageView) findViewById(R.id.iv_sign_avatar);
        titleView = (TextView) findViewById(R.id.tv_sign_title);
        coinView = (TextView) findViewById(R.id.tv_sign_coin);
        ucoinIcon = (ImageView) findViewById(R.id.iv_sign_ucoin);
        signButton = (Button) findViewById(R.id.btn_sign);
        signButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        signButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                signTapped = event.getActionMasked() == MotionEvent.ACTION_UP
                        && event.getX() >= 0 && event.getX() < v.getWidth() && event.getY() >= 0 && event.getY() < v.getHeight();
                return false;
            }
        });
    }

    /**
     * The bar sits in its page's list, which lays itself out anew with each load of the list (a new
     * layout manager) and so takes the bar off the window and back; that drops a tap's click still
     * waiting to run, which runs here then.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (signTapped) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (signTapped) {
                        onClick(signButton);
                    }
                }
            });
        }
    }

    public SignView setSignView(ISignView signView) {
        this.signView = signView;
        return this;
    }

    public SignView setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 0 the full bar; other modes leave out the title.
     */
    public SignView setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        titleView.setVisibility(displayMode == 0 ? VISIBLE : GONE);
        return this;
    }

    public void setOnUcoinDataListener(OnUcoinDataListener listener) {
        this.ucoinDataListener = listener;
    }

    /**
     * Shows the user (avatar, coins) when logged in, else the login prompt, and loads the
     * sign-in state of a logged in user.
     */
    public SignView updateLoginState() {
        boolean login = EcoController.getInstance().isLogin();
        if (login) {
            if (signView != null) {
                signView.showUserPhoto(avatarView);
            }
            titleView.setText(R.string.sign_continuous_get_reward);
            // its sign button takes taps once her sign state is there
            signButton.setEnabled(checkData != null && !checkData.today_check);
            loadSignData();
        } else {
            titleView.setText(R.string.eco_sign_login_tip);
            coinView.setText("");
            signButton.setText(R.string.eco_sign_now);
            signButton.setEnabled(true);
        }
        return this;
    }

    /**
     * Loads the user's sign-in state and shows it.
     */
    public void loadSignData() {
        signModel.loadSignData(new ReLoadCallBack<String>() {
            @Override
            public void loadSyccess(String method, String data) {
                CheckDataModel model = null;
                try {
                    BaseModel<SignModel> base = new Gson().fromJson(data, new TypeToken<BaseModel<SignModel>>() {
                    }.getType());
                    if (base != null && base.data != null) {
                        model = base.data.getCheckData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (model != null) {
                    showCheckData(model);
                }
            }

            @Override
            public void loadFail(int statusCode, String errorMessage) {
            }
        });
    }

    private void showCheckData(CheckDataModel model) {
        this.checkData = model;
        coinView.setText(String.valueOf(model.total_currency));
        signButton.setText(model.today_check ? R.string.eco_sign_done : R.string.eco_sign_now);
        signButton.setEnabled(!model.today_check);
        if (signView != null) {
            signView.updateCoinNumber(String.valueOf(model.total_currency));
        }
        if (ucoinDataListener != null) {
            ucoinDataListener.onCheckData(model);
        }
    }

    /**
     * A sign-in was answered: shows the new state (and, when asked, reloads it from the server).
     */
    public void handleSignInResult(UCoinSignInModel model, boolean reload) {
        if (model == null) {
            loadSignData();
            return;
        }
        if (checkData == null) {
            checkData = new CheckDataModel();
        }
        checkData.today_check = true;
        checkData.continuous = model.continuousDays;
        checkData.total_currency = model.c;
        showCheckData(checkData);
        if (reload) {
            loadSignData();
        }
    }

    /**
     * Where the coin icon is on screen (x, y), for the flying coin animation.
     */
    public int[] getUcoinIcLocation() {
        int[] location = new int[2];
        ucoinIcon.getLocationInWindow(location);
        return location;
    }

    @Override
    public void onClick(View v) {
        signTapped = false;
        if (!EcoController.getInstance().isLogin()) {
            EcoController.getInstance().jumpToLogin();
            if (ucoinDataListener != null) {
                ucoinDataListener.onLogin();
            }
            return;
        }
        if (v == signButton && checkData != null && !checkData.today_check) {
            Context context = activity != null ? activity : getContext();
            EcoSignDialog dialog = EcoSignDialog.create(context, BaseSignDialog.TYPE_UCOIN);
            dialog.bindCheckData(checkData);
            dialog.setUcoinDataListener(ucoinDataListener);
            dialog.show();
        }
    }
}
