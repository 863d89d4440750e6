package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.igraphique.actions.ActionsEspaceTemps;
import fr.garvolor.histoire.igraphique.composants.BarreLoupe;
import fr.garvolor.histoire.utiles.igraphique.swing.Fenetres;
import fr.garvolor.histoire.utiles.math.CoordSphere;
import fr.garvolor.histoire.utiles.math.PointPlan;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// une boite de dialogue qui permet de modifier la valeur de la loupe de visibilité d'un territoire

@SuppressWarnings("serial")
public class DialLimiteVisibiliteTerritoire extends JDialog
    implements ActionListener, WindowListener, ChangeListener
{
    /**
     * territoire is the one whose visibility magnifier is being edited; valeurInitiale is restored
     * on cancel or close.
     */
    private Territoire territoire;
    private BarreLoupe barre;
    private JCheckBox cc_territoireTjsVisible;
    private JPanel sud, boutons;
    private JButton btnOK, btnAnnul;

    // valeur initiales
    private double valeurInitiale;
    private double loupe;

    public DialLimiteVisibiliteTerritoire(JFrame parent,
                                          Territoire terr, double val_min, double val_max,
                                          double val_init, double loupe)
    {
        // modal
        super(parent, terr.nomNormalise(), true);

        // Kept so Cancel and the window close button can restore the limit that was in force when
        // the dialog opened.
        valeurInitiale = val_init;
        territoire = terr;
        this.loupe = loupe;

        // composants

        sud = new JPanel();
        boutons = new JPanel();

        // barre des loupes
        barre = new BarreLoupe(val_min, val_max, val_init, loupe);
        // A limit of 0 means "always visible", so the box starts checked when val_init is 0.
        cc_territoireTjsVisible = new JCheckBox("Toujours visible");

        // boutons
        btnOK = new JButton("OK");
        btnAnnul = new JButton("Annuler");
        boutons.add(btnOK);
        boutons.add(btnAnnul);

        sud.setLayout(new BorderLayout());
        sud.add(cc_territoireTjsVisible, BorderLayout.NORTH);
        sud.add(boutons, BorderLayout.SOUTH);

        // agencement de la fenêtre

        this.setLayout(new BorderLayout());
        this.add(barre, BorderLayout.CENTER);
        this.add(sud, BorderLayout.SOUTH);

        // si le territoire est déjà "toujours visible",
        // cocher la case "toujours visible"

        cc_territoireTjsVisible.setSelected(val_init == 0);

        // écouteurs
        barre.addChangeListener(this);
        // Slider, buttons and checkbox all go to this object; actionPerformed dispatches on the
        // source.
        btnOK.addActionListener(this);
        btnAnnul.addActionListener(this);
        cc_territoireTjsVisible.addActionListener(this);
        this.addWindowListener(this);

        // taille minimale
        Dimension dim = this.getMinimumSize();
        // le nom du territoire peut être plus long que la ligne de boutons
        // => adapter la largeur à la fonte utilisée

        // largeur max. entre panneau du milieu, nom du territoire
        // (+80 pour faire joli), case à cocher et boutons
        int taille_min_x = Math.max(dim.width,
                                          largeur(getTitle()) + 80);
        // Minimum width is the largest of the layout width, title width plus 80, checkbox width,
        // and both buttons plus 30; for example buttons of 60 and 90 need 180.
        taille_min_x = (int)Math.max(taille_min_x,
                                      cc_territoireTjsVisible.getMinimumSize().getWidth());
        taille_min_x = (int)Math.max(taille_min_x,
                                      btnOK.getMinimumSize().getWidth() + 30 +
                        btnAnnul.getMinimumSize().getWidth());

        // la hauteur minimale convient, mais il faut appliquer la largeur
        dim = new Dimension(taille_min_x, dim.height);
        // Preferred size equals minimum so that pack gives exactly the computed width.
        setMinimumSize(dim);
        setPreferredSize(getMinimumSize());
        pack();

        // quitter par Echap
        Fenetres.ajouterEcouteurEchapPourMasquer(this);

        // position
        Fenetres.centrer(this, parent);
    }

    // ====================================================================

    // placement selon la position du texte du territoire

    public void positionner()
    {
        // centre du texte
        PointSphere ptCentreTexte = GarvoLor.instance().donneesIGraphique().centreTexteTerritoire(territoire);

        // centre de la carte
        PointSphere ptCentreCarte = GarvoLor.instance().etat().ptCentralCarte();

        // position du panneau à l'écran
        PanCarte pan_carte = GarvoLor.instance().fenPrincipale().p_carte;
        // Screen position and size of the map panel, used to put the dialog on the edge away from
        // the territory label.
        int y = pan_carte.getLocationOnScreen().y,
            x = pan_carte.getLocationOnScreen().x,
            largeur = pan_carte.getWidth(), hauteur = pan_carte.getHeight();
        // dimension maximale de la carte
        int dim_max = Math.max(hauteur, largeur);

        // Projects the label centre with the current magnifier and the larger panel side; the sign
        // of x and y picks the opposite corner so the dialog does not cover the label.
        PointPlan ptProj = CoordSphere.projection(ptCentreTexte,
                                                    CoordSphere.matChgtSphereVersPlanTransposee(ptCentreCarte),
                                                    this.loupe, dim_max);

        // si ptProj.x est strictement positif, se placer sur le bord gauche
        // de la carte, sinon sur le bord droit
        int posX = ptProj.x() > 0 ? x : x + largeur - getWidth();
        // si ptProj.y est strictement positif, se placer sur le bord bas
        // de la carte, sinon sur le bord haut
        int posY = ptProj.y() > 0 ? y + hauteur - getHeight() : y;

        // se mettre en place
        setLocation(posX, posY);
    }

    private int largeur(String texte)
    {
        return (getFontMetrics(getFont())).stringWidth(texte);
    }

    // ====================================================================
    // ====================================================================
    //
    // ACTIONLISTENER
    //
    // ====================================================================
    // ====================================================================

    // un des boutons a été cliqué, ou la case "toujours visible" a été modifiée

    public void actionPerformed(ActionEvent e)
    {
        if (e.getSource() == btnOK)
        {
            // si le territoire est à considérer comme "toujours visible",
            // alors loupe = 0
            double limite_visibilite = cc_territoireTjsVisible.isSelected() ? 0

                                       // sinon on lit la valeur du curseur
                                       : barre.getValeur();

            // reconstruire la carte avec cette limite
            ActionsEspaceTemps.modifierLoupeTerritoire(territoire,
                    limite_visibilite);

            // fermer la fenêtre
            this.dispose();
        }
        else if (e.getSource() == btnAnnul)
        {
            // reconstruire la carte avec l'ancienne limite
            ActionsEspaceTemps.modifierLoupeTerritoire(territoire,
                    valeurInitiale);

            // fermer la fenêtre
            this.dispose();
        }

        // ========================

        else if (e.getSource() == cc_territoireTjsVisible)
        {
            // "toujours visible" correspond à une loupe à zéro
            if (cc_territoireTjsVisible.isSelected())
            {
                // setValeur may fire stateChanged, which unchecks the box again; the map is then
                // also rebuilt with 0 explicitly.
                barre.setValeur(0);

                // reconstruire la carte avec cette limite
                ActionsEspaceTemps.modifierLoupeTerritoire(territoire, 0);
            }
        }

        // ===========================

        else
            throw new IllegalStateException("Source inconnue : " + e.getSource());
    }

    // ====================================================================
    // ====================================================================
    //
    // WINDOWLISTENER
    //
    // ====================================================================
    // ====================================================================

    // fenêtre fermée normalement (donc par la croix dans un coin)
    //   on rétablit l'échelle d'origine et on ferme la fenêtre

    public void windowClosing(WindowEvent e)
    {
        // Closing with the window button counts as cancel: the initial limit is restored before
        // dispose.
        ActionsEspaceTemps.modifierLoupeTerritoire(territoire,
                valeurInitiale);
        dispose();
    }

    public void windowClosed(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}

    // ====================================================================
    // ====================================================================
    //
    // CHANGELISTENER : modification du curseur
    //
    // ====================================================================
    // ====================================================================

    public void stateChanged(ChangeEvent evt)
    {
        // le curseur a été déplacé : le territoire n'est plus "toujours visible"
        this.cc_territoireTjsVisible.setSelected(false);
        // reconstruire la carte avec cette limite
        ActionsEspaceTemps.modifierLoupeTerritoire(territoire,
                this.barre.getValeur());
    }
}
