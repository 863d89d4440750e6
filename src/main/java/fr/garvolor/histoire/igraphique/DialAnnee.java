package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.utiles.exttypes.Chaines;
import fr.garvolor.histoire.utiles.igraphique.swing.Fenetres;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

////////////////////////////////////////////////////////////////////////
//
//  une fenêtre de saisie de l'année à afficher

public class DialAnnee extends JDialog
{
  /** Message montré quand le texte saisi n'est pas une année entière. */
  private static final String MESSAGE_REFUS = "Saisir une année entière (négative avant J.-C.).";

  public JTextField champAnnee;
  public JButton btnOK, btnAnnul;
  private JLabel lblMessage;

  public DialAnnee(JFrame parent)
  {
    // modal : fenêtre active jusqu'à sa fermeture
    super(parent, "Date", true);

    JPanel panPrinc = new JPanel(new BorderLayout(5, 5));
    panPrinc.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JPanel pan = new JPanel();
    pan.add(new JLabel("Année :"));
    champAnnee = new JTextField(8);
    pan.add(champAnnee);
    panPrinc.add(pan, BorderLayout.NORTH);

    // A blank text keeps the message line's height in the packed size.
    lblMessage = new JLabel(" ");
    lblMessage.setForeground(Color.RED);
    panPrinc.add(lblMessage, BorderLayout.CENTER);

    JPanel sud = new JPanel();
    btnOK = new JButton("OK");
    btnAnnul = new JButton("Annuler");
    sud.add(btnOK);
    sud.add(btnAnnul);
    panPrinc.add(sud, BorderLayout.SOUTH);

    getContentPane().add(panPrinc);
    pack();

    Fenetres.centrer(this, parent);

    // quitter avec Echap
    Fenetres.ajouterEcouteurEchapPourMasquer(this);
  }

  /**
   * Reads the typed year. A text that is not a whole number shows the refusal message and gives
   * null, so the caller changes nothing.
   */
  public Integer anneeSaisie()
  {
    String texte = champAnnee.getText().trim();
    if (!Chaines.estUnEntier(texte))
    {
      lblMessage.setText(MESSAGE_REFUS);
      pack();
      return null;
    }
    return Integer.valueOf(texte);
  }

  public void showChoixAnnee(int annee)
  {
    // l'année actuelle, sélectionnée pour être remplacée à la frappe
    champAnnee.setText("" + annee);
    champAnnee.selectAll();
    lblMessage.setText(" ");
    pack();

    // montrer la fenêtre dans sa position actuelle
    setVisible(true);
  }
}
