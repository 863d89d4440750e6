/*
 * Builds the in-memory geography through the shared read-only connection inherited from
 * AccesDonneesBase. chargerLimesIndexes must run first: it loads every point into an array indexed
 * by point id, cuts each limes out of that array as an inclusive id range, and returns the limes
 * keyed by id. chargerTerres, chargerMers and chargerFleuves take that map and attach limes by id.
 * Terres and mers get a Pourtour made of oriented limes references, while each fleuve gets one
 * Limes whose points are its limes laid end to end. Each SQLException is rethrown as an unchecked
 * RuntimeException with the original as cause.
 */
package fr.garvolor.histoire.stockage;

import fr.garvolor.histoire.donnees.Fleuve;
import fr.garvolor.histoire.donnees.Limes;
import fr.garvolor.histoire.donnees.LimesOrdonne;
import fr.garvolor.histoire.donnees.Mer;
import fr.garvolor.histoire.donnees.Pourtour;
import fr.garvolor.histoire.donnees.Terre;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Accès aux données géographiques. */
public class AccesDonneesGeographiques extends AccesDonneesBase {

// Constructeur

    /** Crée une instance connectée aux fichiers de données pour
     * l'accès aux données géographiques.
     * @param repDonnees chemin du répertoire des fichiers de données. */
    public AccesDonneesGeographiques(final String repDonnees) {
        // Opens or reuses the shared connection. If that fails the constructor throws, so no
        // loader runs without a connection.
        super(repDonnees);
    }

// Méthodes d'instance

    /** Charge les limes indexés en mémoire : les données géographiques sont
     *  lues dans la base de données...
     * @return la table associant à l'identifiant de chaque limes l'objet
     *  Limes correspondant. */
    public Map<Integer, Limes> chargerLimesIndexes() {
        try {
            // Requêtes :
            final String requeteMaxPoint
                    = "SELECT MAX(points.id) "
                            + " FROM points";
            final String requetePoint
                    = "SELECT points.id, points.longitude, points.latitude "
                            + " FROM points ORDER BY points.id";
            final String requeteLimes
                    = "SELECT limes.id, limes.id_premier_point, limes.id_dernier_point "
                            + " FROM limes";
            final Map<Integer, Limes> limesIndexes = new HashMap<>();
            // On commence par interroger la table des points, pour constituer
            // le vecteur des points :
            // Closing the statements also closes their result sets, on error paths too.
            try (PreparedStatement requetePrepareeMaxPoint
                    = connexionCourante().prepareStatement(requeteMaxPoint);
                    PreparedStatement requetePrepareePoints
                    = connexionCourante().prepareStatement(requetePoint);
                    PreparedStatement requetePrepareeLimes
                    = connexionCourante().prepareStatement(requeteLimes)) {
            // All three queries run before any row is read; each result set belongs to its own
            // statement, so they can stay open together.
            final ResultSet resultatMaxPoint
                    = requetePrepareeMaxPoint.executeQuery();
            final ResultSet resultatPoints
                    = requetePrepareePoints.executeQuery();
            final ResultSet resultatLimes
                    = requetePrepareeLimes.executeQuery();
            // La taille du tableau est le plus grand identifiant de point
            // auquel on ajoute 1...
            resultatMaxPoint.next();
            // MAX returns a single row, and the array gets one slot for each id from 0 to the
            // largest: a largest id of 7 gives 8 slots, indices 0 to 7. An empty points table
            // yields SQL NULL, which getInt reads as 0, giving one empty slot.
            final PointSphere[] points
                        = new PointSphere[resultatMaxPoint.getInt(1) + 1];
            // Ensuite, on récupère chaque point, en prenant garde que les
            // points ne sont pas forcément numérotés depuis 0 ni consécutifs.
            while (resultatPoints.next()) {
                final int indexPoint = resultatPoints.getInt(1);
                final double longitude = resultatPoints.getDouble(2);
                final double latitude = resultatPoints.getDouble(3);
                // Ids that never appear leave their slot null; a negative id throws
                // ArrayIndexOutOfBoundsException.
                points[indexPoint] = new PointSphere(longitude, latitude);
            }
            // puis les limes...
            while (resultatLimes.next()) {
                final int idLimes = resultatLimes.getInt(1);
                final int idPremierPointLimes = resultatLimes.getInt(2);
                final int idDernierPointLimes = resultatLimes.getInt(3);
                final List<PointSphere> pointsLimes = new ArrayList<>();
                // A limes covers every point id from first to last inclusive, so its points must
                // carry consecutive ids in drawing order: first 10 and last 13 take ids 10, 11, 12
                // and 13. An id above the largest point id throws ArrayIndexOutOfBoundsException.
                for (int indexPoint = idPremierPointLimes;
                        indexPoint <= idDernierPointLimes; indexPoint++) {
                    // Ids missing inside the range are skipped rather than added as null, so a
                    // limes can hold fewer points than its range spans.
                    if (points[indexPoint] != null) {
                        pointsLimes.add(points[indexPoint]);
                    }
                }
                // A repeated limes id replaces the earlier entry in the map.
                limesIndexes.put(idLimes, new Limes(pointsLimes));
            }
            resultatMaxPoint.close();
            resultatPoints.close();
            resultatLimes.close();
            return limesIndexes;
            }
        } catch (final SQLException e) {
            throw new RuntimeException(
                    "Erreur lors du chargement des données", e);
        }
    }

