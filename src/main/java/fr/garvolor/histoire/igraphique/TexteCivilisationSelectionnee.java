package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.igraphique.composants.Texte;

/** Composant texte affichant le nom de la civilisation sélectionnée, précédé d'un texte fixe.
 */
class TexteCivilisationSelectionnee
	extends Texte
{
// Attributs
	
	/** Texte à placer avant le nom de la civilisation sélectionnée. */
	private String texte;
	
// Constructeur
	
	/** Construit le texte.
	 * @param texte Texte à placer avant le nom de la civilisation sélectionnée.
	 */
	public TexteCivilisationSelectionnee(String texte)
	{
		// The empty initial text is replaced right after by ajusterRepresentation.
		super("", GarvoLor.instance().etat(), "civilisationSelectionnee");
		
		// Retient le texte voulu et met à jour l'affichage
		this.texte = texte;
		
		// Must follow the assignment of texte, which ajusterRepresentation concatenates.
		ajusterRepresentation();
		
		// Capture les changements d'état de l'application
		GarvoLor.instance().etat().addObserver(this);
	}
	
// Autres méthodes
	
	/** Ajuste la représentation du champ de texte de la classe.
	 * Cette représentation permet ici d'indiquer le nom de la civilisation sélectionnée. */
	@Override public void ajusterRepresentation()
	{
		// Récupère le nom de la civilisation sélectionnée par l'application, et l'affiche
		String nomCivilisationSelectionnee =
			GarvoLor.instance().etat().nomCivilisationSelectionnee();
		
		// Without a selection only the prefix is shown, instead of the word "null".
		if (nomCivilisationSelectionnee == null) { nomCivilisationSelectionnee = ""; }
		
		super.setText( this.texte + nomCivilisationSelectionnee );
		// The tooltip shows the name alone, without the prefix.
		super.setToolTipText(nomCivilisationSelectionnee);
	}
}
