package fr.garvolor.histoire.utiles.math;

import fr.garvolor.histoire.igraphique.PanCarte;
import fr.garvolor.histoire.utiles.exttypes.Flottants;

/**
 * Calculs portant sur des coordonnées sphériques (longitude,latitude).
 */
public class CoordSphere {

    /** Angle de projection en perspective (en degrés) */
    public static final int ANGLE = 30;

    /** Cosinus de l'angle de projection en perspective en perspective */
    public static final double cosAngle = Math.cos(Math.toRadians(ANGLE));

    /** Sinus de l'angle de projection en perspective en perspective */
    public static final double sinAngle = Math.sin(Math.toRadians(ANGLE));

    /**
     * Retourne la matrice correspondant au référentiel tel que la matrice de transition permet de passer de la sphère au
     * plan dans ce référentiel.
     * 
     * @param psdr
     *            Le point de la sphère donnée servant à définir le référentiel dans la sphère.
     * 
     * @return La matrice de transition permettant de passer de la sphère au plan dans le référentiel défini par le point
     *         de la sphère donné
     */
    public static Matrice matChgtSphereVersPlan(final PointSphere psdr) {

        // The columns are the unit vectors at psdr: the radial one (psdr itself), east (−sinLo,
        // cosLo, 0) and north. They are orthonormal, so the transpose is the inverse.
        final double cosLo = Math.cos(Math.toRadians(psdr.longitude()));
        final double sinLo = Math.sin(Math.toRadians(psdr.longitude()));
        final double cosLa = Math.cos(Math.toRadians(psdr.latitude()));
        final double sinLa = Math.sin(Math.toRadians(psdr.latitude()));

        final double[][] mat = { { cosLo * cosLa, -sinLo, -cosLo * sinLa }, { sinLo * cosLa, cosLo, -sinLo * sinLa }, { sinLa, 0, cosLa } };
        return new Matrice(mat);
    }

    /**
     * Autre version de la fonction précédente : retourne la transposée de la matrice donnée par
     * matChgtSphereVersPlan().
     */
    public static Matrice matChgtSphereVersPlanTransposee(final PointSphere psdr) {

        final double cosLo = Math.cos(Math.toRadians(psdr.longitude()));
        final double sinLo = Math.sin(Math.toRadians(psdr.longitude()));
        final double cosLa = Math.cos(Math.toRadians(psdr.latitude()));
        final double sinLa = Math.sin(Math.toRadians(psdr.latitude()));

        // These are the same values as matChgtSphereVersPlan(psdr).transformation(), written out
        // directly.
        final double[][] mat = { { cosLo * cosLa, sinLo * cosLa, sinLa }, { -sinLo, cosLo, 0 },
                { -cosLo * sinLa, -sinLo * sinLa, cosLa } };
        return new Matrice(mat);
    }

    /**
     * Donne la matrice de transition permettant de passer du plan à la sphère dans le référentiel défini par le point de
     * la sphère donné.
     * 
     * @param psdr
     *            Le point de la sphère servant à définir le référentiel dans lequel on travaille
     * 
     * @return La transposée de la matrice de transition permettant de passer de la sphère au plan dans le référentiel
     *         défini par le point psdr
     */
    public static Matrice matChgtPlanVersSphere(final PointSphere psdr) {

        // Transposing inverts here because the basis is orthonormal.
        return matChgtSphereVersPlan(psdr).transformation();
    }

    /**
     * Retourne le point du plan correspondant au point de la sphère donné dans le référentiel défini par la matrice
     * donnée.
     * 
     * @param s
     *            Le point de la sphère à transformer en point du plan
     * @param mat
     *            La matrice de changement de référentiel
     * @param cx
     *            La largeur du panneau dans l'image
     * @param cy
     *            La hauteur du panneau dans l'image
     * @param npm
     *            Le nombre de pixels dans un millimètre
     * 
     * @return Le point du plan correspondant au point de la sphère
     */
    public static PointPlan coordSphereVersPlan(final PointSphere s, final Matrice mat, final double cx, final double cy,
            final double npm) {

        // The larger panel side sets the scale, so the proportions do not depend on the aspect. e
        // ≈ 0.866·swc, as in CalculsEspace.projection.
        final double swc = (cx > cy) ? cx : cy;
        final double lo = Math.toRadians(s.longitude());
        final double la = Math.toRadians(s.latitude());

        final double e = swc * Math.cos(Math.toRadians(ANGLE)) / (2 * Math.sin(Math.toRadians(ANGLE)));
        final double f = e;
        // Le point de la sphère exprimé sous forme de vecteur de l'espace

        final double[] pointEnVecteur = {

        Math.cos(la) * Math.cos(lo), Math.cos(la) * Math.sin(lo), Math.sin(la) };
        // mat is read transposed (val(j, i)). With matChgtSphereVersPlan(psdr) this gives local
        // coordinates: depth toward psdr, then east, then north. psdr itself becomes (1, 0, 0) and
        // projects to (0, 0).
        final double[] pointAprch = {

        mat.val(1, 1) * pointEnVecteur[0] + mat.val(2, 1) * pointEnVecteur[1] + mat.val(3, 1) * pointEnVecteur[2],//
                mat.val(1, 2) * pointEnVecteur[0] + mat.val(2, 2) * pointEnVecteur[1] + mat.val(3, 2) * pointEnVecteur[2],//
                mat.val(1, 3) * pointEnVecteur[0] + mat.val(2, 3) * pointEnVecteur[1] + mat.val(3, 3) * pointEnVecteur[2] };

        // r est la plus petite longueur autorisée (pour rester dans le périmètre d'affichage)
        double r = 0.00001;

        // Points on the far side of the plane through the centre have a depth of 0 or less. This
        // keeps the division defined and sends those points far away.
        if (pointAprch[0] < r) {
            pointAprch[0] = r;
        }

        final double px = e * npm * pointAprch[1] / pointAprch[0];
        // Negated, so a point north of psdr gets a negative y.
        final double py = -f * npm * pointAprch[2] / pointAprch[0];

        return new PointPlan(px, py);
    }

