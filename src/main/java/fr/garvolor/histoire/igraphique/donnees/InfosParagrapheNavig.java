package fr.garvolor.histoire.igraphique.donnees;

import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.utiles.math.PlagesNombres;

/**
 * Informations d'un paragraphe du navigateur historique : son ancre, sa civilisation (ou
 * aucune), la période qu'il couvre, son titre et son texte html.
 */
public class InfosParagrapheNavig
{
	private int id;
	private String ancre;
	private Civilisation civilisation;
	private int anneeDeb;
	private int anneeFin;
	private String titre;
	/** Texte html du paragraphe, tel que lu dans la base. */
	private String texte;

	public InfosParagrapheNavig(int id, String ancre, Civilisation civilisation, int anneeDeb, int anneeFin,
			String titre, String texte)
	{
		this.id = id;
		this.ancre = ancre;
		this.civilisation = civilisation;
		this.anneeDeb = anneeDeb;
		this.anneeFin = anneeFin;
		this.titre = titre;
		this.texte = texte;
	}

	public int id() { return id; }
	public String ancre() { return ancre; }
	public Civilisation civilisation() { return civilisation; }
	public String titre() { return titre; }
	public int anneeDeb() { return anneeDeb; }
	public int anneeFin() { return anneeFin; }

	/** Page html affichée dans le navigateur : le titre, la période, puis le texte. */
	public String codeHtml()
	{
		return "<html><body><h3>" + titre + " (" + anneeDeb + " à " + anneeFin + ")</h3>" + texte + "</body></html>";
	}

	/** Les deux bornes de la période sont comprises. */
	public boolean anneeEstDansPeriodeCouverte(Integer annee)
	{
		return anneeDeb <= annee && annee <= anneeFin;
	}

	/** Ramène l'année donnée dans la période du paragraphe. */
	public int ajusterAnneeDansParagraphe(int annee)
	{
		return PlagesNombres.dansPlage(annee, anneeDeb, anneeFin);
	}
}
