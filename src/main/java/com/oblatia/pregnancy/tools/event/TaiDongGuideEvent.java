/*
 * Carries no data, so only its type tells a receiver anything.
 */
package com.oblatia.pregnancy.tools.event;

public class TaiDongGuideEvent {
}
