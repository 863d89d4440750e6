package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Civilisation;

import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Déterminer le rendu d'un élément dans la liste des civilisations : afficher en gris celles
 * qui n'ont pas de paragraphe.
 */
class GenRenduCivilisation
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
		// A new label is built for each cell, so the renderer itself is never the painted
		// component.
		Civilisation civ = (Civilisation) value;
		// Paragraphs are looked up for the civilisation every time a cell is drawn.
		List<?> paragList = GarvoLor.instance().donneesIGraphique().paragraphesParCriteres( civ, null );
		
		String nom = civ.nom();
		// Selection wins: a selected civilisation is red even if it has no paragraph. Otherwise it
		// is grey without paragraphs and black with them.
		Color col = ( isSelected ? Color.RED : paragList.isEmpty() ? Color.GRAY : Color.BLACK );
		JLabel label = new JLabel( nom );
		label.setForeground( col );
		
		return label;
	}

}
