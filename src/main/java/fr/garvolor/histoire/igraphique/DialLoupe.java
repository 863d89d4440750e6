package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.igraphique.composants.BarreLoupe;
import fr.garvolor.histoire.utiles.igraphique.swing.Fenetres;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

////////////////////////////////////////////////////////////////////////
//
//  une fenêtre de saisie de la loupe à appliquer à la sphère

@SuppressWarnings("serial")
public class DialLoupe extends JDialog
{
  public BarreLoupe barre;
  private JPanel sud;
  public JButton btnOK, btnAnnul;

  /**
   * The initial value is the bar's reference, set by afficher before each display.
   */
  public double valeurInitiale()
  {
    return barre.reference();
  }
  
  /**
   * The bar starts at 1 until afficher supplies the current magnifier.
   */
  public DialLoupe(JFrame parent, String titre, double val_min, double val_max)
  {
    // modal : fenêtre active jusqu'à sa fermeture
    super(parent, titre, true);

    // barre des loupes, valeur initiale 1
    barre = new BarreLoupe(val_min, val_max, 1);
    this.setLayout(new BorderLayout());
    this.add(barre, BorderLayout.CENTER);

    sud = new JPanel();
    btnOK = new JButton("OK");
    btnAnnul = new JButton("Annuler");
    sud.add(btnOK);
    sud.add(btnAnnul);
    this.add(sud, BorderLayout.SOUTH);

    pack();
    
    Fenetres.centrer(this, parent);
    
    // quitter avec Echap
    Fenetres.ajouterEcouteurEchapPourMasquer(this);
  }
  
  public void afficher(double valeur)
  {
    // nouvelle valeur initiale pour la loupe
    barre.setValeur(valeur);
    // Value and reference are both set so the bar starts at the value and can show it as the
    // starting point.
    barre.setReference(valeur);

    // montrer la fenêtre dans sa position actuelle
    setVisible(true);
  }
}
