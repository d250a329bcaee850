package com.oblatia.pregnancy.data;

/**
 * 通知设置
 */
public class NotifySetDO {
    private NotifySetDO.DataDO data;

    public NotifySetDO.DataDO getData() {
        return data;
    }

    public void setData(NotifySetDO.DataDO data) {
        this.data = data;
    }

    /**
     * 通知开关：switch_config 为 1 表示打开
     */
    public static class DataDO {
        private int switch_config;

        public int getSwitch_config() {
            return switch_config;
        }

        public void setSwitch_config(int switch_config) {
            this.switch_config = switch_config;
        }
    }
}
