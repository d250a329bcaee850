package com.oblatia.ecobase.entitys;

/**
 * A record read back from the exposure file, with the JSON it was read from and its key.
 */
public class ExposureItemDo {

    public ExposureRecordDo itemDo;
    public String json;
    public int key;

    public ExposureItemDo(ExposureRecordDo itemDo, String json, int key) {
        this.itemDo = itemDo;
        this.json = json;
        this.key = key;
    }
}
