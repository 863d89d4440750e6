package fr.garvolor.histoire.donnees;

/** Mer intérieure, peinte de la couleur des mers par-dessus les terres. */
public class Mer
{
    private int id;

    private String nom;

    private Pourtour pourtour;

    public Mer(int id, String nom, Pourtour pourtour)
    {
        this.id = id;
        this.nom = nom;
        this.pourtour = pourtour;
    }

    public Pourtour pourtour()
    {
        return pourtour;
    }
}
