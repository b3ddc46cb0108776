/*
 * Holds one ProfileConfig in a shared static slot. openProfiles creates it once with a shared
 * listener, and closeProfiles clears it and requests garbage collection.
 */
package sk.minotra;

import sk.minotra.a.ProfileConfig;

public final class ProfileStore {

	public static ProfileConfig[] profiles = new ProfileConfig[1];

	private static ProfileListener listener = new ProfileListener();

	public static void openProfiles() {
		if (profiles[0] != null) {
			return;
		}

		profiles[0] = new ProfileConfig("profileUnblockNow.conf", listener);
	}

	public static void closeProfiles() {
		profiles[0] = null;
		System.gc();
	}

}
