/*
 * Measures text in the current font of a Graphics2D using its font render context, giving width,
 * height and ascent.
 */
package fr.garvolor.histoire.utiles.igraphique;

import java.awt.Graphics2D;
import java.awt.font.LineMetrics;
import java.awt.geom.Rectangle2D;

public class Polices {

	public static double largeur(String str, Graphics2D g) {
		Rectangle2D bounds = g.getFont().getStringBounds(str, g.getFontRenderContext());

		return bounds.getWidth();
	}

	public static double hauteur(String str, Graphics2D g) {
		Rectangle2D bounds = g.getFont().getStringBounds(str, g.getFontRenderContext());

		return bounds.getHeight();
	}

	/**
	 * The ascent is the distance from the baseline to the top of the line, taken from the font's
	 * line metrics.
	 */
	public static double elevation(String str, Graphics2D g) {
		LineMetrics metrics = g.getFont().getLineMetrics(str, g.getFontRenderContext());

		return metrics.getAscent();
	}
}
