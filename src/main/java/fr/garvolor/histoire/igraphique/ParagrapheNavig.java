package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;

import java.awt.Dimension;

import javax.swing.JEditorPane;

/**
 * Paragraphe de la zone d'affichage du navigateur historique.
 * Sert principalement à accumuler les différentes informations nécessaires à leur gestion.
 */
public class ParagrapheNavig
    extends JEditorPane
{
// Attributs
	
	/** Information de paragraphe du navigateur. */
	private InfosParagrapheNavig paragraphe;
	
	/** Largeur utilisée plutôt que la largeur préférée lors de la réponse à getPreferredSize. */
	private Integer largeur;

// Constructeur
	
	/**
	 * Construit un paragraphe.
	 * @param paragraphe Information de paragraphe du navigateur.
	 */
	public ParagrapheNavig(InfosParagrapheNavig paragraphe)
	{
		this.paragraphe = paragraphe;
	}
	
// Accesseurs
	
	/**
	 * Retourne l'information de paragraphe du navigateur associée au paragraphe.
	 * @return Information de paragraphe du navigateur associée au paragraphe.
	 */
	public InfosParagrapheNavig paragraphe() { return this.paragraphe; }
	
	/** Modifie la largeur du paragraphe. */
	public void modifLargeur(Integer largeur) { this.largeur = largeur; }
	
	/** Donne la largeur du paragraphe. */
	public Integer largeur() { return this.largeur; }
	
// Autres méthodes
	
	/** Donne la dimension préférée.
	 * Retourne la dimension de base si aucune largeur de paragraphe n'a encore été définie,
	 * sinon, on prend cette largeur avec la hauteur préférée de la classe de base. */
	@Override public Dimension getPreferredSize()
	{
		// Only the width is overridden; the height comes from the base class.
		Dimension taille = super.getPreferredSize();
			
		// Until modifLargeur is called, the paragraph reports the editor's natural preferred size.
		return this.largeur == null?
			taille :
			new Dimension(this.largeur.intValue(), (int) taille.getHeight() );
	}
}
