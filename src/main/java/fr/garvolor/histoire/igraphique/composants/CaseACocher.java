package fr.garvolor.histoire.igraphique.composants;

import fr.garvolor.histoire.utiles.exttypes.Objets;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;

/**
 * Case à cocher.
 * JCheckBox montrant un attribut booléen de l'objet observé, et mise à jour
 * sur notification d'un changement de cet attribut.
 *
 */

public class CaseACocher extends JCheckBox implements Observer
{
	// objet observé
	private Object objetObserve ;
	// nom de l'attribut booléen montré par la case
	private String nomAttribut ;

	/**
	 * constructeur.
	 *
	 * @param objetObserve objet observé par la case
	 * @param nomAttribut nom de l'attribut booléen de l'objet observé
	 */
	public CaseACocher(Observable objetObserve, String nomAttribut)
	{
		this.objetObserve = objetObserve ;
		this.nomAttribut = nomAttribut ;

		ajusterRepresentation() ;
		// "se connecter"
		objetObserve.addObserver(this) ;
	}

	/**
	 * mise à jour de la case quand l'attribut du modèle la concernant est modifié.
	 *
	 * @param objetObserve objet observé par la case
	 * @param arg nom de l'attribut modifié
	 */
	@Override
	public void update(Observable objetObserve, Object arg)
	{
		if(nomAttribut.equals(arg))
			ajusterRepresentation() ;
	}

	/**
	 * coche ou décoche la case selon l'attribut modèle.
	 */
	public void ajusterRepresentation()
	{
		setSelected((Boolean) Objets.valAttribut(objetObserve, nomAttribut)) ;
	}
}
