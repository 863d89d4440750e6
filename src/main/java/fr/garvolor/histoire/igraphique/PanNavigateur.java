package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.igraphique.composants.CaseACocher;
import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;
import fr.garvolor.histoire.utiles.igraphique.swing.gestplacement.PlaceurListe;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

/**
 * Panneau du navigateur historique, affichant les informations sur le contexte historique et les
 * civilisations de la carte.
 */
public class PanNavigateur
	extends JPanel
	implements ChangeListener, ComponentListener, Observer
{
/*
 	Ce panneau contient un panneau des paragraphes d'information, dans une vue défilante.
 	
 	Les paragraphes ont une largeur ajustée à la zone d'affichage et une hauteur adaptée à
 	leur contenu. Voir ajusterTailleParagraphes.
*/
	
// Constantes

	/** Hauteur d'une ligne dans les paragraphes. */
	private static final int HAUTEUR_LIGNE = 13;
	
// Attributs
	
	// Composants
	
	/** Vue défilante du panneau des paragraphes. */
	public JScrollPane vuedefil_paragraphes;

	/** Case à cocher de suivi de la civilisation sélectionnée. */
	public JCheckBox cc_suiviCivilisation;
	
	/** Panneau défilant des paragraphes d'informations. */
	private Box p_paragraphes;

	/** Liste des paragraphes créés pour afficher les informations du navigateur, en cours
	 * de création au fil de l'appel de la méthode creerComposantsParagraphes.
	 * Correspond au champ paragraphes quand la création des paragraphes est terminée. */
	private List<ParagrapheNavig> paragraphesEnCreation;
	
	/** Liste des paragraphes créés pour afficher les informations du navigateur. */
	private List<ParagrapheNavig> paragraphes;
	
	// Informations intermédiaires concernant l'affichage en cours
	
	/** Demande d'affichage d'un paragraphe de données.
	 * Stockée au cas où la demande ne peut être déclenchée si les composants Swing ne sont pas
	 * encore créés ou mis en place. */
	private InfosParagrapheNavig demandeAffParagrapheEnAttente;

	/** Marqueur signalant qu'on est à la première application d'une demande d'affichage de
	 * paragraphe.
	 * L'application est alors différée via invokeLater, afin que les tailles des paragraphes
	 * aient été mises en place avant de lire leur position. */
	private boolean marqueurPremApplicationAffParagraphe = true;
	
	/** Marqueur signalant la deuxième application de la demande d'affichage de paragraphe,
	 * elle aussi différée via invokeLater. */
	private boolean marqueurDeuxApplicationAffParagraphe = true;

	/** Booléen signalant que la réaction en cas de changement d'année ou de civilisation
	 * sélectionnée est désactivée. */
	private boolean reactionChangementAnneeDesactivee;
	
	/** Paragraphe affiché avant un redimensionnement de la vue, et donc servant pour une tentative
	 * de réaffichage de ce même paragraphe après redimensionnement. */
	private ParagrapheNavig parAfficheAvantRedim;
	
	/** Position dans le paragraphe affiché avant un redimensionnement de la vue, servant
	 * à réafficher cette position après le redimensionnement.
	 * Elle est obtenue par viewToModel avec la position relative dans le paragraphe. */
	private int posDansParAffiche = -1;
	
	/** Compteur utilisé pour n'appliquer la reprise d'affichage de la position précédente dans
	 * un paragraphe qu'à l'issue des évènements de changement de taille attendus (quand le
	 * compteur revient à 0). */
	private int cptRedim;
	
	// Données utilisées dans la création des paragraphes
	
	/** Date et heure du début de la création des paragraphes d'information.
	 * Retenue dès le tout premier appel de creerComposantsParagraphes.
	 * Utilisé pour déterminer la durée totale de création. */
	private Long dateDebCreationParagraphes = null;

	/** Temps de récupération des infos pour la création des paragraphes d'information. */
	private long tempsRecupInfosCreation = 0;
	
	/** Temps consommé par la création des paragraphes d'information. */
	private long tempsConsommeCreation = 0;
	
// Constructeur
	
	/** Construit un panneau navigateur prêt à l'emploi.
	 */
	public PanNavigateur()
	{
		// Récupération de l'application
		EtatAppli appli = GarvoLor.instance().etat();

		// Initialise le placeur de composants en lignes
		JPanel p_suiviCivilisation = new JPanel(new PlaceurListe(PlaceurListe.LIGNE,
			PlaceurListe.ALIGN_CENTRE | PlaceurListe.ALIGN_GAUCHE));

		// Case à cocher de suivi de la civilisation sélectionnée
		this.cc_suiviCivilisation = new CaseACocher(appli, "suiviCivilisationSelectionnee");
		p_suiviCivilisation.add(this.cc_suiviCivilisation);
		
		this.cc_suiviCivilisation.setToolTipText(
			"<html><body><div style=\"text-align : center\">" +
			"Si cette case est cochée, le navigateur suit la civilisation sélectionnée " +
			"quand l'année change." +
			"</div></body></html>");
		
		// Texte indiquant la civilisation sélectionnée
		p_suiviCivilisation.add( new TexteCivilisationSelectionnee("") );
		
		// Panneau défilant des paragraphes
		this.p_paragraphes = new PanParagraphes(BoxLayout.Y_AXIS);
		
		// Initialise la vue défilante
		JPanel p_vueDefil = new JPanel( new GridLayout(1, 1) );
		
		// Without a horizontal scrollbar, paragraph width follows the viewport width, so the HTML
		// wraps instead of scrolling sideways.
		this.vuedefil_paragraphes = new JScrollPane(this.p_paragraphes,
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, 
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		
		p_vueDefil.add(this.vuedefil_paragraphes);
		
		// The viewport also fires on plain scrolling; stateChanged filters those events by
		// comparing widths.
		this.vuedefil_paragraphes.getViewport().addChangeListener(this);
		// Resize events of the paragraph panel drive the view restoration in componentResized.
		this.p_paragraphes.addComponentListener(this);
		
		// Fixe la vitesse de défilement
		this.vuedefil_paragraphes.getVerticalScrollBar().setUnitIncrement(HAUTEUR_LIGNE);
		
		// Met un message d'attente
		JLabel lb_chargement = new JLabel("Chargement des paragraphes en cours...");
		// Italic derived from this panel's font.
		lb_chargement.setFont(getFont().deriveFont(Font.ITALIC));
		
		// Placeholder only. removeAll drops it once every paragraph has been created.
		this.p_paragraphes.add(lb_chargement);
		
		// Place les composants
		setLayout(new BorderLayout());
		
		add(p_vueDefil, BorderLayout.CENTER);
		add(p_suiviCivilisation, BorderLayout.SOUTH);
		
		// Initialise les listes de paragraphes
		this.paragraphesEnCreation = new ArrayList<>();
		// Stays empty until creation finishes. Until then afficherParagraphe only stores its
		// request.
		this.paragraphes = new ArrayList<>();
		
		// Centre l'affichage sur la civilisation suivie
		centrerSurCivilisationSuivie();
		
		// Prépare la création des composants des paragraphes pour plus tard (après le lancement
		// de l'affichage du panneau)
		SwingUtilities.invokeLater(
			new Runnable()
			{public void run() { creerComposantsParagraphes(); }});        
		
		// Prépare la réaction aux changements d'année
		GarvoLor.instance().etat().addObserver(this);		
	}

// Accesseurs
	
	/** Donne la liste des paragraphes contenus dans le navigateur.
	 * @return Paragraphes soumis en tant que contenu du navigateur.
	 */
	public List<ParagrapheNavig> paragraphes() { return this.paragraphes; }
	
// Autres méthodes
	
	/** Crée un et un seul composant de paragraphe.
	 * L'appel est refait via un invokeLater de Swing jusqu'à ce que le nombre de composants
	 * créés soit égal au nombre d'informations de paragraphes de l'IGraphique ; les paragraphes
	 * sont alors placés dans le panneau. */
	private void creerComposantsParagraphes()
	{
		// Récupère (s'il n'a pas déjà été fait) la date de début du processus de création des
		// paragraphes
		if (this.dateDebCreationParagraphes == null)
		{ this.dateDebCreationParagraphes = System.currentTimeMillis(); }
		
		// Récupère les données
		long tDeb = System.currentTimeMillis();
		
		// Re-read on every step, so the stop test always uses the current number of infos.
		List<InfosParagrapheNavig> infos = GarvoLor.instance().donneesIGraphique().
			paragraphes();
		
		// Repère les nombre d'infos et composants
		int nbInfos = infos.size();
		// The number of components already created is also the index of the next info to turn into
		// a paragraph.
		int nbComposants = this.paragraphesEnCreation.size();
		
		long tFin = System.currentTimeMillis();
		this.tempsRecupInfosCreation += tFin - tDeb;
		
		// S'il y a encore des paragraphes à créer, crée le suivant, et prépare le suivant
		if (nbComposants < nbInfos)
		{
			// Récupère le moment de création du composant
			long tDebutCreation = System.currentTimeMillis();
			
			// Crée le composant de paragraphe
			InfosParagrapheNavig info = infos.get(nbComposants);
			
			// Only one paragraph is built per event-queue turn, so HTML parsing is spread out and
			// other events are handled in between.
			ParagrapheNavig par = new ParagrapheNavig(info);
			par.setEditable(false);
			par.setContentType("text/html");
			par.setText( info.codeHtml() );
			
			nbComposants++;
			
			this.paragraphesEnCreation.add(par);

			// Prépare la réinvocation de la méthode
			SwingUtilities.invokeLater(
				new Runnable()
				{public void run() { creerComposantsParagraphes(); }});        

			// Incrémente le temps de création
			long tempsConsomme = System.currentTimeMillis() - tDebutCreation;
			// Counts only the time spent building components. The total printed at the end also
			// includes the waits between turns.
			this.tempsConsommeCreation += tempsConsomme;
		}
		// Sinon, la création est achevée, et peut se clore
		else
		{
			// Indique le temps de création des paragraphes
			long tempsTotal = System.currentTimeMillis() - this.dateDebCreationParagraphes.longValue();
			System.out.println("Temps de création des paragraphes                : " + 
				tempsTotal + " ms.");
			System.out.println("Temps réellement consommé par la création        : " + 
				this.tempsConsommeCreation + " ms.");
			System.out.println("Temps de récupération des infos pour la création : " + 
				this.tempsRecupInfosCreation + " ms.");
			
			// Associe les captures d'évènement aux composants de paragraphes des informations de
			// navigateur
			for (ParagrapheNavig par : this.paragraphesEnCreation)
			{ GarvoLor.instance().gestEvenements().declarerCapturesEvenementsParagrapheHtml(par); }
			
			// Les paragraphes crées sont les paragraphes effectifs
			this.paragraphes = this.paragraphesEnCreation;
			
			// Vide le panneau des éventuels composants qui le chargent (message d'attente)
			this.p_paragraphes.removeAll();
			
			// Commence par ajuster la taille des paragraphes
			ajusterTailleParagraphes();
			
			// Puis ajoute les paragraphes à l'affichage
			ajouterParagraphes();
		}
	}

	/** Ajoute les paragraphes qui viennent d'être créés aux composants du navigateur.
	 */
	private void ajouterParagraphes()
	{
		// The order of the components must stay the order of the list:
		// appliquerDemandeAffParagrapheEnAttente uses the list index as the component index.
		for (ParagrapheNavig composParag : this.paragraphes())
		{ this.p_paragraphes.add(composParag); }
		
		// Ajoute un bouchon à la fin des paragraphes : un composant de hauteur importante mais
		// fixe, permettant d'amener le dernier paragraphe en haut de la vue.
		JPanel p_bouchon = new BouchonParagraphesNavig();
		// A fixed 2000 px height lets the last paragraph reach the top of the view as long as the
		// view is shorter than that.
		p_bouchon.setPreferredSize
		(
			new Dimension((int) this.p_paragraphes.getPreferredSize().getWidth(), 2000)
		);
		
		// The stopper has not been added yet, so the last component here is the last paragraph.
		// White is used if there are none.
		int nbParagraphes = this.p_paragraphes.getComponentCount();
		p_bouchon.setBackground
		( nbParagraphes > 0 ? this.p_paragraphes.getComponent(nbParagraphes - 1).getBackground():
			Color.WHITE );
		
		// Que l'on ajoute après le dernier paragraphe
		this.p_paragraphes.add(p_bouchon);

		// Met à jour l'affichage pour réaliser le placement des composants
		updateUI();
		
		// Applique une éventuelle demande d'affichage de paragraphe, mais après un invokeLater,
		// afin que les bonnes tailles soient prises en compte.
		SwingUtilities.invokeLater(
			new Runnable()
			{
				// Deferred so that the layout started by updateUI has given the paragraphs their
				// sizes.
				public void run() { appliquerDemandeAffParagrapheEnAttente(); }
			});
	}
	
	/** Répond au changement d'état de la vue défilant les paragraphes.
	 * @param evenement Évènement de changement.
	 */
	@Override
	public void stateChanged(ChangeEvent evenement)
	{
		// Ne réagit que si la largeur de la vue diffère de la largeur préférée du panneau
		// des paragraphes, c'est-à-dire en cas de redimensionnement.
		if
		(	((JViewport) evenement.getSource()).getWidth() !=
			this.p_paragraphes.getPreferredSize().getWidth()	)
		{
			// Si le composant en haut à gauche de la vue est un paragraphe, retient ce
			// paragraphe et la position affichée dans celui-ci.
			boolean changementParAffiche = this.p_paragraphes.getComponentAt
			(
				this.vuedefil_paragraphes.getViewport().getViewPosition()
			)
			instanceof ParagrapheNavig;
			
			// False when the top-left corner falls on the stopper or outside any paragraph. In
			// that case no restoration is prepared.
			if (changementParAffiche)
			{
				// Calcule la position dans le paragraphe affiché
				Point posVue = this.vuedefil_paragraphes.getViewport().getViewPosition();
				
				this.parAfficheAvantRedim = (ParagrapheNavig)
					this.p_paragraphes.getComponentAt(posVue);
				
				// Offset of the view corner inside the paragraph. It is turned into a text
				// position, because rewrapping moves the text's coordinates but not its position
				// in the model.
				int dx = (int) posVue.getX() - this.parAfficheAvantRedim.getX();
				int dy = (int) posVue.getY() - this.parAfficheAvantRedim.getY();
				
				this.posDansParAffiche = this.parAfficheAvantRedim.viewToModel
				(
					new Point(dx, dy)
				);

				// La reprise d'affichage n'aura lieu qu'après deux évènements de changement
				// de taille
				this.cptRedim = 2;
			}
			
			// Ajuste la taille des paragraphes
			ajusterTailleParagraphes();			
		}
	}

	/** Intervient au redimensionnement du panneau des paragraphes.
	 * Reprend éventuellement l'affichage à la position retenue dans le paragraphe qui se
	 * trouvait en haut à gauche de la vue défilante juste avant le redimensionnement. */
	@Override 
	public void componentResized(ComponentEvent evenement)
	{
		// The counter is set to 2 by stateChanged, so restoration happens on the second resize
		// event after the width change. While it is 0 and nothing was saved, nothing happens.
		if (this.cptRedim > 0) { this.cptRedim--; }
		
		// Si une reprise d'affichage a été préparée par stateChanged et que tous les
		// changements de taille attendus ont eu lieu, replace la vue
		if (this.parAfficheAvantRedim != null && this.cptRedim == 0)
		{
			Point pos;
			
			try
			{
				// Recomputes the saved text position with the new wrapping. On
				// BadLocationException the saved paragraph is kept, so a later resize with the
				// counter at 0 will try again.
				Rectangle rect =
					this.parAfficheAvantRedim.modelToView(this.posDansParAffiche);
				
				pos = rect.getLocation();
			}
			catch (BadLocationException erreur) { return; }

			// Converts back to panel coordinates by adding the paragraph's origin.
			Point posVue = new Point
			(
				(int) pos.getX() + this.parAfficheAvantRedim.getX(),
				(int) pos.getY() + this.parAfficheAvantRedim.getY()
			);
			
			this.vuedefil_paragraphes.getViewport().setViewPosition(posVue);
			
			// Cleared so that later resizes do not jump back to this position.
			this.parAfficheAvantRedim = null;
			this.posDansParAffiche = -1;
		}
	}

	/** Ajuste la taille des paragraphes selon la taille courante de la zone d'affichage.
	 * Les paragraphes sont ajustés à la largeur, pour qu'ils puissent tout afficher sans
	 * défiler sur les côtés ; leur hauteur s'adapte à leur contenu. */
	private void ajusterTailleParagraphes()
	{
		// Ne fait rien s'il n'y a pas encore de paragraphes
		if (!this.paragraphes.isEmpty())
		{
			// Utilise la largeur réelle de la zone d'affichage
			JViewport zoneAff = this.vuedefil_paragraphes.getViewport();
			// This is the real viewport width. Once every component has it, the panel's preferred
			// width matches the viewport and stateChanged stops reacting. The empty-list guard
			// above also keeps the loop from reaching the loading label, which would throw.
			int largVue = zoneAff.getWidth();
			
			// Enumère les composants dans le panneau des paragraphes
			for (Component comp : this.p_paragraphes.getComponents())
			{
				if (comp instanceof ParagrapheNavig)
				{
					ParagrapheNavig par = (ParagrapheNavig) comp;
					
					// Ne change la largeur qu'en cas de nécessité
					if ( par.largeur() == null || !par.largeur().equals(largVue) )
					{ par.modifLargeur(largVue); }
				}
				else if (comp instanceof BouchonParagraphesNavig)
				{
					BouchonParagraphesNavig bouchon = (BouchonParagraphesNavig) comp;
					
					if ( bouchon.largeur() == null || !bouchon.largeur().equals(largVue) )
					{ bouchon.modifLargeur(largVue); }
				}
				else
				{ throw new IllegalStateException("Redimensionnement - composant inconnu : " + comp); }
			}
		}
	}
	
	/** Affiche le paragraphe d'informations spécifié.
	 * La méthode déplace la vue défilante afin que le paragraphe occupe le haut de la zone
	 * d'affichage. Si le paragraphe demandé ne se trouve pas dans les paragraphes, la méthode
	 * ne fait rien.
	 * @param paragraphe Paragraphe à afficher, sous la forme d'une information de paragraphe
	 *   du navigateur.
	 */
	public void afficherParagraphe(InfosParagrapheNavig paragraphe)
	{
		// Si l'on n'a pas un bon paragraphe, ne fait rien
		if (paragraphe == null) { return; }
		
		// Stocke cette demande afin qu'elle soit réalisée au bon moment
		this.demandeAffParagrapheEnAttente = paragraphe;
		
		// Applique la demande si des paragraphes existent
		if (!this.paragraphes.isEmpty()) { appliquerDemandeAffParagrapheEnAttente(); }
	}
	
	/** Applique la demande d'affichage de paragraphe en attente (si elle a été établie via la
	 * méthode afficherParagraphe).
	 * Les deux premières applications sont différées via invokeLater, afin que les tailles
	 * des paragraphes aient été mises en place.
	 */
	private void appliquerDemandeAffParagrapheEnAttente()
	{
		// Au premier appel, puis au deuxième aussi, se met en attente
		if (this.marqueurPremApplicationAffParagraphe)
		{
			// Three calls are needed: the first and second each requeue, and the third applies.
			// Both markers stay false afterwards, so any later request is applied immediately.
			this.marqueurPremApplicationAffParagraphe = false;
			this.marqueurDeuxApplicationAffParagraphe = true;
			
			SwingUtilities.invokeLater
			(
				new Runnable()
				{ public void run() { appliquerDemandeAffParagrapheEnAttente(); } }
			);
				
			return;
		}
		else if (this.marqueurDeuxApplicationAffParagraphe)
		{
			SwingUtilities.invokeLater
			(
				new Runnable()
				{ public void run() { appliquerDemandeAffParagrapheEnAttente(); } }
			);
			
			this.marqueurDeuxApplicationAffParagraphe = false;
			
			return;
		}

		// The request is not cleared after being applied.
		if (this.demandeAffParagrapheEnAttente != null)
		{
			InfosParagrapheNavig paragraphe = this.demandeAffParagrapheEnAttente;
		
			for (int index = 0; index < this.paragraphes.size(); index++)
			{
				ParagrapheNavig composParagraphe = this.paragraphes.get(index);
				
				// Si le paragraphe ciblé a été trouvé
				if (composParagraphe.paragraphe().equals(paragraphe))
				{
					// Repère la position du paragraphe dans le panneau des paragraphes
					Component composant = this.p_paragraphes.getComponent(index);
					
					// The panel is the viewport's view, so its component location is directly a
					// view position.
					Point posVue = composant.getLocation();
		
					// Place la vue sur le paragraphe
					JViewport vue = this.vuedefil_paragraphes.getViewport();
					vue.setViewPosition(posVue);
					
					return;
				}
			}
		}
	}
	
	/** Centre l'affichage sur la civilisation suivie.
	 * Affiche le paragraphe de la civilisation suivie pour l'année sélectionnée. */
	private void centrerSurCivilisationSuivie()
	{
		// Récupère les données communes
		GarvoLor garvoLor = GarvoLor.instance();
		EtatAppli etat = garvoLor.etat();
		
		// Récupère la civilisation suivie
		Civilisation civ = etat.civilisationSuivie();
		
		// S'il y en a une, récupère le paragraphe associé à l'année sélectionnée
		if (civ != null)
		{
			// Null when the civilisation has no paragraph for that year; the view then stays where
			// it is.
			InfosParagrapheNavig infos =
				garvoLor.donneesIGraphique().paragrapheParCriteres(civ, etat.annee() );
			
			// Si un paragraphe a pu être récupéré, l'affiche
			if (infos != null) { afficherParagraphe(infos); }
		}
	}

	/** Désactive la réaction aux changements d'année et de civilisation sélectionnée.
	 */
	public void desactiverReactionChangementAnnee() { this.reactionChangementAnneeDesactivee =
		true; }
	
	/** (Ré)active la réaction aux changements d'année et de civilisation sélectionnée. */
	public void reactiverReactionChangementAnnee() { this.reactionChangementAnneeDesactivee =
		false; }
	
	/** Réagit aux changements d'année, de civilisation sélectionnée ou de suivi de la
	 * civilisation sélectionnée, en recentrant l'affichage du navigateur sur le paragraphe
	 * de la civilisation suivie. */
	@Override public void update(Observable objObserve, Object propriete)
	{
		// Propriétés déclenchant le recentrage
		String[] prop = new String[] {"annee", "civilisationSelectionnee",
			"suiviCivilisationSelectionnee"};
		
		// A single flag disables all three triggers together.
		if
		(	!this.reactionChangementAnneeDesactivee &&
			(prop[0].equals(propriete) || prop[1].equals(propriete) || prop[2].equals(propriete))
		)
		{ centrerSurCivilisationSuivie(); }
	}
	
	/**
	 * Only componentResized is used; the other listener callbacks do nothing.
	 */
	@Override public void componentShown(ComponentEvent evenement) {}
	@Override public void componentHidden(ComponentEvent evenement) {}
	@Override public void componentMoved(ComponentEvent evenement) {}
}
