package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.RessourcesAppli;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.donnees.TexteTerritoire;
import fr.garvolor.histoire.igraphique.composants.BarreDefilement;
import fr.garvolor.histoire.igraphique.composants.EltMenuCoche;
import fr.garvolor.histoire.igraphique.composants.GlissiereDates;
import fr.garvolor.histoire.igraphique.composants.Texte;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

/**
 * La fenêtre principale de l'application, elle contient :
 * 
 * <ul>
 * 	<li>Les menus</li>
 * 	<li>Les panneaux par défaut : carte des territoires et navigateur heuristique</li>
 * 	<li>Les boutons permettant de naviguer : défileurs, etc.</li>
 * 	<li>Quelques informations géographiques/annuelles</li>
 * </ul>
 * 
 */
@SuppressWarnings({"serial"})
public class FenPrincipale
    extends JFrame
    implements Observer,
    		   MouseWheelListener
{
	
	/** Le séparateur : position par defaut */
	public static final double PROPORTION_SEPARATEUR_DEFAUT = 0.66;
	
	/** Multiplicateur passé aux barres défileuses pour qu'elles peuvent bouger de valeurs décimales. */
	public static final int MULTIPLICATEUR_ESPACE = (int) Math.pow( 10, 2 );

	/** Menus haut. */
	public JMenu menu_fichier;
	/** Eléments menu **/
	public JMenuItem eltmenu_ficReinitValeurs;
	public JMenuItem eltmenu_ficExporterCarte;
	public JMenuItem eltmenu_ficExporterCarteEtParagraphe;
	public JMenuItem eltmenu_ficVisualiserParagraphe;
	public JMenuItem eltmenu_ficQuitter;

	public JMenu menu_navigation;
	/** Eléments menu **/
	public JMenuItem eltmenu_navigChoisirCivilisation;
	public JMenuItem eltmenu_navigChoisirDate;
	public JMenuItem eltmenu_navigChoisirCentre;

	public JMenu menu_affichage;
	/** Eléments menu **/
	public JMenuItem eltmenu_affFleuvesVisibles;
	public JMenuItem eltmenu_affChoixLoupe;

	public JMenu menu_options;
	/** Sous-menus menu options. */
	public JMenu menu_deplacements;
	/** Eléments menu **/
	public JMenu menu_deplAnnees;
	public JMenu menu_deplEspace;
	/** Sous-menu **/
	public JMenu menu_parametres;
	/** Eléments menu **/
	public JMenuItem eltmenu_optInfobullesCarte;
	public JMenuItem eltmenu_optSymboleTracer;
	public JMenuItem eltmenu_optTexteSurvolFondClair;
	public JMenuItem eltmenu_affMeridiensParallelesVisibles;
	public JMenuItem eltmenu_optSimpleClicFermerParagraphes;
	public JMenuItem eltmenu_optMoletteGlisseDeUn;
	public JMenuItem eltmenu_optAffParagraphesHtmlGeneres;

	public JMenu menu_aide;
	/** Sous-menu **/
	public JMenuItem eltmenu_aidePresentation;
	public JMenuItem eltmenu_aideAPropos;

	/** Menus qui s'affichent au clic droit	*/
	public JPopupMenu menuctx_deplAnnees;
	public JPopupMenu menuctx_deplEspace;

	/** Panneau cartes + parag., coupé en 2 (scinder !). */
	private JSplitPane sp_panneauDeuxCotes;
	/** Panneau navigateur latéral. */
	public PanNavigateur p_navigateur;
	/** Panneau cartes + parag. */
	public PanCarte p_carte;
	
	/** Labels au bas de la fenêtre. */
	private Box p_infos;
	public Texte txt_pointCentral;
	public Texte txt_annee;
	public JLabel txt_loupe;

	/** Textes associés au territoire survolé */
	public JLabel txt_infosTerritoireSurvole;
	/** Textes associés au territoire survolé */
	public JLabel txt_infosRoiTerritoireSurvole;
	
	/** Boutons sous la carte */
	public JButton bt_loupe;
	public BarreDefilement defil_longitudes;
	public BarreDefilement defil_latitudes;
	public GlissiereDates defil_annees;
	

	
	/**
	 * Constructeur. Les panneaux construits dans le constructeurs sont initialisés légèrement.
	 * <br />D'autres seront créés après car ils requièrent des opérations longues et ne doivent pas
	 *  retarder le lancement de l'interface graphique.
	 */
	public FenPrincipale() {
		// The window is built with placeholder panels here; the map and navigator come later in
		// finirInitialisation so they do not delay the window's first display.
		super( "Histoire" );
		System.out.println( "\t\tDébut de la construction de la fenêtre" );
		long timer_debut = System.currentTimeMillis();

		// Every text, bar and menu below reads its initial value from this shared state and is
		// bound to a property name within it.
		EtatAppli appli = GarvoLor.instance().etat();
		
		// Icône de l'appli.
		setIconImage( RessourcesAppli.imageIcone( RessourcesAppli.ICONE_APPLI_32 ) );
		
		// Panneau tout en bas de la fenêtre : boîte d'informations.
		txt_pointCentral = new Texte( " Centre : ##valCh## ", appli, "ptCentralCarte" );
		txt_annee = new Texte( " Date : ##valCh## ", appli, "annee" );
		txt_loupe = new Texte( " Loupe : ##valFS##x", appli, "loupe" );

		// The two hover labels start hidden and empty; only majInfosTerritoireSurvole shows them,
		// when a territory is hovered.
		txt_infosTerritoireSurvole = new JLabel();
		txt_infosRoiTerritoireSurvole = new JLabel();
		txt_infosTerritoireSurvole.setOpaque( true );
		txt_infosRoiTerritoireSurvole.setOpaque( true );
		txt_infosTerritoireSurvole.setVisible( false );
		txt_infosRoiTerritoireSurvole.setVisible( false );
		
		txt_pointCentral.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
		txt_annee.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
		txt_loupe.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
		
		p_infos = new Box( BoxLayout.LINE_AXIS );
		p_infos.add( txt_pointCentral );
		p_infos.add( Box.createHorizontalStrut(5) );
		p_infos.add( txt_annee );
		p_infos.add( Box.createHorizontalStrut(5) );
		p_infos.add( txt_loupe );
		// The glue pushes the hover labels to the right edge, leaving centre, date and magnifier
		// on the left.
		p_infos.add( Box.createHorizontalGlue() );
		p_infos.add( txt_infosTerritoireSurvole );
		p_infos.add( txt_infosRoiTerritoireSurvole );
		
		// Barres de défilement et glissière autour de la carte et graduations.
		PointSphere pt = appli.ptCentralCarte();
		// The starting value is the negated longitude of the map centre. The bar works in
		// hundredths of a degree (MULTIPLICATEUR_ESPACE = 100), so steps can be fractional.
		defil_longitudes = new BarreDefilement( appli, "longitude", "deplEspace", "##val##°", SwingConstants.HORIZONTAL,
												(int) -pt.longitude(), 60, -180, 241, MULTIPLICATEUR_ESPACE );
		defil_longitudes.addMouseWheelListener( this );
		
		defil_latitudes = new BarreDefilement( appli, "latitude", "deplEspace", "##val##°", SwingConstants.VERTICAL,
												(int) -pt.latitude(), 60, -90, 150,
												true, MULTIPLICATEUR_ESPACE );
		defil_latitudes.addMouseWheelListener( this );
		
		// Loupe.
		int taille = ((int) defil_longitudes.getPreferredSize().getHeight()) - 2;
		bt_loupe = new JButton( RessourcesAppli.icone( RessourcesAppli.ICONE_LOUPE ) );
		bt_loupe.setToolTipText( "Clic gauche pour augmenter, clic droit pour diminuer" );
		bt_loupe.setPreferredSize( new Dimension( taille, taille ) );
		bt_loupe.setMaximumSize( new Dimension( taille, taille ) );
		
		// Glissière années.
		int val = appli.annee();
		int min = -3100;
		int max = 2000;
		// The year step is the table entry selected by the state's iDeplAnnees index. That index
		// must stay within VALS_PAS_ANNEES.
		int pas = EtatAppli.VALS_PAS_ANNEES[ GarvoLor.instance().etat().iDeplAnnees() ];
		defil_annees = new GlissiereDates( appli, "annee", "deplAnnees", min, max, val, pas );
		defil_annees.addMouseWheelListener( this );
		
		Box b_defilAnnees = new Box( BoxLayout.X_AXIS );
		b_defilAnnees.add( defil_annees );

		// Panneau principal.
		sp_panneauDeuxCotes = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT, false, new JPanel(), new JPanel() );
		sp_panneauDeuxCotes.setOneTouchExpandable( true );
		// The initial resize weight is the saved separator proportion, so extra width is shared in
		// that ratio.
		sp_panneauDeuxCotes.setResizeWeight( appli.posSeparateurCarteNavig() );
		
		sp_panneauDeuxCotes.addPropertyChangeListener(
				JSplitPane.DIVIDER_LOCATION_PROPERTY, new PropertyChangeListener(){
			// quand la séparateur bouge, on met à jour le poids pour que la taille
			// des 2 parties change proportionnellement quand on redimensionne la fenêtre.
			public void propertyChange( PropertyChangeEvent event ) {
				// Each time the divider moves, the weight becomes its current relative position.
				// Later window resizes then keep the proportion the user chose.
				sp_panneauDeuxCotes.setResizeWeight( posSeparateurPanneaux() );
			}
		} );
		
		Box bottomBox = new Box( BoxLayout.Y_AXIS );
		bottomBox.add( b_defilAnnees );
		bottomBox.add( p_infos );
		
		// Closing the window does nothing by itself; any close handling must be attached to the
		// window separately.
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
		
		// Taille de la fenêtre : proportionnel à la résolution utilisée.
		Dimension winSize;	double winWidth, winHeight;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			
		// The window is sized to a 1.33 (4:3) shape. On wide screens height is the base: on
		// 1920x1080 the ratio is 1.78, giving 810 high and 1077 wide. On narrower screens width is
		// the base: on 1280x1024 this gives 960 wide and 721 high.
		double ratio = screenSize.getWidth() / screenSize.getHeight();
		if ( ratio >= 1.33 ) {
			// On choisit la hauteur comme base de calcul.
				winHeight = 0.75 * screenSize.getHeight();
				winWidth = winHeight * 1.33;
		}
		else {
			winWidth = 0.75 * screenSize.getWidth();
			winHeight = winWidth / 1.33;
		}
		winSize = new Dimension( (int) winWidth, (int) winHeight );
		setSize( winSize );
		
		setMinimumSize( new Dimension( 250, 150 ) );
		// Centres the window. On 1920x1080 the left edge is (1920 - 1077.3) / 2 = 421.
		setLocation( (int) (screenSize.getWidth() - winWidth) / 2,
					(int) (screenSize.getHeight() - winHeight) / 2 );

		// Composants principaux de la fenêtre.
		setJMenuBar( creerMenus() );
		getContentPane().setLayout( new BorderLayout() );
		getContentPane().add( sp_panneauDeuxCotes, BorderLayout.CENTER );
		getContentPane().add( bottomBox, BorderLayout.SOUTH );
		
		// Sets the hover labels from the current state. If nothing is hovered they stay hidden.
		majInfosTerritoireSurvole();
		
		// Registered last, once every component used by update exists.
		appli.addObserver( this );
		
		// Fenêtre prend tout l'écran.
		setExtendedState( Frame.MAXIMIZED_BOTH );
		
		long timer_fin = System.currentTimeMillis();
		System.out.println( "\t\tFin de la construction de la fenêtre en : " + (timer_fin - timer_debut) + "ms." );
	}
	
	/**
	 * Finit de construire la fenêtre : navigateur, carte, etc.
	 */
	public void finirInitialisation() {
		System.out.println( "début de la fin de l'initialisation" );
		long timer_debut = System.currentTimeMillis();
		EtatAppli appli = GarvoLor.instance().etat();
		
		// Navigateur latéral
		long timer_debut_navig = System.currentTimeMillis();
		p_navigateur = new PanNavigateur();
		long timer_fin_navig = System.currentTimeMillis();
		System.out.println( "\tFin de la construction "
				+ "du panneau navigateur en : " + (timer_fin_navig - timer_debut_navig) + " ms." );
		
		// Panneau de gauche : carte + défileurs boutons.
		long timer_debut_carte = System.currentTimeMillis();
		p_carte = new PanCarte();
		
		// The map sits in the centre, with the longitude bar and magnifier below it and the
		// latitude bar on its right.
		JPanel p_gaucheDefils = new JPanel( new BorderLayout() );
		Box b_casHoriz = new Box( BoxLayout.LINE_AXIS );
		b_casHoriz.add( defil_longitudes );
		b_casHoriz.add( bt_loupe );
		p_gaucheDefils.add( p_carte, BorderLayout.CENTER );
		p_gaucheDefils.add( b_casHoriz, BorderLayout.SOUTH );	
		p_gaucheDefils.add( defil_latitudes, BorderLayout.EAST );
		long timer_fin_carte = System.currentTimeMillis();
		System.out.println( "\tFin de la construction "
				+ "du panneau carte en : " + (timer_fin_carte - timer_debut_carte) + " ms." );
		
		// Zone de la fenêtre qui contient les 2 panneaux : carte + navigateur.
		sp_panneauDeuxCotes.setLeftComponent( p_gaucheDefils );
		sp_panneauDeuxCotes.setRightComponent( p_navigateur );
		
		// The saved proportion is reapplied here because the split pane's contents have just been
		// replaced.
		sp_panneauDeuxCotes.setDividerLocation( appli.posSeparateurCarteNavig() );
		
		long timer_fin = System.currentTimeMillis();
		System.out.println( "Fin de l'assemblage de la fenêtre principale en : "
							+ (timer_fin - timer_debut) + " ms." );
	}
	
	
	/**
	 * Crée les menus de la fenêtre et les complète. <br />Remplit le "group" des eltmenus cochés.
	 * @return les menus créés.
	 */
	private JMenuBar creerMenus() {
		EtatAppli appli = GarvoLor.instance().etat();
		
		JMenuBar menubar = new JMenuBar();
		
		menubar.add( menu_fichier = menu( "Fichier", KeyEvent.VK_F ) );
		menu_fichier.add( eltmenu_ficReinitValeurs = new JMenuItem( "Revenir aux valeurs initiales" ) );
		menu_fichier.addSeparator();
		menu_fichier.add( eltmenu_ficExporterCarte = new JMenuItem( "Sauvegarder la carte dans..." ) );
		menu_fichier.add( eltmenu_ficExporterCarteEtParagraphe = new JMenuItem( "Sauvegarder le paragraphe dans..." ) );
		menu_fichier.add( eltmenu_ficVisualiserParagraphe = new JMenuItem( "Visualiser un paragraphe sauvegardé..." ) );
		menu_fichier.addSeparator();
		menu_fichier.add( eltmenu_ficQuitter = new JMenuItem( "Quitter" ) );
		
		menubar.add( menu_navigation = menu( "Navigation", KeyEvent.VK_N ) );
		menu_navigation.add( eltmenu_navigChoisirCivilisation = new JMenuItem( "Choisir une civilisation..." ) );
		menu_navigation.add( eltmenu_navigChoisirDate = new JMenuItem( "Choisir une date..." ) );
		menu_navigation.add( eltmenu_navigChoisirCentre = new JMenuItem( "Choisir une position..." ) );

		menubar.add( menu_affichage = menu( "Affichage", KeyEvent.VK_A ) );
		// Check items start from the current state values.
		menu_affichage.add( eltmenu_affFleuvesVisibles = new JCheckBoxMenuItem( "Fleuves visibles",
																				appli.fleuvesAffiches() ) );
		menu_affichage.add( eltmenu_affMeridiensParallelesVisibles =
				new JCheckBoxMenuItem( "Méridiens & parallèles visibles", appli.meridiensParallelesAffiches() ) );
		menu_affichage.add( eltmenu_affChoixLoupe = new JMenuItem( "Choisir la loupe..." ) );

		menubar.add( menu_options = menu( "Options", KeyEvent.VK_O ) );
		{
			// menubar.add returns the menu, and a Swing component has a single parent. Adding it
			// to menu_options therefore moves it, so it appears only under Options.
			menu_options.add( menubar.add( menu_deplacements = menu( "Déplacements", null ) ) );
			{
				menu_deplacements.add( menu_deplAnnees = menuDeplAnnees() );
				menu_deplacements.add( menu_deplEspace = menuDeplEspace() );
			}
			
			menu_options.add( menubar.add( menu_parametres = menu( "Paramètres", null ) ) );
			{
				menu_parametres.add( eltmenu_optMoletteGlisseDeUn = new JCheckBoxMenuItem(
						"La molette déplace les glissières de 1 seulement", appli.moletteGlisseDeUn() ) );
				menu_parametres.add( eltmenu_optSymboleTracer = new JCheckBoxMenuItem(
						"Afficher le symbole de tracer en cours", appli.symboleAttenteTracer() ) );
				menu_parametres.add( eltmenu_optInfobullesCarte = new JCheckBoxMenuItem(
						"Infobulles carte", appli.infobullesCarte() ) );
				menu_parametres.add( eltmenu_optTexteSurvolFondClair = new JCheckBoxMenuItem(
						"Texte du territoire survolé sur fond clair", appli.texteSurvolFondClair() ) );
				menu_parametres.add( eltmenu_optSimpleClicFermerParagraphes = new JCheckBoxMenuItem(
						"Un simple clic ferme la boîte de dialogue des paragraphes",
						appli.simpleClicFermerParagraphes() ) );
				menu_parametres.add( eltmenu_optAffParagraphesHtmlGeneres = new JCheckBoxMenuItem(
						"Afficher le paragraphe html sauvegardé pour vérification",
						appli.affParagraphesHtmlGeneres() ) );
			}
		}
		
		// The Help menu uses E as its mnemonic.
		menubar.add( menu_aide = menu( "Aide", KeyEvent.VK_E ) );
		menu_aide.add( eltmenu_aidePresentation = new JMenuItem( "Présentation" ) );
		menu_aide.add( eltmenu_aideAPropos = new JMenuItem( "A propos" ) );
		
		menuctx_deplAnnees = menuContextuelDeplAnnees();
		menuctx_deplEspace = menuContextuelDeplEspace();
		
		return menubar;
	}

	/**
	 * Crée un menu.
	 * @param nom Label du menu.
	 * @param mnemonique La lettre clavier pour accéder au menu, si null pas de mnémonique assigné.
	 * @return le menu créé.
	 */
	private JMenu menu( String nom, Integer mnemonique ) {
		JMenu menu = new JMenu( nom );
		if ( mnemonique != null )
			menu.setMnemonic( mnemonique );
		return menu;
	}
	
	/**
	 * Crée le sous-menu proposant les déplacements/sauts des défileurs et curseurs.
	 * @return le sous-menu.
	 */
	private JMenu menuDeplAnnees() {
		JMenu menu = new JMenu( "Date" );
		remplirMenuDeplAnnees( menu );
		return menu;
	}
	// The popup is filled by the same code as the Date submenu, so both offer identical choices
	// bound to the same state property.
	private JPopupMenu menuContextuelDeplAnnees() {
		JPopupMenu menu = new JPopupMenu();
		remplirMenuDeplAnnees( menu );
		return menu;
	}
	// Each entry stores its index i, not the step value, into the state's iDeplAnnees. The
	// ButtonGroup keeps a single entry checked per menu. Any failure is rethrown as
	// IllegalArgumentException.
	private void remplirMenuDeplAnnees( JComponent menu ) {
		try {
			ButtonGroup group = new ButtonGroup();
			// Un élément option par défileur à définir.
			EltMenuCoche	eltTmp;

			for ( int i=0; i < EtatAppli.VALS_PAS_ANNEES.length; i++ ) {
				int val = EtatAppli.VALS_PAS_ANNEES[ i ];
				// Singular only for 1: "1 an", but "10 ans".
				String nom = "" + val + " an" + (val == 1 ? "" : "s");
				eltTmp = new EltMenuCoche(  nom, GarvoLor.instance().etat(), "iDeplAnnees", i );
				menu.add( eltTmp );
				group.add( eltTmp );
			}
		} catch ( Exception e ) {
			throw new IllegalArgumentException( "Erreur lors de la création du menu déplacement années", e );
		}
	}
	
	
	/**
	 * Crée le sous-menu proposant les déplacements/sauts des défileurs et curseurs.
	 * @return le sous-menu.
	 */
	private JMenu menuDeplEspace() {
		JMenu menu = new JMenu( "Espace" );
		remplirMenuDeplEspace( menu );
		return menu;
	}
	private JPopupMenu menuContextuelDeplEspace() {
		JPopupMenu menu = new JPopupMenu();
		remplirMenuDeplEspace( menu );
		return menu;
	}
	// Same scheme as the year menu: the index i goes into iDeplEspace, and the label is the step
	// followed by a degree sign.
	private void remplirMenuDeplEspace( JComponent menu ) {
		ButtonGroup group = new ButtonGroup();
		// Un élément option par défileur à définir.
		EltMenuCoche	eltTmp;

		for ( int i=0; i < EtatAppli.VALS_PAS_ESPACE.length; i++ ) {
			String nom = "" + EtatAppli.VALS_PAS_ESPACE[ i ] + "°";
			eltTmp = new EltMenuCoche(  nom, GarvoLor.instance().etat(), "iDeplEspace", i );
			menu.add( eltTmp );
			group.add( eltTmp );
		}
	}
	
	/**
	 * Détermine la position du séparateur entre la carte et les navigateurs, à appliquer
	 * à split pane.setResizeWeight() (s'appelle à chaque nouvelle position du séparateur).
	 * @return la position du séparateur relative au panneaux, comprise entre 0 et 1.
	 */
	public double posSeparateurPanneaux() {
		return (double)sp_panneauDeuxCotes.getDividerLocation()
				/ ( sp_panneauDeuxCotes.getWidth() - sp_panneauDeuxCotes.getDividerSize() );
	}
	
	/**
	 * Met à jour les zones de la fenêtre associées au territoire survolé.
	 */
	public void majInfosTerritoireSurvole() {
		EtatAppli appli = GarvoLor.instance().etat();
		Territoire territoire = appli.territoireSurvole();
		
		// With no hovered territory, both labels are emptied and hidden.
		if ( territoire == null ) {
			txt_infosTerritoireSurvole.setText( "" );
			txt_infosRoiTerritoireSurvole.setText( "" );

			txt_infosTerritoireSurvole.setVisible( false );
			txt_infosRoiTerritoireSurvole.setVisible( false );
		}
		else {
			int annee = appli.annee();
			
			// "$" in the territory name and "&" in the year's text are shown as spaces.
			String nom = territoire.nomNormalise();
					
			String roi = "";
			// The second label uses the territory's text for the current year. If there is none,
			// it stays empty.
			TexteTerritoire texteTerr = territoire.texteEn( annee );
			if ( texteTerr != null ) {
				roi = texteTerr.texte().replace( "&", " " );
			}
			
			//  couleur de fond clair oui ou non.
			if ( appli.texteSurvolFondClair() ) {
				txt_infosTerritoireSurvole.setForeground( Color.BLACK	);
				txt_infosTerritoireSurvole.setBackground( p_infos.getBackground() );
				txt_infosRoiTerritoireSurvole.setForeground( Color.BLACK	);
				txt_infosRoiTerritoireSurvole.setBackground( p_infos.getBackground() );

				txt_infosTerritoireSurvole.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
				txt_infosRoiTerritoireSurvole.setBorder( new BevelBorder( BevelBorder.LOWERED ) );
			}
			else {
				txt_infosTerritoireSurvole.setForeground( Color.WHITE );
				txt_infosTerritoireSurvole.setBackground( Color.BLACK );
				txt_infosRoiTerritoireSurvole.setForeground( Color.WHITE );
				txt_infosRoiTerritoireSurvole.setBackground( Color.BLACK );

				txt_infosTerritoireSurvole.setBorder( new BevelBorder( BevelBorder.LOWERED, Color.BLACK, Color.GRAY ) );
				txt_infosRoiTerritoireSurvole.setBorder( new BevelBorder(BevelBorder.LOWERED, Color.BLACK, Color.GRAY ) );
			}
			
			txt_infosTerritoireSurvole.setText( " " + nom + " " );
			txt_infosRoiTerritoireSurvole.setText( " " + roi + " " );
			
			txt_infosTerritoireSurvole.setVisible( true );
			// The second label is shown only if its text is not blank.
			txt_infosRoiTerritoireSurvole.setVisible( ! roi.trim().isEmpty() );
		}
	}
	
	/**
	 * Durant l'exécution, on surveille les changements dans l'état de l'application
	 * (classe utilisant ce mécanisme de l'API). Méthode de l'interface Observer.
	 * @param obs l'objet par lequel est déclenchée l'alerte (inutile).
	 * @param obj les informations passées (les noms des variables qui viennent d'être modifiées).
	 */
	@Override
	public void update( Observable obs, Object obj ) {
		// Only the "territoireSurvole" notification is handled.
		if ( "territoireSurvole".equals( obj ) ) {
			majInfosTerritoireSurvole();
		}
	}

	@Override
	public void mouseWheelMoved( MouseWheelEvent event ) {
		EtatAppli appli = GarvoLor.instance().etat();
		Object source = event.getSource();
		// With "move by one" enabled, each wheel notch is 1° or 1 year; otherwise it uses the
		// chosen step. The space step is scaled by 100 to match the bars' units, so a 5° step with
		// one notch adds 500.
		int deplEspace = ( appli.moletteGlisseDeUn() ? 1 : appli.deplEspace() ) * MULTIPLICATEUR_ESPACE;
		int deplAnnees = appli.moletteGlisseDeUn() ? 1 : appli.deplAnnees();

		if ( source == defil_longitudes ) {
			defil_longitudes.setValue( defil_longitudes.getValue()
					+ event.getWheelRotation() * deplEspace );
		}
		else if ( source == defil_latitudes ) {
			defil_latitudes.setValue( defil_latitudes.getValue()
					+ event.getWheelRotation() * deplEspace );
		}
		else if ( source == defil_annees ) {
			defil_annees.setValeur( defil_annees.getValeur()
					+ event.getWheelRotation() * deplAnnees );
		}
		
		else throw new IllegalStateException( "Source inconnue : " + source );
	}
}
