/*
 * Empty subclass that reuses the base HTTP protocol unchanged under this package.
 */
package com.oblatia.pregnancy.baby.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;

public class PregnancyBabyHttpProtocol extends PregnancyBaseHttpProtocol {
}
