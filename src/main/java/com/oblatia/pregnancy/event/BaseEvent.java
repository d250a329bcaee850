/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.oblatia.pregnancy.event;

public interface BaseEvent {
	
}
