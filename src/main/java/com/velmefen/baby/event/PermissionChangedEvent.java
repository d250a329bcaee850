/*
 * Carries a key, a permission type and a granted flag derived from an int value.
 */
package com.velmefen.baby.event;

public class PermissionChangedEvent {
    public String key;
    public boolean granted;
    public int permissionType;
    public PermissionChangedEvent(String key, int permissionType, int value){
        this.key = key;
        this.permissionType = permissionType;
        // Any positive value counts as granted: 1 gives true, while 0 or -1 give false.
        granted = value > 0;
    }
}
