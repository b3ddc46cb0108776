/*
 * Stand-in for the BlackBerry API interface of the same name, written from its callers so the
 * program runs off a BlackBerry. No platform sends these events here.
 */
package net.rim.device.api.system;

public interface GlobalEventListener {
    public void eventOccurred(long guid, int data0, int data1, Object object0, Object object1);
}