    /** Charge les terres depuis la base de données. */
    public List<Terre> chargerTerres(final Map<Integer, Limes> limesIndexes) {
        try {
            // interrogation de la base :
            final String requeteTerres
                    = "SELECT terres.id, terres.nom, terres.id_pourtour, "
                      + "      pourtours.lat_centre, pourtours.long_centre,"
                      + " pourtours.cos_cercle_limite, "
                      + "      pourtours_limes.id_limes, pourtours_limes.sens "
                      + " FROM terres "
                      + " JOIN pourtours "
                      + "      ON terres.id_pourtour = pourtours.id "
                      + " JOIN pourtours_limes ON pourtours.id "
                      + "      = pourtours_limes.id_pourtour"
                      + " ORDER BY terres.id, pourtours_limes.rang";
        final List<Terre> terres = new ArrayList<>();
        // Closing the statement also closes its result set, on error paths too.
        try (PreparedStatement requetePrepareeTerres
                = connexionCourante().prepareStatement(requeteTerres)) {
        final ResultSet resultatTerres
            = requetePrepareeTerres.executeQuery();
        // The query returns one row per limes of a pourtour, sorted by terre id then rang. All
        // rows of a terre are therefore consecutive and in ring order, and these three variables
        // carry the terre being built from row to row.
        Integer idDerniereTerre = null;
        List<LimesOrdonne> limesTerre = null;
        Terre terreCourante = null;
        // The joins are inner joins, so a terre without a pourtour, or whose pourtour has no row
        // in pourtours_limes, yields no row and is absent from the result.
        while (resultatTerres.next()) {
            final int idTerre = resultatTerres.getInt("terres.id");
            final String nomTerre = resultatTerres.getString("terres.nom");
            final int idPourtourTerre
                    = resultatTerres.getInt("terres.id_pourtour");
            final double latitudeCentrePourtour
                    = resultatTerres.getDouble("pourtours.lat_centre");
            final double longitudeCentrePourtour
                    = resultatTerres.getDouble("pourtours.long_centre");
            final double cosCercleLimitePourtour
                = resultatTerres.getDouble("pourtours.cos_cercle_limite");
            final int idLimes
                    = resultatTerres.getInt("pourtours_limes.id_limes");
            final boolean sensParcoursLimes
                    = resultatTerres.getBoolean("pourtours_limes.sens");
            // The null test comes first, so the boxed idDerniereTerre is never unboxed while still
            // null on the first row. A changed id opens a new Terre whose Pourtour receives a
            // fresh, still empty limes list.
            if (terreCourante == null || idTerre != idDerniereTerre) {
                limesTerre = new ArrayList<>();
                terreCourante = new Terre(
                            idTerre, nomTerre,
                            new Pourtour(
                                    idPourtourTerre, limesTerre,
                                    new PointSphere(
                                            longitudeCentrePourtour,
                                            latitudeCentrePourtour),
                                    cosCercleLimitePourtour));
                idDerniereTerre = idTerre;
                terres.add(terreCourante);
            }
            // Every row, the first of each terre included, appends one limes with its direction
            // flag to the list already passed to the Pourtour constructor. A limes id absent from
            // the map gives a null limes here.
            limesTerre.add(new LimesOrdonne(
                    limesIndexes.get(idLimes), sensParcoursLimes));
        }
        resultatTerres.close();
        return terres;
        }
        } catch (final SQLException e) {
            throw new RuntimeException(
                    "Erreur lors du chargement des données", e);
        }
    }

