package fr.garvolor.histoire.utiles.igraphique.swing;

import javax.swing.JOptionPane;

/**
 * Affiche des boîtes de dialogues Java Swing que pour recevoir des messages.
 * 
 */
@SuppressWarnings("serial")
public class Messages extends JOptionPane {

	//==================================================================================================================
	// MÉTHODES
	
	/**
	 * Poppe une icône erreur et le message passé en premier paramètre. Dénomme le titre de la fenêtre avec le titre passé
	 * en second paramètre. Cette fenêtre est "modale", ce qui veut dire qu'il faut cliquer dessus ou la masquer pour 
	 * revenir au comportement normal du programme. Le parent est à null pour que la boîte de dialogue s'affiche
	 * au milieu de l'écran.
	 * 
	 * @param message contenu de la boîte de dialogue
	 * @param titre texte de la barre de titre
	 */
	public static void messageErreur(String message, String titre) {
		// A null parent centres the dialog on the screen. The call is modal and blocks until it is
		// closed.
		showMessageDialog(null, message, titre, JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Poppe une icône info et le message passé en paramètre. La fenêtre a pour titre "Information".
	 * Cette fenêtre est "modale", ce qui veut dire qu'il faut cliquer dessus ou la masquer pour 
	 * revenir au comportement normal du programme. Le parent est à null pour que la boîte de dialogue s'affiche
	 * au milieu de l'écran.
	 * 
	 * @param message contenu de la boîte de dialogue
	 */
	public static void messageInfo(String message) {
		// The title is fixed and the call blocks like messageErreur.
		showMessageDialog(null, message, "Information", JOptionPane.INFORMATION_MESSAGE);
	}
}
