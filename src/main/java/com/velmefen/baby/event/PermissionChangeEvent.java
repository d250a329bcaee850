/*
 * Describes a permission change with string baby and user ids, an int permission and a reason,
 * plus a static table from server codes to the permission constants.
 */
package com.velmefen.baby.event;

import java.util.HashMap;
import java.util.Map;

public class PermissionChangeEvent {
    public static int TYPE_NONE = 0;
    public static int PERMISSION_ADD = 2001;
    public static int PERMISSION_EDIT = 2002;
    public static int PERMISSION_DELETE = 2003;
    public static int PERMISSION_VIEW = 2004;
    public static int PERMISSION_ADMIN = 1002;


    /**
     * Maps server codes to permission values.
     */
    public static Map<Integer, Integer> permissionMap = new HashMap<Integer, Integer>();
    static{
        // Only three codes are mapped, so get returns null for any other code, and unboxing that
        // null to int would throw.
        permissionMap.put(901,PERMISSION_ADD);
        permissionMap.put(902,PERMISSION_VIEW);
        permissionMap.put(903,PERMISSION_DELETE);
    }
    public String babyId;
    public String userId;
    public int permission;
    public String reason;
    public long updateTime;
    /**
     * Sets neither updateTime nor anything else beyond the four arguments, so updateTime stays 0
     * unless assigned later.
     */
    public PermissionChangeEvent(String babyId, String userId, int permission, String reason){
        this.babyId = babyId;
        this.userId = userId;
        this.permission = permission;
        this.reason = reason;
    }


 
}
