/*
 * Carries an ExpectantPackageGoodsDO list for an add request, kept by reference without copying.
 */
package com.oblatia.pregnancy.tools.event;

import com.oblatia.pregnancy.data.ExpectantPackageGoodsDO;

import java.util.List;

public class ExpectantPackageRequestAddEvent {
    public List<ExpectantPackageGoodsDO> goods;

    public ExpectantPackageRequestAddEvent(List<ExpectantPackageGoodsDO> goods){
        this.goods = goods;
    }
}
