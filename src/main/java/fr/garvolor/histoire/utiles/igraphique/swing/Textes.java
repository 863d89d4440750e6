/*
 * Builds read-only text components: plain text areas that take the default panel background, and
 * blue text fields that pass mouse events on to an EcouteurLienHttp built from the given address.
 */
package fr.garvolor.histoire.utiles.igraphique.swing;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Fabrique des composants de texte (textes simples et liens).
 */
public class Textes {

	/**
	 * Styles are derived from a new JLabel's default font, so they follow the look and feel active
	 * when this class is first loaded.
	 */
	public static final Font FONTE_SIMPLE = new JLabel().getFont().deriveFont(Font.PLAIN);
	public static final Font FONTE_GRASSE = new JLabel().getFont().deriveFont(Font.BOLD);
	public static final Font FONTE_ITALIQUE = new JLabel().getFont().deriveFont(Font.ITALIC);

	private static final Color COULEUR_FOND = new JPanel().getBackground();
	
	public static JTextArea texte(Font fonte, String description) {
		JTextArea descriptionTexte = new JTextArea(description);
		descriptionTexte.setFont(fonte);
		descriptionTexte.setEditable(false);
		descriptionTexte.setBorder(null);
		// Blends the text area into a default panel.
		descriptionTexte.setBackground(COULEUR_FOND);
		return descriptionTexte;
	}

	public static JTextField lien(Font fonte, String description, String url) {
		JTextField descriptionTexte = new JTextField(description);
		descriptionTexte.setFont(fonte);
		descriptionTexte.setForeground(Color.BLUE);
		descriptionTexte.addMouseListener(new EcouteurLienHttp(url));
		// The hand cursor appears only when EcouteurLienHttp.navigateurDisponible() returns true;
		// the listener is added either way.
		if (EcouteurLienHttp.navigateurDisponible()) {
			descriptionTexte.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		descriptionTexte.setEditable(false);
		descriptionTexte.setBorder(null);
		return descriptionTexte;
	}
}
