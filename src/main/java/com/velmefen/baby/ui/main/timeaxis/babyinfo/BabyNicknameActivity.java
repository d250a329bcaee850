/*
 * Nickname editor screen: onCreate finds the views, fills the field from the controller's current
 * baby record, then attaches the save and clear handlers. Those handlers reach nicknameEdit and
 * babyNicknameController through package access.
 */
package com.velmefen.baby.ui.main.timeaxis.babyinfo;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.baby.common.ui.BabyActivity;
import com.velmefen.baby.ui.R;

import javax.inject.Inject;

public class BabyNicknameActivity extends BabyActivity {
    /**
     * Package-visible so the save and clear handlers can read and reset it.
     */
    EditText nicknameEdit;
    private TextView saveButton=null;
    private ImageView clearButton=null;

    @Inject
    BabyNicknameController babyNicknameController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_nickname);
        // initViews() must run first, because bindData() and initListeners() use the views it
        // finds.
        initViews();
        bindData();
        initListeners();
    }

    /**
     * 绑定数据
     */
    protected void bindData() {
        nicknameEdit.setText(babyNicknameController.getBabyInfo().getNickname());
    }

    protected void initViews() {
        titleBarCommon.setTitle(R.string.baby_nickname);
        nicknameEdit=(EditText) findViewById(R.id.et_baby_nickname);
        saveButton=(TextView) findViewById(R.id.tv_save);
        clearButton=(ImageView) findViewById(R.id.iv_clear);
    }

    protected void initListeners() {
        saveButton.setOnClickListener(new BabyNicknameActivity$1(this));
        clearButton.setOnClickListener(new BabyNicknameActivity$2(this));
    }
}
