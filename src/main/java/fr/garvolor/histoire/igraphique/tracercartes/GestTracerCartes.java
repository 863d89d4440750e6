package fr.garvolor.histoire.igraphique.tracercartes;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.donnees.Fleuve;
import fr.garvolor.histoire.donnees.Mer;
import fr.garvolor.histoire.donnees.Pourtour;
import fr.garvolor.histoire.donnees.Terre;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.donnees.TexteTerritoire;
import fr.garvolor.histoire.igraphique.PanCarte;
import fr.garvolor.histoire.igraphique.tracercartes.InfosTracerImage.Demande;
import fr.garvolor.histoire.igraphique.tracercartes.InfosTracerImage.ImageCarte;
import fr.garvolor.histoire.utiles.igraphique.dessin.hachures.PeintureHachures;
import fr.garvolor.histoire.utiles.math.CalculsPlan;
import fr.garvolor.histoire.utiles.math.CoordSphere;
import fr.garvolor.histoire.utiles.math.Matrice;
import fr.garvolor.histoire.utiles.math.PointPlan;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Gestionnaire des demandes de tracer de carte : les demandes sont tracées une à une par un fil
 * d'exécution d'arrière-plan, la plus récente remplaçant celles encore en attente.
 */
public class GestTracerCartes
	implements Runnable
{
// Constantes

	/** Écart en degrés entre deux méridiens ou deux parallèles. */
	private static final int ECART_MERIDIENS = 15;

	/** Pas en degrés entre deux points d'un méridien ou d'un parallèle. */
	private static final int PAS_MERIDIENS = 2;

	/** Couleur des méridiens et parallèles. */
	private static final Color COUL_MERIDIENS = new Color(0xC8C8C8);

	/** Couleur des contours des territoires. */
	private static final Color COUL_CONTOURS = new Color(0x8B0000);

	/** Couleur des textes des territoires. */
	private static final Color COUL_TEXTES = Color.BLACK;

	/** Trait des fleuves et des contours. */
	private static final BasicStroke TRAIT = new BasicStroke(1.5f);

// Attributs

	/** Panneau à redessiner quand une image est prête. */
	private final PanCarte panneau;

	/** Informations sur l'image affichée. */
	private final InfosTracerImage infos = new InfosTracerImage();

	/** Demande en attente de tracer (null si aucune). */
	private Demande demandeEnAttente;

// Constructeur

	private GestTracerCartes(PanCarte panneau)
	{
		this.panneau = panneau;
	}

	/** Crée le gestionnaire du panneau donné et lance son fil de tracer ; un redimensionnement du
	 * panneau demande une nouvelle carte.
	 * @param panneau Panneau affichant les cartes.
	 * @return Gestionnaire créé.
	 */
	public static GestTracerCartes creerInstance(final PanCarte panneau)
	{
		GestTracerCartes gest = new GestTracerCartes(panneau);
		panneau.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) { panneau.recreerCarte(); }
		});
		Thread fil = new Thread(gest, "Tracer des cartes");
		fil.setDaemon(true);
		fil.start();
		return gest;
	}

// Méthodes

	/** Donne les informations sur l'image actuelle.
	 * @return Informations sur l'image.
	 */
	public InfosTracerImage infosImageActuelle()
	{
		return this.infos;
	}

	/** Demande le tracer d'une nouvelle carte ; elle remplace la demande encore en attente.
	 * Une demande pour une image sans surface est ignorée.
	 */
	public synchronized void demanderNouvelleCarte(int annee, boolean fleuves, boolean meridiens,
			PointSphere centre, int largeur, int hauteur, double loupe, Color coulMers, Color coulTerres,
			Color coulFleuves)
	{
		if (largeur <= 0 || hauteur <= 0) { return; }
		this.demandeEnAttente = new Demande(annee, fleuves, meridiens, centre, largeur, hauteur, loupe,
			coulMers, coulTerres, coulFleuves);
		this.infos.derniereDemande = this.demandeEnAttente;
		notifyAll();
	}

	/** Boucle du fil de tracer : trace la demande en attente, publie l'image et redessine. */
	@Override
	public void run()
	{
		try
		{
			while (true)
			{
				Demande demande;
				synchronized (this)
				{
					while (this.demandeEnAttente == null) { wait(); }
					demande = this.demandeEnAttente;
					this.demandeEnAttente = null;
				}
				this.infos.ancImg = tracer(demande);
				SwingUtilities.invokeLater(this.panneau::repaint);
			}
		}
		catch (InterruptedException e)
		{
			// fin du fil
		}
	}

