package fr.garvolor.histoire.igraphique.tracercartes;

import fr.garvolor.histoire.utiles.igraphique.Polices;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

import javax.swing.plaf.metal.MetalLookAndFeel;

/** Description d'un texte à afficher dans une carte. Les lignes du texte
 * sont centrées horizontalement. */
public class TexteCarte {

    /** Couleur des bords d'un cadre en relief */
    private static final Color GRIS = MetalLookAndFeel.getControlShadow();

    /** Renvoie la hauteur de deux textes. */
    public static int hauteurTextes(TexteCarte texte1, TexteCarte texte2,
            Graphics2D g2d) {
        // Each text is measured in its own font; a text that cannot be displayed adds 0.
        return texte1.hauteur(g2d) + texte2.hauteur(g2d);
    }

    /** Lignes du texte à afficher. */
    private String[] lignes;

    /** Police du texte. */
    private Font police;

    public TexteCarte() {
        this(new String[0], null);
    }

    /** Construit le texte à afficher. Le texte ne sera pas rendu si la liste
     * de lignes est null ou vide, ou si la police est null. */
    public TexteCarte(final String[] lignes, final Font police) {
        this.lignes = lignes;
        this.police = police;
    }

    /** Indique si cet objet est dans un état tel qu'il représente un texte
     *  à afficher. */
    public boolean estAffichable() {
        return (lignes != null) && (lignes.length > 0) && (police != null);
    }

    /** Renvoie la hauteur de ce texte. Si le texte n'est pas affichable, la
     * hauteur est nulle. */
    public int hauteur(final Graphics2D g2d) {
        if (!estAffichable()) {
            return 0;
        }
        int hauteur = 0;
        // The caller's font is saved here and restored below, so measuring leaves the Graphics2D
        // as it was.
        final Font fontePrecedente = g2d.getFont();
        g2d.setFont(police);
        for (final String ligne : lignes) {
            // The total is truncated to int after each line, so fractional line heights are lost
            // line by line.
            hauteur = (int) (hauteur + Polices.hauteur(ligne, g2d));
        }
        g2d.setFont(fontePrecedente);
        return hauteur;
    }

    /** Renvoie la largeur de ce texte. Si le texte n'est pas affichable, la
     * largeur est nulle. */
    public int largeur(final Graphics2D g2d) {
        if (!estAffichable()) {
            return 0;
        }
        int largeur = 0;
        final Font fontePrecedente = g2d.getFont();
        g2d.setFont(police);
        for (final String ligne : lignes) {
            // The width is that of the widest line, not a sum of the lines.
            largeur
                    = (int) (Math.max(largeur, Polices.largeur(ligne, g2d)));
        }
        g2d.setFont(fontePrecedente);
        return largeur;
    }

    /** Affiche les lignes du texte centrées horizontalement dans la largeur
     * du texte, à partir du point (xCentre, yCentre) en haut à gauche.
     * Avec un cadre, le texte est décalé de 4 pixels vers le bas et entouré
     * d'un cadre en relief. */
    public void tracerLignesCentrees(final Graphics2D g2d, final int xCentre,
            int yCentre, final boolean avecOmbre) {
        if (!estAffichable()) {
            return;
        }
        final Font fontePrecedente = g2d.getFont();
        // Measured before switching font. Both methods set the font themselves and restore the one
        // they found.
        final int largeur = largeur(g2d);
        final int hauteur = hauteur(g2d);
        g2d.setFont(police);
        if (avecOmbre) {
            // yCentre itself is shifted, so the frame drawn below moves down with the text.
            yCentre += 4;
        }
        int y = yCentre;
        for (final String ligne : lignes) {
            // Each line is centred in the block width. For example, a block 100 wide and a line 60
            // wide give an offset of (100 - 60) / 2 = 20.
            g2d.drawString(
                    ligne, xCentre + (largeur - (int) (Polices.largeur(
                            ligne, g2d))) / 2,
                    y + (int) (Polices.elevation(ligne, g2d)));
            y = (int) (y + Polices.hauteur(ligne, g2d));
        }
        if (avecOmbre) {
            final Color couleurPrec = g2d.getColor();
            g2d.setColor(GRIS);
            // The frame starts 1 pixel left of and above the text and is 2 pixels wider and
            // taller, so it encloses the last text row. With false the rectangle is drawn lowered
            // rather than raised.
            g2d.draw3DRect(
                    xCentre - 1, yCentre - 1, largeur + 2, hauteur + 2, false);
            g2d.setColor(couleurPrec);
        }
        g2d.setFont(fontePrecedente);
    }

}
