package com.oblatia.sdk.core;

/**
 * The older name of {@link NetWorkStatusUtils}; the same checks.
 */
public class NetWorkStatusUtil extends NetWorkStatusUtils {
}
