package fr.garvolor.histoire.utiles.math;

import java.util.ArrayList;
import java.util.List;

/**
 * Calculs portant sur des points du plan (x, y).
 */
public class CalculsPlan {

    /**
     * Retourne le point défini par les deux composantes.
     */
    public static PointPlan creerPointCoordAngulaires(final double r, final double a) {
        // arrondi avec floor() pour éviter les problèmes liés aux conversions en int plus tard
        return new PointPlan(Math.floor(r * Math.cos(a)), Math.floor(r * Math.sin(a)));
    }

    /**
     * Retourne l'angle défini entre les deux vecteurs ; celui formé par l'origine et le point donnés, et celui formé par
     * l'origine et le point (100,0).
     * 
     * @see #angle(PointPlan, PointPlan, PointPlan)
     * 
     * @param A
     *            Le point définissant le deuxième vecteur (l'autre extrémité est en (100,0))
     * 
     * @return L'angle entre les deux vecteurs (exprimé dans [0 ; 2pi[)
     */
    public static double angleOrigine(final PointPlan A) {
        // (100, 0) lies on the positive x axis, so this is the angle of A from that axis. For
        // example, A = (0, 5) gives π/2 and A = (0, -5) gives 3π/2.
        return angle(new PointPlan(0, 0), new PointPlan(100, 0), A);
    }

    /**
     * Retourne l'angle défini entre les deux vecteurs donnés. L'angle retourné est compris dans [0 ; 2pi[.
     * 
     * @see #angleRelatif(PointPlan, PointPlan, PointPlan)
     * 
     * @param O
     *            L'origine des deux vecteurs
     * @param A
     *            Le point définissant la direction et le sens du premier vecteur
     * @param B
     *            Le point définissant la direction et le sens du deuxième vecteur
     * 
     * @return L'angle entre les deux vecteurs (exprimé dans [0 ; 2pi[)
     */
    public static double angle(final PointPlan O, final PointPlan A, final PointPlan B) {

        final double angleRelatif = angleRelatif(O, A, B);
        // Values in ]-π ; 0[ are shifted up by 2π, so -π/2 becomes 3π/2; π stays π.
        return (angleRelatif >= 0) ? angleRelatif : 2 * Math.PI + angleRelatif;

    }

    /**
     * Retourne l'angle défini entre les deux vecteurs donnés. L'angle retourné est compris dans ]-pi ; pi].
     * 
     * @param O
     *            L'origine des deux vecteurs
     * @param A1
     *            Un point quelconque définissant la direction du premier vecteur
     * @param B
     *            Un point quelconque définissant le sens du deuxième vecteur
     */
    public static double angleRelatif(final PointPlan O, final PointPlan A1, final PointPlan B) {

        // The sign of the cross product gives the side, since acos alone only yields [0 ; π].
        final int pr = positionRelative(O, A1, B);

        if (pr == 0) {

            // Collinear case, without acos. When A1 is straight above or below O, its x component
            // is zero, so the y components decide between π (opposite) and 0 (same direction). B
            // equal to O also gives 0.
            if (A1.x() == O.x()) {
                return ((B.y() - O.y()) * (A1.y() - O.y()) < 0) ? Math.PI : 0;
            }
            return ((B.x() - O.x()) * (A1.x() - O.x()) < 0) ? Math.PI : 0;
        }

        // Attention, c'est complique, mais ca fonctionne !
        double k = Math.acos(produitScalaire(O, A1, B) / (O.distanceA(A1) * O.distanceA(B)));

        // Reaching here means pr is non-zero, so neither A1 nor B equals O and the distances above
        // are non-zero. The sign of pr turns the acos value into a signed angle.
        if (pr < 0) {
            k = -k;
        }

        return k;

    }

    /**
     * Calcule la position relative entre les deux droites définis par les trois points donnés (la première droite est
     * définie par (OA1) et la seconde par (OB)).
     * 
     * @param O
     *            L'origine des deux droites
     * @param A1
     *            Un point de la première droite
     * @param B
     *            Un point de la seconde droite
     * 
     * @return 0 si les deux droites sont parallèles ; 1 si la droite (OB) est à gauche de la droite (OA) ; -1 si la
     *         droite OB est à droite de la droite B (en imaginant (OA) le sens du nord)
     */
    public static int positionRelative(final PointPlan O, final PointPlan A1, final PointPlan B) {

        // This is the z component of OA1 × OB. For example, O = (0, 0), A1 = (1, 0), B = (0, 1)
        // gives 1, so B is on the left (counter-clockwise).
        double produitVectoriel = (A1.x() - O.x()) * (B.y() - O.y()) - (A1.y() - O.y()) * (B.x() - O.x());

        //1e-10 à ameliorer plus tard
        if (Math.abs(produitVectoriel) < 1e-10) {
            // The threshold is absolute, not scaled to the vector lengths. Very short vectors at a
            // real angle can count as parallel.
            produitVectoriel = 0;
        }
        // On renvoie le signe
        return (int) Math.signum(produitVectoriel);

    }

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
    public static double produitScalaire(final PointPlan O, final PointPlan A, final PointPlan B) {

        return (A.x() - O.x()) * (B.x() - O.x()) + (A.y() - O.y()) * (B.y() - O.y());
    }

    /**
     * Retourne le rayon du cercle circonscrit à un rectangle de tailles données.
     * 
     * @param l
     *            La largeur du rectangle
     * @param h
     *            La hauteur du rectangle
     * 
     * @return Le rayon du cercle circonscrit au rectangle de dimensions données.
     */
    public static double rayonCercleCirconscrit(final int l, final int h) {
        // l*l + h*h is computed in int before the division, so it overflows once the sum passes
        // Integer.MAX_VALUE, e.g. with both sides at 32768. Example: l = 6, h = 8 gives 5.
        return Math.sqrt((l * l + h * h) / 4.0);
    }

