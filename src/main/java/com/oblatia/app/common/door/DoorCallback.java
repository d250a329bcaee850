package com.oblatia.app.common.door;

/**
 * A party that waits for a door (a server switch) of a module; kept by name by the modules.
 */
public interface DoorCallback {
}
