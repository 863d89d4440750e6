/*
 * Draws maps directly with GestTracerCartes.tracer and checks what ends up on the image: land and
 * sea colours, the territory whose label or area lies under a pixel, and how the loupe decides
 * whether a label is drawn. The last test goes through the manager owned by a PanCarte, sends a
 * burst of requests, and waits until only the result of the latest remains. Every request built
 * here is 800x600, and the pixel helper reprojects a sphere point with those same sizes.
 */
package fr.garvolor.histoire.igraphique.tracercartes;

import static org.junit.jupiter.api.Assertions.*;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.igraphique.PanCarte;
import fr.garvolor.histoire.igraphique.tracercartes.InfosTracerImage.Demande;
import fr.garvolor.histoire.igraphique.tracercartes.InfosTracerImage.ImageCarte;
import fr.garvolor.histoire.utiles.math.CalculsPlan;
import fr.garvolor.histoire.utiles.math.CoordSphere;
import fr.garvolor.histoire.utiles.math.PointPlan;
import fr.garvolor.histoire.utiles.math.PointSphere;

import org.junit.jupiter.api.Test;

/** Tracer des cartes : couleurs, textes selon la loupe, demande la plus récente, ce qui est où. */
class GestTracerCartesTest
{
	private static final GarvoLor APPLI = GarvoLor.instance();

	private static Demande demande(int annee, PointSphere centre, double loupe)
	{
		// All requests share the same 800x600 size and PanCarte colours. The two boolean flags
		// start true, and a test can clear them afterwards, as terresEtMers does.
		return new Demande(annee, true, true, centre, 800, 600, loupe,
			PanCarte.COUL_MERS, PanCarte.COUL_TERRES, PanCarte.COUL_FLEUVES);
	}

	/** Couleur du point de la sphère donné sur l'image (même projection que la carte). */
	private static int couleurEn(ImageCarte img, double lo, double la)
	{
		Demande d = img.demande;
		PointPlan p = CalculsPlan.changementOrigineCentreVersCoinHautGauche(CoordSphere.projection(
			new PointSphere(lo, la), CoordSphere.matChgtSphereVersPlanTransposee(d.ptCentrePlan), d.loupe, 800), 800, 600);
		// The mask drops the alpha byte, so callers compare it with getRGB() & 0xFFFFFF.
		return img.image.getRGB((int) p.x(), (int) p.y()) & 0xFFFFFF;
	}

	private static Territoire territoireDeLimite(double limite)
	{
		// The loupe limit must match exactly. If no territory has that limit, orElseThrow fails
		// the test.
		return APPLI.donneesHisto().territoires().stream()
			.filter(t -> APPLI.donneesIGraphique().loupeTerritoire(t) == limite).findFirst().orElseThrow();
	}

	@Test
	void terresEtMers()
	{
		// année sans territoire : rien ne couvre les terres et les mers
		Demande d = demande(-100000, new PointSphere(20, 40), 1);
		d.fleuves = false;
		d.meridiens = false;
		ImageCarte img = GestTracerCartes.tracer(d);
		assertNull(img.erreur);
		assertEquals(PanCarte.COUL_TERRES.getRGB() & 0xFFFFFF, couleurEn(img, 33, 39)); // Anatolie
		assertEquals(PanCarte.COUL_MERS.getRGB() & 0xFFFFFF, couleurEn(img, 18, 35));   // mer Ionienne
	}

	@Test
	void texteSelonLoupeEtTerritoireSousUnPoint()
	{
		// This territory has a loupe limit of 3. Centred on its label point at loupe 3, its label
		// covers the image centre (400, 300) but not the corner (2, 2). At loupe 2.9, just below
		// the limit, the label is no longer found at the centre.
		Territoire t = territoireDeLimite(3);
		PointSphere centreTexte = APPLI.donneesIGraphique().centreTexteTerritoire(t);
		ImageCarte img = GestTracerCartes.tracer(demande(t.dateDebut(), centreTexte, 3));
		assertNull(img.erreur);
		assertEquals(t, img.territoireTexteEn(400, 300));
		assertNull(img.territoireTexteEn(2, 2));
		assertNotEquals(t, GestTracerCartes.tracer(demande(t.dateDebut(), centreTexte, 2.9)).territoireTexteEn(400, 300));

		// At loupe 1, centred on the territory's central point, the centre pixel lies inside the
		// territory and the corner (0, 0) does not.
		img = GestTracerCartes.tracer(demande(t.dateDebut(), t.pointCentral(), 1));
		assertEquals(t, img.territoireEn(400, 300));
		assertNotEquals(t, img.territoireEn(0, 0));
	}

	@Test
	void laDemandeLaPlusRecenteGagne() throws InterruptedException
	{
		GestTracerCartes gest = new PanCarte().gestTracerCartes();
		InfosTracerImage infos = gest.infosImageActuelle();
		// No image exists before the first request.
		assertNull(infos.ancImg.image);
		// une demande sans surface ne trace rien
		gest.demanderNouvelleCarte(0, false, false, new PointSphere(0, 0), 0, 600, 1, null, null, null);
		assertFalse(infos.perimee());

		PointSphere dernier = null;
		// Five requests, at longitudes 0, 10, 20, 30 and 40. Only the last one, at 40, should end
		// up as the kept image.
		for (int lo = 0; lo <= 40; lo += 10)
		{
			dernier = new PointSphere(lo, 40);
			gest.demanderNouvelleCarte(0, true, true, dernier, 800, 600, 1,
				PanCarte.COUL_MERS, PanCarte.COUL_TERRES, PanCarte.COUL_FLEUVES);
		}
		assertTrue(infos.perimee());
		// The loop polls every 100 ms, up to 600 times, which is about 60 seconds, until the image
		// is no longer stale.
		for (int i = 0; i < 600 && infos.perimee(); i++) { Thread.sleep(100); }
		assertFalse(infos.perimee());
		// assertSame checks identity, so the kept image must come from the last request's own
		// centre point.
		assertSame(dernier, infos.ancImg.demande.ptCentrePlan);
		assertEquals(800, infos.ancImg.image.getWidth());
	}
}
