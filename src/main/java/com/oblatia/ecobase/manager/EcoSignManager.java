/*
 * Holds one process-wide signed flag in a lazily created singleton; it starts false, changes only
 * through setSigned and lives only in memory.
 */
package com.oblatia.ecobase.manager;

/**
 * Description:用来处理选中状态的类
 */

public class EcoSignManager {
    private boolean signed;

    private EcoSignManager() {

    }

    /**
     * 获取单例
     */
    public static EcoSignManager getInstance() {
        return SingleEcoSignManager.instance;
    }

    private static class SingleEcoSignManager {

        private static EcoSignManager instance = new EcoSignManager();

    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }

    public boolean getSigned() {
        return this.signed;
    }
}
