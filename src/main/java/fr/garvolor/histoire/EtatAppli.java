package fr.garvolor.histoire;

import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.utiles.igraphique.swing.Observable;
import fr.garvolor.histoire.utiles.math.PlagesNombres;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

/**
 * État de l'application : centre, loupe et année de la carte, civilisation sélectionnée, options
 * et dossiers de sauvegarde.
 * 
 * <p>
 * Chaque modification avertit les observateurs avec le nom de la propriété, celui de son
 * accesseur, pour que les composants liés la relisent avec Objets.valAttribut.
 */
public class EtatAppli extends Observable
{
	/** Pas de déplacement proposés pour les années */
	public static final int[] VALS_PAS_ANNEES = { 1, 5, 10, 25, 50, 100, 250, 500 };
	/** Pas de déplacement proposés pour l'espace, en degrés */
	public static final int[] VALS_PAS_ESPACE = { 1, 2, 5, 10, 15, 30 };

	/** Bornes de la loupe, celles de la boite de dialogue de la loupe */
	private static final double LOUPE_MIN = 1, LOUPE_MAX = 25;

	private double longitude;
	private double latitude;
	private double loupe = LOUPE_MIN;
	private int annee;
	private Civilisation civilisationSelectionnee;
	private Territoire territoireSurvole;
	private double posSeparateurCarteNavig;
	private int iDeplAnnees;
	private int iDeplEspace;
	private String chemRepSauvCartes;
	private String chemRepSauvParagraphes;
	private String chemRepVueParagraphes;

	/** Options booléennes, rangées sous le nom de leur accesseur */
	private Map<String, Boolean> options = new HashMap<>();

	// ===== centre de la carte

	public double longitude() { return longitude; }

	/** La longitude est ramenée cycliquement dans [-180 ; 180[. */
	public void modifLongitude(double longitude) {
		this.longitude = longitudeCyclique(longitude);
		avertirObservateurs("longitude");
		avertirObservateurs("ptCentralCarte");
	}

	public double latitude() { return latitude; }

	/** La latitude est bornée à [-90 ; 90]. */
	public void modifLatitude(double latitude) {
		this.latitude = latitudeBornee(latitude);
		avertirObservateurs("latitude");
		avertirObservateurs("ptCentralCarte");
	}

	private static double longitudeCyclique(double longitude) {
		return PlagesNombres.moduloCyclique(longitude + 180, 360) - 180;
	}

	private static double latitudeBornee(double latitude) {
		return PlagesNombres.dansPlage(latitude, -90d, 90d);
	}

	public PointSphere ptCentralCarte() { return new PointSphere(longitude, latitude); }

	// ===== loupe et année

	public double loupe() { return loupe; }

	/** La loupe est bornée à la plage de la boite de dialogue de la loupe. */
	public void modifLoupe(double loupe) {
		this.loupe = PlagesNombres.dansPlage(loupe, LOUPE_MIN, LOUPE_MAX);
		avertirObservateurs("loupe");
	}

	public int annee() { return annee; }

	public void modifAnnee(int annee) {
		this.annee = annee;
		avertirObservateurs("annee");
	}

	/**
	 * Déplace le centre (x : longitude, y : latitude) et change l'année d'un coup. Un centre null
	 * laisse le centre en place.
	 */
	public void modifCoordonneesEspaceTemps(Point2D.Double coords, int annee, boolean avertir) {
		if (coords != null) {
			this.longitude = longitudeCyclique(coords.x);
			this.latitude = latitudeBornee(coords.y);
		}
		this.annee = annee;
		if (avertir) {
			avertirObservateurs("longitude");
			avertirObservateurs("latitude");
			avertirObservateurs("ptCentralCarte");
			avertirObservateurs("annee");
		}
	}

	// ===== civilisation et territoire

	public Civilisation civilisationSelectionnee() { return civilisationSelectionnee; }

	public String nomCivilisationSelectionnee() {
		return civilisationSelectionnee == null ? null : civilisationSelectionnee.nom();
	}

	public void modifCivilisationSelectionnee(Civilisation civilisation) {
		this.civilisationSelectionnee = civilisation;
		avertirObservateurs("civilisationSelectionnee");
	}

	/** La civilisation sélectionnée quand le suivi est actif, sinon null. */
	public Civilisation civilisationSuivie() {
		return suiviCivilisationSelectionnee() ? civilisationSelectionnee : null;
	}

	public Territoire territoireSurvole() { return territoireSurvole; }

	public void modifTerritoireSurvole(Territoire territoire) {
		this.territoireSurvole = territoire;
		avertirObservateurs("territoireSurvole");
	}

	// ===== options booléennes

	private boolean option(String nom) {
		return options.getOrDefault(nom, false);
	}

	private void modifOption(String nom, boolean valeur) {
		options.put(nom, valeur);
		avertirObservateurs(nom);
	}

	public boolean suiviCivilisationSelectionnee() { return option("suiviCivilisationSelectionnee"); }
	public void modifSuiviCivilisationSelectionnee(boolean v) { modifOption("suiviCivilisationSelectionnee", v); }
	public void inverserSuiviCivilisationSelectionnee() { modifSuiviCivilisationSelectionnee(!suiviCivilisationSelectionnee()); }

