/*
 * Loads civilisations and territories at construction and builds lookup maps for them by id and by
 * name. Civilisations are loaded and indexed by id before territories, because the territory
 * loader takes that id index along with the limes index supplied by the caller. The lookups return
 * null for an unknown key. territoiresAnnee scans every territory and keeps those whose date range
 * holds the year.
 */
package fr.garvolor.histoire;

import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.donnees.Limes;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.stockage.AccesDonneesHistoriques;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DonneesHistoriques
{
    private Map<Integer, Limes> indexLimes;
    
    private List<Civilisation> civilisations;
    
    private List<Territoire> territoires;
    
    private Map<Integer, Civilisation> indexCivilisationsParId;
    
    private Map<String, Civilisation> indexCivilisationsParNom;
    
    private Map<Integer, Territoire> indexTerritoiresParId;
    
    private AccesDonneesHistoriques accesDonneesHistoriques;
    
    public DonneesHistoriques(AccesDonneesHistoriques accesDonneesHistoriques, Map<Integer, Limes> indexLimes)
    {
        long debut = System.currentTimeMillis();
        
        this.accesDonneesHistoriques = accesDonneesHistoriques;
        this.indexLimes = indexLimes;
        
        civilisations = this.accesDonneesHistoriques.chargerCivilisations();
        indexCivilisationsParId = new HashMap<>();
        // On a duplicate id the later civilisation replaces the earlier one in this map; the list
        // still holds both.
        for (Civilisation c : civilisations)
            indexCivilisationsParId.put(c.id(), c);
        // On a duplicate name the last civilisation wins, so civilisationDeNom returns only that
        // one.
        indexCivilisationsParNom = new HashMap<>();
        for (Civilisation civilisation : civilisations)
            indexCivilisationsParNom.put(civilisation.nom(), civilisation);
        
        // This must come after indexCivilisationsParId is filled, since the loader is given that
        // map.
        territoires = this.accesDonneesHistoriques.chargerTerritoires(indexCivilisationsParId, this.indexLimes);
        indexTerritoiresParId = new HashMap<>();
        for (Territoire territoire : territoires)
            indexTerritoiresParId.put(territoire.id(), territoire);
        
        long fin = System.currentTimeMillis();
        System.out.println("\t\tDonnées historiques chargées en " + (fin - debut) + " ms.");
        System.out.println("\t\t\tNombre de civilisations chargées : " + civilisations.size());
        System.out.println("\t\t\tNombre de territoires chargés    : " + territoires.size());
    }
    
    public Civilisation civilisationDId(int id)
    {
        return indexCivilisationsParId.get(id);
    }
    
    public Civilisation civilisationDeNom(String nom)
    {
        return indexCivilisationsParNom.get(nom);
    }
    
    /**
     * Returns the loaded list itself, in the order the loader produced it; this method does not
     * sort.
     */
    public List<Civilisation> civilisationsTrieesParNom()
    {
        return civilisations;
    }
    
    public Territoire territoireParId(int id)
    {
        return indexTerritoiresParId.get(id);
    }
    
    public List<Territoire> territoiresAnnee(int annee)
    {
        List<Territoire> territoiresAnnee = new ArrayList<>();
        for (Territoire territoire : territoires)
        {
            // Both bounds are inclusive. For a territory spanning 100 to 200, the years 100 and
            // 200 match and 201 does not.
            if (territoire.dateDebut() <= annee && annee <= territoire.dateFin())
                territoiresAnnee.add(territoire);
        }
        return territoiresAnnee;
    }
    
    public List<Territoire> territoires()
    {
        return territoires;
    }
    
}
