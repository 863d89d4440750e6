/*
 * Runs two startup checks in a set order, both working on the user configuration file under
 * ~/.config/garvolor. The first points the data directory at a folder that does not exist and
 * expects the startup error to report the chain of causes. The second starts without a
 * configuration file and checks the default values. It then changes the state on the Swing thread,
 * saves it, and reads it back through fresh storage readers. Every file written in that folder is
 * deleted once both tests have run.
 */
package fr.garvolor.histoire;

import static org.junit.jupiter.api.Assertions.*;

import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.igraphique.actions.ActionsGeneralesAppli;
import fr.garvolor.histoire.stockage.AccesDonneesConfiguration;
import fr.garvolor.histoire.stockage.AccesDonneesIGraphique;
import fr.garvolor.histoire.utiles.exceptions.Exceptions;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Lancement et retour à l'état laissé en quittant. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DemarrageTest
{
	private static final File CONF = new File(System.getProperty("user.home"), ".config/garvolor/histoire.conf");

	/** Les fichiers écrits en quittant ne restent pas pour les autres tests. */
	@AfterAll
	static void effacerConfiguration()
	{
		// Also removes the files of text positions and limit zooms that the save writes next to
		// histoire.conf.
		for (File f : CONF.getParentFile().listFiles())
			f.delete();
	}

	@Test
	@Order(1)
	void unDossierDeDonneesAbsentDonneLaChaineDesMessages() throws Exception
	{
		CONF.getParentFile().mkdirs();
		Files.writeString(CONF.toPath(), "chemRepDonnees=dossier-absent\n");
		try {
			// Startup must fail. extraireMessagesErreur joins the messages of every cause, so text
			// that only appears in an inner cause can still be found.
			RuntimeException e = assertThrows(RuntimeException.class, GarvoLor::instance);
			String messages = Exceptions.extraireMessagesErreur(e);
			assertTrue(messages.contains("fonte écolier"), messages);
			assertTrue(messages.contains("dossier-absent"), messages);
		} finally {
			// The file is deleted in finally, so the next test starts from the defaults even when
			// this test fails.
			CONF.delete();
		}
	}

	@Test
	@Order(2)
	void leProgrammeDemarreEtRevientCommeIlAEteLaisse() throws Exception
	{
		// Without a file, the state starts from its defaults: centre (20, 40), and a zoom of 0
		// raised to 1.
		CONF.delete();
		GarvoLor his = GarvoLor.instance();
		assertFalse(his.carte().terres().isEmpty());
		assertFalse(his.donneesHisto().territoires().isEmpty());
		assertFalse(his.donneesIGraphique().paragraphes().isEmpty());
		// sans fichier de configuration : les valeurs par défaut, la loupe 0 ramenée à 1
		assertEquals(new PointSphere(20, 40), his.etat().ptCentralCarte());
		assertEquals(1, his.etat().loupe());

		his.afficherInterface();
		// Waits for the Swing events already queued by afficherInterface, so the panels exist
		// before they are checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertNotNull(his.fenPrincipale().p_carte);
		assertNotNull(his.fenPrincipale().p_navigateur);

		EtatAppli etat = his.etat();
		Territoire territoire = his.donneesHisto().territoires().get(0);
		// All changes and the save run in a single Swing task, so the save sees every change.
		SwingUtilities.invokeAndWait(() -> {
			etat.modifLongitude(31.5);
			etat.modifLatitude(30);
			etat.modifLoupe(4);
			etat.modifAnnee(-500);
			etat.modifCivilisationSelectionnee(his.donneesHisto().civilisationsTrieesParNom().get(1));
			etat.modifFleuvesAffiches(false);
			// Index 3 is set here, and the reloaded state is expected to give back the step
			// VALS_PAS_ANNEES[3].
			etat.modifIDeplAnnees(3);
			etat.modifIDeplEspace(2);
			etat.modifChemRepSauvCartes("/tmp/cartes");
			his.donneesIGraphique().modifCentreTexteTerritoire(territoire, new PointSphere(12.5, 41.25));
			his.donneesIGraphique().modifLoupeTerritoire(territoire, 7);
			ActionsGeneralesAppli.sauverEtatAppli();
		});

		// Reading back with the same historical data lets the reloaded civilisation be found by id
		// and be the very same object, hence assertSame.
		EtatAppli relu = new AccesDonneesConfiguration().chargerEtatAppli(his.donneesHisto());
		assertEquals(new PointSphere(31.5, 30), relu.ptCentralCarte());
		assertEquals(4, relu.loupe());
		assertEquals(-500, relu.annee());
		assertSame(etat.civilisationSelectionnee(), relu.civilisationSelectionnee());
		assertFalse(relu.fleuvesAffiches());
		assertEquals(EtatAppli.VALS_PAS_ANNEES[3], relu.deplAnnees());
		assertEquals(2, relu.iDeplEspace());
		assertEquals("/tmp/cartes", relu.chemRepSauvCartes());
		// Reads the two property files written by the save. The icons directory is passed but not
		// used.
		AccesDonneesIGraphique acces = new AccesDonneesIGraphique("donnees", "icones");
		assertEquals(new PointSphere(12.5, 41.25), acces.chargerPositionTextes(his.donneesHisto()).get(territoire));
		assertEquals(7, acces.chargerValeursLoupeTerritoire(his.donneesHisto()).get(territoire));
	}
}
