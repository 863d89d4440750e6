/*
 * A point in three-dimensional space whose x, y and z are set by the constructor and can only be
 * read afterwards, since it has no setters.
 */
package fr.garvolor.histoire.utiles.math;

/**
 * Un point de l'espace (x, y, z).
 */
public class PointEspace {

    private double x;

    private double y;

    private double z;

    public PointEspace(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }

}
