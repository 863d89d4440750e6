/*
 * Double rounding, comparison within 1e-8, and formatting with a comma decimal separator or spaces
 * between thousands.
 */
package fr.garvolor.histoire.utiles.exttypes;

public class Flottants {
	public static double arrondir(double nombre, int nbChiffresApresVirgule) {
		// Example: arrondir(1.236, 2) uses taille 100, rounds 123.6 to 124 and returns 1.24.
		long taille = (long) Math.pow(10, nbChiffresApresVirgule);

		return ((double) Math.round(nombre * taille)) / taille;
	}

	public static boolean estNul(double d) {
		return Math.abs(d) < 0.00000001;
	}

	public static boolean egaux(double d1, double d2) {
		return estNul(d1 - d2);
	}

	public static String formater(double d) {
		String s = arrondir(d, 2) + "";
		s = s.replaceAll("\\.", ",");

		return s;
	}

	public static String formaterSimplifier(double d) {
		String s = formater(d);

		// formater goes through Double's string form, so whole values end in ",0": 3.0 gives
		// "3,0", trimmed to "3".
		if (s.endsWith(",0"))
			return s.substring(0, s.length() - 2);

		return s;
	}

	public static String formaterParMilliers(double d) {
		String s = "" + Math.round(d);
		String res = "";
		int j = 0;

		for (int i = s.length() - 1; i >= 0; i--) {
			res = s.charAt(i) + res;
			j++;

			// A space goes before every third digit from the right, e.g. 1234567 gives "1 234
			// 567"; the '-' check keeps -123 as "-123" instead of "- 123".
			if (j % 3 == 0 && i != 0 && s.charAt(i - 1) != '-')
				res = " " + res;
		}

		return res;
	}

}