    /**
     * Retourne le point de la sphère correspondant au point du plan donné dans le référentiel défini par la matrice
     * donnée.
     * 
     * @param A
     *            Le point du plan à transformer en point de la sphère
     * @param psdr
     *            Le point de la sphère servant à définir le référentiel dans lequel on travaille
     * @param mat
     *            La matrice de changement de référentiel (entre le plan visible et la sphère)
     * @param cx
     *            La largeur du panneau dans l'image
     * @param cy
     *            La hauteur du panneau dans l'image
     * @param npm
     *            Le nombre de pixels dans un millimètre
     * 
     * @return Le point de la sphère correspondant au point du plan
     */
    public static PointSphere coordPlanVersSphere(final PointPlan A, final PointSphere psdr, final Matrice mat, final double cx,
            final double cy, final double npm) {

        final double swc = (cx > cy) ? cx : cy;

        final double e = swc * Math.cos(Math.toRadians(ANGLE)) / (2 * Math.sin(Math.toRadians(ANGLE)));
        final double f = e;

        // A is given from the top-left corner. Subtracting the half sizes, flipping y and dividing
        // by the scale undoes coordSphereVersPlan.
        final double xab = (A.x() - (cx / 2.0)) / (npm * e);
        final double yab = ((cy / 2.0) - A.y()) / (npm * f);

        // (1, xab, yab) is normalised to unit length so the point lies on the sphere; the panel
        // centre gives (1, 0, 0).
        final double xap = 1 / Math.sqrt(1 + xab * xab + yab * yab);

        final double yap = xab * xap;
        final double zap = yab * xap;

        // mat is read transposed, as in coordSphereVersPlan.
        final double[] pointAprim = {

                mat.val(1, 1) * xap + mat.val(2, 1) * yap + mat.val(3, 1) * zap,//
                mat.val(1, 2) * xap + mat.val(2, 2) * yap + mat.val(3, 2) * zap,//
                mat.val(1, 3) * xap + mat.val(2, 3) * yap + mat.val(3, 3) * zap //
        };

        double lo;
        double la;

        // Le point est peut-être au pôle nord ou sud ?
        if (Flottants.arrondir(Math.abs(pointAprim[2]), 5) == 1) {

            // At a pole the longitude is undefined, so psdr's longitude is kept.
            lo = psdr.longitude();
            la = (pointAprim[2] > 0) ? 90 : -90;

        }
        // Attention est-on à l'intersection entre le méridien originel et l'équateur ?
        else if (Flottants.arrondir(pointAprim[0], 5) == 0) {

            // With zero depth, atan(y/x) cannot be used, so the longitude is ±90 and the latitude
            // comes from z over |y|.
            lo = (pointAprim[1] > 0) ? 90 : -90;
            la = Flottants.arrondir(Math.toDegrees(Math.atan(pointAprim[2] / Math.abs(pointAprim[1]))), 2);

        } else {

            // atan only covers ]-90 ; 90[, so 180 is added when x is negative and values above 180
            // are wrapped. Example: x = -1, y = -1 gives 45 + 180 = 225, then -135.
            lo = Flottants.arrondir(Math.toDegrees(Math.atan(pointAprim[1] / pointAprim[0])), 2) + ((pointAprim[0] > 0) ? 0 : 180);

            if (lo > 180) {
                lo = lo - 360;
            }

            // cos(lo)/x equals 1/sqrt(x² + y²) for either sign of x, so this is atan(z /
            // horizontal distance). Note that lo is already rounded to 2 decimals here.
            la = Flottants.arrondir(Math.toDegrees(Math.atan(Math.cos(Math.toRadians(lo)) * pointAprim[2] / pointAprim[0])), 2);
        }

        return new PointSphere(lo, la);

    }

