package fr.garvolor.histoire.igraphique.composants;

/**
 * Composant graphique porteur d'une valeur, lue par le gestionnaire d'évènements.
 */
public interface ConteneurValeur
{
	/**
	 * @return la valeur associée à cet objet graphique
	 */
	Object valeur();
}
