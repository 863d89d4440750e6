package fr.garvolor.histoire.utiles.math;

/**
 * Une matrice de valeurs de type double.
 */
public class Matrice {

    /** Le tableau contenant les valeurs de la matrice */
    private double[][] valeurs;

    /**
     * Construction d'une matrice, avec un certain nombre de lignes et de colonnes (toutes les valeurs sont initialisées à 0).
     * 
     * @param nbLignes
     *            Le nombre de lignes dans la matrice
     * @param nbColonnes
     *            Le nombre de colonnes dans la matrice
     */
    public Matrice(final int nbLignes, final int nbColonnes) {
        super();
        // Every value starts at 0. Nothing here requires either size to be positive.
        valeurs = new double[nbLignes][nbColonnes];
    }

    /**
     * Construction d'une matrice, avec les valeurs données dans le tableau à deux dimensions.
     * 
     * @param valeurs
     *            Les valeurs de la matrice
     */
    public Matrice(final double[][] valeurs) {
        super();
        // The array is kept, not copied, so later changes to it show in the matrix and vice versa.
        // The rows are assumed to be of equal length.
        this.valeurs = valeurs;
    }

    /**
     * Retourne le nombre de lignes de cette matrice.
     * 
     * @return Le nombre de lignes de cette matrice
     */
    public int nbLignes() {
        return valeurs.length;
    }

    /**
     * Retourne le nombre de colonnes de cette matrice.
     * 
     * @return Le nombre de colonnes de cette matrice
     */
    public int nbColonnes() {
        // This reads row 0, so a matrix with no rows throws ArrayIndexOutOfBoundsException.
        return valeurs[0].length;
    }

    /**
     * Retourne la valeur à la ligne et à la colonne données.
     * @param x
     *            La ligne, à partir de (1 ; 1)
     * @param y
     *            La colonne, à partir de (1 ; 1)
     * @return La valeur aux coordonnées données
     */
    public double val(final int x, final int y) {
        // Indices are 1-based: val(1, 1) is valeurs[0][0].
        return valeurs[x - 1][y - 1];
    }

    /**
     * Définit la valeur donné à la ligne et à la colonne données.
     * 
     * @param x
     *            La ligne, à partir de (1 ; 1)
     * @param y
     *            La colonne, à partir de (1 ; 1)
     * @param newv
     *            La nouvelle valeur à placer aux coordonnées (x ; y)
     */
    public void modVal(final int x, final int y, final double newv) {
        valeurs[x - 1][y - 1] = newv;
    }

    /**
     * Retourne la matrice qui correspond à la transformation de la matrice donnée, c'est-à-dire la matrice échangeant les
     * lignes et les colonnes.
     * 
     * @return La tranformation de la matrice donnée
     */
    public Matrice transformation() {

        // Transpose: a 2 × 3 matrix gives a 3 × 2 one with val(y, x) equal to this val(x, y). The
        // result has its own array.
        final Matrice transf = new Matrice(nbColonnes(), nbLignes());
        for (int x = 1; x <= nbLignes(); x++) {
            for (int y = 1; y <= nbColonnes(); y++) {
                transf.modVal(y, x, val(x, y));
            }
        }

        return transf;
    }

    @Override
    public String toString() {

        // The output looks like "{{1.0,<tab>2.0}" then a new line and " {3.0,<tab>4.0}}", one row
        // per line.
        String chaine = "";
        // On commence par écrire la première ligne
        chaine += "{";
        for (int x = 1; x <= nbLignes(); x++) {

            chaine += "{";
            for (int y = 1; y <= nbColonnes(); y++) {
                if (y > 1) {
                    chaine += ",\t";
                }
                chaine += val(x, y);
            }
            chaine += "}";
            if (x < nbLignes()) {
                chaine += "\n ";
            }
        }
        chaine += "}";

        return chaine;
    }

}
