/*
 * Reads and writes the application's settings as a UTF-8 properties file kept under the user's
 * home directory. sauverConfig collects values from the application state, the configuration and
 * the main window into one Properties object and writes it in a single call. chargerConfigGenerale
 * and chargerEtatAppli each reload the whole file on their own and read only their own keys. A key
 * written here must be read back under the same name, and several names differ from the EtatAppli
 * accessor they hold: verrouillageRegionActif holds the civilisation-tracking flag, and
 * fleuvesVisibles holds fleuvesAffiches. The four lire helpers share one rule: a missing or empty
 * value gives the caller's default, and any other value is trimmed, then converted.
 */
package fr.garvolor.histoire.stockage;

import fr.garvolor.histoire.ConfigAppli;
import fr.garvolor.histoire.DonneesHistoriques;
import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.igraphique.FenPrincipale;
import fr.garvolor.histoire.utiles.es.fichiers.Proprietes;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/** Accès au fichier de configuration de l'application. */
public class AccesDonneesConfiguration {

    /** Encodage du fichier de configuration. */
    private static final String ENCODAGE_FIC_CONFIG = "UTF-8";

    /** Chemin absolu du fichier de configuration de l'application. */
    private static final String CHEM_FIC_CONFIG
        = System.getProperty("user.home") + File.separator
            + ".config/garvolor/histoire.conf".replace('/', File.separatorChar);

    /**
     * Holds no state; each method opens the file itself, so instances are interchangeable.
     */
    public AccesDonneesConfiguration() {
    }

// Méthodes d'instance

    /** Ecrit le fichier de configuration à partir de l'état de l'application.
     *  Ecriture des paramètres :
     *     - le chemin du répertoire des fichiers de données,
     *     - la longitude et la latitude du centre de la vue,
     *     - le niveau de zoom,
     *     - les paramètres de la carte,
     *     - les paramètres des préférences.
     * @param histMonde l'application.
     * @throws IOException si une erreur est détectée lors de l'écriture. */
    public void sauverConfig(final GarvoLor histMonde)
                throws IOException {
        final EtatAppli etatAppli = histMonde.etat();
        final FenPrincipale vuePrincipale = histMonde.fenPrincipale();
        final Properties proprietes = new Properties();
        // Properties is a Hashtable and rejects null values, so the data directory key is put only
        // when the configuration has one; the three optional directory paths below use the same
        // guard.
        if (histMonde.config().chemRepDonneesLuConf() != null) {
            proprietes.put("chemRepDonnees", histMonde.config()
                    .chemRepDonneesLuConf());
        }
        // Numbers and booleans become text by concatenation with an empty string, so a longitude
        // of 20.5 is stored as 20.5 and a flag as true or false, the forms that Double.parseDouble
        // and Boolean.parseBoolean accept on loading.
        proprietes.put("longitude", "" + etatAppli.longitude());
        proprietes.put("latitude", "" + etatAppli.latitude());
        proprietes.put("loupe", "" + etatAppli.loupe());
        proprietes.put("annee", "" + etatAppli.annee());
        // With no civilisation selected an empty string is stored; on loading, lireChaine treats
        // that empty value as missing and gives null.
        proprietes.put("nomRegionCourante",
                etatAppli.civilisationSelectionnee() == null ? ""
                        : etatAppli.civilisationSelectionnee().nom());
        proprietes.put("verrouillageRegionActif", ""
                            + etatAppli.suiviCivilisationSelectionnee());
        proprietes.put("symboleAttenteTracer", ""
                            + etatAppli.symboleAttenteTracer());
        proprietes.put("texteSurvolFondClair", ""
                            + etatAppli.texteSurvolFondClair());
        // Taken from the window, not from EtatAppli, but read back into EtatAppli with the window's
        // default proportion.
        proprietes.put("posSeparateurCarteNavig", ""
                            + vuePrincipale.posSeparateurPanneaux());
        proprietes.put("simpleClicFermerParagraphes", ""
                            + etatAppli.simpleClicFermerParagraphes());
        proprietes.put("moletteGlisseDeUn", ""
                            + etatAppli.moletteGlisseDeUn());
        proprietes.put("affParagraphesHtmlGeneres", ""
                            + etatAppli.affParagraphesHtmlGeneres());
        proprietes.put("deplAnnees", "" + etatAppli.deplAnnees());
        // The key deplCoordonnees holds the deplEspace step; chargerEtatAppli reads it back under
        // the same key.
        proprietes.put("deplCoordonnees", "" + etatAppli.deplEspace());
        proprietes.put("fleuvesVisibles", "" + etatAppli.fleuvesAffiches());
        proprietes.put("infobullesCarte", "" + etatAppli.infobullesCarte());
        proprietes.put("meridiensEtParallelesAffiches", ""
                            + etatAppli.meridiensParallelesAffiches());
        if (etatAppli.chemRepSauvCartes() != null) {
            proprietes.put("chemRepSauvCartes", etatAppli.chemRepSauvCartes());
        }
        if (etatAppli.chemRepSauvParagraphes() != null) {
            proprietes.put("chemRepSauvParagraphes",
                           etatAppli.chemRepSauvParagraphes());
        }
        if (etatAppli.chemRepVueParagraphes() != null) {
            proprietes.put("chemRepVueParagraphes",
                           etatAppli.chemRepVueParagraphes());
        }
        // The set is written with a header text to the same fixed path and encoding that both
        // loaders use.
        Proprietes.sauverProprietes(proprietes,
                "Configuration Histoire mondiale", CHEM_FIC_CONFIG,
                ENCODAGE_FIC_CONFIG);
    }

