package fr.garvolor.histoire.donnees;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/** Civilisation : un nom et ses territoires au fil des années. */
public class Civilisation
{
    private int id;

    private String nom;

    /** Territoires de la civilisation, ajoutés par le chargement des territoires. */
    private List<Territoire> territoires = new ArrayList<>();

    public Civilisation(int id, String nom)
    {
        this.id = id;
        this.nom = nom;
    }

    public int id()
    {
        return id;
    }

    public String nom()
    {
        return nom;
    }

    public List<Territoire> territoires()
    {
        return territoires;
    }

    /** Point central (x : longitude, y : latitude) du territoire de la civilisation pour l'année
     * donnée, ou null si elle n'en a pas cette année-là. */
    public Point2D.Double ptCentral(int annee)
    {
        for (Territoire territoire : territoires)
        {
            if (territoire.dateDebut() <= annee && annee <= territoire.dateFin())
                return new Point2D.Double(territoire.pointCentral().longitude(),
                        territoire.pointCentral().latitude());
        }
        return null;
    }
}
