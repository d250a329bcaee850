/*
 * Collects a baby's nickname, sex, weight, birth method and a blessing into a BabyDO draft and
 * sends it through LuckyBagController, or shows a detail fragment once the controller reports the
 * bag as sent. The draft is loaded from the controller's cache in onCreate, updated by text
 * watchers and wheel-dialog listeners, and saved back on exit or submit. Filling is guided:
 * finishing the nickname opens the sex dialog, and each dialog's first listener opens the next
 * empty step, from sex to weight to birth method to the blessing field. A LuckyBagEvent then
 * decides whether to switch to the detail view.
 */
package com.oblatia.pregnancy.ui.tools;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velmefen.yunqi.R;
import com.oblatia.framework.skin.SkinManager;
import com.oblatia.framework.ui.statusbar.StatusBarController;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.framework.ui.widgets.wheel.OneWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.OneWheelModel;
import com.oblatia.framework.ui.widgets.wheel.TwoWheelDialog;
import com.oblatia.framework.ui.widgets.wheel.TwoWheelModel;
import com.oblatia.framework.ui.widgets.wheel.WheelCallBackListener;
import com.oblatia.pregnancy.base.PregnancyActivity;
import com.oblatia.pregnancy.controller.tools.LuckyBagController;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.event.LuckyBagEvent;
import com.oblatia.sdk.core.DeviceUtils;
import com.oblatia.sdk.core.NetWorkStatusUtils;
import com.oblatia.sdk.core.StringUtils;

import javax.inject.Inject;

public class LuckyBagActivity extends PregnancyActivity {
    @BindView(R.id.btnSend)
    Button btnSend;

    @BindView(R.id.etBabyBirth)
    TextView etBabyBirth;

    @BindView(R.id.etBabyNickName)
    EditText etBabyNickName;

    /**
     * The sex, weight and birth views are tap targets for wheel dialogs rather than typed fields;
     * an empty text is how submitBlessing and the dialog chain tell that a step is still unset.
     */
    @BindView(R.id.etBabySex)
    TextView etBabySex;

    @BindView(R.id.etBabyWeight)
    TextView etBabyWeight;

    @BindView(R.id.etBless)
    EditText etBless;

    @BindView(R.id.flLuckyBagDetail)
    FrameLayout flLuckyBagDetail;

    @BindView(R.id.ivCallBack)
    ImageView ivCallBack;

    @BindView(R.id.llMainContain)
    LinearLayout llMainContain;

    @Inject
    LuckyBagController luckyBagController;

