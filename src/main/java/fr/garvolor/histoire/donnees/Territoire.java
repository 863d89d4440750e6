package fr.garvolor.histoire.donnees;

import fr.garvolor.histoire.utiles.math.PointSphere;

import java.util.ArrayList;
import java.util.List;

/** Territoire d'une civilisation entre deux années. Dans le nom, le caractère '$' sépare les
 * lignes du texte de la carte. */
public class Territoire
{
    private int id;

    private String nom;

    private Civilisation civilisation;

    private int dateDebut;

    private int dateFin;

    private PointSphere pointCentral;

    /** Loupe à partir de laquelle le nom s'affiche sur la carte (0 : toujours). */
    private double valLoupeLimiteAff;

    private Pourtour pourtour;

    /** Textes par période, ajoutés par le chargement des territoires. */
    private List<TexteTerritoire> textes = new ArrayList<>();

    public Territoire(int id, String nom, Civilisation civilisation, int dateDebut, int dateFin,
            PointSphere pointCentral, double valLoupeLimiteAff, Pourtour pourtour)
    {
        this.id = id;
        this.nom = nom;
        this.civilisation = civilisation;
        this.dateDebut = dateDebut;
        this.dateFin = dateFin;
        this.pointCentral = pointCentral;
        this.valLoupeLimiteAff = valLoupeLimiteAff;
        this.pourtour = pourtour;
    }

    public int id()
    {
        return id;
    }

    public String nom()
    {
        return nom;
    }

    /** Le nom sur une seule ligne. */
    public String nomNormalise()
    {
        return nom.replace('$', ' ');
    }

    public Civilisation civilisation()
    {
        return civilisation;
    }

    public int dateDebut()
    {
        return dateDebut;
    }

    public int dateFin()
    {
        return dateFin;
    }

    public PointSphere pointCentral()
    {
        return pointCentral;
    }

    public double valLoupeLimiteAff()
    {
        return valLoupeLimiteAff;
    }

    public Pourtour pourtour()
    {
        return pourtour;
    }

    public List<TexteTerritoire> textes()
    {
        return textes;
    }

    /** Le texte de l'année donnée, ou null s'il n'y en a pas. */
    public TexteTerritoire texteEn(int annee)
    {
        for (TexteTerritoire texte : textes)
        {
            if (texte.couvre(annee))
                return texte;
        }
        return null;
    }
}
