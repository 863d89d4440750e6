package fr.garvolor.histoire.donnees;

/** Texte d'un territoire pour une période (son souverain par exemple). Le caractère '&' y sépare
 * les lignes. */
public class TexteTerritoire
{
    private int dateDebut;

    private int dateFin;

    private String texte;

    public TexteTerritoire(int dateDebut, int dateFin, String texte)
    {
        this.dateDebut = dateDebut;
        this.dateFin = dateFin;
        this.texte = texte;
    }

    /** Les deux bornes sont comprises. */
    public boolean couvre(int annee)
    {
        return dateDebut <= annee && annee <= dateFin;
    }

    public String texte()
    {
        return texte;
    }
}
