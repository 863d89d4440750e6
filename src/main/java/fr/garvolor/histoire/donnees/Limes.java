package fr.garvolor.histoire.donnees;

import fr.garvolor.histoire.utiles.math.PointSphere;

import java.util.ArrayList;
import java.util.List;

/** Portion de frontière : suite de points de la sphère, partagée entre les pourtours qui la
 * longent. */
public class Limes
{
    /** Points du limes, dans leur ordre de parcours dans la base. */
    private List<PointSphere> points;

    /** Construit un limes vide, rempli ensuite par l'appelant. */
    public Limes()
    {
        this(new ArrayList<>());
    }

    public Limes(List<PointSphere> points)
    {
        this.points = points;
    }

    /** La liste elle-même est rendue : l'appelant peut la compléter. */
    public List<PointSphere> points()
    {
        return points;
    }
}
