package fr.garvolor.histoire.utiles.math;

/**
 * Calculs portant sur des points de l'espace (x, y, z).
 */
public class CalculsEspace {

    /**
     * Réalise le produit scalaire de vecteurs définis par les trois points donnés.
     * 
     * @param O
     *            L'origine des deux vecteurs
     * @param A
     *            Le point définissant la direction et le sens du premier vecteur
     * @param B
     *            Le point définissant la direction et le sens du deuxième vecteur
     * 
     * @return Le produit scalaire des deux vecteurs
     */
    public static double produitScalaire(final PointEspace O, final PointEspace A, final PointEspace B) {

        // Dot product of OA and OB. It is zero when they are perpendicular, e.g. O=(0,0,0),
        // A=(1,0,0), B=(0,1,0).
        return (A.x() - O.x()) * (B.x() - O.x()) + (A.y() - O.y()) * (B.y() - O.y()) + (A.z() - O.z()) * (B.z() - O.z());
    }

    /**
     * Réalise un produit matriciel de la matrice donné par le point de l'espace donné. Attention, la matrice doit être
     * 3*3.
     * 
     * @param mat
     *            La matrice à multiplier par la valeur de x
     * @param pe
     *            Le point de l'espace auquel on applique la transformation donnée par la matrice
     * 
     * @return La transformation appliquée au vecteur
     */
    public static PointEspace multiplier(final Matrice mat, final PointEspace pe) {

        // val is 1-based and reads only the top-left 3x3 block; a smaller matrix throws.
        final double newx = mat.val(1, 1) * pe.x() + mat.val(1, 2) * pe.y() + mat.val(1, 3) * pe.z();
        final double newy = mat.val(2, 1) * pe.x() + mat.val(2, 2) * pe.y() + mat.val(2, 3) * pe.z();
        final double newz = mat.val(3, 1) * pe.x() + mat.val(3, 2) * pe.y() + mat.val(3, 3) * pe.z();

        return new PointEspace(newx, newy, newz);
    }

    /**
     * Retourne le point de l'espace (sur la sphère de rayon 1) correspondant au point de la sphère donné.
     * 
     * @param pts
     *            Le point de la sphère à transformer en point de l'espace
     * 
     * @return Le point de l'espace correspondant au point donné
     */
    public static PointEspace ptEspaceDepuisPtSphere(final PointSphere pts) {

        // Gives a unit vector: longitude 0, latitude 0 gives (1, 0, 0), and latitude 90 gives (0,
        // 0, 1) up to rounding.
        final double cosLO = Math.cos(Math.toRadians(pts.longitude()));
        final double cosLA = Math.cos(Math.toRadians(pts.latitude()));
        final double sinLO = Math.sin(Math.toRadians(pts.longitude()));
        final double sinLA = Math.sin(Math.toRadians(pts.latitude()));

        return new PointEspace(cosLO * cosLA, sinLO * cosLA, sinLA);
    }

    /**
     * Réalise la projection d'un point de l'espace sur un plan.
     * 
     * @param pe
     *            Le point de l'espace à projeter
     * @param npm
     *            Le nombre de pixels dans un millimètre
     * @param h
     *            Hauteur du panneau affichant la carte dans l'image (en pixels)
     * 
     * @return Le point du plan correspondant au point de l'espace
     */
    public static PointPlan projection(final PointEspace pe, final double npm, final double h) {

        final double ANGLE = 30;

        // e = h·cot(30°)/2 ≈ 0.866·h; for example, h = 600 gives e ≈ 519.6.
        final double e = h * Math.cos(Math.toRadians(ANGLE)) / (2 * Math.sin(Math.toRadians(ANGLE)));
        final double f = e;

        double xr = pe.x();
        // plus petite valeur autorisée pour x (évite la division par zéro et les points derrière l'observateur)
        if (xr <= 0) {
            xr = 0.000001;
        }

        // Perspective along x: y and z are divided by the depth x. So (1, 0, 0) lands on (0, 0),
        // and the result is centred on the origin.
        final double py = e * npm * pe.y() / xr;
        final double pz = f * npm * pe.z() / xr;

        return new PointPlan(py, pz);
    }

}
