package com.oblatia.pregnancy.data;

import java.io.Serializable;

public class StatusModel implements Serializable {
    public int index;
    public int status;
}
