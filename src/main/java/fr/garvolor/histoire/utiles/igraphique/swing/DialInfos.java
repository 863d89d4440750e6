package fr.garvolor.histoire.utiles.igraphique.swing;

import fr.garvolor.histoire.utiles.igraphique.swing.gestplacement.PlaceurListe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Affiche des informations (autant de composants que vous le souhaités sont 
 * placés verticalement dans une boîte de dialogue) avec un bouton "Ok" en 
 * dessous et un fond de couleur.
 */
public class DialInfos extends JDialog implements MouseListener {

	//==================================================================================================================
	// VARIABLES
	
	/** Couleur d'arrière-plan à utiliser par défaut dans les fenêtres */
	private static final Color COUL_FOND = new Color(217, 229, 236);
	
	//==================================================================================================================
	// CONSTRUCTEURS

	/**
	 * @param parent fenêtre parente (peut être <code>null</code>)
	 * @param composants composants Swing à placer dans la boîte de dialogue
	 */
	public DialInfos(JDialog parent, List<JComponent> composants) {
		// The dialog is modal, so afficher blocks the caller until the dialog is hidden.
		super(parent, true);
		
		// Placer les composants dans la boîte de dialogue
		JPanel panneauComposants = new JPanel(new PlaceurListe(PlaceurListe.COLONNE));
		panneauComposants.setBackground(COUL_FOND);
		for (JComponent composant : composants) {
			// Each component takes the panel's background so the whole dialog shows one uniform
			// color.
			composant.setBackground(panneauComposants.getBackground());
			panneauComposants.add(composant);
		}
		
		// Placer le bouton Ok
		JPanel panneauBouton =  new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton bouton = new JButton("Ok");
		bouton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Hiding instead of disposing lets the same instance be shown again, as
				// EcouteurDialInfos does.
				masquer();
			}
		});
		panneauBouton.add(bouton);
		panneauBouton.setBackground(COUL_FOND);
		
		// Placer les deux panneaux dans la boîte de dialogue, à la suite l'un de
		// l'autre
		JPanel panneauPrincipal = new JPanel(new PlaceurListe(PlaceurListe.COLONNE,
				PlaceurListe.ALIGN_HAUT | PlaceurListe.ALIGN_CENTRE));
		panneauPrincipal.add(panneauComposants);
		panneauPrincipal.add(panneauBouton);
		panneauPrincipal.setBackground(COUL_FOND);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panneauPrincipal, BorderLayout.CENTER);
		
		// Ajouter les écouteurs qui ferment la boîte de dialogue si l'utilisateur
		// tape Entrée ou Échap
		Fenetres.ajouterEcouteurEntreePourMasquer(this);
		// Enter and Escape both only hide the dialog. They do not dispose it.
		Fenetres.ajouterEcouteurEchapPourMasquer(this);

		// Retirer les décorations de la fenêtre
		setUndecorated(true);
		
		// Ajuster la taille de la fenêtre
		pack();
		// The margins are added after pack because the dialog has no decorations to give it
		// padding.
		setSize(getWidth() + 10, getHeight() + 5);
	}
	
	//==================================================================================================================
	// MÉTHODES

	/**
	 * Affiche la boîte de dialogue
	 */
	public void afficher(int x, int y) {
		// The dialog is centred on the given screen point before being shown, which requires that
		// pack has already set its size.
		Fenetres.centrer(this, x, y);
		setVisible(true);
	}
	
	/**
	 * Cache la boîte de dialogue si elle etait affichée
	 */
	public void masquer() {
		setVisible(false);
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
	 * Ferme la boîte de dialogue
	 */
	public void mousePressed(MouseEvent event) {
		// Any mouse press on the dialog closes it, if this listener has been registered on it.
		masquer();
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent event) {
	}
}