	public boolean symboleAttenteTracer() { return option("symboleAttenteTracer"); }
	public void modifSymboleAttenteTracer(boolean v) { modifOption("symboleAttenteTracer", v); }
	public void inverserSymboleAttenteTracer() { modifSymboleAttenteTracer(!symboleAttenteTracer()); }

	public boolean texteSurvolFondClair() { return option("texteSurvolFondClair"); }
	public void modifTexteSurvolFondClair(boolean v) { modifOption("texteSurvolFondClair", v); }
	public void inverserTexteSurvolFondClair() { modifTexteSurvolFondClair(!texteSurvolFondClair()); }

	public boolean simpleClicFermerParagraphes() { return option("simpleClicFermerParagraphes"); }
	public void modifSimpleClicFermerParagraphes(boolean v) { modifOption("simpleClicFermerParagraphes", v); }
	public void inverserSimpleClicFermerParagraphes() { modifSimpleClicFermerParagraphes(!simpleClicFermerParagraphes()); }

	public boolean moletteGlisseDeUn() { return option("moletteGlisseDeUn"); }
	public void modifMoletteGlisseDeUn(boolean v) { modifOption("moletteGlisseDeUn", v); }
	public void inverserMoletteGlisseDeUn() { modifMoletteGlisseDeUn(!moletteGlisseDeUn()); }

	public boolean affParagraphesHtmlGeneres() { return option("affParagraphesHtmlGeneres"); }
	public void modifAffParagraphesHtmlGeneres(boolean v) { modifOption("affParagraphesHtmlGeneres", v); }
	public void inverserAffParagraphesHtmlGeneres() { modifAffParagraphesHtmlGeneres(!affParagraphesHtmlGeneres()); }

	public boolean fleuvesAffiches() { return option("fleuvesAffiches"); }
	public void modifFleuvesAffiches(boolean v) { modifOption("fleuvesAffiches", v); }
	public void inverserFleuvesAffiches() { modifFleuvesAffiches(!fleuvesAffiches()); }

	public boolean infobullesCarte() { return option("infobullesCarte"); }
	public void modifInfobullesCarte(boolean v) { modifOption("infobullesCarte", v); }
	public void inverserInfobullesCarte() { modifInfobullesCarte(!infobullesCarte()); }

	public boolean meridiensParallelesAffiches() { return option("meridiensParallelesAffiches"); }
	public void modifMeridiensParallelesAffiches(boolean v) { modifOption("meridiensParallelesAffiches", v); }
	public void inverserMeridiensParallelesAffiches() { modifMeridiensParallelesAffiches(!meridiensParallelesAffiches()); }

	// ===== séparateur carte / navigateur

	public double posSeparateurCarteNavig() { return posSeparateurCarteNavig; }

	public void modifPosSeparateurCarteNavig(double pos) {
		this.posSeparateurCarteNavig = pos;
		avertirObservateurs("posSeparateurCarteNavig");
	}

	// ===== pas de déplacement : le fichier garde le pas, les menus l'indice

	public int iDeplAnnees() { return iDeplAnnees; }

	public void modifIDeplAnnees(int i) {
		this.iDeplAnnees = i;
		avertirObservateurs("iDeplAnnees");
		avertirObservateurs("deplAnnees");
	}

	public int deplAnnees() { return VALS_PAS_ANNEES[iDeplAnnees]; }

	/** Prend l'indice du plus grand pas proposé qui ne dépasse pas le pas donné. */
	public void modifDeplAnnees(int pas) { modifIDeplAnnees(indicePas(VALS_PAS_ANNEES, pas)); }

	public int iDeplEspace() { return iDeplEspace; }

	public void modifIDeplEspace(int i) {
		this.iDeplEspace = i;
		avertirObservateurs("iDeplEspace");
		avertirObservateurs("deplEspace");
	}

	public int deplEspace() { return VALS_PAS_ESPACE[iDeplEspace]; }

	public void modifDeplEspace(int pas) { modifIDeplEspace(indicePas(VALS_PAS_ESPACE, pas)); }

	private static int indicePas(int[] valsPas, int pas) {
		int indice = 0;
		for (int i = 0; i < valsPas.length; i++) {
			if (valsPas[i] <= pas)
				indice = i;
		}
		return indice;
	}

	// ===== dossiers de sauvegarde

	public String chemRepSauvCartes() { return chemRepSauvCartes; }

	public void modifChemRepSauvCartes(String chemin) {
		this.chemRepSauvCartes = chemin;
		avertirObservateurs("chemRepSauvCartes");
	}

	public String chemRepSauvParagraphes() { return chemRepSauvParagraphes; }

	public void modifChemRepSauvParagraphes(String chemin) {
		this.chemRepSauvParagraphes = chemin;
		avertirObservateurs("chemRepSauvParagraphes");
	}

	public String chemRepVueParagraphes() { return chemRepVueParagraphes; }

	public void modifChemRepVueParagraphes(String chemin) {
		this.chemRepVueParagraphes = chemin;
		avertirObservateurs("chemRepVueParagraphes");
	}
}
