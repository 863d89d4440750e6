/*
 * Forwards each display or navigation option chosen in the interface to the application state held
 * by the GarvoLor singleton. Each method either flips one boolean option or sets one value. The
 * class keeps no state of its own, so any validation or refresh happens in the state object.
 */
package fr.garvolor.histoire.igraphique.actions;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Civilisation;

/**
 *	Toutes les actions sur les options graphiques (grilles, placement de données...).
 */
public class ActionsOptionsGraphiques {
	
	
	
	
	
	public static void inverserFleuvesVisibles() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserFleuvesAffiches();
	}

	public static void inverserMeridiensParallelesVisibles() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserMeridiensParallelesAffiches();
	}

	public static void inverserInfobullesCarte() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserInfobullesCarte();
	}
	
	public static void inverserSymboleTracer() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserSymboleAttenteTracer();
	}
	
	public static void inverserTexteSurvolFondClair() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserTexteSurvolFondClair();
	}
	
	/**
	 * The step is passed on unchanged, with no range check in this method.
	 */
	public static void modifierPasDeplAnnees(int pas) {
		GarvoLor his = GarvoLor.instance();
		his.etat().modifIDeplAnnees(pas);
	}
	
	public static void modifierPasDeplEspace(int pas) {
		GarvoLor his = GarvoLor.instance();
		his.etat().modifIDeplEspace(pas);
	}
 
	/**
	 * Like the other toggles, each call flips the current value, so two calls restore it.
	 */
	public static void inverserSimpleClicFermerParagraphes() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserSimpleClicFermerParagraphes();
	}
	
	public static void inverserMoletteGlisseDeUn() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserMoletteGlisseDeUn();
	}
	
	/**
	 * This flips the flag that sauverParagraphe reads to decide whether a saved paragraph page is
	 * opened in a window after it is written.
	 */
	public static void inverserAffParagraphesHtmlGeneres() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserAffParagraphesHtmlGeneres();
	}
	
	/**
	 * The civilisation is passed to the state as given, with no null check here.
	 */
	public static void modifierCivilisationSelectionnee(Civilisation civ) {
		GarvoLor his = GarvoLor.instance();
		his.etat().modifCivilisationSelectionnee(civ);
	}
}
