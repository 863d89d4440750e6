package fr.garvolor.histoire.utiles.math;

import java.awt.Point;

/**
 * Un point du plan (x, y).
 */
public class PointPlan {

    /** L'abscisse du point dans le plan (x, y) */
    private double x;

    /** L'ordonnée du point dans le plan (x, y) */
    private double y;

    /**
     * Construction du point dans le plan, à partir de ses deux coordonnées (x, y).
     * 
     * @param x
     *            L'abscisse du point
     * @param y
     *            L'ordonnée du point
     */
    public PointPlan(final double x, final double y) {
        // x and y are set only here; no method changes them.
        this.x = x;
        this.y = y;
    }

    /**
     * Construction d'un point à partir d'un point en coordonnées entières.
     * 
     * @param p
     *            Le point en coordonnées entières, à partir duquel on souhaite créer le point à coordonnées décimales
     */
    public PointPlan(final Point p) {
        // Point.getX() gives the int coordinate as a double, so nothing is rounded.
        this(p.getX(), p.getY());
    }

    /**
     * Détermine si ce point et le point donné sont superposés à un pixel près (indiqué en coordonnées entières).
     * 
     * @param autre
     *            Le point donné dont on teste la superposition avec ce point
     * @return true si les deux points sont au même pixel, false sinon
     */
    public boolean confonduCoordEntieres(final PointPlan autre) {

        // The int cast truncates toward zero, so 0.7 and -0.7 both give 0 and count as the same
        // pixel, while -1.2 gives -1.
        final int x1 = (int) x();
        final int y1 = (int) y();
        final int x2 = (int) autre.x();
        final int y2 = (int) autre.y();

        return ((x1 == x2) && (y1 == y2));
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }

    /**
     * Retourne la distance entre ce point et le point donné.
     * 
     * @param A
     *            L'autre point vers lequel on souhaite connaître la distance
     * @return La distance entre les deux points
     */
    public double distanceA(final PointPlan A) {
        // This is symmetric: a.distanceA(b) equals b.distanceA(a).
        final double a = A.x - x;
        final double b = A.y - y;
        return Math.sqrt(a * a + b * b);
    }

    /**
     * Retourne l'abscisse du point dans le plan d'origine (x, y).
     * 
     * @return L'abscisse du point dans le plan d'origine (x, y)
     */
    public double x() {
        return x;
    }

    /**
     * Retourne l'ordonnée du point dans le plan d'origine (x, y).
     * 
     * @return L'ordonnée du point dans le plan d'origine (x, y)
     */
    public double y() {
        return y;
    }

}