    /**
     * Retourne la somme des angles relatifs engendrés par les sommets du polygone donné, lorsqu'on prend en compte un
     * point d'observation donné.
     * 
     * @param O
     *            Le point d'observation, donc l'origine de tous les angles que l'on va considérer
     * @param poly
     *            Le polygone donné, à travers ses sommets dans le plan
     * 
     * @return La somme des angles engendrés par les différents segments du polygone pris deux par deux (le premier point
     *         étant le centre)
     */
    public static double sommeAngles(final PointPlan O, final List<PointPlan> poly) {

        double somme = 0;
        for (int i = 0; i < poly.size(); i++) {

            // Each vertex is paired with the next, and the last wraps to the first, so the polygon
            // is closed. The sum is about ±2π when O is inside a simple polygon and about 0 when O
            // is outside. An empty list gives 0.
            somme += CalculsPlan.angleRelatif(O, poly.get(i), poly.get((i + 1) % poly.size()));
        }
        return somme;
    }

    /**
     * Détermine le point d'intersection du cercle donné avec le segment défini par les deux points données.
     * 
     * @param A
     *            Un des extrémités du segment
     * @param B
     *            L'autre extrémités du segment
     * @param r
     *            Le rayon du cercle
     * 
     * @return Le point d'intersection entre le cercle et le segment
     */
    public static PointPlan intersectionSegmentCercle(final PointPlan A, final PointPlan B, final double r) {

        final double xa = A.x();
        final double ya = A.y();
        final double xb = B.x();
        final double yb = B.y();

        // Points on the segment are t·A + (1 − t)·B, with t in [0 ; 1], and the circle is centred
        // on the origin. a, b and |B|² − r² are the coefficients of |P(t)|² = r². Example: A = (0,
        // 0), B = (2, 0), r = 1 give t = 1.5, then 0.5, hence (1, 0).
        final double a = (xa - xb) * (xa - xb) + (ya - yb) * (ya - yb);
        final double b = 2 * (xb * (xa - xb) + yb * (ya - yb));
        final double d = b * b - 4 * a * (xb * xb + yb * yb - r * r);
        // The + root is tried first, and the − root only when the first lies off the segment. So
        // when both roots lie on the segment, the + root wins.
        double t = (-b + Math.sqrt(d)) / (2 * a);

        if (t < 0 || t > 1) {
            t = (-b - Math.sqrt(d)) / (2 * a);
        }

        // t doit être entre 0 et 1 !!
        if (t < 0 || t > 1) {
            System.out.println("ce cas ne devrait jamais se produire");
            System.out.println("determinerPointSurLeCercle de rayon : alerte " + r);
            System.out.println("t = " + t);
            System.out.println("A = " + A.toString());
            System.out.println("B = " + B.toString());
            // With no root on the segment, NaN in x means t is below 0 and NaN in y means t is
            // above 1.
            return (t < 0) ? new PointPlan(Double.NaN, 0) : new PointPlan(0, Double.NaN);

        }
        // A negative discriminant, or A equal to B (0/0), makes t NaN. NaN passes both tests
        // above, so the returned point is NaN.
        return new PointPlan(t * xa + (1 - t) * xb, t * ya + (1 - t) * yb);

    }

    /**
     * Retourne le point donné avec un autre référentiel (le coin en haut à gauche au lieu du centre C étant l'origine du
     * repère).
     * 
     * @param A
     *            Le point dont on cherche le point par rapport à un autre référentiel.
     * @param cw
     *            La largeur du panneau dans l'image.
     * @param ch
     *            La hauteur du panneau dans l'image.
     */
    public static PointPlan changementOrigineCentreVersCoinHautGauche(final PointPlan A, final int cw, final int ch) {

        // Integer halves drop the odd pixel, and y is flipped to grow downward. Example: A = (10,
        // 20), cw = 800, ch = 600 gives (410, 280).
        return new PointPlan((cw / 2) + A.x(), (ch / 2) - A.y());

    }

    /**
     * Retourne le point donné avec un autre référentiel (le coin en haut à gauche au lieu du centre C étant l'origine du
     * repère).
     * 
     * @param lp
     *            La liste de points dont on cherche les points par rapport à un autre référentiel.
     * @param cw
     *            La largeur du panneau dans l'image.
     * @param ch
     *            La hauteur du panneau dans l'image.
     */
    public static List<PointPlan> changementOrigineCentreVersCoinHautGauche(final List<PointPlan> lp, final int cw, final int ch) {

        // This builds a new list and leaves the input untouched.
        final List<PointPlan> listeint = new ArrayList<PointPlan>();

        for (final PointPlan A : lp) {
            listeint.add(changementOrigineCentreVersCoinHautGauche(A, cw, ch));
        }

        return listeint;

    }

    /**
     * Retourne le point donné avec un autre référentiel (le coin en haut à gauche au lieu du centre C étant l'origine du
     * repère).
     * 
     * @param poly
     *            Les polygones donnés dans le référentiel précédent.
     * @param cw
     *            La largeur du panneau dans l'image.
     * @param ch
     *            La hauteur du panneau dans l'image.
     */
    public static List<List<PointPlan>> changementOrigineCentreVersCoinHautGauchePourTout(final List<List<PointPlan>> poly, final int cw,
            final int ch) {

        final List<List<PointPlan>> listeint = new ArrayList<List<PointPlan>>();

        for (final List<PointPlan> lp : poly) {
            listeint.add(changementOrigineCentreVersCoinHautGauche(lp, cw, ch));
        }

        return listeint;

    }

}
