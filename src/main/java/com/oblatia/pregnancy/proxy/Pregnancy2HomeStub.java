/*
 * Declares, under the protocol shadow name Pregnancy2Home, two home-module calls: reading the home
 * page status bar night-mode config and receiving a dialog show count.
 */
package com.oblatia.pregnancy.proxy;

import com.oblatia.framework.summer.ProtocolShadow;
import com.oblatia.framework.ui.statusbar.StatusbarConfig;

@ProtocolShadow(value="Pregnancy2Home")
public interface Pregnancy2HomeStub {


    /**
     * 获取首页
     * @return
     */
     public StatusbarConfig getNightModuleConfigOfHome();

    /**
     * 接收弹窗次数
     * @param seccountAfterWiFi
     */
     void  setShowMemoryDialog(int seccountAfterWiFi);

}