    /** Charge la config depuis le fichier. */
    public ConfigAppli chargerConfigGenerale() throws IOException {
        // The whole file is read here, and chargerEtatAppli reads it again separately, so neither
        // loader relies on the other having run.
        final Properties proprietes
            = Proprietes.chargerProprietes(CHEM_FIC_CONFIG,
                                           ENCODAGE_FIC_CONFIG);
        final String cheminRepDonnees = lireChaine(
                proprietes, "chemRepDonnees", null);
        // Without a stored path the relative directory donnees is used. A stored path has its
        // slashes turned into the platform separator, so a/b becomes a\b on Windows. The raw
        // value, possibly null, is passed as the second argument.
        final String cheminRepDonneesLocal
                = cheminRepDonnees == null
                    ? "donnees"
                    : cheminRepDonnees.replace('/', File.separatorChar);
        return new ConfigAppli(
                cheminRepDonneesLocal, cheminRepDonnees);
    }

    /** Charge les données de l'état de l'application depuis le fichier. */
    public EtatAppli chargerEtatAppli(final DonneesHistoriques mondeHist)
            throws IOException {
        final Properties proprietes
            = Proprietes.chargerProprietes(CHEM_FIC_CONFIG,
                                           ENCODAGE_FIC_CONFIG);
        // Every field is set explicitly, each with its own default when the key is absent or
        // empty; on a first start the view is centred at longitude 20, latitude 40, with loupe 0
        // and year 1.
        final EtatAppli etatAppli = new EtatAppli();
        etatAppli.modifLongitude(lireDouble(proprietes, "longitude", 20));
        etatAppli.modifLatitude(lireDouble(proprietes, "latitude", 40));
        etatAppli.modifLoupe(lireDouble(proprietes, "loupe", 0));
        etatAppli.modifAnnee(lireEntier(proprietes, "annee", 1));
        etatAppli.modifSuiviCivilisationSelectionnee(
                lireBoolean(proprietes, "verrouillageRegionActif", true));
        etatAppli.modifSymboleAttenteTracer(
                lireBoolean(proprietes, "symboleAttenteTracer", true));
        etatAppli.modifTexteSurvolFondClair(
                lireBoolean(proprietes, "texteSurvolFondClair", false));
        etatAppli.modifSimpleClicFermerParagraphes(
                lireBoolean(proprietes,
                        "simpleClicFermerParagraphes", false));
        etatAppli.modifPosSeparateurCarteNavig(
                lireDouble(proprietes, "posSeparateurCarteNavig",
                        FenPrincipale.PROPORTION_SEPARATEUR_DEFAUT));
        etatAppli.modifMoletteGlisseDeUn(
                lireBoolean(proprietes, "moletteGlisseDeUn", true));
        etatAppli.modifAffParagraphesHtmlGeneres(
                lireBoolean(proprietes, "affParagraphesHtmlGeneres", false));
        etatAppli.modifDeplAnnees(
                lireEntier(proprietes, "deplAnnees", 1));
        etatAppli.modifDeplEspace(
                lireEntier(proprietes, "deplCoordonnees", 1));
        etatAppli.modifFleuvesAffiches(
                lireBoolean(proprietes, "fleuvesVisibles", true));
        etatAppli.modifInfobullesCarte(
                lireBoolean(proprietes, "infobullesCarte", true));
        etatAppli.modifMeridiensParallelesAffiches(
                lireBoolean(proprietes, "meridiensEtParallelesAffiches", false));
        // The name is resolved against the historical data passed in, so that data must already be
        // loaded. An absent or empty name passes null to civilisationDeNom.
        final String nomCivilisSelect
                = lireChaine(proprietes, "nomRegionCourante", null);
        etatAppli.modifCivilisationSelectionnee(
                mondeHist.civilisationDeNom(nomCivilisSelect));
        etatAppli.modifChemRepSauvCartes(
                lireChaine(proprietes, "chemRepSauvCartes", null));
        etatAppli.modifChemRepSauvParagraphes(
                lireChaine(proprietes, "chemRepSauvParagraphes", null));
        etatAppli.modifChemRepVueParagraphes(
                lireChaine(proprietes, "chemRepVueParagraphes", null));
        return etatAppli;
    }

