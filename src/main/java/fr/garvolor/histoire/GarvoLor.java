package fr.garvolor.histoire;

import fr.garvolor.histoire.igraphique.DialAnnee;
import fr.garvolor.histoire.igraphique.DialCentre;
import fr.garvolor.histoire.igraphique.DialCivilisations;
import fr.garvolor.histoire.igraphique.DialLoupe;
import fr.garvolor.histoire.igraphique.FenPrincipale;
import fr.garvolor.histoire.igraphique.evenements.GestEvenementsGarvoLor;
import fr.garvolor.histoire.stockage.AccesDonneesConfiguration;
import fr.garvolor.histoire.stockage.AccesDonneesGeographiques;
import fr.garvolor.histoire.stockage.AccesDonneesHistoriques;
import fr.garvolor.histoire.stockage.AccesDonneesIGraphique;
import fr.garvolor.histoire.utiles.exceptions.ExceptionConnexionBaseDonnees;
import fr.garvolor.histoire.utiles.exceptions.Exceptions;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Classe de lancement de l'application.
 * 
 * <p>
 * Elle charge la configuration, la fonte écolier, les données géographiques, historiques et de l'interface graphique,
 * ainsi que l'état de l'application, puis construit l'interface graphique et le gestionnaire d'évènements.
 * 
 * <p>
 * Elle sert de point d'entree principal pour les autres classes, qui y accèdent aux ressources de l'application
 * (configuration, données, fenêtre principale, boites de dialogue...).
 * 
 * <p>
 * Cette classe est un singleton.
 * 
 */
public class GarvoLor {
	/** Numero de version du programme */
	public static final String NUMERO_VERSION = "2.1";
	/** Licence du code source */
	public static final String LICENCE_CODE_SOURCE = "AGPLv3";
	/** Page décrivant la licence du code source */
	public static final String LIEN_PAGE_LICENCE_CODE_SOURCE = "http://www.gnu.org/licenses/translations.html";
	/** Dates correspondant au droits de copie du code source */
	public static final String DATES_DROITS_COPIE_CODE_SOURCE = "2010-2020";

	/** Licence des donnees */
	public static final String LICENCE_DONNEES = "Creative Commons Attribution Partage dans les mêmes conditions (CC-by-sa)";
	/** Page décrivant la licence des donnees */
	public static final String LIEN_PAGE_LICENCE_DONNEES = "http://creativecommons.org/licenses/by-sa/3.0/deed.fr";
	/** Dates correspondant au droits de copie des donnees */
	public static final String DATES_DROITS_COPIE_DONNEES = "2010-2020";
	
	/** Licence des icones */
	public static final String LICENCE_ICONES = "Licence Art Libre";
	/** Page décrivant la licence des icones */
	public static final String LIEN_PAGE_LICENCE_ICONES = "http://artlibre.org/licence/lal";
	/** Dates correspondant au droits de copie des icones */
	public static final String DATES_DROITS_COPIE_ICONES = "2011-2020";
	
	/** Adresse du site web du programme */
	public static final String URL_SITE_WEB = "http://projet.example/";

	/** Adresse de la page du projet */
	public static final String URL_PROJET = "http://depot.example/projets/atlas/";

	/** Adresse email de contact */
	public static final String ADRESSE_CONTACT_HISTOIRE = "contact@projet.example";

	/** Seule instance existante (singleton) */
	private static GarvoLor instance;

	/**
	 * Retourne la seule instance existante (singleton) du programme.
	 * 
	 * <p>
	 * Lance l'initialisation du programme (les chargements de configuration initiale, des données...) si elle n'a pas
	 * encore été effectuée (la seule instance est encore nulle).
	 * 
	 * @return				l'instance unique existante du programme
	 */
	public static synchronized GarvoLor instance() {
		//si elle n'existe pas encore
		if (GarvoLor.instance == null) {
			// If the constructor throws, instance stays null and the next call retries the whole
			// initialisation. Checked exceptions and Errors come out wrapped in a RuntimeException
			// that keeps the cause. A RuntimeException is rethrown as is.
			try {
				//on crée l'instance, consistant à faire son initialisation
				GarvoLor.instance = new GarvoLor();
			} catch (RuntimeException e) {
				//on relance l'exception déjà de type RuntimeException en conservant le message
				throw e;
			} catch (Throwable e) {
				//on encapsule une autre exception dans une exception de type RuntimeException
				throw new RuntimeException("Erreur lors de la création de l'application", e);
			}
		}
		//on retourne l'instance dont on vient de terminer l'initialisation (ou existait déjà)
		return (GarvoLor.instance);
	}
	
