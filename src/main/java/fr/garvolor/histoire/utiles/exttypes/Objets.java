/*
 * Reads a named value from an object through reflection. A public no-argument method of that name
 * is tried first, and the class's own declared field is the fallback.
 */
package fr.garvolor.histoire.utiles.exttypes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Objets {

	public static Object valAttribut(Object objet, String nom) {
		try {
			// tentative de recuperer la donnee par methode
			Method m = null;
			try {
				// getMethod sees public methods, inherited ones included, while getDeclaredField
				// only sees fields of the exact class. Any failure becomes a RuntimeException
				// naming the attribute.
				m = objet.getClass().getMethod(nom);
			} catch (NoSuchMethodException ex) {
			}
			if (m != null) {
				m.setAccessible(true);

				return m.invoke(objet);
			}

			// sinon recuperation de la donnee directe
			Field f = objet.getClass().getDeclaredField(nom);
			f.setAccessible(true);

			return f.get(objet);

		} catch (Exception ex) {
			throw new RuntimeException("Erreur lors de l'accès à l'attribut \"" + nom + "\"", ex);
		}
	}

}
