package fr.garvolor.histoire.igraphique.actions;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Territoire;

/**
 *	Actions de déplacement dans l'espace et le temps : centre, année et loupe de la carte.
 */
public class ActionsEspaceTemps {
	
	/** Facteur appliqué à la loupe par un clic sur le bouton de la loupe */
	public static final double FACTEUR_LOUPE = 2;
	
	public static void modifierLongitude(double longitude) {
		GarvoLor.instance().etat().modifLongitude(longitude);
	}

	public static void modifierLatitude(double latitude) {
		GarvoLor.instance().etat().modifLatitude(latitude);
	}

	public static void modifierAnnee(int annee) {
		GarvoLor.instance().etat().modifAnnee(annee);
	}

	public static void modifierLoupe(double loupe) {
		GarvoLor.instance().etat().modifLoupe(loupe);
	}

	/**
	 * Agrandit (true) ou réduit (false) la loupe de la carte ; l'état la garde dans sa plage.
	 */
	public static void agrandirLoupe(boolean agrandir) {
		double loupe = GarvoLor.instance().etat().loupe();
		modifierLoupe(agrandir ? loupe * FACTEUR_LOUPE : loupe / FACTEUR_LOUPE);
	}

	/**
	 * Change la loupe à partir de laquelle le nom du territoire s'affiche sur la carte (0 : toujours).
	 */
	public static void modifierLoupeTerritoire(Territoire territoire, double loupe) {
		GarvoLor.instance().donneesIGraphique().modifLoupeTerritoire(territoire, loupe);
	}
}