    /** Charge les mers depuis la base de données. */
    public List<Mer> chargerMers(final Map<Integer, Limes> limesIndexes) {
        try {
            // interrogation de la base :
            final String requeteMers
                    = "SELECT mers.id, mers.nom, mers.id_pourtour, "
                      + "      pourtours.lat_centre, pourtours.long_centre,"
                      + " pourtours.cos_cercle_limite, "
                      + "      pourtours_limes.id_limes, pourtours_limes.sens "
                      + " FROM mers "
                      + " JOIN pourtours "
                      + "      ON mers.id_pourtour = pourtours.id "
                      + " JOIN pourtours_limes ON pourtours.id "
                      + "    = pourtours_limes.id_pourtour"
                      + " ORDER BY mers.id, pourtours_limes.rang";
        final List<Mer> mers = new ArrayList<>();
        // Closing the statement also closes its result set, on error paths too.
        try (PreparedStatement requetePrepareeMers
                = connexionCourante().prepareStatement(requeteMers)) {
        final ResultSet resultatMers
            = requetePrepareeMers.executeQuery();
        Integer idDerniereMer = null;
        List<LimesOrdonne> limesMer = null;
        Mer merCourante = null;
        // Same grouping as in chargerTerres, applied to the mers table: rows sorted by mer id then
        // rang, with each change of id opening a new Mer.
        while (resultatMers.next()) {
            final int idMer = resultatMers.getInt("mers.id");
            final String nomMer = resultatMers.getString("mers.nom");
            final int idPourtourMer
                    = resultatMers.getInt("mers.id_pourtour");
            final double latitudeCentrePourtour
                    = resultatMers.getDouble("pourtours.lat_centre");
            final double longitudeCentrePourtour
                    = resultatMers.getDouble("pourtours.long_centre");
            final double cosCercleLimitePourtour
                = resultatMers.getDouble("pourtours.cos_cercle_limite");
            final int idLimes
                = resultatMers.getInt("pourtours_limes.id_limes");
            final boolean sensParcoursLimes
                = resultatMers.getBoolean("pourtours_limes.sens");
            // The null test guards the first row, when idDerniereMer is still null and must not be
            // unboxed.
            if (merCourante == null || idMer != idDerniereMer) {
                limesMer = new ArrayList<>();
                merCourante = new Mer(
                            idMer, nomMer,
                            new Pourtour(
                                    idPourtourMer, limesMer,
                                    new PointSphere(
                                            longitudeCentrePourtour,
                                            latitudeCentrePourtour),
                                    cosCercleLimitePourtour));
                idDerniereMer = idMer;
                mers.add(merCourante);
            }
            // Appends each row's limes in rang order to the list the current Mer's Pourtour was
            // built with; a missing limes id gives null.
            limesMer.add(new LimesOrdonne(
                    limesIndexes.get(idLimes), sensParcoursLimes));
        }
        resultatMers.close();
        return mers;
        }
        } catch (final SQLException e) {
            throw new RuntimeException(
                    "Erreur lors du chargement des données", e);
        }
    }

