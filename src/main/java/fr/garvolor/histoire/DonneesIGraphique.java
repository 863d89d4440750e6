/*
 * Holds the display data for the map interface: navigation paragraphs, plus per-territory text
 * positions and magnification limits. The positions and limits are loaded at construction and can
 * be changed later. Those two maps hold only overrides, and lookups fall back to the territory's
 * own values when a territory has no entry. Each change sets a modification flag and notifies
 * observers under a property name; donneesTraceCarteModifiees reads that flag and clears it. Every
 * public method is synchronized on the instance, and the two override maps are handed out as
 * copies.
 */
package fr.garvolor.histoire;

import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;
import fr.garvolor.histoire.stockage.AccesDonneesIGraphique;
import fr.garvolor.histoire.utiles.igraphique.swing.Observable;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DonneesIGraphique extends Observable
{
    private List<InfosParagrapheNavig> paragraphes;

    /**
     * Holds only moved text positions; a territory with no entry uses its pointCentral.
     */
    private Map<Territoire, PointSphere> centresTextesTerritoires;

    /**
     * Set by every change and cleared only when donneesTraceCarteModifiees reads it.
     */
    private boolean donneesTraceCarteModifiees;

    private Map<Territoire, Double> loupesTextesTerritoires;

    private AccesDonneesIGraphique accesDonneesIGraphique;

    public DonneesIGraphique(AccesDonneesIGraphique accesDonneesIGraphique, DonneesHistoriques historiques)
    {
        long debut = System.currentTimeMillis();
        System.out.println("\t\tDébut du chargement des données pour l'interface graphique");
        try
        {
            this.accesDonneesIGraphique = accesDonneesIGraphique;
            long debutParagraphes = System.currentTimeMillis();
            paragraphes = this.accesDonneesIGraphique.chargerInfosParagraphesNavig(historiques);
            long finParagraphes = System.currentTimeMillis();
            System.out.println("\t\t\tfin du chargement des paragraphes en : "
                    + (finParagraphes - debutParagraphes) + " ms");
            // Each override load is wrapped on its own so the message names which saved file to
            // delete. Catching Throwable also turns Errors into RuntimeException, and that
            // exception passes through the outer IOException handler untouched.
            try
            {
                centresTextesTerritoires =
                        this.accesDonneesIGraphique.chargerPositionTextes(historiques);
             }
             catch (Throwable e)
             {
                 throw new RuntimeException("Erreur lors du chargement "
                         + "des positions des textes déplacés."
                         + "\nVous pouvez essayer de détruire le fichier de configuration"
                         + " contenant les positions modifiées (vos modifications seront perdues)."
                         , e);
             }
            try
            {
                loupesTextesTerritoires =
                        this.accesDonneesIGraphique.chargerValeursLoupeTerritoire(historiques);
             }
             catch (Throwable e)
             {
                 throw new RuntimeException("Erreur lors du chargement "
                         + "des niveaux de grossissement limite de visibilité des textes."
                         + "\nVous pouvez essayer de détruire le fichier de configuration"
                         + " contenant les niveaux modifiés (vos modifications seront perdues)."
                         , e);
             }
            long fin = System.currentTimeMillis();
            System.out.println("\t\tfin du chargement des données pour l'interface graphique en : " +
                    (fin - debut) + " ms.");
        }
        catch (IOException e)
        {
            // Only an IOException from the paragraph load gets here; the two override loads have
            // already rethrown anything as RuntimeException.
            throw new RuntimeException("Erreur lors du chargement des données pour l'interface graphique", e);
        }
    }

    public synchronized InfosParagrapheNavig paragrapheParAncre(String ancre)
    {
        // A paragraph whose anchor is null never matches, because equals is called on the
        // argument.
        if (ancre == null)
        {
            throw new IllegalArgumentException("La civilisation (ancre) devrait être renseignée");
        }
        // Linear scan, and the first match in list order is returned; any later duplicates are
        // ignored.
        for (InfosParagrapheNavig ip : paragraphes)
        {
            if (ancre.equals(ip.ancre()))
            {
                return ip;
            }
        }
        return null;
    }

    public synchronized InfosParagrapheNavig paragrapheParCriteres(Civilisation civilisation, Integer annee)
    {
        if (civilisation == null)
        {
            throw new IllegalArgumentException("La civilisation devrait être renseignée");
        }
        for (InfosParagrapheNavig ip : paragraphes)
        {
            // Paragraphs with no civilisation are skipped, so only paragraphs tied to the given
            // civilisation can be returned.
            if (ip.civilisation() == null || !ip.civilisation().equals(civilisation))
            {
                continue;
            }
            if (!ip.anneeEstDansPeriodeCouverte(annee))
            {
                continue;
            }
            return ip;
        }
        return null;
    }

    /**
     * A null argument acts as a wildcard: (null, null) returns every paragraph, and (c, null)
     * returns all of c's paragraphs. A paragraph with a null civilisation is included only when
     * civilisation is null.
     */
    public synchronized List<InfosParagrapheNavig> paragraphesParCriteres(Civilisation civilisation,
            Integer annee)
    {
        List<InfosParagrapheNavig> resultats = new ArrayList<>();
        for (InfosParagrapheNavig ip : paragraphes)
        {
            if (civilisation != null && !civilisation.equals(ip.civilisation()))
            {
                continue;
            }
            if (annee != null && !ip.anneeEstDansPeriodeCouverte(annee))
            {
                continue;
            }
            resultats.add(ip);
        }
        return resultats;
    }

    public synchronized PointSphere centreTexteTerritoire(Territoire territoire)
    {
        PointSphere centre = centresTextesTerritoires.get(territoire);
        // With no override, the territory's own centre point is used.
        return centre != null ? centre : territoire.pointCentral();
    }

    public synchronized void modifCentreTexteTerritoire(Territoire territoire, PointSphere centre)
    {
        centresTextesTerritoires.put(territoire, centre);
        donneesTraceCarteModifiees = true;
        avertirObservateurs("centreTexteTerritoire");
    }

    /**
     * Clearing both maps sends every lookup back to the territory defaults. Both property names
     * are notified because both maps changed, and the flag is set even if the maps were already
     * empty.
     */
    public synchronized void reinitialiserDonneesModifiees()
    {
        centresTextesTerritoires.clear();
        loupesTextesTerritoires.clear();
        donneesTraceCarteModifiees = true;
        avertirObservateurs("centreTexteTerritoire");
        avertirObservateurs("loupeTerritoire");
    }

    public synchronized double loupeTerritoire(Territoire territoire)
    {
        Double loupe = loupesTextesTerritoires.get(territoire);
        // With no override, the territory's own display limit is used.
        return loupe != null ? loupe : territoire.valLoupeLimiteAff();
    }

    public synchronized void modifLoupeTerritoire(Territoire territoire, double loupe)
    {
        loupesTextesTerritoires.put(territoire, loupe);
        donneesTraceCarteModifiees = true;
        avertirObservateurs("loupeTerritoire");
    }

    public synchronized List<InfosParagrapheNavig> paragraphes()
    {
        return paragraphes;
    }

    public synchronized Map<Territoire, PointSphere> centresTextesTerritoires()
    {
        // A copy, so callers can iterate without holding the lock and cannot change overrides
        // without setting the flag or notifying observers.
        return new HashMap<>(centresTextesTerritoires);
    }

    /**
     * Read-and-reset: after one change, a first call returns true and a second returns false, so
     * only one caller sees each change.
     */
    public synchronized boolean donneesTraceCarteModifiees()
    {
        boolean donneesTraceCarteModifiees = this.donneesTraceCarteModifiees;
        this.donneesTraceCarteModifiees = false;
        return donneesTraceCarteModifiees;
    }
    
    public synchronized Map<Territoire, Double> loupesTextesTerritoires()
    {
        return new HashMap<>(loupesTextesTerritoires);
    }
    
}