	/**
	 * Configuration de l'application, contenant entre autre les chemins d'accès aux fichiers ressources.
	 */
	private ConfigAppli config;
	/** Etat de l'application */
	private EtatAppli etat;
	/** Fonte écolier, enregistrée au lancement, des textes de la carte */
	private Font policeEcolier;

	/** Donnees géographiques de la carte */
	private DonneesGeographiques carte;
	/** Donnees historiques */
	private DonneesHistoriques donneesHisto;
	/** Donnees de l'interface graphique */
	private DonneesIGraphique donneesIGraphique;
	/** Gestionnaire des évènements de l'interface graphiques */
	private GestEvenementsGarvoLor gestEvenements;

	/** Fenêtre principale du programme */
	private FenPrincipale fenPrincipale;
	/** Boite de dialogue des civilisations */
	private DialCivilisations dialCivilisations;
	/** Boite de dialogue de la loupe */
	private DialLoupe dialLoupe;
	/** Boite de dialogue de l'année à afficher */
	private DialAnnee dialAnnee;
	/** Boite de dialogue du centre de la carte */
	private DialCentre dialCentre;

	/**
	 * Ne peut être créé directement sans passer par instance().
	 * 
	 * Lance l'initialisation de l'application avec le chargement de ses données. Une fois terminé, l'application peut
	 * être affichée par la méthode afficherInterface().
	 */
	private GarvoLor() {
		// Each phase prints its time in ms to standard output. The total covers everything from
		// the configuration to the state.
		System.out.println("Initialisation du programme");
		long debut = System.currentTimeMillis();

		long debutConfiguration = System.currentTimeMillis();
		//accès au fichier de configuration, utilisé aussi plus bas pour charger l'état de l'application
		AccesDonneesConfiguration configuration;
		try {
			// The configuration access is kept in a local because it is used again at the end to
			// load the application state. The state can only be loaded once the historical data
			// exist.
			configuration = new AccesDonneesConfiguration();
			config = configuration.chargerConfigGenerale();
		} catch (Throwable e) {
			throw new RuntimeException("Erreur lors du chargement de la configuration générale de l'application.\n"
					+ "Vous pouvez essayer de détruire le fichier de configuration générale (vos modifications seront perdues).", e);
		}
		long finConfiguration = System.currentTimeMillis();
		System.out.println("\tfin du chargement de l'accès à la configuration en : " + (finConfiguration - debutConfiguration) + " ms");

		long debutPolice = System.currentTimeMillis();
		//la fonte écolier
		GraphicsEnvironment environnement = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {
			//fichier de la fonte : <répertoire des données>/histoire/ec.TTF
			String cheminFonte = config.chemRepDonnees() + File.separatorChar + "histoire" + File.separatorChar + "ec.TTF";
			// The font is registered before any window is built, so components can ask for it by
			// its family name. A missing or unreadable ec.TTF stops startup instead of falling
			// back to another font.
			environnement.registerFont(policeEcolier = Font.createFont(Font.TRUETYPE_FONT, new File(cheminFonte)));
		} catch (IOException | FontFormatException e) {
			throw new RuntimeException("Erreur lors du chargement de la fonte écolier (ec.TTF).\n"
					+ "Elle devrait se trouver dans le répertoire " + config.chemRepDonnees() + ".", e);
		}
		long finPolice = System.currentTimeMillis();
		//on informe de la fin de chargement de la fonte écolier
		System.out.println("\tfin du chargement de la fonte écolier : "
				+ (finPolice - debutPolice) + " ms");

		//les donnees geographiques et historiques sont chargées depuis le répertoire des données
		try {
			long debutGeographiques = System.currentTimeMillis();
			// Geographic data must be built first, because the historical data take their lime
			// index as input.
			carte = new DonneesGeographiques(new AccesDonneesGeographiques(config.chemRepDonnees()));
			long finGeographiques = System.currentTimeMillis();
			//on informe de la fin de la construction des donnees géographiques
			System.out.println("\tfin de l'initialisation des données géographiques en : "
					+ (finGeographiques - debutGeographiques) + " ms");

			//les donnees historiques ont besoin de l'index des limes des données géographiques
			long debutHistoriques = System.currentTimeMillis();
			donneesHisto = new DonneesHistoriques(new AccesDonneesHistoriques(config.chemRepDonnees()), carte.indexLimes());
			long finHistoriques = System.currentTimeMillis();
			//on informe de la fin de la construction des donnees historiques
			System.out.println("\tfin de l'initialisation des données historiques en : "
					+ (finHistoriques - debutHistoriques) + " ms");
		} catch (ExceptionConnexionBaseDonnees e) {
			// passed on as is, so that main shows its own message for the database connection
			throw e;
		} catch (Throwable e) {
			// Both loads share one handler, so a failure in either one gives the same message. The
			// underlying cause tells them apart.
			throw new RuntimeException("Erreur lors du chargement des données géographiques et historiques.", e);
		}

		//les donnees graphiques ont besoin des répertoires des données et des icones ainsi que des données historiques
		long debutIGraphique = System.currentTimeMillis();
		try {
			// This goes through the donneesHisto() accessor, which only returns the field. So this
			// step must stay after the historical data are assigned, or it would receive null.
			donneesIGraphique = new DonneesIGraphique(new AccesDonneesIGraphique(this.config.chemRepDonnees(), this.config.chemRepIcones()), this.donneesHisto());
		} catch (Throwable e) {
			throw new RuntimeException("Erreur lors du chargement des données pour l'interface graphique.", e);
		}
		long finIGraphique = System.currentTimeMillis();
		//on informe de la fin de la construction des donnees graphiques
		System.out.println("\tfin de l'initialisation des données de l'interface graphique en : "
				+ (finIGraphique - debutIGraphique) + " ms");

		long debutEtat = System.currentTimeMillis();
		//état de l'application
		try {
			// This comes last because the state is resolved against the historical data. Its error
			// message points to the general configuration file because the state is read through
			// the same access.
			etat = configuration.chargerEtatAppli(donneesHisto);
		} catch (Throwable e) {
			throw new RuntimeException("Erreur lors du chargement de l'état de l'application.\n"
					+ "Vous pouvez essayer de détruire le fichier de configuration générale (vos modifications seront perdues).", e);
		}

		long fin = System.currentTimeMillis();
		System.out.println("Fin de l'initialisation du programme en : " + (fin - debut) + " ms.");
	}