    /**
     * Retourne le point du plan correspondant au point de la sphère donné dans le référentiel défini par la matrice
     * donnée.
     * 
     * @param pts
     *            Le point de la sphère à transformer en point du plan
     * @param mat
     *            La matrice de changement de référentiel
     * @param n
     *            Le nombre de pixels dans un millimètre
     * @param max
     *            La largeur ou la hauteur du panneau dans l'image
     * 
     * @return Le point du plan correspondant au point de la sphère
     */
    public static PointPlan projection(final PointSphere pts, final Matrice mat, final double n, final int max) {

        // Vecteur de l'espace représentant le point de la sphère
        PointEspace pe = CalculsEspace.ptEspaceDepuisPtSphere(pts);
        // Changement de référentiel
        pe = CalculsEspace.multiplier(mat, pe);
        
        // Unlike coordSphereVersPlan, mat is applied by rows, the vertical result is not negated,
        // and max sets the scale. The local frame of coordSphereVersPlan with
        // matChgtSphereVersPlan(psdr) needs its transpose here, matChgtSphereVersPlanTransposee or
        // matChgtPlanVersSphere.
        return CalculsEspace.projection(pe, n, max);
    }

    /**
     * Retourne le point de la sphère correspondant au point du plan donné, dans le référentiel défini par le point de
     * référence donné (opération inverse de la projection).
     * 
     * @param pp
     *            Le point du plan à transformer en point de la sphère
     * @param ptref
     *            Le point de la sphère servant à définir le référentiel
     * @param largeurPanneau
     *            La largeur du panneau dans l'image
     * @param hauteurPanneau
     *            La hauteur du panneau dans l'image
     * @param npm
     *            Le nombre de pixels dans un millimètre
     * 
     * @return Le point de la sphère correspondant au point du plan
     */
    public static PointSphere invProjection(final PointPlan pp, final PointSphere ptref, final int largeurPanneau,
            final int hauteurPanneau, final double npm) {

        // The panel is treated as centred in an SWc × SWc square. For example, 800 × 600 gives SWc
        // = 800, which shifts y by 100 and x by 0.
        double SWc = hauteurPanneau;
        if (largeurPanneau > hauteurPanneau) {
            SWc = largeurPanneau;
        }

        final double realx0 = pp.x() + (SWc - largeurPanneau) / 2;
        final double realy0 = pp.y() + (SWc - hauteurPanneau) / 2;

        // Here the scale comes from PanCarte.COEFFT_CARTE, not from the 30° angle used in
        // coordPlanVersSphere.
        final double e = SWc / PanCarte.COEFFT_CARTE;

        final double xab = (realx0 - (SWc / 2.0)) / (npm * e);
        final double yab = ((SWc / 2.0) - realy0) / (npm * e);

        final double xap = 1 / Math.sqrt(1 + xab * xab + yab * yab);

        final double yap = xab * xap;
        final double zap = yab * xap;

        // These three values are matChgtSphereVersPlan(ptref) applied to (xap, yap, zap), using
        // ptref's own sines and cosines.
        final double xesp = ptref.getCosLo() * ptref.getCosLa() * xap - (ptref.getSinLo()) * (yap) - ptref.getCosLo()
                * ptref.getSinLa() * zap;

        final double yesp = ptref.getSinLo() * ptref.getCosLa() * xap + (ptref.getCosLo()) * (yap) - ptref.getSinLo()
                * ptref.getSinLa() * zap;

        final double zesp = ptref.getSinLa() * xap + ptref.getCosLa() * zap;

        // asin keeps the latitude in [-90 ; 90].
        final double dla = Math.toDegrees(Math.asin(zesp));
        double dlo;

        // These comparisons are exact, unlike the rounded ones in coordPlanVersSphere.
        if (Math.abs(zesp) == 1) {

            // pôle nord ou sud : on garde la longitude du point de référence
            dlo = ptref.longitude();

        } else if (xesp == 0) {

            dlo = (yesp > 0) ? 90 : -90;

        } else {

            dlo = 0;

            if (xesp > 0) {
                dlo = Math.toDegrees(Math.atan(yesp / xesp));
            } else if (xesp < 0) {
                // Quadrant correction: xesp = -1, yesp = -1 gives 225, which is wrapped to -135
                // below. xesp = -1, yesp = 0 gives 180, which is kept.
                dlo = 180 + Math.toDegrees(Math.atan(yesp / xesp));
            }
        }

        if (dlo > 180) {
            dlo = dlo - 360;
        }

        return new PointSphere(dlo, dla);

    }

}
