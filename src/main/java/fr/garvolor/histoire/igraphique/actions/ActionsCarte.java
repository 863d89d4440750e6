package fr.garvolor.histoire.igraphique.actions;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.utiles.exceptions.Exceptions;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 *	Actions sur la carte : centrage, sauvegarde de l'image.
 */
public class ActionsCarte {
	
	/**
	 * Centre la carte sur le territoire de la civilisation pour l'année donnée. Une civilisation sans
	 * territoire cette année-là laisse la carte en place.
	 */
	public static void centrerCarteSurCivilisation(Civilisation civilisation, int annee) {
		Point2D.Double centre = civilisation.ptCentral(annee);
		if (centre != null) {
			GarvoLor.instance().etat().modifCoordonneesEspaceTemps(centre, annee, true);
		}
	}
	
	/**
	 * Demande le fichier, en partant du dernier répertoire utilisé, puis y sauve la carte en PNG.
	 */
	public static void sauverCarte() {
		GarvoLor his = GarvoLor.instance();
		JFileChooser choix = new JFileChooser(his.etat().chemRepSauvCartes());
		if (choix.showSaveDialog(his.fenPrincipale()) == JFileChooser.APPROVE_OPTION) {
			sauverCarte(choix.getSelectedFile());
		}
	}
	
	/**
	 * Sauve la carte affichée en PNG dans le fichier donné, dont le répertoire est retenu.
	 */
	public static void sauverCarte(File fichier) {
		GarvoLor his = GarvoLor.instance();
		his.etat().modifChemRepSauvCartes(fichier.getAbsoluteFile().getParent());
		try {
			ImageIO.write(imageCarte(), "png", fichier);
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(his.fenPrincipale(), "Erreur lors de la sauvegarde de la carte.\n"
					+ Exceptions.extraireMessagesErreur(e), "Erreur de sauvegarde", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * L'image de la carte actuellement affichée.
	 */
	static BufferedImage imageCarte() {
		return GarvoLor.instance().fenPrincipale().p_carte.imageCarteActuelle();
	}
}
