/*
 * Empty subclass that adds nothing to what PregnancyManager provides.
 */
package com.oblatia.pregnancy.manager.login;

import com.oblatia.pregnancy.manager.PregnancyManager;

public class LoginBizManager extends PregnancyManager{
}
