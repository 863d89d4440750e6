/*
 * Holds one river's data as a single Limes point line, plus a centre and a bounding-circle cosine;
 * only those three are read back through accessors.
 */
package fr.garvolor.histoire.donnees;

import fr.garvolor.histoire.utiles.math.PointSphere;

/** Fleuve : une ligne de points, de sa source à son embouchure. */
public class Fleuve
{
    private int id;

    private String nom;

    private Limes limes;

    private PointSphere centre;

    /**
     * Cosine of the angular radius of the circle around centre that encloses the river, as
     * Pourtour keeps for its own contours.
     */
    private double cosCercleLimite;

    private PointSphere debut;

    private PointSphere fin;

    public Fleuve(int id, String nom, Limes limes, PointSphere centre, double cosCercleLimite,
            PointSphere debut, PointSphere fin)
    {
        this.id = id;
        this.nom = nom;
        this.limes = limes;
        this.centre = centre;
        this.cosCercleLimite = cosCercleLimite;
        this.debut = debut;
        this.fin = fin;
    }

    /**
     * The Limes itself is returned, so edits to its point list reach every holder.
     */
    public Limes limes()
    {
        return limes;
    }

    public PointSphere centre()
    {
        return centre;
    }

    public double cosCercleLimite()
    {
        return cosCercleLimite;
    }
}