    @BindView(R.id.rlBottom)
    RelativeLayout rlBottom;
    /**
     * Draft shared by every listener; it is only loaded when the form is shown, so it stays null
     * in detail mode.
     */
    private BabyDO babyData;
    /**
     * True when the bag was already sent at creation; saveAndExit then skips the cache save, which
     * would otherwise receive the null draft.
     */
    private boolean detailShown = false;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_bag);
        this.titleBarCommon.setCustomTitleBar(-1);
        initStatusBar();
        // Only the form branch loads the draft and binds listeners, so in detail mode the form is
        // hidden and has no listeners.
        this.detailShown = this.luckyBagController.isLuckyBagSent();
        if (this.detailShown) {
            showDetailFragment();
        } else {
            this.babyData = this.luckyBagController.getLuckyBagCache();
            bindListeners();
            fillBabyInfo();
        }
        // The back icon is wired in both branches so either view leaves through saveAndExit.
        this.ivCallBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LuckyBagActivity.this.saveAndExit();
            }
        });
    }

    private void initStatusBar() {
        int color = SkinManager.getInstance().getColor(R.color.lucky_bag_bg);
        StatusBarController.getInstance().setStatusBarColor(this, color, color);
    }

    @TargetApi(14)
    private void showDetailFragment() {
        // The form and bottom bar are hidden so only the detail container shows; replace, not add,
        // means a second call, e.g. from onEventMainThread, swaps in a fresh fragment instead of
        // stacking one.
        this.llMainContain.setVisibility(View.GONE);
        this.rlBottom.setVisibility(View.GONE);
        this.flLuckyBagDetail.setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flLuckyBagDetail, new LuckyBagDetailFragment());
        transaction.commit();
    }

    /**
     * Copies the cached draft into the views; zero for gender, weight or birth method means unset
     * and leaves the view empty, so validation still asks for it.
     */
    private void fillBabyInfo() {
        if (this.babyData.getBabyNickName() != null) {
            this.etBabyNickName.setText(this.babyData.getBabyNickName());
            this.etBabyNickName.setSelection(this.babyData.getBabyNickName().length());
        }
        if (this.babyData.getBabyGender() != 0) {
            // Gender 1 shows the boy label and any other non-zero value the girl label, matching
            // the index+1 values showSexDialog stores.
            this.etBabySex.setText(this.babyData.getBabyGender() == 1 ? R.string.lucky_bag_sex_boy : R.string.lucky_bag_sex_girl);
        }
        if (this.babyData.getBabyWeight() != 0.0f) {
            // Weight is stored as jin.liang with liang as one decimal digit; for 6.3f the text
            // "6.3" gives jin 6 and liang 3, filling the label with "6" and "3两", while 7.0f gives
            // liang 0 and an empty second slot.
            String[] weights = String.valueOf(this.babyData.getBabyWeight()).split("\\.");
            int jin = StringUtils.toInt(weights[0]);
            int liang = StringUtils.toInt(weights[1]);
            this.etBabyWeight.setText(String.format(getString(R.string.lucky_bag_weight), new Object[]{jin + "", liang == 0 ? "" : liang + "两"}));
        }
        if (this.babyData.getBabyNatureBirth() != 0) {
            // 1 is natural birth and 2 the other method, the same index+1 coding
            // showBirthMethodDialog stores.
            this.etBabyBirth.setText(this.babyData.getBabyNatureBirth() == 1 ? R.string.born_method_nature : R.string.born_method);
        }
        if (this.babyData.getGreetings() == null) {
            String[] array = getResources().getStringArray(R.array.lucky_bag_bless);
            // Math.random() lies in [0,1), so pos is 0 to 8; the range check and the array length
            // check guard the lookup, and a shorter array leaves the greeting unset.
            int pos = (int) (Math.random() * 9.0);
            if (pos < 0 || pos > 8) {
                pos = 0;
            }
            if (array != null && pos < array.length) {
                this.babyData.setGreetings(array[pos]);
            }
        }
        this.etBless.setText(this.babyData.getGreetings());
        this.etBless.setSelection(this.babyData.getGreetings().length());
    }

    /**
     * The superclass handles back first, then the draft is saved (unless in detail mode) and the
     * activity finished.
     */
    public void onBackPressed() {
        super.onBackPressed();
        saveAndExit();
    }

    private void saveAndExit() {
        if (!this.detailShown) {
            this.luckyBagController.saveLuckyBagCache(this.babyData);
        }
        finish();
    }

    /**
     * Keeps babyData in step with every view and drives the guided flow; it runs only in form
     * mode, so babyData is non-null inside each listener.
     */
    private void bindListeners() {
        this.etBabyNickName.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A toast shows whenever limitTextLength, called here with 16, returns true for
                // non-empty text.
                if (!TextUtils.isEmpty(s) && LuckyBagActivity.this.luckyBagController.limitTextLength(LuckyBagActivity.this.etBabyNickName, 16)) {
                    ToastUtils.showToastById(LuckyBagActivity.this.getApplicationContext(), R.string.lucky_bag_babay_add_name_too_long);
                }
            }

            public void afterTextChanged(Editable s) {
                // Every edit is copied into the draft at once, so exit or submit always sees the
                // latest name.
                LuckyBagActivity.this.babyData.setBabyNickName(LuckyBagActivity.this.etBabyNickName.getText().toString());
            }
        });
        this.etBabyNickName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // 6 is EditorInfo.IME_ACTION_DONE; any other action returns false and keeps the
                // default handling.
                if (arg1 != 6) {
                    return false;
                }
                DeviceUtils.hideKeyboard(LuckyBagActivity.this, LuckyBagActivity.this.etBabyNickName);
                // After Done the sex dialog opens only if no sex is chosen yet, which starts the
                // guided chain.
                if (TextUtils.isEmpty(LuckyBagActivity.this.etBabySex.getText())) {
                    LuckyBagActivity.this.showSexDialog();
                }
                return true;
            }
        });
        this.etBabySex.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LuckyBagActivity.this.showSexDialog();
            }
        });
        this.etBabyWeight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LuckyBagActivity.this.showWeightDialog();
            }
        });
        this.etBabyBirth.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LuckyBagActivity.this.showBirthMethodDialog();
            }
        });
        this.etBless.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The blessing is checked the same way with 40, and afterTextChanged likewise
                // copies it straight into the draft's greetings.
                if (!TextUtils.isEmpty(s) && LuckyBagActivity.this.luckyBagController.limitTextLength(LuckyBagActivity.this.etBless, 40)) {
                    ToastUtils.showToastById(LuckyBagActivity.this.getApplicationContext(), R.string.expectant_package_add_bless_too_long);
                }
            }

            public void afterTextChanged(Editable s) {
                LuckyBagActivity.this.babyData.setGreetings(LuckyBagActivity.this.etBless.getText().toString());
            }
        });
        this.btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LuckyBagActivity.this.submitBlessing();
            }
        });
    }

    /**
     * Fields are checked in display order and only the first empty one is reported; e.g. a missing
     * sex is reported even when weight is also empty.
     */
    private void submitBlessing() {
        boolean isOk = true;
        int error = 0;
        if (TextUtils.isEmpty(this.etBabyNickName.getText())) {
            isOk = false;
            error = R.string.lucky_bag_no_nickname;
        } else if (TextUtils.isEmpty(this.etBabySex.getText())) {
            isOk = false;
            error = R.string.lucky_bag_no_sex;
        } else if (TextUtils.isEmpty(this.etBabyWeight.getText())) {
            isOk = false;
            error = R.string.lucky_bag_no_weight;
        } else if (TextUtils.isEmpty(this.etBabyBirth.getText())) {
            isOk = false;
            error = R.string.lucky_bag_no_birth;
        } else if (TextUtils.isEmpty(this.etBless.getText())) {
            isOk = false;
            error = R.string.lucky_bag_no_bless;
        }
        if (!isOk) {
            ToastUtils.showToastById(this, error);
        } else if (NetWorkStatusUtils.isNetworkAvailable(this)) {
            this.luckyBagController.saveLuckyBagCache(this.babyData);
            this.luckyBagController.updateBabyInfo(this.babyData);
            this.luckyBagController.syncUserInfo();
        } else {
            ToastUtils.showToastById(this, R.string.lucky_bag_no_net);
        }
    }

    /**
     * On success the form is swapped for the detail view and markLuckyBagSent is called, the
     * counterpart of the isLuckyBagSent check in onCreate; a failure only shows a retry toast and
     * leaves the form as it is.
     */
    public void onEventMainThread(LuckyBagEvent event) {
        if (event.success) {
            showDetailFragment();
            this.luckyBagController.markLuckyBagSent();
            ToastUtils.showToastById(this, R.string.lucky_bag_send_success);
            return;
        }
        ToastUtils.showToast(this, "发送失败请重试～");
    }

    private void showBirthMethodDialog() {
        // Starting wheel position: the draft's value if set, otherwise getBabyCount, where -1 or 0
        // fall back to 1; e.g. a draft value 0 and a count of 2 select position 1, the second
        // item.
        int id = this.babyData.getBabyNatureBirth();
        if (id == 0) {
            if (this.luckyBagController.getBabyCount() == -1) {
                id = 0;
            } else {
                id = this.luckyBagController.getBabyCount();
            }
            if (id == 0) {
                id = 1;
            }
        }
        OneWheelModel model = new OneWheelModel();
        model.setValues(new String[]{getString(R.string.born_method_nature), getString(R.string.born_method)});
        model.setSelectedPosition(id - 1);
        model.setTitle(getString(R.string.is_natural_birth));
        OneWheelDialog dlg = new OneWheelDialog(this, R.style.transparent_dialog, model);
        dlg.a(new WheelCallBackListener() {
            // Wheel index 0 or 1 becomes the stored value 1 or 2; this listener also moves focus
            // and the keyboard to the blessing field when it is empty, which ends the chain.
            public void a(Integer... selectedIndex) {
                int id = selectedIndex[0].intValue() + 1;
                LuckyBagActivity.this.etBabyBirth.setText(id == 1 ? R.string.born_method_nature : R.string.born_method);
                LuckyBagActivity.this.babyData.setBabyNatureBirth(id);
                if (TextUtils.isEmpty(LuckyBagActivity.this.etBless.getText())) {
                    LuckyBagActivity.this.etBless.requestFocus();
                    DeviceUtils.showKeyboard(LuckyBagActivity.this, LuckyBagActivity.this.etBless);
                }
            }
        });
        dlg.c(new WheelCallBackListener() {
            // Same update as the listener above, without the chain step.
            public void a(Integer... selectedIndex) {
                int id = selectedIndex[0].intValue() + 1;
                LuckyBagActivity.this.etBabyBirth.setText(id == 1 ? R.string.born_method_nature : R.string.born_method);
                LuckyBagActivity.this.babyData.setBabyNatureBirth(id);
            }
        });
        dlg.show();
    }

    private void showSexDialog() {
        // Defaults to the draft's gender, else getBabyGender2, else 1 (boy), and the wheel
        // position is id - 1.
        int id = this.babyData.getBabyGender();
        if (id == 0) {
            if (this.luckyBagController.getBabyGender2() == 0) {
                id = 1;
            } else {
                id = this.luckyBagController.getBabyGender2();
            }
        }
        OneWheelModel model = new OneWheelModel();
        model.setValues(new String[]{getString(R.string.lucky_bag_sex_boy), getString(R.string.lucky_bag_sex_girl)});
        model.setSelectedPosition(id - 1);
        model.setTitle(getString(R.string.lucky_bag_babay_sex));
        OneWheelDialog dlg = new OneWheelDialog(this, R.style.transparent_dialog, model);
        dlg.a(new WheelCallBackListener() {
            public void a(Integer... selectedIndex) {
                int id = selectedIndex[0].intValue();
                LuckyBagActivity.this.etBabySex.setText(id == 0 ? R.string.lucky_bag_sex_boy : R.string.lucky_bag_sex_girl);
                // Stores index+1, so boy is 1 and girl 2, then opens the weight dialog if weight
                // is still empty.
                LuckyBagActivity.this.babyData.setBabyGender(id + 1);
                if (TextUtils.isEmpty(LuckyBagActivity.this.etBabyWeight.getText())) {
                    LuckyBagActivity.this.showWeightDialog();
                }
            }
        });
        dlg.c(new WheelCallBackListener() {
            public void a(Integer... selectedIndex) {
                int id = selectedIndex[0].intValue();
                LuckyBagActivity.this.etBabySex.setText(id == 0 ? R.string.lucky_bag_sex_boy : R.string.lucky_bag_sex_girl);
                LuckyBagActivity.this.babyData.setBabyGender(id + 1);
            }
        });
        dlg.show();
    }

    private void showWeightDialog() {
        // The starting weight is the draft's, else getBabyWeight2, else 5.0, i.e. 5 jin 0 liang.
        float weight = this.babyData.getBabyWeight();
        if (weight == 0.0f) {
            if (this.luckyBagController.getBabyWeight2() == 0.0f) {
                weight = 5.0f;
            } else {
                weight = this.luckyBagController.getBabyWeight2();
            }
        }
        TwoWheelModel twoWheelModel = new TwoWheelModel();
        twoWheelModel.setTitle(getString(R.string.baby_weight));
        twoWheelModel.setFirstCyclic(true);
        twoWheelModel.setSecondCyclic(true);
        // The wheels offer 0 to 14 jin and 0 to 9 liang, so liang always fits the single decimal
        // digit of the jin.liang float.
        String[] jinTemp = new String[15];
        for (int i = 0; i < jinTemp.length; i++) {
            jinTemp[i] = i + "斤";
        }
        twoWheelModel.setItems(jinTemp);
        String[] liangTemp = new String[10];
        for (int i2 = 0; i2 < liangTemp.length; i2++) {
            liangTemp[i2] = i2 + "两";
        }
        twoWheelModel.setSecondItems(liangTemp);
        TwoWheelDialog dlg = new TwoWheelDialog(this, R.style.transparent_dialog, twoWheelModel);
        dlg.a(getString(R.string.confirm), new WheelCallBackListener() {
            public void a(Integer... integers) {
                int jin = integers[0].intValue();
                int liang = integers[1].intValue();
                LuckyBagActivity.this.etBabyWeight.setText(String.format(LuckyBagActivity.this.getString(R.string.lucky_bag_weight), new Object[]{jin + "", liang == 0 ? "" : liang + "两"}));
                // Builds e.g. "3.7" from jin 3 and liang 7 and parses it back, the same encoding
                // fillBabyInfo splits.
                LuckyBagActivity.this.babyData.setBabyWeight(StringUtils.parseNumber(StringUtils.concat(Integer.valueOf(jin), ".", Integer.valueOf(liang))));
                // Continues the chain to the birth-method dialog if that step is still empty.
                if (TextUtils.isEmpty(LuckyBagActivity.this.etBabyBirth.getText())) {
                    LuckyBagActivity.this.showBirthMethodDialog();
                }
            }
        });
        dlg.c(new WheelCallBackListener() {
            public void a(Integer... integers) {
                int jin = integers[0].intValue();
                int liang = integers[1].intValue();
                LuckyBagActivity.this.etBabyWeight.setText(String.format(LuckyBagActivity.this.getString(R.string.lucky_bag_weight), new Object[]{jin + "", liang == 0 ? "" : liang + "两"}));
                LuckyBagActivity.this.babyData.setBabyWeight(StringUtils.parseNumber(StringUtils.concat(Integer.valueOf(jin), ".", Integer.valueOf(liang))));
            }
        });
        // A zero weight is bumped to the smallest selectable value
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // Only an exact match of the label triggers this; the draft becomes 0.1f, which
                // reads as 0 jin 1 liang in the jin.liang encoding.
                if ("0斤".equals(LuckyBagActivity.this.etBabyWeight.getText().toString())) {
                    LuckyBagActivity.this.etBabyWeight.setText("0斤1两");
                    LuckyBagActivity.this.babyData.setBabyWeight(0.1f);
                }
            }
        });
        try {
            // The point is turned into an underscore before splitting because "." is a regex
            // metacharacter in split; 5.0f yields "5" and "0".
            String[] weights = String.valueOf(weight).replace(".", "_").split("_");
            if (weights != null && weights.length > 1) {
                int jin = StringUtils.toInt(weights[0]);
                int liang = StringUtils.toInt(weights[1]);
                // A pair with both parts zero is reset to 5 jin before being passed to the dialog.
                if (jin + liang == 0) {
                    jin = 5;
                }
                dlg.a(jin, liang);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dlg.show();
    }
}
