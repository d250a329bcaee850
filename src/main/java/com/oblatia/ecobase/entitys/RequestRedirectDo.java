package com.oblatia.ecobase.entitys;

import java.io.Serializable;

/**
 * The answer of a redirect request: where to go.
 */
public class RequestRedirectDo implements Serializable {

    public String redirect_url;
}
