package fr.garvolor.histoire.donnees;

import fr.garvolor.histoire.utiles.math.PointSphere;

import java.util.ArrayList;
import java.util.List;

/** Contour fermé d'une terre, d'une mer ou d'un territoire, fait de limes mis bout à bout. Le
 * centre et le cosinus du rayon du cercle qui l'englobe servent à écarter vite ce qui est hors
 * de la vue. */
public class Pourtour
{
    private int id;

    private List<LimesOrdonne> limes;

    private PointSphere centre;

    private double cosCercleLimite;

    public Pourtour(int id, List<LimesOrdonne> limes, PointSphere centre, double cosCercleLimite)
    {
        this.id = id;
        this.limes = limes;
        this.centre = centre;
        this.cosCercleLimite = cosCercleLimite;
    }

    public PointSphere centre()
    {
        return centre;
    }

    public double cosCercleLimite()
    {
        return cosCercleLimite;
    }

    /** Les points de tous les limes, dans l'ordre des rangs et le sens de chacun. */
    public List<PointSphere> points()
    {
        List<PointSphere> points = new ArrayList<>();
        for (LimesOrdonne l : limes)
            points.addAll(l.points());
        return points;
    }
}
