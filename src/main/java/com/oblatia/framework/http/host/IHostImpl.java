package com.oblatia.framework.http.host;

import java.util.Map;

/**
 * Fills the host map: from the address written in the code to the address each environment
 * uses.
 */
public interface IHostImpl {
    void loadCommonHosts(Map<String, String> hosts);

    void loadProductHosts(Map<String, String> hosts);

    void loadTestHosts(Map<String, String> hosts);

    void loadPreProductHosts(Map<String, String> hosts);

    void loadExtraHosts(Map<String, String> hosts);
}
