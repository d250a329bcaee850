package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The parameters of a react page link.
 */
public class ReactModel implements Serializable {

    public String moduleName;
}