    /**
     * The empty test happens before trimming, so a value made only of spaces returns an empty
     * string, not the default.
     */
    private String lireChaine(
            final Properties proprietes, final String cle,
            final String valeurParDefaut) {
        final String valeurLue = (String) proprietes.get(cle);
        return valeurLue == null || valeurLue.isEmpty()
                ? valeurParDefaut
                : valeurLue.trim();
    }

    /**
     * Text that is not a valid integer after trimming makes Integer.parseInt throw
     * NumberFormatException, which ends the whole load.
     */
    private int lireEntier(
            final Properties proprietes, final String cle,
            final int valeurParDefaut) {
        final String valeurLue = (String) proprietes.get(cle);
        return valeurLue == null || valeurLue.isEmpty()
                ? valeurParDefaut
                : Integer.parseInt(valeurLue.trim());
    }

    /**
     * Boolean.parseBoolean never fails: any text other than true, in any letter case, reads as
     * false. A misspelt value therefore turns the option off instead of falling back to the
     * default.
     */
    private boolean lireBoolean(
            final Properties proprietes, final String cle,
            final boolean valeurParDefaut) {
        final String valeurLue = (String) proprietes.get(cle);
        return valeurLue == null || valeurLue.isEmpty()
                ? valeurParDefaut
                : Boolean.parseBoolean(valeurLue.trim());
    }

    /**
     * As for integers, a malformed number makes Double.parseDouble throw NumberFormatException.
     */
    private double lireDouble(
            final Properties proprietes, final String cle,
            final double valeurParDefaut) {
        final String valeurLue = (String) proprietes.get(cle);
        return valeurLue == null || valeurLue.isEmpty()
                ? valeurParDefaut
                : Double.parseDouble(valeurLue.trim());
    }

}
