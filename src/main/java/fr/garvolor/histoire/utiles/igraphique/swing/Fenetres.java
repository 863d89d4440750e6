package fr.garvolor.histoire.utiles.igraphique.swing;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Propose des fonctions utilitaires pour la gestion des fenêtres et boîtes
 * de dialogue. Elle contient exclusivement des fonctions statiques.
 */
public class Fenetres {
	
	//==================================================================================================================
	// MÉTHODES

 	/**
 	 * Centre la fenêtre sur l'écran
 	 * 
 	 * @param fenetre fenêtre d'interface graphique
 	 */
	public static void centrer(Frame fenetre) {
		// On prend la taille de l'écran
		Dimension tailleEcran = Toolkit.getDefaultToolkit().getScreenSize();
		
		// La fenêtre sera placée au milieu, avec le coin sup-gauche à la moitié de la taille de l'écran moins la moitié de la taille de la fenêtre.
		fenetre.setLocation((int)(tailleEcran.getWidth() - fenetre.getWidth()) / 2, (int)(tailleEcran.getHeight() - fenetre.getHeight()) / 2);
	}
	
	/**
	 * Centre la fenêtre passée en arguments sur la fenêtre parent. Si ce dernier est à <code>null</code>, on centre
	 * sur l'écran.
	 * 
	 * @param fenetre fenêtre Swing demandant à être centrée
	 * @param parent fenêtre parente (peut être <code>null</code>)
	 */
	public static void centrer(JFrame fenetre, JFrame parent) {
		// Si le parent est à null, on centre sur l'écran
		if (parent == null) {
			// With no parent, the window is centred on the whole screen.
			centrer(fenetre);
		} else {
			// On centre par rapport à la position du centre de la fenêtre parent
			centrer(fenetre, parent.getX() + parent.getWidth() / 2, parent.getY() + parent.getHeight() / 2);
		}
	}
	
	/**
 	 * Centre la fenêtre passée en arguments sur les coordonnées données.
	 * 
	 * @param fenetre fenêtre d'interface graphique
	 * @param x abscisse X du centre où la fenêtre doit être placé
	 * @param y ordonnée Y du centre où la fenêtre doit être placé
	 */
	private static void centrer(JFrame fenetre, int x, int y) {
		// The given point becomes the window's centre. For example, centre 500 with width 200
		// gives x 400. This can leave the window partly off-screen.
		fenetre.setLocation(x - fenetre.getWidth() / 2, y - fenetre.getHeight() / 2);
	}
	
	/**
	 * Centre la boîte de dialogue passée en arguments sur la fenêtre parent. Si ce dernier est à <code>null</code>, on
	 * centre sur l'écran
	 * 
	 * @param dialogue boîte de dialogue
	 * @param parent fenêtre parente (peut être <code>null</code>)
	 */
	public static void centrer(Dialog dialogue, Frame parent) {
		// Si le parent est à null, on centre sur l'écran
		if (parent == null) {
			// This computes the screen centre and then reuses the point-based overload rather than
			// the Frame version.
			Dimension tailleEcran = Toolkit.getDefaultToolkit().getScreenSize();
			// The dialog's size must already be set, for example by pack, or it is placed with its
			// corner at the centre.
			centrer(dialogue, (int)tailleEcran.getWidth() / 2, (int)tailleEcran.getHeight() / 2);
		} else {
			// On centre par rapport à la position du centre de la fenêtre parent
			centrer(dialogue, parent.getX() + parent.getWidth() / 2, parent.getY() + parent.getHeight() / 2);
		}
	}
	
	/**
	 * Centre la boîte de dialogue passée en arguments sur les coordonnées données.
	 * 
	 * @param dialogue boîte de dialogue
	 * @param x abscisse X du centre où la fenêtre doit être placé
	 * @param y ordonnée Y du centre où la fenêtre doit être placé
	 */
	public static void centrer(Dialog dialogue, int x, int y) {
		// The result is not clamped to the screen bounds.
		dialogue.setLocation(x - dialogue.getWidth() / 2, y - dialogue.getHeight() / 2);
	}

	/**
	 * Fait que la touche Échap rend non-visible la boîte de dialogue.
	 * 
	 * @param dialogue boîte de dialogue
	 */
	public static void ajouterEcouteurEchapPourMasquer(final JDialog dialogue) {
		// WHEN_IN_FOCUSED_WINDOW triggers the action whichever component in the dialog has focus.
		dialogue.getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dialogue.setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Fait que la touche Échap rend non-visible la fenêtre.
	 * 
	 * @param fenetre fenêtres d'interface graphique
	 */
	public static void ajouterEcouteurEchapPourMasquer(final JFrame fenetre) {
		fenetre.getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				fenetre.setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * Fait que la touche Entrée rend non-visible la boîte de dialogue.
	 * 
	 * @param dialogue boîte de dialogue
	 */
	public static void ajouterEcouteurEntreePourMasquer(final JDialog dialogue) {
		// Registered on the root pane, Enter hides the dialog even when a text field has focus.
		dialogue.getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				dialogue.setVisible(false);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
}
