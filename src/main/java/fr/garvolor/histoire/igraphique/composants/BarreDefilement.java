package fr.garvolor.histoire.igraphique.composants;

import fr.garvolor.histoire.utiles.exttypes.Objets;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JScrollBar;

/**
 * Défilement.
 * Classe JScrollBar adaptée aux besoins particuliers du visualiseur.
 * - multiplicateur du domaine
 * - mise à jour sur notification d'un changement d'attribut de l'objet observé
 * --- changement de la valeur actuelle
 * --- changement de l'incrément de bloc
 * - valeur affichée de la manière souhaitée
 *
 */

public class BarreDefilement extends JScrollBar implements Observer, ConteneurValeur
{
	// constantes
	public static final String MARQUEUR_REMPL_VAL_ENTIER = "##val##" ;

	// objet observé
	private Object objetObserve ;
	// noms de l'attribut modèle définissant la valeur
	private String nomAttribut ;
	/**
	 * Name of the model attribute that gives the block increment; update() also reacts to it.
	 */
	private String nomAttributIncrBloc ;
	// inversion de la barre d'après la valeur réelle de 'valeur'
	private boolean valOpposee ;
	// signification des valeurs numériques
	private int multiplicateur ;
	// modèle de la valeur infobulle
	private String modeleInfobulle ;

	/**
	 * constructeur.
	 *
	 * @param objetObserve objet observé par la JScrollBar
	 * @param nomAttribut nom de l'attribut de l'objet observé contrôlé par la JScrollBar
	 * @param nomAttributIncrBloc attribut contrôlant l'incrément de bloc de la méthode "défilement"
	 * @param modeleInfobulle modèle de la valeur infobulle
	 * @param orientation de la barre
	 * (JScrollBar.HORIZONTAL ou JScrollBar.VERTICAL)
	 * @param value valeur actuelle
	 * @param extent étendue visible
	 * @param min valeur minimale
	 * @param max valeur maximale
	 * @param multiplicateur signification des valeurs numériques
	 * (valeur réelle: nomAttribut * multiplicateur)
	 */
	public BarreDefilement(Observable objetObserve, String nomAttribut,
		String nomAttributIncrBloc, String modeleInfobulle, int orientation,
		int value, int extent, int min, int max, int multiplicateur)
	{
		this(objetObserve, nomAttribut, nomAttributIncrBloc, modeleInfobulle,
			orientation, value, extent, min, max, false, multiplicateur) ;
	}

	/**
	 * constructeur.
	 *
	 * @param objetObserve objet observé par la JScrollBar
	 * @param nomAttribut nom de l'attribut de l'objet observé contrôlé par la JScrollBar
	 * @param nomAttributIncrBloc attribut contrôlant l'incrément de bloc de la méthode "défilement"
	 * @param modeleInfobulle modèle de la valeur infobulle
	 * @param orientation de la barre
	 * (JScrollBar.HORIZONTAL ou JScrollBar.VERTICAL)
	 * @param value valeur actuelle
	 * @param extent étendue visible
	 * @param min valeur minimale
	 * @param max valeur maximale
	 * @param valOpposee négation de la barre d'après de la valeur réelle de 'valeur'
	 * @param multiplicateur signification des valeurs numériques
	 * (valeur réelle: nomAttribut * multiplicateur)
	 */
	public BarreDefilement(Observable objetObserve, String nomAttribut,
		String nomAttributIncrBloc, String modeleInfobulle, int orientation,
		int value, int extent, int min, int max, boolean valOpposee,
		int multiplicateur)
	{
		// Every bound is multiplied so that the integer scroll model can hold fractional values:
		// with multiplicateur 10, the range 0..5 becomes 0..50, with steps of 0.1.
		super(orientation, value * multiplicateur, extent * multiplicateur,
			min * multiplicateur, max * multiplicateur) ;

		// incrément des flèches gauche et droite
		setUnitIncrement(1 * multiplicateur) ;
		// "se connecter"
		objetObserve.addObserver(this) ;
		// The bar registers as observer before the fields are set, so a notification arriving
		// during this constructor would see null names.
		this.objetObserve = objetObserve ;
		this.nomAttribut = nomAttribut ;
		this.nomAttributIncrBloc = nomAttributIncrBloc ;
		this.valOpposee = valOpposee ;
		this.multiplicateur = multiplicateur ;
		this.modeleInfobulle = modeleInfobulle ;

		// Loads the model's current value and block increment right away instead of waiting for
		// the first notification.
		ajusterRepresentation() ;
	}

	/**
	 * mise à jour de la barre quand l'attribut du modèle la concernant est modifié.
	 *
	 * @param objetObserve objet observé par la JScrollBar
	 * @param arg nom de l'attribut modifié
	 */
	@Override
	public void update(Observable objetObserve, Object arg)
	{
		// The argument names the changed attribute. Other attribute names are ignored.
		if(nomAttribut.equals(arg)
			|| nomAttributIncrBloc.equals(arg))
			ajusterRepresentation() ;
	}

	/**
	 * adaptation de la barre de défilement selon l'attribut modèle
	 * et le multiplicateur de la barre.
	 */
	public void ajusterRepresentation()
	{
		// valeur de la barre
		Object valeur = Objets.valAttribut(objetObserve, nomAttribut) ;
		// The attribute must be an Integer or a Double, since anything else throws
		// ClassCastException. The value is truncated after scaling: 2.57 with multiplicateur 10
		// gives 25.
		int valeurEntiere = (int) (((valeur instanceof Integer)?(Integer) valeur
			: (Double) valeur) * multiplicateur) ;
		// inversion si barre inversée
		if(valOpposee)
			valeurEntiere = -valeurEntiere ;
		// incrément de bloc de la méthode de défilement lorsqu'il y a clic
		// au bord de la barre
		Object incrBloc = Objets.valAttribut(objetObserve, nomAttributIncrBloc) ;
		int incrBlocEntier = (int) (((incrBloc instanceof Integer)?(Integer) incrBloc
			: (Double) incrBloc) * multiplicateur) ;
		// mettre à jour la barre
		setValue(valeurEntiere) ;
		// changer l'infobulle de la barre
		setToolTipText(modeleInfobulle.replace(MARQUEUR_REMPL_VAL_ENTIER, "" + valeur)) ;
		// changer l'incrément de bloc
		setBlockIncrement(incrBlocEntier) ;
	}

	/**
	 * @return l'objet observé par la JScrollBar
	 */
	public Object objetObserve()
	{
		return(objetObserve) ;
	}

	/**
	 * @return le nom de l'attribut de l'objet observé contrôlé par la JScrollBar
	 */
	public String nomAttribut()
	{
		return(nomAttribut) ;
	}

	/**
	 * @return le modèle d'infobulle de la barre de défilement personnalisée
	 */
	public String modeleInfobulle()
	{
		return(modeleInfobulle) ;
	}

	/**
	 * @return la valeur associée à cet objet graphique
	 */
	@Override
	public Object valeur()
	{
		// The value returned is the scaled integer, and negated when valOpposee is set, not the
		// model's attribute.
		return(getValue()) ;
	}
}
