package fr.garvolor.histoire.igraphique.actions;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.igraphique.FenPageHTML;
import fr.garvolor.histoire.igraphique.PanNavigateur;
import fr.garvolor.histoire.igraphique.ParagrapheNavig;
import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;
import fr.garvolor.histoire.stockage.AccesDonneesBase;
import fr.garvolor.histoire.utiles.es.fichiers.Fichiers;
import fr.garvolor.histoire.utiles.exceptions.Exceptions;
import fr.garvolor.histoire.utiles.exttypes.Chaines;

import java.awt.Component;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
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
		AttributeSet attributs = el.getAttributes();
		// Récupération de l'attribut "A", c'est-à-dire le lien soi-même s'il y en a un :
		AttributeSet lien = (AttributeSet)attributs.getAttribute(HTML.Tag.A);
		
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
		int idParagraphe = paragraphe.paragraphe().id();
		try {
			// If there is no bibliography for the paragraph, nothing is shown. A database error is
			// only printed, with no message to the user.
			String infos = AccesDonneesBase.obtenirBiblio(idParagraphe);
			if(infos != null) {
				FenPageHTML fen = new FenPageHTML(infos);
				fen.setVisible(true);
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
		EtatAppli etat = his.etat();
		PanNavigateur pn = his.fenPrincipale().p_navigateur;
		// A paragraph with no civilisation leaves the map, year and navigator unchanged.
		if(parag.civilisation() != null) {
			// Année courante ajustée à la période du paragraphe
			int annee = parag.ajusterAnneeDansParagraphe(etat.annee());		
			// Coordonnées correspondantes (coordonnées du point central de la civilisation cette année-là)
			Point2D.Double coords = parag.civilisation().ptCentral(annee);
			// Position and year are changed in a single call rather than in two separate steps.
			etat.modifCoordonneesEspaceTemps(coords, annee, true);
			pn.afficherParagraphe(parag);
			// Sélectionner la civilisation correspondante.
			etat.modifCivilisationSelectionnee(parag.civilisation());
		}
	}

	/**
	 *	Retourne le paragraphe affiché en haut du navigateur, ou null.
	 */
	public static InfosParagrapheNavig paragrapheAffiche() {
		JViewport vue = GarvoLor.instance().fenPrincipale().p_navigateur.vuedefil_paragraphes.getViewport();
		Component composant = vue.getView().getComponentAt(vue.getViewPosition());
		return composant instanceof ParagrapheNavig ? ((ParagrapheNavig) composant).paragraphe() : null;
	}

	/**
	 *	Demande le fichier, en partant du dernier répertoire utilisé, puis y sauve le paragraphe affiché.
	 */
	public static void sauverParagraphe() {
		GarvoLor his = GarvoLor.instance();
		JFileChooser choix = new JFileChooser(his.etat().chemRepSauvParagraphes());
		if (paragrapheAffiche() != null && choix.showSaveDialog(his.fenPrincipale()) == JFileChooser.APPROVE_OPTION) {
			sauverParagraphe(choix.getSelectedFile());
		}
	}

	/**
	 *	Sauve le paragraphe affiché en haut du navigateur dans une page HTML, avec la carte actuelle
	 *	en image PNG à côté de la page ; la page est ensuite affichée si l'option le demande.
	 */
	public static void sauverParagraphe(File fichier) {
		GarvoLor his = GarvoLor.instance();
		his.etat().modifChemRepSauvParagraphes(fichier.getAbsoluteFile().getParent());
		String nom = fichier.getName();
		// "page.html" donne l'image "page.png", "page" donne "page.html" et "page.png"
		String base = Fichiers.extensionEgale(nom, "html") ? nom.substring(0, nom.length() - 5) : nom;
		File page = new File(fichier.getAbsoluteFile().getParentFile(), base + ".html");
		InfosParagrapheNavig parag = paragrapheAffiche();
		try {
			ImageIO.write(ActionsCarte.imageCarte(), "png", new File(page.getParentFile(), base + ".png"));
			Fichiers.sauverContenuTexte("<html><head><meta charset=\"UTF-8\"><title>" + parag.titre() + "</title></head><body>"
					+ "<table><tr><td valign=\"top\"><img src=\"" + base + ".png\"></td><td valign=\"top\">"
					+ Chaines.entreMarqueurs(parag.codeHtml(), "<body>", "</body>")
					+ "</td></tr></table></body></html>", page.getPath(), "UTF-8");
			if (his.etat().affParagraphesHtmlGeneres()) {
				new FenPageHTML(parag.titre(), Fichiers.urlLocaleDeNomFichier(page.getPath()), 1000, 600).setVisible(true);
			}
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(his.fenPrincipale(), "Erreur lors de la sauvegarde du paragraphe.\n"
					+ Exceptions.extraireMessagesErreur(e), "Erreur de sauvegarde", JOptionPane.ERROR_MESSAGE);
		}
	}
}
