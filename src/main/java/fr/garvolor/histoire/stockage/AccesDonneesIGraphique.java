package fr.garvolor.histoire.stockage;

import fr.garvolor.histoire.DonneesHistoriques;
import fr.garvolor.histoire.DonneesIGraphique;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;
import fr.garvolor.histoire.utiles.es.fichiers.Proprietes;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.io.File;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Accès aux données de l'interface graphique : les paragraphes du
 *  navigateur, lus dans la base, et les positions des textes déplacés et
 *  les loupes limites modifiées par l'utilisateur, gardées dans des
 *  fichiers à côté du fichier de configuration. */
public class AccesDonneesIGraphique extends AccesDonneesBase {

    /** Encodage des fichiers. */
    private static final String ENCODAGE = "UTF-8";

    /** Répertoire des fichiers de configuration de l'utilisateur. */
    private static final String CHEM_REP_CONFIG
        = System.getProperty("user.home") + File.separator
            + ".config" + File.separator + "garvolor";

    /** Positions des textes déplacés : identifiant du territoire = point. */
    private static final String CHEM_FIC_POSITIONS
        = CHEM_REP_CONFIG + File.separator + "histoire-positions-textes.conf";

    /** Loupes limites modifiées : identifiant du territoire = loupe. */
    private static final String CHEM_FIC_LOUPES
        = CHEM_REP_CONFIG + File.separator + "histoire-loupes-textes.conf";

    /** @param repDonnees chemin du répertoire des fichiers de données
     *  @param repIcones chemin du répertoire des icônes (les données de
     *  l'interface n'en lisent aucune) */
    public AccesDonneesIGraphique(final String repDonnees,
            final String repIcones) {
        super(repDonnees);
    }

    /** Charge les paragraphes du navigateur, dans l'ordre chronologique. */
    public List<InfosParagrapheNavig> chargerInfosParagraphesNavig(
            final DonneesHistoriques historiques) throws IOException {
        try {
            final List<InfosParagrapheNavig> paragraphes = new ArrayList<>();
            try (PreparedStatement requete = connexionCourante().prepareStatement(
                    "SELECT id, ancre, id_civilisation, annee_debut, annee_fin,"
                    + " titre, texte FROM paragraphes"
                    + " ORDER BY annee_debut, annee_fin, id");
                    ResultSet resultat = requete.executeQuery()) {
                while (resultat.next()) {
                    // Un paragraphe sans civilisation a un identifiant NULL, lu 0,
                    // qui ne correspond à aucune civilisation.
                    paragraphes.add(new InfosParagrapheNavig(resultat.getInt("id"),
                            resultat.getString("ancre"),
                            historiques.civilisationDId(resultat.getInt("id_civilisation")),
                            resultat.getInt("annee_debut"),
                            resultat.getInt("annee_fin"),
                            resultat.getString("titre"),
                            resultat.getString("texte")));
                }
            }
            return paragraphes;
        } catch (final SQLException e) {
            throw new IOException(
                    "Erreur lors du chargement des paragraphes", e);
        }
    }

    /** Charge les positions des textes déplacés. */
    public Map<Territoire, PointSphere> chargerPositionTextes(
            final DonneesHistoriques historiques) throws IOException {
        final Map<Territoire, PointSphere> positions = new HashMap<>();
        final Properties proprietes
            = Proprietes.chargerProprietes(CHEM_FIC_POSITIONS, ENCODAGE);
        for (final String id : proprietes.stringPropertyNames()) {
            positions.put(historiques.territoireParId(Integer.parseInt(id)),
                    PointSphere.parsePointSphere(proprietes.getProperty(id)));
        }
        return positions;
    }

    /** Charge les loupes limites de visibilité modifiées. */
    public Map<Territoire, Double> chargerValeursLoupeTerritoire(
            final DonneesHistoriques historiques) throws IOException {
        final Map<Territoire, Double> loupes = new HashMap<>();
        final Properties proprietes
            = Proprietes.chargerProprietes(CHEM_FIC_LOUPES, ENCODAGE);
        for (final String id : proprietes.stringPropertyNames()) {
            loupes.put(historiques.territoireParId(Integer.parseInt(id)),
                    Double.parseDouble(proprietes.getProperty(id)));
        }
        return loupes;
    }

    /** Sauve les positions des textes et les loupes limites modifiées. */
    public void sauverInfosIGraphique(final DonneesIGraphique donnees)
            throws IOException {
        final Properties positions = new Properties();
        for (final Map.Entry<Territoire, PointSphere> entree
                : donnees.centresTextesTerritoires().entrySet()) {
            positions.put("" + entree.getKey().id(),
                    entree.getValue().enChaineSimple());
        }
        Proprietes.sauverProprietes(positions,
                "Positions des textes déplacés", CHEM_FIC_POSITIONS, ENCODAGE);
        final Properties loupes = new Properties();
        for (final Map.Entry<Territoire, Double> entree
                : donnees.loupesTextesTerritoires().entrySet()) {
            loupes.put("" + entree.getKey().id(), "" + entree.getValue());
        }
        Proprietes.sauverProprietes(loupes,
                "Loupes limites de visibilité des textes", CHEM_FIC_LOUPES,
                ENCODAGE);
    }

}
