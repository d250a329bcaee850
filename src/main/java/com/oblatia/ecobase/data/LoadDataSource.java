package com.oblatia.ecobase.data;

import java.util.Map;

/**
 * What DataManager.ReloadData requests: the address (or method path), its parameters and whether
 * it is sent as a POST.
 */
public interface LoadDataSource {

    String getMethod();

    Map<String, String> getParamsMap();

    boolean isPost();
}
