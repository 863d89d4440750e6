/*
 * Checks, on the Swing event thread, that components bound to the application state follow that
 * state, and that the year dialog refuses a year that is not an integer. Each test reads the state
 * from GarvoLor.instance(), builds its components, then calls the state's modif methods and reads
 * the components right after, inside the same invokeAndWait. Only the helper messageRouge walks
 * the component tree, to find the dialog's red refusal label.
 */
package fr.garvolor.histoire.igraphique.composants;

import static org.junit.jupiter.api.Assertions.*;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.igraphique.DialAnnee;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Les composants liés suivent l'état du programme ; la saisie d'une année non entière est refusée. */
class ComposantsTest
{
	private final EtatAppli etat = GarvoLor.instance().etat();

	@Test
	void laLigneDEtatSuitLEtat() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			Texte loupe = new Texte(" Loupe : ##valFS##x", etat, "loupe");
			Texte annee = new Texte(" Date : ##valCh## ", etat, "annee");

			etat.modifLoupe(2.5);
			etat.modifAnnee(-44);
			assertEquals(" Loupe : 2,5x", loupe.getText());
			assertEquals(" Date : -44 ", annee.getText());

			etat.modifLoupe(3);
			assertEquals(" Loupe : 3x", loupe.getText());
		});
	}

	@Test
	void laGlissiereLesPasEtLeSuiviSuiventLEtat() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// The bounds -3100 to 2000 give a range of 5100 years. The starting year and step come
			// from the current state, so the slider does not depend on earlier tests.
			GlissiereDates glissiere = new GlissiereDates(etat, "annee", "deplAnnees", -3100, 2000,
				etat.annee(), etat.deplAnnees());
			ButtonGroup groupe = new ButtonGroup();
			// There is one menu item per step value, and the index i is the item's value. The
			// ButtonGroup keeps a single item selected, which is why selecting step 0 clears item
			// 5.
			EltMenuCoche[] elts = new EltMenuCoche[EtatAppli.VALS_PAS_ANNEES.length];
			for (int i = 0; i < elts.length; i++)
			{
				elts[i] = new EltMenuCoche("" + i, etat, "iDeplAnnees", i);
				groupe.add(elts[i]);
			}
			CaseACocher suivi = new CaseACocher(etat, "suiviCivilisationSelectionnee");

			etat.modifAnnee(1789);
			assertEquals(1789, glissiere.getValeur());
			assertEquals("1789", glissiere.getToolTipText());

			// 100 years: the step is the block increment, the ticks are drawn
			etat.modifIDeplAnnees(5);
			assertEquals(100, glissiere.getMinorTickSpacing());
			assertTrue(glissiere.getPaintTicks());
			assertTrue(elts[5].isSelected());
			assertEquals(5, elts[5].valeur());
			// 1 year: 5100 ticks would be a solid band, they are not drawn
			etat.modifIDeplAnnees(0);
			assertEquals(1, glissiere.getMinorTickSpacing());
			assertFalse(glissiere.getPaintTicks());
			assertTrue(elts[0].isSelected());
			assertFalse(elts[5].isSelected());

			etat.modifSuiviCivilisationSelectionnee(true);
			assertTrue(suivi.isSelected());
			etat.modifSuiviCivilisationSelectionnee(false);
			assertFalse(suivi.isSelected());
		});
	}

	@Test
	void uneAnneeNonEntiereEstRefusee() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// built but never shown: it is modal
			DialAnnee dial = new DialAnnee(null);
			// The red label already exists before any input but is blank, so the helper returns ""
			// rather than null.
			assertEquals("", messageRouge(dial.getContentPane()));

			dial.champAnnee.setText("abc");
			// A non-integer entry yields null and fills the red label. An integer entry such as
			// "-44" is parsed as a negative year.
			assertNull(dial.anneeSaisie());
			assertFalse(messageRouge(dial.getContentPane()).isEmpty());

			dial.champAnnee.setText("-44");
			assertEquals(-44, dial.anneeSaisie());
			dial.dispose();
		});
	}

	/** Texte du message de refus (le libellé rouge) de la boîte. */
	private static String messageRouge(Container conteneur)
	{
		// Depth-first search: the first JLabel with a red foreground wins, and its text is
		// trimmed. It returns null when no container holds one.
		for (Component composant : conteneur.getComponents())
		{
			if (composant instanceof JLabel && Color.RED.equals(composant.getForeground()))
				return ((JLabel) composant).getText().trim();
			if (composant instanceof Container)
			{
				String message = messageRouge((Container) composant);
				if (message != null) return message;
			}
		}
		return null;
	}
}
