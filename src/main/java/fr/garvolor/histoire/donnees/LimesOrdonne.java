package fr.garvolor.histoire.donnees;

import fr.garvolor.histoire.utiles.math.PointSphere;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Limes pris dans un sens de parcours donné, au sein d'un pourtour. */
public class LimesOrdonne
{
    private Limes limes;

    /** true : dans l'ordre du limes ; false : à rebours. */
    private boolean sens;

    public LimesOrdonne(Limes limes, boolean sens)
    {
        this.limes = limes;
        this.sens = sens;
    }

    /** Renvoie une copie des points du limes dans le sens de parcours, sans toucher au limes
     * partagé. */
    public List<PointSphere> points()
    {
        List<PointSphere> points = new ArrayList<>(limes.points());
        if (!sens)
            Collections.reverse(points);
        return points;
    }
}
