/*
 * Static methods that open, position or hide the dialogs, windows and popup menus of the
 * interface. Each method takes the GarvoLor singleton and reads its current state (loupe, year,
 * central point, last directory) to set up what it shows. Dialogs returned by the singleton are
 * reused from call to call, while the about dialog, the territory visibility dialog and HTML page
 * windows are created anew each time. The no-argument affParagrapheSauvegarde asks the user for a
 * file and hands it to the overload that takes a file, which records the file's directory before
 * showing the page.
 */
package fr.garvolor.histoire.igraphique.actions;

import fr.garvolor.histoire.DonneesIGraphique;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.igraphique.DialAPropos;
import fr.garvolor.histoire.igraphique.DialLimiteVisibiliteTerritoire;
import fr.garvolor.histoire.igraphique.FenPageHTML;
import fr.garvolor.histoire.igraphique.FenPrincipale;
import fr.garvolor.histoire.utiles.es.fichiers.Fichiers;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/**
 *	Regroupe toutes les actions concernant les fenêtres.
 */
public class ActionsFenetres {
	
	
	public static void affDialVisibiliteTerritoire(Territoire territoire) {
		GarvoLor his = GarvoLor.instance();
		FenPrincipale fenPrincipale = his.fenPrincipale();
		DonneesIGraphique donnees = his.donneesIGraphique();
		double loupeMin, loupeMax;
		// The dialog gets a fixed range of 1 to 25 for the loupe, along with the territory's
		// current limit from the interface data and the map's current loupe from the state.
		loupeMin = 1; loupeMax = 25;
		double loupeTerritoire = donnees.loupeTerritoire(territoire), loupeCarte = his.etat().loupe();
		DialLimiteVisibiliteTerritoire dialTerritoire =
				new DialLimiteVisibiliteTerritoire(fenPrincipale, territoire, loupeMin, loupeMax, loupeTerritoire, loupeCarte);
		// The dialog is positioned before it is made visible.
		dialTerritoire.positionner();
		dialTerritoire.setVisible(true);
	}
	
	public static void affDialChoixCivilisation() {
		GarvoLor his = GarvoLor.instance();
		his.dialCivilisations().setVisible(true);
	}
	
	public static void affDialChoixDate() {
		GarvoLor his = GarvoLor.instance();
		int anneeActuelle = his.etat().annee();
		// The year dialog opens with the year currently held in the state.
		his.dialAnnee().showChoixAnnee(anneeActuelle);
	}
	
	public static void masquerDialChoixAnnee() {
		GarvoLor.instance().dialAnnee().setVisible(false);
	}
	
	public static void affFenPresentation() {
		GarvoLor his = GarvoLor.instance();
		
		// Chemin du fichier :
		String cheminRepertoireHtml = his.config().chemRepDocumentation();
		String nomFichier = "presentationjava.html";
		// The path joins the documentation directory and the page name with the platform
		// separator, and is then turned into a local URL for the page window.
		String cheminFichier = cheminRepertoireHtml + File.separator + nomFichier;
		String mesurl = Fichiers.urlLocaleDeNomFichier(cheminFichier);
		
		try {
			FenPageHTML fen = new FenPageHTML("Présentation du logiciel Histoire", mesurl, 1500, 600);
			fen.setVisible(true);
		} catch(Throwable e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erreur lors de l'affichage de la présentation.", 
					"Erreur d'affichage de la page", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public static void affDialAPropos() {
		DialAPropos dial = new DialAPropos(GarvoLor.instance().fenPrincipale());
		dial.setVisible(true);
	}
	
	public static void affDialLoupe() {
		GarvoLor his = GarvoLor.instance();
		// The reused loupe dialog is shown with the loupe value currently held in the state.
		his.dialLoupe().afficher(his.etat().loupe());
	}

	public static void masquerDialLoupe() {
		GarvoLor.instance().dialLoupe().setVisible(false);
	}
	
	public static void affMenuContextuelDeplEspace(Component invoker, int x, int y) {
		GarvoLor his = GarvoLor.instance();
		// The menu is a field of the main window, so the same instance is shown each time, at x
		// and y relative to the invoker.
		JPopupMenu menu = his.fenPrincipale().menuctx_deplEspace;
		menu.show(invoker, x, y);
	}

	public static void affMenuContextuelDeplAnnees(Component invoker, int x, int y) {
		GarvoLor his = GarvoLor.instance();
		JPopupMenu menu = his.fenPrincipale().menuctx_deplAnnees;
		menu.show(invoker, x, y);
	}

	public static void affDialCentre() {
		GarvoLor his = GarvoLor.instance();
		// The reused centre dialog is shown with the map's current central point from the state.
		his.dialCentre().afficher(his.etat().ptCentralCarte());
	}
	
	public static void masquerDialCentre() {
		GarvoLor.instance().dialCentre().setVisible(false);
	}

	/**
	 * Demande une page de paragraphe sauvegardée, en partant du dernier répertoire utilisé, puis
	 * l'affiche.
	 */
	public static void affParagrapheSauvegarde() {
		GarvoLor his = GarvoLor.instance();
		// The chooser starts in the last directory stored in the state. If the user cancels,
		// nothing happens.
		JFileChooser choix = new JFileChooser(his.etat().chemRepVueParagraphes());
		if (choix.showOpenDialog(his.fenPrincipale()) == JFileChooser.APPROVE_OPTION) {
			affParagrapheSauvegarde(choix.getSelectedFile());
		}
	}

	public static void affParagrapheSauvegarde(File fichier) {
		GarvoLor his = GarvoLor.instance();
		// The parent directory is stored before the page is shown, so the next chooser starts
		// there even if the display fails.
		his.etat().modifChemRepVueParagraphes(fichier.getAbsoluteFile().getParent());
		String url = Fichiers.urlLocaleDeNomFichier(fichier.getPath());
		try {
			new FenPageHTML(fichier.getName(), url, 1000, 600).setVisible(true);
		} catch (Throwable e) {
			e.printStackTrace();
			// The error box shows the URL that could not be displayed.
			JOptionPane.showMessageDialog(null, "Impossible d'afficher le paragraphe sauvegardé\nFichier : " + url,
					"Erreur d'affichage de la page", JOptionPane.ERROR_MESSAGE);
		}
	}
}
