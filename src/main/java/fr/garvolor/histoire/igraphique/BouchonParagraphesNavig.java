package fr.garvolor.histoire.igraphique;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Bouchon placé après le dernier paragraphe du navigateur historique, permettant d'amener
 * ce dernier paragraphe en haut de la vue.
 * Sa largeur suit celle des paragraphes, comme ParagrapheNavig.
 */
public class BouchonParagraphesNavig
	extends JPanel
{
// Attributs
	
	/** Largeur utilisée plutôt que la largeur préférée lors de la réponse à getPreferredSize. */
	private Integer largeur;

// Accesseurs
	
	/** Modifie la largeur du bouchon. */
	public void modifLargeur(Integer largeur) { this.largeur = largeur; }
	
	/** Donne la largeur du bouchon. */
	public Integer largeur() { return this.largeur; }
	
// Autres méthodes
	
	/** Donne la dimension préférée.
	 * Retourne la dimension de base si aucune largeur n'a encore été définie, sinon, on prend
	 * cette largeur avec la hauteur préférée de la classe de base. */
	@Override public Dimension getPreferredSize()
	{
		// The base height is the one PanNavigateur sets with setPreferredSize.
		Dimension taille = super.getPreferredSize();
			
		return this.largeur == null?
			taille :
			new Dimension(this.largeur.intValue(), (int) taille.getHeight() );
	}
}
