package fr.garvolor.histoire.igraphique.tracercartes;

import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Informations sur l'image de carte actuellement affichée et sur la dernière demande de tracer.
 */
public class InfosTracerImage
{
// Classes internes

	/** Caractéristiques d'une carte à tracer. */
	public static class Demande
	{
		public int annee, largeur, hauteur;
		public boolean fleuves, meridiens;
		/** Point de la sphère au centre de l'image. */
		public PointSphere ptCentrePlan;
		public double loupe;
		public Color coulMers, coulTerres, coulFleuves;

		public Demande(int annee, boolean fleuves, boolean meridiens, PointSphere ptCentrePlan,
				int largeur, int hauteur, double loupe, Color coulMers, Color coulTerres, Color coulFleuves)
		{
			this.annee = annee;
			this.fleuves = fleuves;
			this.meridiens = meridiens;
			this.ptCentrePlan = ptCentrePlan;
			this.largeur = largeur;
			this.hauteur = hauteur;
			this.loupe = loupe;
			this.coulMers = coulMers;
			this.coulTerres = coulTerres;
			this.coulFleuves = coulFleuves;
		}
	}

	/** Image tracée pour une demande, avec ce qui se trouve où sur elle. */
	public static class ImageCarte
	{
		/** Image de la carte (null avant la première image). */
		public BufferedImage image;
		/** Erreur survenue pendant le tracer (l'image contient ce qui a été tracé avant). */
		public Throwable erreur;
		/** Demande à l'origine de l'image. */
		public Demande demande;

		/** Contours projetés des territoires de l'année, dans l'ordre du tracer. */
		final Map<Territoire, Shape> contours = new LinkedHashMap<>();
		/** Rectangles des textes tracés des territoires, dans l'ordre du tracer. */
		final Map<Territoire, Rectangle> textes = new LinkedHashMap<>();

		/** Donne le territoire de l'année dont le contour contient le point de l'image donné
		 * (le dernier tracé l'emporte).
		 * @param x Abscisse sur l'image.
		 * @param y Ordonnée sur l'image.
		 * @return Territoire sous le point, ou null.
		 */
		public Territoire territoireEn(int x, int y)
		{
			return dernierContenant(contours, x, y);
		}

		/** Donne le territoire dont le texte tracé contient le point de l'image donné.
		 * @param x Abscisse sur l'image.
		 * @param y Ordonnée sur l'image.
		 * @return Territoire dont le nom est sous le point, ou null.
		 */
		public Territoire territoireTexteEn(int x, int y)
		{
			return dernierContenant(textes, x, y);
		}

		private static Territoire dernierContenant(Map<Territoire, ? extends Shape> formes, int x, int y)
		{
			Territoire trouve = null;
			for (Map.Entry<Territoire, ? extends Shape> e : formes.entrySet())
			{
				if (e.getValue().contains(x, y)) { trouve = e.getKey(); }
			}
			return trouve;
		}
	}

// Attributs

	/** Image actuellement affichée. */
	public volatile ImageCarte ancImg = new ImageCarte();

	/** Demande la plus récente (null tant qu'aucune n'a été faite). */
	volatile Demande derniereDemande;

// Méthodes

	/** Indique si une demande plus récente que l'image affichée est en attente.
	 * @return true si l'image affichée est périmée.
	 */
	public boolean perimee()
	{
		Demande derniere = this.derniereDemande;
		return derniere != null && derniere != this.ancImg.demande;
	}
}
