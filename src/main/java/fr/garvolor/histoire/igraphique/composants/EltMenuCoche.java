package fr.garvolor.histoire.igraphique.composants;

import fr.garvolor.histoire.utiles.exttypes.Objets;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JRadioButtonMenuItem;

/**
 * Elément de menu coché.
 * JRadioButtonMenuItem coché quand l'attribut entier de l'objet observé vaut
 * la valeur de l'élément, et mis à jour sur notification d'un changement de cet attribut.
 *
 */

public class EltMenuCoche extends JRadioButtonMenuItem implements Observer, ConteneurValeur
{
	// objet observé
	private Object objetObserve ;
	// nom de l'attribut entier de l'objet observé
	private String nomAttribut ;
	// valeur de l'attribut pour laquelle l'élément est coché
	private int valeur ;

	/**
	 * constructeur.
	 *
	 * @param nom texte de l'élément de menu
	 * @param objetObserve objet observé par l'élément
	 * @param nomAttribut nom de l'attribut entier de l'objet observé
	 * @param valeur valeur de l'attribut pour laquelle l'élément est coché
	 */
	public EltMenuCoche(String nom, Observable objetObserve, String nomAttribut, int valeur)
	{
		super(nom) ;
		this.objetObserve = objetObserve ;
		this.nomAttribut = nomAttribut ;
		this.valeur = valeur ;

		ajusterRepresentation() ;
		// "se connecter"
		objetObserve.addObserver(this) ;
	}

	/**
	 * mise à jour de l'élément quand l'attribut du modèle le concernant est modifié.
	 *
	 * @param objetObserve objet observé par l'élément
	 * @param arg nom de l'attribut modifié
	 */
	@Override
	public void update(Observable objetObserve, Object arg)
	{
		if(nomAttribut.equals(arg))
			ajusterRepresentation() ;
	}

	/**
	 * coche l'élément si l'attribut modèle vaut sa valeur.
	 */
	public void ajusterRepresentation()
	{
		// In a ButtonGroup, checking the matching element unchecks the others; unchecking alone
		// is ignored by the group.
		setSelected(((Integer) Objets.valAttribut(objetObserve, nomAttribut)) == valeur) ;
	}

	/**
	 * @return la valeur associée à cet élément
	 */
	@Override
	public Object valeur()
	{
		return(valeur) ;
	}
}
