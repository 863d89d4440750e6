/*
 * Reads civilisations and territories from the database through the connection given by the base
 * class, and turns SQL failures into unchecked exceptions. The civilisations must be loaded first:
 * chargerTerritoires looks up each territory's civilisation by id in the map it receives and adds
 * the territory to that civilisation's list. A first joined query builds each territory with its
 * outline, filling the outline's list of oriented limes row by row. A second query then attaches
 * the period texts to the territories it has already built, found through a map by id.
 */
package fr.garvolor.histoire.stockage;

import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.donnees.Limes;
import fr.garvolor.histoire.donnees.LimesOrdonne;
import fr.garvolor.histoire.donnees.Pourtour;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.donnees.TexteTerritoire;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Accès aux données historiques : civilisations, territoires et leurs textes. */
public class AccesDonneesHistoriques extends AccesDonneesBase {

// Constructeur

    /** Crée une instance connectée aux fichiers de données pour
     * l'accès aux données historiques.
     * @param repDonnees chemin du répertoire des fichiers de données. */
    public AccesDonneesHistoriques(final String repDonnees) {
        // Only hands the data directory on to the base class, which provides the connection.
        super(repDonnees);
    }

// Méthodes d'instance

    /** Charge les civilisations, triées par nom dans l'ordre alphabétique
     *  français (« Égypte » avant « Empire »). */
    public List<Civilisation> chargerCivilisations() {
        try {
            final List<Civilisation> civilisations = new ArrayList<>();
            // The statement and the result set are closed by try-with-resources, both when the
            // loop ends and when a read fails.
            try (PreparedStatement requete = connexionCourante().prepareStatement(
                    "SELECT id, nom FROM civilisations");
                    ResultSet resultat = requete.executeQuery()) {
                while (resultat.next()) {
                    civilisations.add(new Civilisation(
                            resultat.getInt("id"), resultat.getString("nom")));
                }
            }
            // The query has no ORDER BY, so the list is sorted here. The French collator compares
            // "É" as "E" at its first level, whereas plain String order would put "É" (U+00C9)
            // after every unaccented letter, even after "z".
            civilisations.sort(Comparator.comparing(Civilisation::nom,
                    Collator.getInstance(Locale.FRENCH)));
            return civilisations;
        } catch (final SQLException e) {
            // The SQLException is wrapped so that callers need not declare a checked exception;
            // the cause is kept for the message chain.
            throw new RuntimeException(
                    "Erreur lors du chargement des civilisations", e);
        }
    }

    /** Charge les territoires, chacun rattaché à sa civilisation, avec
     *  son contour fait des limes indexés et ses textes par période. */
    public List<Territoire> chargerTerritoires(
            final Map<Integer, Civilisation> civilisations,
            final Map<Integer, Limes> limesIndexes) {
        try {
            final List<Territoire> territoires = new ArrayList<>();
            // Lets the second query find a territory by id without scanning the list.
            final Map<Integer, Territoire> parId = new HashMap<>();
            // There is one row for each (territory, limes) pair. Because of the inner joins, a
            // territory whose outline has no row in pourtours_limes gives no row and is not
            // loaded.
            try (PreparedStatement requete = connexionCourante().prepareStatement(
                    "SELECT t.id, t.nom, t.id_civilisation, t.annee_debut,"
                    + " t.annee_fin, t.long_centre, t.lat_centre, t.loupe_limite,"
                    + " t.id_pourtour, p.long_centre AS lo_pourtour,"
                    + " p.lat_centre AS la_pourtour, p.cos_cercle_limite,"
                    + " pl.id_limes, pl.sens"
                    + " FROM territoires t"
                    + " JOIN pourtours p ON t.id_pourtour = p.id"
                    + " JOIN pourtours_limes pl ON p.id = pl.id_pourtour"
                    + " ORDER BY t.id, pl.rang");
                    ResultSet resultat = requete.executeQuery()) {
                // Belongs to the territory being built. The list is handed to its Pourtour while
                // still empty, and the rows that follow append to this same list object.
                List<LimesOrdonne> limesTerritoire = null;
                Territoire courant = null;
                // Les lignes d'un territoire se suivent, ses limes dans l'ordre
                // des rangs.
                while (resultat.next()) {
                    final int id = resultat.getInt("id");
                    // A new id starts a new territory. For rows (5, rank 1), (5, rank 2), (8, rank
                    // 1), two territories are built, the first with two limes. This relies on
                    // ORDER BY t.id keeping each territory's rows together.
                    if (courant == null || courant.id() != id) {
                        limesTerritoire = new ArrayList<>();
                        final Civilisation civilisation
                                = civilisations.get(resultat.getInt("id_civilisation"));
                        courant = new Territoire(id, resultat.getString("nom"),
                                civilisation,
                                resultat.getInt("annee_debut"),
                                resultat.getInt("annee_fin"),
                                new PointSphere(resultat.getDouble("long_centre"),
                                        resultat.getDouble("lat_centre")),
                                resultat.getDouble("loupe_limite"),
                                new Pourtour(resultat.getInt("id_pourtour"),
                                        limesTerritoire,
                                        new PointSphere(
                                                resultat.getDouble("lo_pourtour"),
                                                resultat.getDouble("la_pourtour")),
                                        resultat.getDouble("cos_cercle_limite")));
                        // Each territory is registered with its civilisation in id order, so the
                        // civilisation's list follows the order of the query.
                        civilisation.territoires().add(courant);
                        territoires.add(courant);
                        parId.put(id, courant);
                    }
                    // The limes is taken from the shared index rather than copied. With sens
                    // false, LimesOrdonne gives its points in reverse order without changing the
                    // shared limes.
                    limesTerritoire.add(new LimesOrdonne(
                            limesIndexes.get(resultat.getInt("id_limes")),
                            resultat.getBoolean("sens")));
                }
            }
            // This runs after the first result set is closed. Ordering by territory, then start
            // year, appends each territory's texts in chronological order.
            try (PreparedStatement requete = connexionCourante().prepareStatement(
                    "SELECT id_territoire, annee_debut, annee_fin, texte"
                    + " FROM textes_territoires ORDER BY id_territoire, annee_debut");
                    ResultSet textes = requete.executeQuery()) {
                while (textes.next()) {
                    parId.get(textes.getInt("id_territoire")).textes().add(
                            new TexteTerritoire(textes.getInt("annee_debut"),
                                    textes.getInt("annee_fin"),
                                    textes.getString("texte")));
                }
            }
            // The territories are returned in ascending id order, the same order in which they
            // were added to their civilisations.
            return territoires;
        } catch (final SQLException e) {
            throw new RuntimeException(
                    "Erreur lors du chargement des territoires", e);
        }
    }

}