	/**
	 * Retourne le gestionnaire d'évènements s'il est initialisé, donc à partir de la création de la fenêtre
	 * principale.
	 * 
	 * @return				le gestionnaire d'évènement
	 */
	public GestEvenementsGarvoLor gestEvenements() {
		// This throws until afficherInterface has run once. It makes dialLoupe, dialAnnee and
		// dialCentre fail if they are called earlier.
		if (this.gestEvenements == null) {
			throw new IllegalStateException("Le gestionnaire d'événements n'est pas initialisé");
		}
		return (this.gestEvenements);
	}

	/**
	 * Affiche l'interface. Au premier appel, construit la fenêtre principale dans le thread de dispatch, puis le
	 * gestionnaire d'évènements, et termine l'initialisation de la fenêtre de manière différée.
	 * 
	 * @throws Exception	une erreur
	 */
	public void afficherInterface() throws Exception {
		System.out.println("Affichage de l'interface");
		long debut = System.currentTimeMillis();
		// Only the first call builds anything. invokeAndWait blocks until the window exists and is
		// visible, so fenPrincipale is set when it returns. It throws if it is called from the
		// event dispatch thread, so this method must be called from another thread.
		if (GarvoLor.this.fenPrincipale == null) {
			//la fenetre principale n'est construite qu'a la premiere demande
			long debutFenetre = System.currentTimeMillis();
			SwingUtilities.invokeAndWait(new Runnable() {
				
				@Override
				public void run() {
					GarvoLor.this.fenPrincipale = new FenPrincipale();
					GarvoLor.this.fenPrincipale.setVisible(true);
				}
			});
			
			//on informe de la fin de l'initialisation de la fenetre
			long finFenetre = System.currentTimeMillis();
			System.out.println("\tl'interface graphique est construite et rendue visible en : "
					+ (finFenetre - debutFenetre) + " ms.");
			
			long debutEvenements = System.currentTimeMillis();
			try {
				//on laisse 0.1 seconde à l'interface avant de construire le gestionnaire d'évènements
				Thread.sleep(100);
			} catch (Exception e) {
			}
			
			// The event manager is built on the calling thread, not the dispatch thread. It is
			// built after the window exists.
			this.gestEvenements = new GestEvenementsGarvoLor();
			long finEvenements = System.currentTimeMillis();
			System.out.println("\tle gestionnaire des évènements est construit en : "
					+ (finEvenements - debutEvenements) + " ms.");
			
			//fin de l'initialisation de la fenêtre et déclaration des évènements, de manière différée dans le thread de dispatch
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					// This runs after gestEvenements has been assigned, so gestEvenements() does
					// not throw here. afficherInterface usually returns before this runs, so the
					// window is visible before it is fully initialised.
					GarvoLor.this.fenPrincipale.finirInitialisation();
					GarvoLor.this.gestEvenements().declarerCapturesEvenementsFenPrincipale(GarvoLor.this.fenPrincipale);
				}
			});

		} else {
			// Later calls reuse the existing window and only make it visible again. Nothing is
			// rebuilt or declared a second time.
			GarvoLor.this.fenPrincipale.setVisible(true);
		}
		
		long fin = System.currentTimeMillis();
		System.out.println("fin de l'affichage de l'interface en : " + (fin - debut) + " ms.");
	}

	/**
	 * Retourne la configuration générale de l'application.
	 * 
	 * @return				la configuration
	 */
	public ConfigAppli config() {
		return (this.config);
	}

	/**
	 * Retourne la fonte écolier, en taille 1 : l'appelant la dérive à la taille voulue.
	 * 
	 * @return				la fonte écolier
	 */
	public Font policeEcolier() {
		return (this.policeEcolier);
	}

	/**
	 * Retourne l'état de l'application.
	 * 
	 * @return				l'état
	 */
	public EtatAppli etat() {
		return (this.etat);
	}

	/**
	 * Retourne les données géographiques de la carte.
	 * 
	 * @return				les données géographiques
	 */
	public DonneesGeographiques carte() {
		return (this.carte);
	}

	/**
	 * Retourne les données historiques.
	 * 
	 * @return				les données historiques
	 */
	public DonneesHistoriques donneesHisto() {
		return (this.donneesHisto);
	}

	/**
	 * Retourne les données pour l'interface graphique.
	 * 
	 * @return				les données pour l'interface graphique
	 */
	public DonneesIGraphique donneesIGraphique() {
		return (this.donneesIGraphique);
	}

	/**
	 * Retourne la fenêtre principale du programme.
	 * 
	 * @return				la fenêtre principale
	 */
	public FenPrincipale fenPrincipale() {
		return (this.fenPrincipale);
	}

	/**
	 * The dialog is created on first use, with whatever fenPrincipale holds at that moment as
	 * owner. Before afficherInterface that is null. Unlike the other dialogs, it declares no event
	 * captures here.
	 */
	public DialCivilisations dialCivilisations() {
		if (this.dialCivilisations == null) {
			this.dialCivilisations = new DialCivilisations(this.fenPrincipale);
		}
		return (this.dialCivilisations);
	}

	public DialLoupe dialLoupe() {
		if (this.dialLoupe == null) {
			// Event captures are declared only when the dialog is created, so each dialog gets
			// them once.
			this.dialLoupe = new DialLoupe(this.fenPrincipale, "Loupe", 1d, 25d);
			//declarer les evenements a capter pour la boite de dialogue
			this.gestEvenements().declarerCapturesEvenementsDialLoupe(this.dialLoupe);
		}
		return (this.dialLoupe);
	}

	public DialAnnee dialAnnee() {
		if (this.dialAnnee == null) {
			this.dialAnnee = new DialAnnee(this.fenPrincipale);
			//declarer les evenements a capter pour la boite de dialogue
			this.gestEvenements().declarerCapturesEvenementsDialAnnee(this.dialAnnee);
		}
		return (this.dialAnnee);
	}

	public DialCentre dialCentre() {
		if (this.dialCentre == null) {
			this.dialCentre = new DialCentre(this.fenPrincipale, "Centre");
			//declarer les evenements a capter pour la boite de dialogue
			this.gestEvenements().declarerCapturesEvenementsDialCentre(this.dialCentre);
		}
		return (this.dialCentre);
	}

	/**
	 * Point d'entree du programme provoquant la création de l'instance principale avec GarvoLor.instance() et
	 * l'affichage de l'interface.
	 * 
	 * @param args	paramètres en ligne de commande (non utilisés)
	 */
	public static void main(String[] args) {
		try {
			//creation du singleton
			GarvoLor.instance().afficherInterface();
		} catch (ExceptionConnexionBaseDonnees erreur) {
			//presenter un message d'erreur facilement comprehensible pour la connexion aux bases de données
			erreur.printStackTrace();
			// The dialog has no parent because the main window may not exist yet. The same applies
			// to the general error below.
			JOptionPane.showMessageDialog(null, "Erreur de connexion à la base de données."
					+ " Vérifiez que la base n'est pas en cours d'utilisation (par exemple que le logiciel n'est pas déjà lancé) : " + "\n"
					+ Exceptions.extraireMessagesErreur(erreur), "Erreur lors du lancement de l'application", JOptionPane.ERROR_MESSAGE);
		} catch (Throwable e) {
			// Any other failure, including wrapped initialisation errors, ends up here. The trace
			// is printed and the nested messages are shown.
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Erreur lors du lancement de l'application."
					+ "\nN'hésitez pas à contacter les auteurs : " + GarvoLor.ADRESSE_CONTACT_HISTOIRE + "" + "\n\n" + "Erreur : "
					+ "\n" + Exceptions.extraireMessagesErreur(e), "Erreur lors du lancement de l'application.",
					JOptionPane.ERROR_MESSAGE);
		}
	}

}
