package fr.garvolor.histoire.utiles.exttypes;

public class Chaines {
	/**
	 * @return true si la chaine de caracteres passee en argument est nulle ou ne
	 *         contient que des espaces
	 */
	public static boolean estVide(String str) {
		return (str == null) || str.trim().isEmpty();
	}

	/**
	 * @return la sous chaine situee avant le marqueur specifie
	 */
	public static String avantMarqueur(String str, String marqueur) {
		// When the marker is absent, str is returned whole, whereas apresMarqueur returns "".
		int pos = str.indexOf(marqueur);
		if (pos == -1)
			return str;
		return str.substring(0, pos);
	}

	/**
	 * @return la sous chaine situee apres le marqueur specifie
	 */
	public static String apresMarqueur(String str, String marqueur) {
		int pos = str.indexOf(marqueur);
		int fin = pos + marqueur.length();

		// An absent marker and a marker at the very end both give "".
		if (pos == -1 || fin >= str.length())
			return "";

		return str.substring(fin);
	}

	/**
	 * @return la sous chaine situee entre les 2 marqueurs specifies
	 */
	public static String entreMarqueurs(String str, String marqueur1, String marqueur2) {

		// If marqueur2 is absent, everything after marqueur1 is returned: ("a[b", "[", "]") gives
		// "b".
		return avantMarqueur(apresMarqueur(str, marqueur1), marqueur2);
	}

	/**
	 * @return la chaine passee en argument sans transformation mais en supprimant
	 *         toutes les sous chaines comprises entre les marqueurs specifies
	 */
	public static String saufEntreMarqueurs(String str, String marqueur1, String marqueur2) {
		// Each pass removes one pair, markers included, and the loop stops when a pass leaves the
		// length unchanged: ("a(b)c(d)e", "(", ")") gives "ace". An opener with no closer after it
		// drops the rest of the string.
		while (true) {
			String oldStr = str;
			if (str.contains(marqueur1) && str.contains(marqueur2)) {
				String s1 = avantMarqueur(str, marqueur1);
				String s2 = apresMarqueur(str, marqueur1);
				str = s1 + apresMarqueur(s2, marqueur2);
			}
			if (str.length() == oldStr.length())
				return str;
		}
	}

	/**
	 * Complete la chaine passee en entrée par le caractere specifie à gauche si
	 * necessaire
	 */
	public static String completerGauche(String s, int minlen, char c) {
		// A minlen at or below the current length leaves s unchanged.
		while (s.length() < minlen)
			s = c + s;

		return s;
	}

	/**
	 * Complete la chaine passee en entrée par le caractere specifie à droite si
	 * necessaire
	 */
	public static String completerDroite(String s, int minlen, char c) {
		while (s.length() < minlen)
			s += c;

		return s;
	}

	/**
	 * Retourne la sous chaine entre first et last (jusqu'au dernier caractere si
	 * last est superieur à la longueur de la chaine)
	 */
	public static String sousChaine(String s, int first, int last) {
		// Out-of-range indices are clamped rather than thrown: a first past the end gives "", and
		// a last beyond the length takes the rest.
		if (first >= s.length())
			return "";
		if (last >= s.length() + 1)
			return s.substring(first);
		return s.substring(first, last);
	}

	public static String sousChaine(String s, int first) {
		if (first >= s.length())
			return "";
		return s.substring(first);
	}

	/**
	 * @return le dernier caractere de la chaine passee en argument
	 */
	public static char dernierCaractere(String s) {
		// Returns the char 0 for null or empty input.
		if (s == null || s.length() == 0)
			return 0;
		return s.charAt(s.length() - 1);
	}

	/**
	 * @return la chaine passee en argument moins le dernier caractere
	 */
	public static String saufLeDernier(String s) {
		if (s.length() < 2)
			return "";
		return sousChaine(s, 0, s.length() - 1);
	}

	/**
	 * Renverse l'ordre des lettres de la chaine passee en entree (ne transforme pas
	 * la casse)
	 */
	public static String renverser(String s) {
		if (s == null || s.length() < 2)
			return s;
		return new StringBuffer(s).reverse().toString();
	}

	/**
	 * Teste si une chaine est un entier valide.
	 */
	public static boolean estUnEntier(String txt) {
		try {
			// Follows Integer.parseInt: a leading sign is accepted, while spaces and values
			// outside the int range are not; null gives false.
			Integer.parseInt(txt);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

	/**
	 * Met en majuscule la premiere lettre et en minuscules seulement les autre
	 * lettres de la chaine passee en argument.
	 * 
	 * @param s
	 *            la chaine à transformer
	 * @return la chaine transformee, ou null si la chaine en entrée etait nulle
	 */
	public static String premiereLettreEnMajuscule(String s) {
		if (s == null)
			return null;

		switch (s.length()) {
		case 0:
			return s;
		case 1:
			return s.toUpperCase();
		default:
			// Only the first character is upper-cased and the rest is lower-cased: "mOYEN âge"
			// gives "Moyen âge".
			return s.substring(0, 1).toUpperCase() + s.substring(1).toLowerCase();
		}
	}
}
