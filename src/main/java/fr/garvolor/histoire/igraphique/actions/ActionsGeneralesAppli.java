package fr.garvolor.histoire.igraphique.actions;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.stockage.AccesDonneesConfiguration;
import fr.garvolor.histoire.stockage.AccesDonneesIGraphique;
import fr.garvolor.histoire.utiles.exceptions.Exceptions;

import javax.swing.JOptionPane;

/**
 *	Actions générales de l'application. 
 */
public class ActionsGeneralesAppli {
	
	
	
	/**
	 * Saving happens first. Save errors are caught and shown inside sauverEtatAppli, so the
	 * application still exits after the user closes the error message.
	 */
	public static void sauverEtatEtQuitter() {
		sauverEtatAppli();
		quitter();
	}
	
	public static void quitter() {
		// The application exits with status 0 at once, with no save and no confirmation.
		System.exit(0);
	}
	
	/**
	 *	Demande confirmation, puis rétablit l'emplacement des textes et les niveaux de loupe
	 *	à partir desquels ils s'affichent.
	 */
	public static void revenirAuxValeursInitiales() {
		GarvoLor his = GarvoLor.instance();
		String message = "Vous allez réinitialiser l'emplacement des textes et les niveaux de loupe à partir desquels ils s'affichent.\nVoulez-vous continuer ?";
		// Only an explicit Yes resets. No or closing the dialog leaves the texts and loupe levels
		// unchanged.
		if(JOptionPane.showConfirmDialog(his.fenPrincipale(), message, "Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
			his.donneesIGraphique().reinitialiserDonneesModifiees();
		}
	}
	
	/**
	 *	Sauvegarde la configuration et les paramètres de l'interface graphique.
	 *	En cas d'erreur, l'utilisateur en est averti par un message.
	 */
	public static void sauverEtatAppli() {
		GarvoLor his = GarvoLor.instance();
		// Both saves share one try. If saving the configuration fails, the interface settings are
		// not written either.
		try {
			// Sauvegarder la configuration
			AccesDonneesConfiguration gest = new AccesDonneesConfiguration();
			gest.sauverConfig(his);
			// Sauvegarder les paramètres de l'interface graphique
			new AccesDonneesIGraphique(his.config().chemRepDonnees(), his.config().chemRepIcones())
				.sauverInfosIGraphique(his.donneesIGraphique());
			
		} catch(Throwable e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erreur lors de la sauvegarde de l'état de l'application."
					+ "\nLes paramètres n'ont peut-être pas été sauvegardés.\nMessage d'erreur : " + Exceptions.extraireMessagesErreur(e),
					"Erreur de sauvegarde des paramètres", JOptionPane.ERROR_MESSAGE);
		}
	}
}
