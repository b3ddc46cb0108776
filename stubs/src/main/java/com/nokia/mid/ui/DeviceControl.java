/*
 * Stand-in for the Nokia device control API, written from its callers. There is no backlight
 * to drive off a Nokia handset, so the level is only kept.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    private static int[] lightLevels = new int[8];

    public static void setLights(int num, int level) {
        lightLevels[num] = level;
    }
}
