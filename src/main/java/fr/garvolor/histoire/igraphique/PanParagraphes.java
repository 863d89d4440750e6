package fr.garvolor.histoire.igraphique;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;

/** Panneau pour les paragraphes du navigateur historique de l'IGraphique.
 * Sa taille préférée est calculée à partir des tailles préférées des composants qu'il contient.
 */
class PanParagraphes
	extends Box
{
	/**
	 * Constructeur.
	 * Construit une box selon l'axe spécifié.
     * @param axis Axe sur lequel les composants sont mis, constante de la classe BoxLayout.
	 */
	public PanParagraphes(int axis) { super(axis); }

	/**
	 * Retourne la dimension préférée du panneau.
	 * Au lieu d'utiliser la dimension préférée du layout utilisé, l'algorithme utilise les
	 * dimensions préférées de chaque composant.
	 */
	@Override public Dimension getPreferredSize()
	{
		// Starting at 1 means an empty panel never reports a zero size.
		int largeurMin = 1;
		int hauteurMin = 1;
		
		Component[] composants = this.getComponents();
		for (Component composant: composants)
		{
			Dimension taille = composant.getPreferredSize();
			largeurMin = Math.max(largeurMin, (int)taille.getWidth() );
			// Heights are summed with no gaps and the width is the widest child's. For example,
			// children of 300×50 and 320×2000 give 320×2051.
			hauteurMin += (int)taille.getHeight();
		}
		
		return new Dimension(largeurMin, hauteurMin);
	}
}
