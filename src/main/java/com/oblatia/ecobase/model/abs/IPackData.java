package com.oblatia.ecobase.model.abs;

import android.content.Context;

/**
 * Data of type T kept in a file: read, saved, and the file name to use for a requested name.
 */
public interface IPackData<T> {

    Object getData(Context context, String filePath);

    boolean saveData(Context context, Object data, String filePath);

    String saveFileName(String loadFileName);
}
