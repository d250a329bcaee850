/*
 * Home-module HTTP protocol that adds nothing beyond PregnancyBaseHttpProtocol.
 */
package com.oblatia.pregnancy.home.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;

public class PregnancyHomeHttpProtocol extends PregnancyBaseHttpProtocol {

}
