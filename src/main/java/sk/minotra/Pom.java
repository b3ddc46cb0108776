/*
 * Static helpers that turn integers into display text: abbreviated amounts, and durations with
 * localized unit words.
 */
package sk.minotra;

public class Pom {

	/**
	 * Values of 1000 and up get a dot before the last three shown digits, zero-padded to three.
	 * 1234 gives "1.234", 1234567 gives "1.234K" and 1005000000 gives "1.005M", with lower digits
	 * dropped. Smaller values, including negatives, are printed as they are.
	 */
	public static String getFormatedValue(int i) {
		String s = "";
		
		if(i >= 1000000000) {
			int mld = i / 1000000000;
			if(mld >= 1000) {
				s = "999.999M";
			} else {
				int miln = (i - mld * 1000000000) / 1000000;
				
				// doplnenie nul na tri cifry
				String pomMiln = "";
				if(miln >= 100) {
					pomMiln = "" + miln;
				} else if(miln >= 10) {
					pomMiln = "0" + miln;
				} else {
					pomMiln = "00" + miln;
				}
				
				s = "" + mld + "." + pomMiln + "M";
			}
		} else if(i >= 1000000) {
			int mil = i / 1000000;
			int tis = (i - mil * 1000000) / 1000;
			
			// doplnenie nul na tri cifry
			String pomTis = "";
			if(tis >= 100) {
				pomTis = "" + tis;
			} else if(tis >= 10) {
				pomTis = "0" + tis;
			} else {
				pomTis = "00" + tis;
			}
			
			s = "" + mil + "." + pomTis + "K";
		} else if(i >= 1000) {
			int tis = i / 1000;
			int jedn = i - (tis * 1000);
			
			// doplnenie nul na tri cifry
			String pomJedn = "";
			if(jedn >= 100) {
				pomJedn = "" + jedn;
			} else if(jedn >= 10) {
				pomJedn = "0" + jedn;
			} else {
				pomJedn = "00" + jedn;
			}
			
			s = tis + "." + pomJedn;
		} else {
			s = "" + i + "";
		}
		
		return s;
	}

	public static String getFormatedTime(int timeSec) {
		String s = "";

		// 3725 seconds gives 1 hour, 02 minutes and 05 seconds, each followed by its localized
		// unit. Minutes and seconds are zero-padded to two digits; hours are neither padded nor
		// capped.
		int hours = timeSec / 3600;
		int minutes = (timeSec / 60) % 60;
		int seconds = timeSec % 60;
		s = hours + " " + Resources.resTexts[0].getHashedString(30) + " " + (minutes < 10 ? "0" : "") + minutes + " " + Resources.resTexts[0].getHashedString(31) + " " + (seconds < 10 ? "0" : "") + seconds + " " + Resources.resTexts[0].getHashedString(32);

		return s;
	}
}
