/*
 * Lets the user edit the baby's nickname, starting from the value passed in the "nickName" intent
 * extra. onCreate looks up the views, shows the current nickname with the cursor at its end, then
 * attaches listeners. Saving rejects empty text with a toast; otherwise it posts an
 * UpdateBabyNicknameEvent and closes, so the new name reaches the rest of the app through EventBus
 * rather than an activity result. The clear icon empties the field, and enterActivity is the entry
 * point that packs the extra.
 */
package com.velmefen.baby.ui.main.babyinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.event.ModifyBabyInfoEvent;
import com.velmefen.baby.ui.R;
import com.velmefen.baby.ui.main.BabyActivity;
import com.oblatia.framework.ui.utils.ToastUtils;
import com.oblatia.sdk.core.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * Description：修改宝宝昵称
 */
public class BabyNicknameActivity extends BabyActivity {
    private EditText nicknameEditText;
    private TextView saveView;
    private String nickname;
    private ImageView clearIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_nickname);

        // The views must be looked up before showNickname, which writes into nicknameEditText, or
        // that call would hit a null field.
        initViews();
        nickname = getIntent().getStringExtra("nickName");
        showNickname();

        bindListeners();
    }

    protected void showNickname(){
        // For "Lily" the cursor is set at 4, after the last letter; a null extra leaves it at 0.
        int length = 0;
        if (!StringUtils.isNull(nickname)){
            length = nickname.length();
        }
        nicknameEditText.setText(nickname);
        nicknameEditText.setSelection(length);
    }

    protected void initViews() {
        titleBarCommon.setTitle(R.string.baby_nickname);

        nicknameEditText = (EditText) findViewById(R.id.et_baby_nickname);
        saveView = (TextView) findViewById(R.id.tv_save);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
    }


    protected void bindListeners() {
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reads the current field text, not the nickname passed in the intent, which
                // stays unchanged.
                String nickname = nicknameEditText.getText().toString();
                // On empty input the screen stays open with a toast, so the user can correct it.
                if (StringUtils.isEmpty(nickname)) {
                    ToastUtils.showToast(BabyNicknameActivity.this, R.string.toast_baby_name_empty);
                } else {
                    // Whatever subscribes to this event applies the new name; the activity only
                    // finishes.
                    EventBus.getDefault().post(new ModifyBabyInfoEvent.UpdateBabyNicknameEvent(nickname));
                    finish();
                }
            }
        });
        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameEditText.setText("");
            }
        });
    }

    public static void enterActivity(Context mContext, String nickname) {
        Intent intent = new Intent(mContext, BabyNicknameActivity.class);
        intent.putExtra("nickName", nickname);
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
        // context, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
