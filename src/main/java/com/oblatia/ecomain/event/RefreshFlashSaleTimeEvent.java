package com.oblatia.ecomain.event;

/**
 * The sessions of the flash sale changed (a session began or ended): the flash sale page asks for
 * its sessions again.
 */
public class RefreshFlashSaleTimeEvent {
}
