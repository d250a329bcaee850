package com.oblatia.pregnancy.ui.tools;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmefen.yunqi.R;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.LuckyBagController;

import javax.inject.Inject;

/**
 * 好运福袋已寄出：显示寄出时填写的宝宝资料
 */
public class LuckyBagDetailFragment extends Fragment {

    @Inject
    LuckyBagController luckyBagController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PregnancyApp.inject(this);
        View view = inflater.inflate(R.layout.fragment_lucky_bag_detail, container, false);
        TextView nickName = (TextView) view.findViewById(R.id.tvLuckyBagNickName);
        TextView gender = (TextView) view.findViewById(R.id.tvLuckyBagGender);
        TextView weight = (TextView) view.findViewById(R.id.tvLuckyBagWeight);

        String name = luckyBagController.getBabyNickName2();
        nickName.setText(TextUtils.isEmpty(name) ? "" : name);
        switch (luckyBagController.getBabyGender2()) {
            case 1:
                gender.setText(R.string.lucky_bag_gender_boy);
                break;
            case 2:
                gender.setText(R.string.lucky_bag_gender_girl);
                break;
            default:
                gender.setText("");
                break;
        }
        float babyWeight = luckyBagController.getBabyWeight2();
        weight.setText(babyWeight > 0 ? getString(R.string.lucky_bag_weight_format, babyWeight) : "");
        return view;
    }
}
