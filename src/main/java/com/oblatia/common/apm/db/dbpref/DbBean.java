/*
 * Room entity for one recorded SQL execution, holding the database path and size, an error code
 * and message, the statement text and two timing values; getData exposes these values as an array
 * and toString gives them as JSON.
 */
package com.oblatia.common.apm.db.dbpref;

import android.arch.persistence.room.Entity;

import com.google.gson.Gson;
import com.oblatia.common.apm.core.Proguard;
import com.oblatia.common.apm.db.MetricsBaseBean;

import java.util.ArrayList;
import java.util.List;

@Entity
@Proguard
public class DbBean extends MetricsBaseBean {

    public String dbPath = "";
    public long dbSize = 0;
    public int errorCode = 0;
    public String error = "";
    public String sql = "";
    public long execTime = 0;
    public long startTime = 0;

    @Override
    public Object[] getData() {
        // The array order is the order of the add calls below, seven values with the id left out.
        List<Object> list = new ArrayList<>();
        clearData();
        list.add(dbPath);
        list.add(dbSize);
        list.add(errorCode);
        list.add(error);
        list.add(sql);
        list.add(execTime);
        list.add(startTime);
        Object[] data = new Object[list.size()];
        list.toArray(data);
        return data;
    }

    @Override
    protected void clearData() {

    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
