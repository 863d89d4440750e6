package fr.garvolor.histoire.utiles.igraphique.swing.gestplacement;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * Gestionnaire de placement (d'éléments graphiques) en liste (en colonne ou en ligne).
 */
public class PlaceurListe implements LayoutManager, LayoutManager2 {

    /** Sens de placement en colonne (les éléments graphiques sont placés les uns au-dessus des autres) */
    public static final int COLONNE = 1;

    /** Sens de placement en ligne (les éléments graphiques sont placés les uns à côté des autres) */
    public static final int LIGNE = 2;

    /** Alignement des éléments graphiques au centre */
    public static final long ALIGN_CENTRE = 1L;

    /** Alignement des éléments graphiques à gauche */
    public static final long ALIGN_GAUCHE = 2L;

    /** Alignement des éléments graphiques à droite */
    public static final long ALIGN_DROITE = 4L;

    /** Alignement des éléments graphiques en haut */
    public static final long ALIGN_HAUT = 8L;

    /** Alignement des éléments graphiques en bas */
    public static final long ALIGN_BAS = 16L;

    /** Le sens de placement dans le gestionnaire (horizontal ou vertical) */
    private int sensPlacement;

    /** Alignement par défaut des éléments graphiques dans le gestionnaire */
    private long alignementParDefaut;

    /** Les contraintes (l'alignment, ici) des éléments graphiques dans le gestionnaire */
    private Map<Component, Long> contraintes;

    /**
     * Construction d'un gestionnaire de placement, avec un sens de placement donné (parmi COLONNE et LIGNE), et avec un
     * alignement par défaut des éléments graphiques en haut à gauche.
     * 
     * @param sens
     *            Le sens de placement (COLONNE ou LIGNE)
     */
    public PlaceurListe(final int sens) {
        // alignement par défaut : en haut à gauche
        this(sens, ALIGN_HAUT | ALIGN_GAUCHE);
    }

    /**
     * Construction d'un gestionnaire de placement, avec un sens de placement
     * donné (parmi LIGNE et COLONNE), et avec un alignement par défaut.
     * 
     * @param sens
     *            Le sens de placement (LIGNE ou COLONNE)
     * @param ap
     *            L'alignement des éléments graphiques par défaut (parmi ALIGN_HAUT, ALIGN_BAS, ALIGN_GAUCHE,
     *            ALIGN_DROITE...)
     */
    public PlaceurListe(final int sens, final long ap) {

        super();
        // The direction is stored without any check. An unknown value only fails, with
        // IllegalStateException, when the container is laid out or measured.
        modifSensPlacement(sens);
        alignementParDefaut = ap;
        contraintes = new HashMap<Component, Long>();
    }

    /**
     * Modification du sens de placement (LIGNE ou COLONNE) de ce gestionnaire.
     * 
     * @param nouveauSensPlacement
     *            Le nouveau sens de placement (parmi LIGNE ou COLONNE)
     */
    public void modifSensPlacement(final int nouveauSensPlacement) {

        sensPlacement = nouveauSensPlacement;

    }

    /**
     * The constraint must be a Long holding alignment flags, or the cast throws. A null constraint
     * leaves any earlier entry in place, so the component keeps its previous alignment.
     */
    @Override
    public void addLayoutComponent(final Component composant, final Object contrainte) {

        if (contrainte != null) {
            contraintes.put(composant, (Long) contrainte);
        }

    }

    /**
     * Components added by name get no entry, so they use the default alignment.
     */
    @Override
    public void addLayoutComponent(final String nom, final Component composant) {
        // Nothing
    }

    /**
     * No sizes are kept between layouts, so there is nothing to reset here.
     */
    @Override
    public void invalidateLayout(final Container target) {
        // Nothing

    }

    @Override
    public void removeLayoutComponent(final Component composant) {

        // Dropping the entry stops the map from holding components that have left the container.
        contraintes.remove(composant);

    }

    @Override
    public void layoutContainer(final Container conteneur) {

        // Every component gets its preferred size whatever the container size; only the cross-axis
        // offset depends on the container. In COLONNE only ALIGN_DROITE and ALIGN_CENTRE are read,
        // and left is the zero offset. In LIGNE only ALIGN_BAS and ALIGN_CENTRE are read, and top
        // is zero. Right or bottom wins when the centre bit is also set.
        if (sensPlacement == COLONNE) {

            int posactuelle = 0;
            for (final Component composant : conteneur.getComponents()) {

                // A stored constraint replaces the default entirely; the flags are not merged.
                final long align = (contraintes.containsKey(composant) ? contraintes.get(composant) : alignementParDefaut);
                composant.setSize(composant.getPreferredSize());

                int decalage = 0;
                if ((align & ALIGN_DROITE) != 0) {
                    // This is negative when the component is wider than the container. For
                    // example, a container of 100 and a component of 140 give -40, so the
                    // component overflows on the left.
                    decalage = conteneur.getWidth() - composant.getWidth();
                } else if ((align & ALIGN_CENTRE) != 0) {
                    // Integer division drops the odd pixel: a container of 101 and a component of
                    // 40 give an offset of 30.
                    decalage = (conteneur.getWidth() - composant.getWidth()) / 2;
                }
                composant.setLocation(decalage, posactuelle);
                // The next component starts right below this one, with no gap.
                posactuelle += composant.getHeight();
            }

        } else if (sensPlacement == LIGNE) {

            int posactuelle = 0;

            for (final Component composant : conteneur.getComponents()) {

                final long align = (contraintes.containsKey(composant) ? contraintes.get(composant) : alignementParDefaut);
                composant.setSize(composant.getPreferredSize());
                int decalage = 0;
                if ((align & ALIGN_BAS) != 0) {
                    decalage = conteneur.getHeight() - composant.getHeight();
                } else if ((align & ALIGN_CENTRE) != 0) {
                    decalage = (conteneur.getHeight() - composant.getHeight()) / 2;
                }
                composant.setLocation(posactuelle, decalage);
                // The next component starts right after this one, with no gap.
                posactuelle += composant.getWidth();
            }

        } else {
            exceptionSensInconnu();
        }

    }

    @Override
    public Dimension minimumLayoutSize(final Container conteneur) {

        int x = 0;
        int y = 0;

        // Sizes are summed along the direction and the largest is taken across it. For example, in
        // COLONNE, minimum sizes 50x20 and 80x10 give 80x30. With no components the result is 0x0.
        if (sensPlacement == COLONNE) {

            Component[] composants;
            composants = conteneur.getComponents();

            Dimension dimensionMinComp;
            for (final Component composant : composants) {
                dimensionMinComp = composant.getMinimumSize();
                x = (int) Math.max(x, dimensionMinComp.getWidth());
                y += dimensionMinComp.getHeight();
            }

        } else if (sensPlacement == LIGNE) {

            Component[] composants;
            composants = conteneur.getComponents();

            Dimension dimensionMinComp;
            for (final Component composant : composants) {
                dimensionMinComp = composant.getMinimumSize();
                x = (int) (x + dimensionMinComp.getWidth());
                y = (int) Math.max(y, dimensionMinComp.getHeight());
            }

        } else {
            exceptionSensInconnu();
        }

        return new Dimension(x, y);
    }

    @Override
    public Dimension maximumLayoutSize(final Container target) {

        int x = 0;
        int y = 0;

        if (sensPlacement == COLONNE) {

            Component[] composants;
            composants = target.getComponents();

            Dimension dimensionMaxComp;

            for (final Component composant : composants) {
                dimensionMaxComp = composant.getMaximumSize();
                x = (int) Math.max(x, dimensionMaxComp.getWidth());
                // The sum is taken in double, and the cast to int clamps at Integer.MAX_VALUE
                // instead of wrapping around.
                y = (int) (y + dimensionMaxComp.getHeight());
            }

        } else if (sensPlacement == LIGNE) {

            Component[] composants;
            composants = target.getComponents();

            Dimension dimensionMaxComp;
            for (final Component composant : composants) {
                dimensionMaxComp = composant.getMaximumSize();
                x = (int) (x + dimensionMaxComp.getWidth());
                y = (int) Math.max(y, dimensionMaxComp.getHeight());
            }

        } else {
            exceptionSensInconnu();
        }

        return new Dimension(x, y);
    }

    @Override
    public Dimension preferredLayoutSize(final Container target) {

        int x = 0;
        int y = 0;

        if (sensPlacement == COLONNE) {

            Component[] composants;
            Dimension dimensionPrefComp;
            composants = target.getComponents();

            for (final Component composant : composants) {
                dimensionPrefComp = composant.getPreferredSize();
                x = (int) Math.max(x, dimensionPrefComp.getWidth());
                y = (int) (y + dimensionPrefComp.getHeight());
            }

        } else if (sensPlacement == LIGNE) {

            Component[] composants;
            Dimension dimensionPrefComp;
            composants = target.getComponents();

            for (final Component composant : composants) {
                dimensionPrefComp = composant.getPreferredSize();
                x = (int) (x + dimensionPrefComp.getWidth());
                y = (int) Math.max(y, dimensionPrefComp.getHeight());
            }

        } else {
            exceptionSensInconnu();
        }

        return new Dimension(x, y);
    }

    @Override
    public float getLayoutAlignmentX(final Container target) {
        // 0 asks the parent to align this container on its left edge.
        return 0;
    }

    @Override
    public float getLayoutAlignmentY(final Container target) {
        // 0 asks the parent to align this container on its top edge.
        return 0;
    }

    private void exceptionSensInconnu() {
        // This is shared by the layout method and the three size methods.
        throw new IllegalStateException("Le sens de placement n'est pas reconnu : " + sensPlacement);
    }

}
