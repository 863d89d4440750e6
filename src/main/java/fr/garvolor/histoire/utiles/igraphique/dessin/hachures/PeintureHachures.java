package fr.garvolor.histoire.utiles.igraphique.dessin.hachures;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A Paint that draws map regions with hatch lines, delegating pixel generation to one
 * ContextePeintureHachures.
 */
public class PeintureHachures implements Paint {

	/**
	 * A single context is shared by every createContext call. Changing its color therefore affects
	 * every later drawing with this paint.
	 */
	private ContextePeintureHachures contextePeinture;

	/**
	 * Constructeur de classe
	 * 
	 * @param coul
	 *            la couleur des hachures
	 * @param espace
	 *            la valeur en pixels de l'espace entre les hachures
	 * @param angle
	 *            l'angle en radians des hachures relativement à l'horizontale
	 * @param epaisseur
	 *            l'épaisseur des hachures exprimée en pixels
	 * @param largeurFlou
	 *            le nombre de 'couches' constituant le flou sur les bords des
	 *            hachures
	 */
	public PeintureHachures(Color coul, double espace, double angle, double epaisseur, int largeurFlou) {
		contextePeinture = new ContextePeintureHachures(coul, espace, angle, epaisseur, largeurFlou);
	}
	
	/**
	 * Retourne la méthode utilisée pour la composition des couleurs, à savoir
	 * transparence
	 */
	public int getTransparency() {
		// Hatch edges and gaps carry partial or zero alpha, so the paint must be declared
		// translucent.
		return Transparency.TRANSLUCENT;
	}

	/**
	 * The requested color model, bounds and transform are ignored. The pattern is computed in
	 * device coordinates with the context's own rotation.
	 */
	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
		return contextePeinture;
	}

	/**
	 * This takes effect on the next repaint, since the shared context regenerates its table.
	 */
	public void modifCoulHachures(Color coul) {
		contextePeinture.modifCoulHachures(coul);
	}
}
