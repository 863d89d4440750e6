package fr.garvolor.histoire.utiles.igraphique.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * JImage intègre une image avec transparence dans un composant Swing où on aura 
 * également ajouté une autre couleur en arrière-plan. Cela permet de mettre une
 * image au milieu d'un tableau dans lequel certaines lignes sont sur fond rouge
 * et d'autres sur fond blanc.
 */
public class JImage extends JComponent {

	//==================================================================================================================
	// VARIABLES
	
	private Color couleur;
	/**
	 * When this is null, only the background color is drawn.
	 */
	private BufferedImage image;
	/**
	 * When this is non-null, it takes precedence over the image's size.
	 */
	private Dimension tailleComposant;

	//==================================================================================================================
	// CONSTRUCTEURS
	
	/**
	 * @param couleur couleur de fond du composant et que n'occulterait pas la
	 * zone transparente de l'image passée en second argument (la couleur ne peut 
	 * pas être <code>null</code>)
	 * @param image image avec zones transparentes ou <code>null</code> si aucune
	 * image ne doit être affichée
	 * @param tailleComposant taille du composant ou <code>null</code> si sa taille
	 * est à fixer à partir de celle de l'image
	 */
	public JImage(Color couleur, BufferedImage image, Dimension tailleComposant) {
		if (couleur == null) {
			throw new IllegalArgumentException("La couleur doit être renseignée");
		}
		this.image = image;
		this.couleur = couleur;
		this.tailleComposant = tailleComposant;
		// The size is recomputed on each change so that layouts follow the image or the explicit
		// size.
		ajusterTaille();
	}

	//==================================================================================================================
	// MÉTHODES

	/**
	 * Fixe la taille du composant à partir de la taille de l'image si l'on ne
	 * connaît pas celle qu'il doit avoir
	 */
 	private void ajusterTaille() {
		Dimension taille;
		if (tailleComposant != null) {
			taille = tailleComposant;
		} else if (image != null) {
			taille = new Dimension(image.getWidth(), image.getHeight());
		} else {
			// With neither a size nor an image, the component takes no room.
			taille = new Dimension(0, 0);
		}
		setPreferredSize(taille);
		setMinimumSize(taille);
		setMaximumSize(taille);
	}
	
	public void modifCouleur(Color couleur) {
		if (couleur == null) {
			throw new IllegalArgumentException("La couleur doit être renseignée");
		}
		// There is no repaint here, so the new color appears on the next paint.
		this.couleur = couleur;
	}

	public void modifImage(BufferedImage image) {
		this.image = image;
		ajusterTaille();
	}

	public void modifTaille(Dimension tailleComposant) {
		this.tailleComposant = tailleComposant;
		ajusterTaille();
	}
	
	/**
	 * On dessine notre composant dans une image tampon. Avant de
	 * l'afficher, on la remplit de la couleur de fond avant d'y appliquer
	 * l'image. Une fois que le composant aura été construit dans cette image, 
	 * on la transférera au composant. De cette manière, on obtiendra le
	 * mélange de la couleur d'arrière plan et de l'image affichée dessus. 
	 */
	protected void paintComponent(Graphics g) {
		// On crée une image (avec canal alpha) qui sert de tampon pour ecrire notre JImage
		BufferedImage imageTampon = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
		// Drawing into a buffer composites the translucent image over the color before the result
		// reaches the screen.
		Graphics g2 = imageTampon.getGraphics();

		// Dans l'image tampon, on ecrit d'abord la couleur d'arrière plan
		g2.setColor(couleur);
		g2.fillRect(0, 0, getWidth(), getHeight());

		// Puis on écrit par dessus l'image (si elle n'est pas à null)
		if (image != null) {
			g2.drawImage(image, 0, 0, this);
		}
		g2.dispose();

		// On charge le JImage dans l'ecran en utilisant l'image tampon
		g.drawImage(imageTampon, 0, 0, this);
	}
}
