package fr.garvolor.histoire.utiles.igraphique.swing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * Écouteur de click de souris qui lorsqu'il s'active affiche une boîte de
 * de dialogue (voir {@link DialInfos}) qui contient les informations
 * que vous voulez et un bouton "Ok" pour la fermer.
 */
public class EcouteurDialInfos implements MouseListener {

	//==================================================================================================================
	// VARIABLES
	
	private JDialog parent;
	/**
	 * The same list is used for the dialog that is created once. Components added to the list
	 * later are not shown.
	 */
	private List<JComponent> composants;
	private DialInfos dialogue;
	
	//==================================================================================================================
	// CONSTRUCTEURS
	
	/**
	 * @param parent fenêtre parente (peut être <code>null</code>)
	 * @param composants composants Swing à placer dans la boîte de dialogue
	 */
	public EcouteurDialInfos(JDialog parent, List<JComponent> composants) {
		this.parent = parent;
		this.composants = composants;
	}

	//==================================================================================================================
	// GESTION DE LA SOURIS (MouseListener)

	/**
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent event) {
	}
		
	/**
	 * {@inheritDoc}
	 */
	public void mouseEntered(MouseEvent event) {
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void mouseExited(MouseEvent event) {
	}

	/**
	 * Affiche la boîte de dialogue
	 */
	public void mousePressed(MouseEvent event) {
		// The dialog is built lazily on the first press and then reused for every later press.
		if (dialogue == null) {
			// The components are moved into this dialog, since a Swing component can have only one
			// parent.
			dialogue = new DialInfos(parent, composants);
		}

		// On veut afficher la boîte de dialogue centrée sur le curseur
		dialogue.afficher((int)event.getLocationOnScreen().getX(), (int)event.getLocationOnScreen().getY());
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent event) {
	}
}
