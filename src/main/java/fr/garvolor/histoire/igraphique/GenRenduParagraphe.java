package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Déterminer le rendu d'un paragraphe dans la liste des paragraphes.
 */
class GenRenduParagraphe
	extends JLabel
	implements ListCellRenderer<Object>
{
	/**
	 * Retourne le composant utilisé pour représenter un élément de la liste.
	 * @param list la liste elle-même.
	 * @param value l'objet graphique à représenter.
	 * @param index l'indice de l'élément dans la liste.
	 * @param isSelected true si l'élément est sélectionné.
	 * @param cellHasFocus true si l'élément a le focus.
	 * @return le composant label.
	 */
	@Override
	public Component getListCellRendererComponent( JList<?> list, Object value,
												   int index, boolean isSelected, boolean cellHasFocus ) {
		InfosParagrapheNavig navig = (InfosParagrapheNavig) value;

		// Objet bidon ?
		String texte;
		Color col;
		// The shared placeholder object is recognised by identity, not by content.
		if ( navig == DialCivilisations.OBJET_PARAGRAPHE_BIDON ) {
			texte = "(aucun paragraphe pour cette civilisation)";
			// The placeholder is always grey, even when selected.
			col = Color.GRAY;
		}
		else {
			// Example: "[-500 à 200] Titre", with the start and end years taken from the entry.
			texte = "[" + navig.anneeDeb() + " à " + navig.anneeFin() + "] " + navig.titre();
			col = isSelected ? Color.RED : Color.BLACK;
		}

		JLabel label = new JLabel( texte );
		label.setForeground( col );
		
		return label;
	}

}
