/*
 * Tool-module HTTP protocol type that inherits everything from PregnancyBaseHttpProtocol
 * unchanged.
 */
package com.oblatia.pregnancy.tools.base;

import com.oblatia.pregnancy.middleware.base.PregnancyBaseHttpProtocol;

public class PregnancyToolHttpProtocol extends PregnancyBaseHttpProtocol {
}
