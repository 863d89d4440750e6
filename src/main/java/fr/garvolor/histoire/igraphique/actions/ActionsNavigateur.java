package fr.garvolor.histoire.igraphique.actions;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.igraphique.FenPageHTML;
import fr.garvolor.histoire.igraphique.PanNavigateur;
import fr.garvolor.histoire.igraphique.ParagrapheNavig;
import fr.garvolor.histoire.igraphique.composants.DialogBiblio;
import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;
import fr.garvolor.histoire.stockage.AccesDonneesBase;
import fr.garvolor.histoire.utiles.es.fichiers.Fichiers;
import fr.garvolor.histoire.utiles.exceptions.Exceptions;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.JOptionPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 *	Actions de l'utilisateur dans la fenêtre de navigation, par exemple le clic sur
 *	un lien dans un paragraphe...
 */
public class ActionsNavigateur {
	
	
	
	
	/**
	 *	Affiche le paragraphe donné dans le navigateur.
	 *	Si le paragraphe est null, le navigateur reste dans l'état actuel.
	 */
	public static void afficherParagraphe(InfosParagrapheNavig parag) {
		if(parag != null) {
			GarvoLor his = GarvoLor.instance();
			PanNavigateur pn = his.fenPrincipale().p_navigateur;
			// Affichage du paragraphe
			pn.afficherParagraphe(parag);
		}
	}
	
	/**
	 *	Active ou désactive le suivi de la civilisation sélectionnée par le navigateur.
	 */
	public static void modifierSuiviCivilisation(boolean nouvelEtat) {
		GarvoLor his = GarvoLor.instance();
		his.etat().modifSuiviCivilisationSelectionnee(nouvelEtat);
	}

	/**
	 *	Inverse le suivi de la civilisation sélectionnée par le navigateur.
	 */
	public static void inverserSuiviCivilisationSelectionnee() {
		GarvoLor his = GarvoLor.instance();
		his.etat().inverserSuiviCivilisationSelectionnee();
	}

	/**
	 *	Navigue automatiquement suivant un lien cliqué dans un paragraphe.
	 *
	 *	<br /><br />
	 *	On peut naviguer soit vers un autre paragraphe (ancre interne), soit vers la bibliographie,
	 *	soit vers une page HTML locale.
	 *
	 *	<br /><br />
	 *	Le point donné en paramètre est le point (de la vue) qui a été cliqué, il permet de
	 *	retrouver l'élément auquel on a accès.
	 */
	public static void naviguer(ParagrapheNavig paragraphe, Point point) {
		GarvoLor his = GarvoLor.instance();
		PanNavigateur pn = his.fenPrincipale().p_navigateur;
		// Assumes the paragraph component holds an HTMLDocument.
		HTMLDocument doc = (HTMLDocument)paragraphe.getDocument();
		// Va permettre de retrouver les éléments demandés :
		Element el = doc.getCharacterElement(paragraphe.viewToModel(point));
		AttributeSet sas = el.getAttributes();
		// Récupération de l'attribut "A", c'est-à-dire le lien soi-même s'il y en a un :
		AttributeSet lien = (AttributeSet)sas.getAttribute(HTML.Tag.A);
		
		if(lien != null) {
			String href = (String)lien.getAttribute(HTML.Attribute.HREF);
			
			if(href.startsWith("#")) {
				// C'est une référence vers un autre paragraphe
				String preftag = "#";
				// Strips the leading "#". For example, "#p12" gives the anchor name "p12".
				String ref = href.substring(preftag.length());
				// Trouve le paragraphe demandé parmi ceux chargés
				InfosParagrapheNavig parag = GarvoLor.instance().donneesIGraphique().paragrapheParAncre(ref);
				// Affichage du paragraphe
				pn.afficherParagraphe(parag);
				// On change l'année centrale si nécessaire
				int anneeCourante = his.etat().annee();
				int nouvAnnee = parag.ajusterAnneeDansParagraphe(anneeCourante);
				// The year is changed only when the paragraph's period requires it.
				if(anneeCourante  != nouvAnnee) {
					// The navigator's reaction is turned off only around this change, so it does
					// not react to a year change it caused itself. It is turned back on right
					// after.
					pn.desactiverReactionChangementAnnee();
					his.etat().modifAnnee(nouvAnnee);
					pn.reactiverReactionChangementAnnee();
				}
				
			} else if(href.equals("bibliographie.html")) {
				// Ce n'est pas une page Web mais un affichage dans une boîte de dialogue
				afficherBibliographie(paragraphe);
			} else {
				String chemRepHtml = his.config().chemRepPagesHtml();
				// Any other href is resolved relative to the HTML pages directory. For example,
				// "carte.html" becomes that directory's URL followed by "/carte.html".
				String urlFichier = Fichiers.urlLocaleDeNomFichier(chemRepHtml + File.separator);
				String url = urlFichier + "/" + href;
				// Affichage de la page
				try {
					FenPageHTML fen = new FenPageHTML("", url, 600, 400);
					fen.setVisible(true);
				} catch(IOException e) {
					e.printStackTrace();
					System.err.println(e.getMessage());
					JOptionPane.showMessageDialog(null, "Impossible d'accéder au fichier désigné par ce lien\nFichier : " 
							+ url + "\nMessage d'erreur : " + Exceptions.extraireMessagesErreur(e),
							"Erreur de suivi du lien", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

	/**
	 *	Affiche les informations de bibliographie correspondant au paragraphe donné.
	 */
	private static void afficherBibliographie(ParagrapheNavig paragraphe) {
		GarvoLor his = GarvoLor.instance();
		int idParagraphe = paragraphe.paragraphe().id();
		try {
			// If there is no bibliography for the paragraph, nothing is shown. A database error is
			// only printed, with no message to the user.
			String infos = AccesDonneesBase.obtenirBiblio(idParagraphe);
			if(infos != null) {
				DialogBiblio dial = new DialogBiblio(infos, his.fenPrincipale());
				dial.setVisible(true);
			}
		} catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	*	Met la vue sur les coordonnées correspondant au paragraphe donné, et sélectionne la
	*	civilisation correspondante.
	*/
	public static void affVueCorrespondante(InfosParagrapheNavig parag) {
		GarvoLor his = GarvoLor.instance();
		EtatAppli p_ce = his.etat();
		PanNavigateur pn = his.fenPrincipale().p_navigateur;
		// A paragraph with no civilisation leaves the map, year and navigator unchanged.
		if(parag.civilisation() != null) {
			// Coordonnées correspondantes (coordonnées du point central de la civilisation)
			Point2D.Double coords = parag.civilisation().ptCentral(p_ce.annee());
			// Année courante ajustée à la période du paragraphe
			int annee = parag.ajusterAnneeDansParagraphe(p_ce.annee());		
			// Position and year are changed in a single call rather than in two separate steps.
			p_ce.modifCoordonneesEspaceTemps(coords, annee, true);
			pn.afficherParagraphe(parag);
			// Sélectionner la civilisation correspondante.
			p_ce.modifCivilisationSelectionnee(parag.civilisation());
		}
	}
}
