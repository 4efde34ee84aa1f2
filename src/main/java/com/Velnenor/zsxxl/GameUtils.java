package com.velnenor.zsxxl;

/**
 * Paths of the digit images.
 */
public class GameUtils {
	/**
	 * The image of each digit of number in the digit set: numbers/<set>_<digit>.png. The clock set
	 * 5 shows two digits at least, the device id set 15 six.
	 */
	public static String[] getAssetUrl(int digitSet, int number) {
		// The sign is dropped: -7 gives the same images as 7.
		String digits = String.valueOf(Math.abs(number));
		int width = digitSet == 5 ? 2 : digitSet == 15 ? 6 : 1;
		// Set 5 with 3 gives numbers/5_0.png, then numbers/5_3.png. Longer numbers are never cut.
		while (digits.length() < width)
			digits = "0" + digits;
		String[] urls = new String[digits.length()];
		for (int i = 0; i < urls.length; i++)
			urls[i] = "numbers/" + digitSet + "_" + digits.charAt(i) + ".png";
		return urls;
	}
}
