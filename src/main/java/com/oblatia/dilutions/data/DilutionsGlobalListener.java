package com.oblatia.dilutions.data;

/**
 * Sees every jump of the router.
 */
public interface DilutionsGlobalListener {

    /** Before the page opens or the handler runs; true stops the jump. */
    boolean onBeforeExecute(DilutionsData data);

    /** After the page opened or the handler ran. */
    boolean onAfterExecute(DilutionsData data);

    /** Gets the addresses {@link #isIgnoreUrl} set aside; true when it handled one. */
    boolean handleUrl(String url);

    /** True for addresses the router does not handle itself. */
    boolean isIgnoreUrl(String url);
}
