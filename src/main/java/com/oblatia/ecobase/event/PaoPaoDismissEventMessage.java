package com.oblatia.ecobase.event;

/**
 * The bubble tip over the shop tab was dismissed.
 */
public class PaoPaoDismissEventMessage {
}
