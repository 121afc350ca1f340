/*
 * Stand-in for com.umeng.update.UpdateConfig (the Umeng auto-update SDK), which no registry serves.
 */
package com.umeng.update;

public class UpdateConfig {

    /**
     * Does nothing in this stub, whereas the Umeng update SDK switches its debug logging on or
     * off.
     */
    public static void setDebug(boolean isDebug) {
    }
}
