/*
 * Checks the rules of the program in isolation: how EtatAppli keeps values in range and notifies
 * its observers, the arithmetic of PlagesNombres and PointSphere, a save that cannot replace its
 * target, and the reversal of limes. The last test starts the application through
 * GarvoLor.instance() and checks that territories and navigator paragraphs are selected by year.
 */
package fr.garvolor.histoire;

import static org.junit.jupiter.api.Assertions.*;

import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.donnees.Limes;
import fr.garvolor.histoire.donnees.LimesOrdonne;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;
import fr.garvolor.histoire.utiles.es.fichiers.Proprietes;
import fr.garvolor.histoire.utiles.math.PlagesNombres;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Les règles sur lesquelles reposent les usages du programme : état, paragraphes, territoires, limes. */
class ReglesTest
{
	@Test
	void lEtatGardeSesValeursDansLeursPlages()
	{
		EtatAppli etat = new EtatAppli();
		List<Object> avertis = new ArrayList<>();
		// The observer records the property name passed with each notification, so the names can
		// be checked as a set afterwards.
		etat.addObserver((o, nom) -> avertis.add(nom));
		// The zoom is kept within 1 to 25: 0 becomes 1, and 40 becomes 25.
		etat.modifLoupe(0);
		assertEquals(1, etat.loupe());
		etat.modifLoupe(40);
		assertEquals(25, etat.loupe());
		// Longitude wraps with a period of 360: 190 − 360 = −170, and −181 + 360 = 179. Latitude
		// is clamped instead, so −95 gives −90.
		etat.modifLongitude(190);
		assertEquals(-170, etat.longitude(), 1e-9);
		etat.modifLongitude(-181);
		assertEquals(179, etat.longitude(), 1e-9);
		etat.modifLatitude(-95);
		assertEquals(-90, etat.latitude());
		assertTrue(avertis.containsAll(Arrays.asList("loupe", "longitude", "latitude", "ptCentralCarte")));
		// le fichier garde le pas, les menus l'indice
		etat.modifDeplAnnees(25);
		// The step 25 is stored as a value, and iDeplAnnees is the index at which VALS_PAS_ANNEES
		// holds 25.
		assertEquals(25, etat.deplAnnees());
		assertEquals(25, EtatAppli.VALS_PAS_ANNEES[etat.iDeplAnnees()]);
		etat.modifDeplEspace(0);
		assertEquals(0, etat.iDeplEspace());
		// la civilisation n'est suivie que si le suivi est actif
		Civilisation civ = new Civilisation(1, "Rome");
		etat.modifCivilisationSelectionnee(civ);
		etat.modifSuiviCivilisationSelectionnee(false);
		// A selected civilisation is returned as followed only while following is on; inverting
		// the setting turns it back on.
		assertNull(etat.civilisationSuivie());
		etat.inverserSuiviCivilisationSelectionnee();
		assertSame(civ, etat.civilisationSuivie());
	}

	@Test
	void lesPointsEtLesPlagesCalculentJuste()
	{
		// un angle réel revient dans [0 ; 360[, de période 360
		assertEquals(330, PlagesNombres.dansPlageCyclique(-30d, 0d, 360d), 1e-9);
		// le centre affiché se relit
		PointSphere p = new PointSphere(-12.5, 41.25);
		assertEquals(p, PointSphere.parsePointSphere(p.toString()));
		// un point est proche de lui-même, même quand l'arrondi pousse le cosinus au-delà de 1
		PointSphere q = new PointSphere(10, 12);
		assertTrue(q.proche(q, 0.01));
		assertTrue(q.voisin(0.99, q, 0.99));
		// déplacé, un point recalcule ses cosinus et son hachage
		PointSphere r = new PointSphere(0, 0);
		// Computes the cosine and the hash before the move, so the checks below show that both are
		// computed again after the longitude changes; cos 60° = 0.5.
		r.getCosLo();
		r.hashCode();
		r.longitude(60);
		assertEquals(0.5, r.getCosLo(), 1e-9);
		assertEquals(new PointSphere(60, 0).hashCode(), r.hashCode());
	}

	@Test
	void uneSauvegardeQuiNePeutRemplacerLeFichierEchoue(@TempDir File rep)
	{
		// la cible est un dossier non vide : ni effacée, ni remplacée
		File cible = new File(rep, "histoire.conf");
		// Creating a file inside the target makes it a directory that is not empty, which the save
		// can neither delete nor replace.
		new File(cible, "occupe").mkdirs();
		assertThrows(IOException.class,
				() -> Proprietes.sauverProprietes(new Properties(), "essai", cible.getPath(), "UTF-8"));
	}

	@Test
	void unLimesLuARebourSeRenverseSansChangerLeLimesPartage()
	{
		// A mutable list is used, so the check on the first point below would catch a reversal
		// done on the shared list itself.
		Limes limes = new Limes(new ArrayList<>(Arrays.asList(new PointSphere(1, 1), new PointSphere(2, 2), new PointSphere(3, 3))));
		assertEquals(Arrays.asList(new PointSphere(3, 3), new PointSphere(2, 2), new PointSphere(1, 1)),
				new LimesOrdonne(limes, false).points());
		assertEquals(new PointSphere(1, 1), limes.points().get(0));
		assertEquals(limes.points(), new LimesOrdonne(limes, true).points());
	}

	@Test
	void lesTerritoiresEtLesParagraphesSuiventLAnnee()
	{
		GarvoLor his = GarvoLor.instance();
		// Each of these years must have at least one territory, and every territory returned must
		// span the year, bounds included.
		for (int annee : new int[] { -2500, 1, 1500 }) {
			List<Territoire> territoires = his.donneesHisto().territoiresAnnee(annee);
			assertFalse(territoires.isEmpty(), "aucun territoire en " + annee);
			for (Territoire t : territoires) {
				assertTrue(t.dateDebut() <= annee && annee <= t.dateFin());
				// le point central de la civilisation de l'année est celui de son territoire
				assertNotNull(t.civilisation().ptCentral(annee));
			}
		}
		Territoire t = his.donneesHisto().territoires().get(0);
		// The end year is included, and the year after it is excluded.
		assertTrue(his.donneesHisto().territoiresAnnee(t.dateFin()).contains(t));
		assertFalse(his.donneesHisto().territoiresAnnee(t.dateFin() + 1).contains(t));

		// Keeps the last paragraph that has a civilisation.
		InfosParagrapheNavig p = null;
		for (InfosParagrapheNavig ip : his.donneesIGraphique().paragraphes())
			if (ip.civilisation() != null)
				p = ip;
		// Looking up by civilisation and the paragraph's end year gives back that same paragraph,
		// year 5000 gives none, and a year far before the paragraph is moved up to its start year.
		assertSame(p, his.donneesIGraphique().paragrapheParCriteres(p.civilisation(), p.anneeFin()));
		assertNull(his.donneesIGraphique().paragrapheParCriteres(p.civilisation(), 5000));
		assertTrue(his.donneesIGraphique().paragraphesParCriteres(p.civilisation(), null).contains(p));
		assertEquals(p.anneeDeb(), p.ajusterAnneeDansParagraphe(-10000));
		// With null for both criteria, every paragraph is kept.
		assertEquals(his.donneesIGraphique().paragraphes().size(),
				his.donneesIGraphique().paragraphesParCriteres(null, null).size());
	}
}
