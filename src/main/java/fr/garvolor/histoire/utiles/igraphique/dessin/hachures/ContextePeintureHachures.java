package fr.garvolor.histoire.utiles.igraphique.dessin.hachures;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;

/**
 * Implantation de {@link PaintContext} spécialisée dans le tracé en hachures
 * des régions d'une carte avec la possibilité d'une petite étendue avec des
 * couleurs estompées sur les bords des hachures.
 */
public class ContextePeintureHachures implements PaintContext {
	
	//==================================================================================================================
	// VARIABLES
	
	private static ColorModel modeleCouleurs = ColorModel.getRGBdefault();
	/**
	 * The color is kept only so that modifCoulHachures can tell whether the color table must be
	 * rebuilt.
	 */
	private Color couleur;
	private double espace;
	private double epaisseur;
	/**
	 * One ARGB value per blur layer across the hatch thickness. getRaster indexes it by the
	 * pixel's relative position inside a hatch, so it must hold exactly largeurFlou entries.
	 */
	private int[] tableCouleurs;
	private int largeurFlou;
	private AffineTransform transf;

	//==================================================================================================================
	// CONSTRUCTEURS
	
	/**
	 * Constructeur de classe
	 * @param coul la couleur des hachures
	 * @param espace la valeur en pixels de l'espace entre les hachures
	 * @param angle l'angle en radians des hachures relativement à l'horizontale
	 * @param epaisseur l'épaisseur des hachures exprimée en pixels
	 * @param largeurFlou le nombre de 'couches' constituant le flou sur les bords
	 * des hachures
	 */
	public ContextePeintureHachures(Color coul, double espace, double angle, double epaisseur, int largeurFlou) {
		// Copie des paramètres dans les champs de l'objet
		couleur = coul;
		this.espace = espace;
		this.epaisseur = epaisseur;
		this.largeurFlou = largeurFlou;
		
		// Création de la table des couleurs
		tableCouleurs = creerTableCouleurs(coul, largeurFlou);
	
		// Création de la transformation qui sera appliquée à tous les rectangles
		transf = new AffineTransform();
		// The quarter turn plus the angle makes the rotated x coordinate measure the distance
		// across the hatch lines. All pixels with the same rotated x therefore lie on a line at
		// the given angle.
		transf.rotate(Math.PI / 2 + angle);
	}

	//==================================================================================================================
	// MÉTHODES
	
	public void modifCoulHachures(Color nouvelleCouleur) {
		// On regénère la table des couleurs uniquement si la couleur a
		// effectivement changé
		if (!couleur.equals(nouvelleCouleur)) {
			// The table is rebuilt with the same largeurFlou, so it keeps the same length that
			// getRaster relies on.
			couleur = nouvelleCouleur;
			tableCouleurs = creerTableCouleurs(couleur, largeurFlou);
		}
	}

	/**
	 * Builds a symmetric alpha ramp from transparent at both edges to the color's own alpha at the
	 * middle. For example, largeurFlou 5 and alpha 255 give alphas 0, 255, 255, 255, 0. The outer
	 * pairs come from the loop and the centre from the odd case.
	 */
	private int[] creerTableCouleurs(Color coul, int largeurFlou) {
		// La couleur a une forme couche Alpha RGB (un octet pour chaque couche)
		int couleurRGB = coul.getRGB() & 0x00FFFFFF;
		// The existing alpha of the color is the ceiling of the ramp, so a translucent color stays
		// translucent at the centre of a hatch.
		int alpha = coul.getAlpha();
		int[] tableau = new int[largeurFlou];

		// Création du dégradé sur les côtés des hachures
		for (int k = 0; k < largeurFlou / 2; k++) {
			// Calcul de l'alpha à appliquer en 24 bits
			int alphaPixel = (int)((k / (double)(largeurFlou / 2 - 1) * alpha)) << 24;

			// Affectation du même alpha à tous les pixels symétriquement
			// disposés autour du centre de la hachure
			tableau[k] = couleurRGB | alphaPixel;
			// The mirrored index keeps the fade identical on both sides of a hatch.
			tableau[tableau.length - k - 1] = couleurRGB | alphaPixel;
		}

		// Si la largeur du dégradé est impaire, on affecte au pixel du centre
		// de la hachure le maximum d'opacité possible
		if (largeurFlou % 2 != 0) {
			// Only an odd width leaves a middle slot that the symmetric loop does not fill.
			tableau[largeurFlou / 2] = (alpha << 24) | couleurRGB;
		}
		
		return tableau;
	}

	//==================================================================================================================
	// IMPLANTATION DE PaintContext

	/*
	 * Implantation de PaintContext
	 */
	public Raster getRaster(int x, int y, int w, int h) {
		// Cette méthode crée un élément raster décrivant les pixels (et leurs
		// couleurs) se trouvant dans le rectangle passé en arguments.
		Raster raster = modeleCouleurs.createCompatibleWritableRaster(w, h);
		
		// Maintenant que le raster est créé, il s'agit de le remplir de
		// pixels, en accédant directement à son DataBufferInt.
		DataBufferInt dbfr = (DataBufferInt)raster.getDataBuffer();

		// On sauve la référence sur le tableau sous-jacent dans une variable
		// locale
		int[] pixels = dbfr.getData();

		int translationX = 0;
		// The period of the pattern equals the spacing, so one hatch of thickness epaisseur
		// repeats every espace units along the rotated x.
		double reductionY = espace;
		int scanlineOffset = dbfr.getOffset();
		// The raster is created with width w, so this stride is zero here. It keeps rows
		// contiguous in the buffer.
		int scanlineStride = raster.getWidth() - w;

		Point2D.Double src = new Point2D.Double();
		Point2D.Double dst = new Point2D.Double();
		
		// Boucle de remplissage du tableau avec les couleurs
		for (int i = 0 ; i < h ; i++) {
			for (int j = 0 ; j < w ; j++) {
				// Transformation des coordonnées pour obtenir la rotation
				src.x = x + j;
				src.y = y + i;
				transf.transform(src, dst);

				// On applique la translation et l'échelle, puis on prend la
				// position (en valeur absolue) à l'intérieur de la période
				double val = (dst.x - translationX) / reductionY;
				// The floor gives a fractional part in [0,1) even for negative coordinates, so the
				// pattern stays continuous across zero. For example, with espace 10 and dst.x 23:
				// 2.3 becomes 0.3, which is position 3 in the period.
				val = Math.abs((val - Math.floor(val)) * reductionY);

				// Si la valeur est dans l'intervalle d'une hachure, on applique
				// la couleur convenable
				pixels[scanlineOffset++] = (val < epaisseur) ? tableCouleurs[(int)((val / epaisseur) * largeurFlou)] : 0x00000000;
			}
			// Moves to the start of the next row in the backing array.
			scanlineOffset += scanlineStride;
		}
		
		return raster;
	}

	/*
	 * Implantation de PaintContext
	 */
	public ColorModel getColorModel() {
		// Matches the default ARGB layout that the int pixels in getRaster are written in.
		return modeleCouleurs;
	}

	/*
	 * Implantation de PaintContext
	 */
	public void dispose() {
	}
}
