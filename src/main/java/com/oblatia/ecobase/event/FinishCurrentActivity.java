package com.oblatia.ecobase.event;

/**
 * Asks the page in front (a react page) to close.
 */
public class FinishCurrentActivity {
}