    /** Charge les fleuves depuis la base de données. Les points des limes
     *  de chaque fleuve sont mis bout à bout, dans le sens de parcours
     *  indiqué par la base. */
    public List<Fleuve> chargerFleuves(final Map<Integer, Limes> limesIndexes) {
        try {
            // interrogation de la base :
            final String requeteFleuves
                = "SELECT fleuves.id, fleuves.nom, fleuves.long_centre, "
                    + "\tfleuves.lat_centre, fleuves.cos_cercle_limite,"
                    + " fleuves.lo_deb, fleuves.la_deb,"
                    + " fleuves.lo_fin, fleuves.la_fin,"
                + "\tfleuves_limes.id_limes, fleuves_limes.rang, fleuves_limes.sens"
                    + "\tFROM fleuves"
                    + "\tJOIN fleuves_limes ON fleuves.id = fleuves_limes.id_fleuve"
                    + "\tORDER by fleuves.id, fleuves_limes.rang;";
        final List<Fleuve> fleuves = new ArrayList<>();
        // Closing the statement also closes its result set, on error paths too.
        try (PreparedStatement requetePrepareeFleuves
                = connexionCourante().prepareStatement(requeteFleuves)) {
        final ResultSet resultatFleuves
            = requetePrepareeFleuves.executeQuery();
        // The query returns one row per limes of a fleuve, sorted by fleuve id then rang. Centre,
        // limit, start and end values repeat on every row, but only the first row of each fleuve
        // uses them.
        Integer idDernierFleuve = null;
        Limes limesFleuveCour = null;
        Fleuve fleuveCourant = null;
        while (resultatFleuves.next()) {
            final int idFleuve = resultatFleuves.getInt("id");
            final String nomFleuve = resultatFleuves.getString("nom");
            final double latitudeCentre
                = resultatFleuves.getDouble("lat_centre");
            final double longitudeCentre
                    = resultatFleuves.getDouble("long_centre");
            final double cosCercleLimite
                = resultatFleuves.getDouble("cos_cercle_limite");
            final int idLimes = resultatFleuves.getInt("id_limes");
            final boolean sensParcoursLimes
                = resultatFleuves.getBoolean("sens");
            final double longitudeFleuveDebut
                = resultatFleuves.getDouble("lo_deb");
            final double latitudeFleuveDebut
                = resultatFleuves.getDouble("la_deb");
            final double longitudeFleuveFin
                    = resultatFleuves.getDouble("lo_fin");
            final double latitudeFleuveFin
                = resultatFleuves.getDouble("la_fin");
            if (fleuveCourant == null || idFleuve != idDernierFleuve) {
                // Each fleuve gets its own new Limes that receives copied points, rather than a
                // limes taken from the map.
                limesFleuveCour = new Limes();
                fleuveCourant = new Fleuve(
                            idFleuve, nomFleuve, limesFleuveCour,
                            new PointSphere(longitudeCentre, latitudeCentre),
                            cosCercleLimite,
                            new PointSphere(
                                    longitudeFleuveDebut, latitudeFleuveDebut),
                            new PointSphere(
                                    longitudeFleuveFin, latitudeFleuveFin));
                idDernierFleuve = idFleuve;
                fleuves.add(fleuveCourant);
            }
            final List<PointSphere> pointsAAjouter
                 = new ArrayList<>();
            // The points are copied into a new list first, so reversing them leaves the indexed
            // limes unchanged. A limes id absent from the map makes get return null, and the call
            // then throws NullPointerException, which the SQLException handler does not catch.
            pointsAAjouter.addAll(limesIndexes.get(idLimes).points());
            // With sens false the limes is walked backwards: points A, B, C are appended as C, B,
            // A.
            if (!sensParcoursLimes) {
                Collections.reverse(pointsAAjouter);
            }
            // Appending in rang order joins the limes end to end; a point held by both the end of
            // one limes and the start of the next appears twice.
            limesFleuveCour.points().addAll(pointsAAjouter);
        }
        resultatFleuves.close();
        return fleuves;
        }
        } catch (final SQLException e) {
            // The stack trace goes to standard error before the wrapping, which the terre and mer
            // loaders do not do.
            e.printStackTrace();
            throw new RuntimeException(
                    "Erreur lors du chargement des données", e);
        }
    }

}
