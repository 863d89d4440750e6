/*
 * Resolves the application's directory paths once, at construction, from a data path, a second
 * path and the GARVOLOR_HOME environment variable. The data path decides where the documentation
 * and HTML page directories sit. The icon directories depend only on the variable. The getters are
 * synchronized and return the values set by the constructor.
 */
package fr.garvolor.histoire;

import java.io.File;

public class ConfigAppli
{
    private static final String NOM_VAR_ENV_CHEMIN_APPLI = "GARVOLOR_HOME";
    
    /**
     * Both icon paths are relative to GARVOLOR_HOME when it is set; otherwise they stay relative
     * as written here.
     */
    private static final String CHEM_REP_ICONES = "icones" + File.separator + "histoire";
    
    private static final String CHEM_REP_ICONES_LICENCES = "icones"  +File.separator + "licences";
    
    public static final String CHEM_REP_DOCUMENTATION = "histoire" + File.separator + "aide";
    
    public static final String CHEM_REP_PAGES_HTML = "histoire" + File.separator + "pages-html";
    
    private String chemRepDonnees;
    
    /**
     * Kept exactly as passed in and never resolved against GARVOLOR_HOME, unlike the data path.
     */
    private String chemRepDonneesLuConf;
    
    private String chemRepIcones;
    
    private String chemRepIconesLicences;
    
    private String chemRepDocumentation;
    
    private String chemRepPagesHtml;
    
    public ConfigAppli(String cheminDonnees, String chemRepDonneesLuConf)
    {
        String homeAppli = System.getenv(NOM_VAR_ENV_CHEMIN_APPLI);
        System.out.println(chemRepDonneesLuConf);
        boolean relDonnees = !(new File(cheminDonnees)).isAbsolute();
        // A relative data path is resolved under the GARVOLOR_HOME directory when that
        // variable is set. An absolute path, or an unset variable, keeps the path as given. For
        // example, home "/opt/hm" and "donnees" give "/opt/hm/donnees".
        chemRepDonnees = relDonnees && homeAppli != null
                ? homeAppli + File.separator + cheminDonnees
                : cheminDonnees;
        this.chemRepDonneesLuConf = chemRepDonneesLuConf;
        chemRepIcones = homeAppli != null ?
            homeAppli + File.separator + CHEM_REP_ICONES : CHEM_REP_ICONES;
        chemRepIconesLicences = homeAppli != null ?
            homeAppli + File.separator + CHEM_REP_ICONES_LICENCES : CHEM_REP_ICONES_LICENCES;
        // These two hang off the resolved data directory, not off the variable. For example, data
        // "/opt/hm/donnees" gives "/opt/hm/donnees/histoire/aide" with a "/" separator.
        chemRepDocumentation = chemRepDonnees + File.separator + CHEM_REP_DOCUMENTATION;
        chemRepPagesHtml = chemRepDonnees + File.separator + CHEM_REP_PAGES_HTML;
    }
    
    public synchronized String chemRepDonnees()
    {
        return chemRepDonnees;
    }
    
    public synchronized String chemRepDonneesLuConf()
    {
        return chemRepDonneesLuConf;
    }
    
    public synchronized String chemRepIcones()
    {
        return chemRepIcones;
    }
    
    public synchronized String chemRepIconesLicences()
    {
        return chemRepIconesLicences;
    }

    public synchronized String chemRepDocumentation()
    {
        return chemRepDocumentation;
    }

    public synchronized String chemRepPagesHtml()
    {
        return chemRepPagesHtml;
    }
    
}
