/*
 * Room entity row holding a url and an integer method; getData returns exactly those two values as
 * strings, url first, with method turned into text by concatenation, so 2 becomes "2".
 */
package com.oblatia.common.apm.db.uipref;

import android.arch.persistence.room.Entity;

import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.MetricsBaseBean;

import java.util.ArrayList;
import java.util.List;

@Entity
@Proguard
public class UIBean extends MetricsBaseBean {

    public String url = "";
    public int method = 0;


    @Override
    public String[] getData() {
        List<String> list = new ArrayList();
        clearData();

        list.add(url);
        list.add(method + "");
        String[] cars = new String[list.size()];
        list.toArray(cars);
        return cars;
    }

    @Override
    protected void clearData() {

    }
}
