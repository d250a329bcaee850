package com.oblatia.pregnancy.ui.tools;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.oblatia.pregnancy.app.PregnancyApp;
import com.oblatia.pregnancy.controller.tools.LookUpSqlController;
import com.oblatia.pregnancy.data.AccountDO;
import com.oblatia.pregnancy.data.BabyDO;
import com.oblatia.pregnancy.data.CalendarRecordDO;
import com.oblatia.pregnancy.data.MenstrualTimeDO;
import com.oblatia.pregnancy.data.OvulatePaperDO;
import com.oblatia.pregnancy.data.ReminderDO;
import com.oblatia.pregnancy.data.UserInfoDO;
import com.oblatia.pregnancy.event.LookUpSqlEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 调试用：查看本地数据库的表。上面是表名，点击后下面列出该表的每一行（json）。
 */
public class LookUpSqlActivity extends Activity {

    private static final Class<?>[] TABLES = {
            AccountDO.class, UserInfoDO.class, BabyDO.class, MenstrualTimeDO.class,
            CalendarRecordDO.class, OvulatePaperDO.class, ReminderDO.class
    };

    @Inject
    LookUpSqlController controller;

    private ArrayAdapter<String> rowsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PregnancyApp.inject(this);
        EventBus.getDefault().register(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView tablesView = new ListView(this);
        ListView rowsView = new ListView(this);
        root.addView(tablesView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(rowsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));
        setContentView(root);

        List<String> names = new ArrayList<String>();
        for (Class<?> table : TABLES) {
            names.add(table.getSimpleName());
        }
        tablesView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        rowsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        rowsView.setAdapter(rowsAdapter);
        tablesView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                controller.loadList(TABLES[position]);
            }
        });
    }

    public void onEventMainThread(LookUpSqlEvent event) {
        rowsAdapter.clear();
        if (event.list != null) {
            for (Object row : event.list) {
                rowsAdapter.add(JSON.toJSONString(row));
            }
        }
        rowsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
