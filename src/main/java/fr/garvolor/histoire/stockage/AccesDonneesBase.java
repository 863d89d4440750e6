package fr.garvolor.histoire.stockage;

import fr.garvolor.histoire.utiles.exceptions.ExceptionConnexionBaseDonnees;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Connexion aux données de la base de données. */
public class AccesDonneesBase {

// Constantes

    private static final String NOM_CLASSE_PILOTE_JDBC = "org.h2.Driver";
    private static final String PROTOCOLE_BASE = "jdbc:h2:";
    private static final String NOM_BASE = "histoire";
    private static final String OPTIONS_BASE = "file_lock=no;access_mode_data=r";
    private static final String NOM_UTILISATEUR = "sa";
    private static final String MOT_DE_PASSE = "";

// Variables de classe

    /** Connexion commune à toute l'application. */
    private static Connection connexionCourante;

// Variables d'état

    /** Nom de la classe pilote JDBC. */
    private String nomClassePiloteJDBC = NOM_CLASSE_PILOTE_JDBC;

    /** Url de la base. */
    private String urlBase;

    /** Nom de l'utilisateur se connectant à la base. */
    private String nomUtilisateur;

    /** Mot de passe de l'utilisateur se connectant à la base. */
    private String motDePasse;

// Constructeur

    /** Crée une instance connectée à la base de données. La connexion
        commune est créée si elle n'existe pas encore. L'URL de la base
        sera celle-ci :
            protocole base + chemin absolu de "repDonnees" + nom base
            + "base/" + nom base + options base,
        avec :
            - protocole base : PROTOCOLE_BASE,
            - nom de la base : NOM_BASE,
            - options de la base : OPTIONS_BASE.
        Les options de la base ouvrent la base en lecture seule, sans
        verrouiller le fichier.

        @param repDonnees le chemin du répertoire de données */
    public AccesDonneesBase(final String repDonnees) {
        // For example, with repDonnees "donnees" and working directory /opt/app, this gives
        // jdbc:h2:/opt/app/donnees/histoire/base/histoire;file_lock=no;access_mode_data=r.
        urlBase = PROTOCOLE_BASE
            + new File(repDonnees).getAbsolutePath() + File.separator
            + NOM_BASE + File.separator + "base/"
            + NOM_BASE + ";" + OPTIONS_BASE;
        nomUtilisateur = NOM_UTILISATEUR;
        motDePasse = MOT_DE_PASSE;
        // Chargement de la classe pilote JDBC :
        try {
            // Loading the class registers the H2 driver with DriverManager before getConnection is
            // called.
            Class.forName(nomClassePiloteJDBC);
        } catch (final ClassNotFoundException e) {
            throw new RuntimeException("Pilote JDBC non trouvé : "
                                                + nomClassePiloteJDBC);
        }
        // Connexion à la base :
        try {
            // Only the first instance opens the connection. Later instances reuse it whatever
            // their repDonnees, so their URL is not used.
            creerConnexion(urlBase, nomUtilisateur, motDePasse);
        } catch (final SQLException e) {
            throw new ExceptionConnexionBaseDonnees(
                    "Impossible de créer la connexion à la base de données", e);
        }
    }

// Méthodes d'instance

    /** Crée la connexion commune si elle n'existe pas encore. */
    private static synchronized void creerConnexion(final String urlBase,
            final String nomUtilisateur, final String motDePasse)
                throws SQLException {
        // Synchronized so that two instances built at the same time cannot both open a connection.
        if (connexionCourante == null) {
            connexionCourante
                    = DriverManager.getConnection(
                            urlBase, nomUtilisateur, motDePasse);
        }
    }

    /** Ferme la connexion commune si elle existe.
     * @throws SQLException si la fermeture échoue
     */
    public static synchronized void fermerConnexion()
            throws SQLException {
        // The field keeps the closed connection afterwards, so a later creerConnexion will not
        // open a new one.
        if (connexionCourante != null) {
            connexionCourante.close();
        }
    }

    /**
     * Shared connection for subclasses; synchronized so they see the value set by creerConnexion.
     */
    protected static synchronized Connection connexionCourante() {
        return connexionCourante;
    }

    /** Renvoie la biblio (texte html) correspondant au paragraphe indiqué par
     *  son numéro. Si le paragraphe n'a pas de biblio, renvoie null.
     * @param numParagraphe le numéro du paragraphe.
     * @throws SQLException si une erreur (base de données) est détectée */
    public static String obtenirBiblio(final int numParagraphe)
            throws SQLException {
        final String requeteSQLHTML
                = "SELECT LIVRES.TITRE, LIVRES.AUTEUR FROM PARAGRAPHES_LIVRES"
                        + " JOIN LIVRES ON PARAGRAPHES_LIVRES.LIVRE = LIVRES.ID"
                + " WHERE PARAGRAPHE = " + numParagraphe + ";";
        // The static field is read directly, so an instance must have been constructed first;
        // otherwise the field is still null.
        // Closing the statement also closes its result set, whether books are found or not.
        try (PreparedStatement requete = connexionCourante.prepareStatement(requeteSQLHTML);
                ResultSet resultat = requete.executeQuery()) {
            String resultatHTML = "<html><head><style type='text/css'>" +
                    "body {" +
                        "background-color:#E0FCFE;" +
                        "color:#000000;" +
                        "margin:10px;" +
                        "font-family:Arial;" +
                        "text-align:justify;" +
                    "}" +
                    "></style></head><body>" +
                    "<table width = '100%' border = 1><tr>" +
                    "<th width = '55%'>Titre</th><th width = '45%'>Auteur (ou éditeur)</th></tr>";
            // null only when no book is linked to the paragraph; otherwise one table row per book, in
            // the order returned.
            if (resultat.next()) {
                do {
                    final String titre = resultat.getString("TITRE");
                    final String auteur = resultat.getString("AUTEUR");
                    resultatHTML = resultatHTML
                            + "<tr><td>" + titre + "</td><td>" + auteur
                            + "</td></tr>";
                } while (resultat.next());
                return (resultatHTML + "</table></body></html>");
            } else {
                return null;
            }
        }
    }

}
