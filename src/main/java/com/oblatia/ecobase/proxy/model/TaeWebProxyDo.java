package com.oblatia.ecobase.proxy.model;

import java.io.Serializable;

/**
 * The parameters of a jump to a web page.
 */
public class TaeWebProxyDo implements Serializable {

    public String url;

    public TaeWebProxyDo() {
    }

    public TaeWebProxyDo(String url) {
        this.url = url;
    }
}
