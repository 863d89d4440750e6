package fr.garvolor.histoire.igraphique.composants;

import fr.garvolor.histoire.utiles.exttypes.Flottants;
import fr.garvolor.histoire.utiles.exttypes.Objets;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

/**
 * Texte.
 * JLabel affichant un attribut de l'objet observé d'après un modèle, et mis à jour
 * sur notification d'un changement de cet attribut.
 * - ##valCh## : la valeur en chaîne
 * - ##valFS## : la valeur numérique formatée et simplifiée (Flottants.formaterSimplifier)
 *
 */

public class Texte extends JLabel implements Observer
{
	// constantes
	public static final String MARQUEUR_REMPL_VAL_CHAINE = "##valCh##" ;
	public static final String MARQUEUR_REMPL_VAL_FORMATEE_SIMPLIFIEE = "##valFS##" ;

	// modèle du texte affiché
	private String modele ;
	// objet observé
	private Object objetObserve ;
	// nom de l'attribut modèle définissant la valeur
	private String nomAttribut ;

	/**
	 * constructeur.
	 *
	 * @param modele modèle du texte, avec ses marqueurs de remplacement
	 * @param objetObserve objet observé par le texte
	 * @param nomAttribut nom de l'attribut de l'objet observé affiché par le texte
	 */
	public Texte(String modele, Observable objetObserve, String nomAttribut)
	{
		// Fields are set before the first display and before listening, unlike BarreDefilement.
		this.modele = modele ;
		this.objetObserve = objetObserve ;
		this.nomAttribut = nomAttribut ;

		// A subclass overriding ajusterRepresentation is called here before its own fields are set.
		ajusterRepresentation() ;
		// "se connecter"
		objetObserve.addObserver(this) ;
	}

	/**
	 * mise à jour du texte quand l'attribut du modèle le concernant est modifié.
	 *
	 * @param objetObserve objet observé par le texte
	 * @param arg nom de l'attribut modifié
	 */
	@Override
	public void update(Observable objetObserve, Object arg)
	{
		if(nomAttribut.equals(arg))
			ajusterRepresentation() ;
	}

	/**
	 * affichage du modèle avec la valeur actuelle de l'attribut.
	 */
	public void ajusterRepresentation()
	{
		Object valeur = Objets.valAttribut(objetObserve, nomAttribut) ;
		String texte = modele.replace(MARQUEUR_REMPL_VAL_CHAINE, String.valueOf(valeur)) ;
		// Only read as a number when the marker is there: "ptCentralCarte" is a PointSphere.
		if(texte.contains(MARQUEUR_REMPL_VAL_FORMATEE_SIMPLIFIEE))
			texte = texte.replace(MARQUEUR_REMPL_VAL_FORMATEE_SIMPLIFIEE,
				Flottants.formaterSimplifier(((Number) valeur).doubleValue())) ;
		setText(texte) ;
	}
}
