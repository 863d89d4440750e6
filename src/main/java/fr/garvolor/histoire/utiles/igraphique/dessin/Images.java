/*
 * Image helpers: copy an image into a new ARGB buffer, load a file through ImageIO, and paint a
 * Swing/AWT component into an RGB image.
 */
package fr.garvolor.histoire.utiles.igraphique.dessin;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class Images {

	public static BufferedImage copie(BufferedImage bufferedImage, ImageObserver observer) {
		// The copy is always TYPE_INT_ARGB whatever the source type, and the pixels are drawn at
		// the origin.
		BufferedImage res = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = res.getGraphics();

		g.drawImage(bufferedImage, 0, 0, observer);
		g.dispose();

		return res;
	}
	
	public static BufferedImage charger(File file) {
		try {
			// ImageIO.read returns null when no reader handles the file, and that null is passed
			// on; only IOException is wrapped.
			return ImageIO.read(file);
		} catch (IOException e) {
			throw new RuntimeException("Erreur lors du chargement de l'image", e);
		}
	}

	public static BufferedImage getImage(Component composant) {
		if (composant == null)
			return null;

		int w = composant.getWidth();
		int h = composant.getHeight();

		// The size comes from the component, so a zero width or height makes the BufferedImage
		// constructor throw; RGB drops any transparency.
		BufferedImage res = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D gImage = res.createGraphics();

		composant.paintAll(gImage);
		gImage.dispose();

		return res;
	}
}