// Tracer

	/** Trace l'image de la demande donnée ; une erreur est conservée avec l'image tracée jusque-là.
	 * @param demande Demande à tracer.
	 * @return Image tracée.
	 */
	static ImageCarte tracer(Demande demande)
	{
		ImageCarte img = new ImageCarte();
		img.demande = demande;
		img.image = new BufferedImage(demande.largeur, demande.hauteur, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.image.createGraphics();
		try
		{
			new Traceur(demande, img, g).tracer();
		}
		catch (Throwable t)
		{
			img.erreur = t;
		}
		finally
		{
			g.dispose();
		}
		return img;
	}

	/** Tracer d'une image : projection et éléments de la carte. */
	private static class Traceur
	{
		private final Demande d;
		private final ImageCarte img;
		private final Graphics2D g;
		private final Matrice mat;
		private final int max;
		/** Cosinus du rayon angulaire de la calotte visible. */
		private final double cosVue;

		Traceur(Demande d, ImageCarte img, Graphics2D g)
		{
			this.d = d;
			this.img = img;
			this.g = g;
			this.mat = CoordSphere.matChgtSphereVersPlanTransposee(d.ptCentrePlan);
			this.max = Math.max(d.largeur, d.hauteur);
			// un point du plan à la distance r du centre est vu sous l'angle atan(r / (e * loupe))
			double e = this.max * CoordSphere.cosAngle / (2 * CoordSphere.sinAngle) * d.loupe;
			double tan = CalculsPlan.rayonCercleCirconscrit(d.largeur, d.hauteur) / e;
			this.cosVue = 1 / Math.sqrt(1 + tan * tan);
		}

		void tracer()
		{
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g.setColor(d.coulMers);
			g.fillRect(0, 0, d.largeur, d.hauteur);

			GarvoLor appli = GarvoLor.instance();
			g.setColor(d.coulTerres);
			for (Terre terre : appli.carte().terres())
			{
				if (visible(terre.pourtour())) { g.fill(polygone(terre.pourtour().points())); }
			}
			g.setColor(d.coulMers);
			for (Mer mer : appli.carte().mers())
			{
				if (visible(mer.pourtour())) { g.fill(polygone(mer.pourtour().points())); }
			}
			g.setStroke(TRAIT);
			if (d.fleuves)
			{
				g.setColor(d.coulFleuves);
				for (Fleuve fleuve : appli.carte().fleuves())
				{
					if (d.ptCentrePlan.voisin(cosVue, fleuve.centre(), fleuve.cosCercleLimite()))
					{
						g.draw(ligne(fleuve.limes().points()));
					}
				}
			}
			if (d.meridiens) { tracerMeridiensParalleles(); }

			// contours des territoires de l'année, puis hachures de la civilisation sélectionnée
			List<Territoire> territoires = appli.donneesHisto().territoiresAnnee(d.annee);
			g.setColor(COUL_CONTOURS);
			g.setStroke(TRAIT);
			for (Territoire t : territoires)
			{
				if (!visible(t.pourtour())) { continue; }
				Path2D contour = polygone(t.pourtour().points());
				g.draw(contour);
				img.contours.put(t, contour);
			}
			EtatAppli etat = appli.etat();
			Civilisation civSel = etat.civilisationSelectionnee();
			g.setPaint(new PeintureHachures(new Color(200, 0, 0, 150), 8, Math.PI / 4, 2, 3));
			for (Territoire t : img.contours.keySet())
			{
				if (civSel != null && t.civilisation() == civSel) { g.fill(img.contours.get(t)); }
			}

			// textes des territoires
			Font police = appli.policeEcolier();
			Font policeNom = police.deriveFont(Font.BOLD, 32f);
			Font policeTexte = police.deriveFont(Font.BOLD, 26f);
			g.setColor(COUL_TEXTES);
			for (Territoire t : territoires)
			{
				PointSphere centreTexte = appli.donneesIGraphique().centreTexteTerritoire(t);
				double limite = appli.donneesIGraphique().loupeTerritoire(t);
				if (centreTexte.cosArcAB(d.ptCentrePlan) <= 0 || (limite != 0 && d.loupe < limite)) { continue; }
				TexteTerritoire texte = t.texteEn(d.annee);
				tracerTexte(t, centreTexte, new TexteCarte(t.nom().split("\\$"), policeNom),
					texte == null ? new TexteCarte() : new TexteCarte(texte.texte().split("&"), policeTexte),
					t == etat.territoireSurvole());
			}
		}

		/** Trace le nom et le texte d'un territoire centrés sur le point donné. */
		private void tracerTexte(Territoire t, PointSphere centre, TexteCarte nom, TexteCarte texte, boolean cadre)
		{
			PointPlan p = projeter(centre);
			int largeurNom = nom.largeur(g);
			int largeurTexte = texte.largeur(g);
			int hauteurNom = nom.hauteur(g) + (cadre ? 4 : 0);
			int hauteur = hauteurNom + texte.hauteur(g);
			int x = (int) p.x();
			int y = (int) p.y() - hauteur / 2;
			nom.tracerLignesCentrees(g, x - largeurNom / 2, y, cadre);
			texte.tracerLignesCentrees(g, x - largeurTexte / 2, y + hauteurNom, false);
			int largeur = Math.max(largeurNom, largeurTexte);
			img.textes.put(t, new Rectangle(x - largeur / 2, y, largeur, hauteur));
		}

		/** Trace les méridiens et les parallèles. */
		private void tracerMeridiensParalleles()
		{
			g.setColor(COUL_MERIDIENS);
			g.setStroke(new BasicStroke(1f));
			for (int lo = -180; lo < 180; lo += ECART_MERIDIENS)
			{
				List<PointSphere> points = new ArrayList<>();
				for (int la = -90; la <= 90; la += PAS_MERIDIENS) { points.add(new PointSphere(lo, la)); }
				g.draw(ligne(points));
			}
			for (int la = -90 + ECART_MERIDIENS; la < 90; la += ECART_MERIDIENS)
			{
				List<PointSphere> points = new ArrayList<>();
				for (int lo = -180; lo <= 180; lo += PAS_MERIDIENS) { points.add(new PointSphere(lo, la)); }
				g.draw(ligne(points));
			}
		}

		/** Indique si le cercle englobant le pourtour rencontre la calotte visible. */
		private boolean visible(Pourtour pourtour)
		{
			return d.ptCentrePlan.voisin(cosVue, pourtour.centre(), pourtour.cosCercleLimite());
		}

		/** Projette un point de la sphère sur l'image. */
		private PointPlan projeter(PointSphere p)
		{
			return CalculsPlan.changementOrigineCentreVersCoinHautGauche(
				CoordSphere.projection(p, mat, d.loupe, max), d.largeur, d.hauteur);
		}

		/** Polygone fermé projeté (les points cachés partent au loin dans leur direction). */
		private Path2D polygone(List<PointSphere> points)
		{
			Path2D chemin = new Path2D.Double();
			for (PointSphere point : points)
			{
				PointPlan p = projeter(point);
				if (chemin.getCurrentPoint() == null) { chemin.moveTo(p.x(), p.y()); }
				else { chemin.lineTo(p.x(), p.y()); }
			}
			if (chemin.getCurrentPoint() != null) { chemin.closePath(); }
			return chemin;
		}

		/** Ligne brisée projetée, interrompue aux points de la face cachée du globe. */
		private Path2D ligne(List<PointSphere> points)
		{
			Path2D chemin = new Path2D.Double();
			boolean suite = false;
			for (PointSphere point : points)
			{
				if (point.cosArcAB(d.ptCentrePlan) <= 0) { suite = false; continue; }
				PointPlan p = projeter(point);
				if (suite) { chemin.lineTo(p.x(), p.y()); }
				else { chemin.moveTo(p.x(), p.y()); }
				suite = true;
			}
			return chemin;
		}
	}
}
