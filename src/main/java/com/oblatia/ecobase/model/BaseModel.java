package com.oblatia.ecobase.model;

import java.io.Serializable;

/**
 * The envelope of the eco server's answers: {"status": true, "msg": "...", "data": {...}}.
 */
public class BaseModel<T> implements Serializable {

    public boolean status;
    public String msg;
    public T data;
}
