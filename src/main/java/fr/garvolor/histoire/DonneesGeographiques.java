/*
 * Loads the geographic data once, at construction, through the access object. The limes index is
 * read first, then lands, seas and rivers, and each of those three loaders is given that same
 * index. Load time and counts go to standard output. The getters hand back the loaded map and
 * lists themselves, not copies.
 */
package fr.garvolor.histoire;

import fr.garvolor.histoire.donnees.Fleuve;
import fr.garvolor.histoire.donnees.Limes;
import fr.garvolor.histoire.donnees.Mer;
import fr.garvolor.histoire.donnees.Terre;
import fr.garvolor.histoire.stockage.AccesDonneesGeographiques;

import java.util.List;
import java.util.Map;

public class DonneesGeographiques
{
    private Map<Integer, Limes> indexLimes;
    
    private List<Terre> terres;
    
    private List<Mer> mers;
    
    private List<Fleuve> fleuves;
    
    private AccesDonneesGeographiques accesDonneesGeographiques;
    
    public DonneesGeographiques(AccesDonneesGeographiques accesDonneesGeographiques)
    {
        long debut = System.currentTimeMillis();

        this.accesDonneesGeographiques = accesDonneesGeographiques;
        // The index must be loaded before the other three because each later loader takes it as an
        // argument.
        indexLimes = this.accesDonneesGeographiques.chargerLimesIndexes();
        terres = this.accesDonneesGeographiques.chargerTerres(indexLimes);
        mers = this.accesDonneesGeographiques.chargerMers(indexLimes);
        fleuves = this.accesDonneesGeographiques.chargerFleuves(indexLimes);
        
        long fin = System.currentTimeMillis();
        // Elapsed wall-clock time measured with currentTimeMillis, so it covers all four loads
        // together.
        System.out.println("\t\tDonnées géographiques chargées en " + (fin - debut) + " ms.");
        System.out.println("\t\t\tNombre de terres chargées : " + terres.size());
        System.out.println("\t\t\tNombre de mers chargées   : " + mers.size());
        System.out.println("\t\t\tNombre de fleuves chargés : " + fleuves.size());
    }
    
    public Map<Integer, Limes> indexLimes()
    {
        return indexLimes;
    }
    
    public List<Terre> terres()
    {
        return terres;
    }
    
    public List<Mer> mers()
    {
        return mers;
    }
 
    public List<Fleuve> fleuves()
    {
        return fleuves;
    }
    
}
