package fr.garvolor.histoire.donnees;

/** Terre émergée, peinte de la couleur des terres. */
public class Terre
{
    private int id;

    private String nom;

    private Pourtour pourtour;

    public Terre(int id, String nom, Pourtour pourtour)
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
