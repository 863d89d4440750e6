package fr.garvolor.histoire.igraphique.composants;

import fr.garvolor.histoire.utiles.exttypes.Objets;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JSlider;

/**
 * Glissière des dates.
 * JSlider horizontal des années, gradué et étiqueté, mis à jour sur notification
 * d'un changement de l'attribut année ou de l'attribut pas de l'objet observé.
 * Le pas est l'espacement des graduations secondaires, que JSlider prend aussi
 * comme incrément de bloc (clic sur la glissière, touches page précédente/suivante).
 *
 */

public class GlissiereDates extends JSlider implements Observer
{
	// constantes
	// espacement des graduations principales, qui tombent ainsi sur des siècles
	private static final int ESPACEMENT_GRADUATIONS = 100 ;
	// espacement des étiquettes
	private static final int ESPACEMENT_ETIQUETTES = 500 ;
	// au-delà de ce nombre de graduations secondaires, elles ne sont pas dessinées
	private static final int NB_MAX_GRADUATIONS = 250 ;

	// objet observé
	private Object objetObserve ;
	// nom de l'attribut année
	private String nomAttribut ;
	// nom de l'attribut pas
	private String nomAttributPas ;

	/**
	 * constructeur.
	 *
	 * @param objetObserve objet observé par la glissière
	 * @param nomAttribut nom de l'attribut année de l'objet observé
	 * @param nomAttributPas nom de l'attribut pas de l'objet observé
	 * @param min année minimale
	 * @param max année maximale
	 * @param val année actuelle
	 * @param pas pas actuel
	 */
	public GlissiereDates(Observable objetObserve, String nomAttribut, String nomAttributPas,
		int min, int max, int val, int pas)
	{
		super(JSlider.HORIZONTAL, min, max, val) ;
		this.objetObserve = objetObserve ;
		this.nomAttribut = nomAttribut ;
		this.nomAttributPas = nomAttributPas ;

		// Major ticks start at min, so they fall on centuries as long as min is one (-3100).
		setMajorTickSpacing(ESPACEMENT_GRADUATIONS) ;
		setMinorTickSpacing(pas) ;
		// labels on the first multiple of 500 from min: -3000, -2500, ..., 2000
		int debutEtiquettes = Math.floorDiv(min + ESPACEMENT_ETIQUETTES - 1, ESPACEMENT_ETIQUETTES)
			* ESPACEMENT_ETIQUETTES ;
		setLabelTable(createStandardLabels(ESPACEMENT_ETIQUETTES, debutEtiquettes)) ;
		setPaintLabels(true) ;

		// the state's year and step win over val and pas
		ajusterRepresentation() ;
		// "se connecter"
		objetObserve.addObserver(this) ;
	}

	/**
	 * mise à jour de la glissière quand l'année ou le pas du modèle sont modifiés.
	 *
	 * @param objetObserve objet observé par la glissière
	 * @param arg nom de l'attribut modifié
	 */
	@Override
	public void update(Observable objetObserve, Object arg)
	{
		if(nomAttribut.equals(arg) || nomAttributPas.equals(arg))
			ajusterRepresentation() ;
	}

	/**
	 * adaptation de la glissière à l'année et au pas du modèle.
	 */
	public void ajusterRepresentation()
	{
		int annee = (Integer) Objets.valAttribut(objetObserve, nomAttribut) ;
		int pas = (Integer) Objets.valAttribut(objetObserve, nomAttributPas) ;
		setMinorTickSpacing(pas) ;
		// Too small a step would draw the ticks as a solid band: 5100 of them for a step of 1.
		setPaintTicks((getMaximum() - getMinimum()) / pas <= NB_MAX_GRADUATIONS) ;
		setValue(annee) ;
		setToolTipText("" + annee) ;
	}

	/**
	 * @return l'année de la glissière
	 */
	public int getValeur()
	{
		return(getValue()) ;
	}

	/**
	 * @param valeur nouvelle année de la glissière
	 */
	public void setValeur(int valeur)
	{
		setValue(valeur) ;
	}
}
