package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.igraphique.actions.ActionsEspaceTemps;
import fr.garvolor.histoire.igraphique.composants.Barre;
import fr.garvolor.histoire.utiles.igraphique.swing.Fenetres;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

////////////////////////////////////////////////////////////////////////
//
//  une fenêtre de saisie/modification du centre de la vue (c'est-à-dire
//  les coordonnées longitude et latitude du centre)

public class DialCentre extends JDialog
{
  /**
   * Current bar values; they start from the initial centre and are updated by the two modifier
   * methods.
   */
  private double longitude, latitude;
  private PointSphere centreInitial;
  private JLabel lbl;
  public Barre barreLongitude, barreLatitude;
  public JButton btnOK, btnAnnul;

  /**
   * Modal dialog whose bars start at the given centre; pack must follow initComponent so the size
   * fits the components.
   */
  public DialCentre(JFrame parent, PointSphere centreInitial)
  {
    // modal : fenêtre active jusqu'à sa fermeture
    super(parent, "Centre", true);

    // centre initial des barres
    this.longitude = centreInitial.longitude();
    this.latitude = centreInitial.latitude();
    this.centreInitial = centreInitial;

    // crée les composants
    initComponent();

    this.pack();

    // Centring relies on the size set by pack, so it must come after it.
    Fenetres.centrer(this, parent);

    // quitter avec Echap
    Fenetres.ajouterEcouteurEchapPourMasquer(this);
  }

  /**
   * longitude and latitude are still at their default 0 here, so the initial centre is the point
   * (0, 0).
   */
  public DialCentre(JFrame parent, String titre)
  {
    // modal : fenêtre active jusqu'à sa fermeture
    super(parent, titre, true);

    // centre initial des barres
    this.centreInitial = new PointSphere(longitude, latitude);

    // crée les composants
    initComponent();

    this.pack();

    Fenetres.centrer(this, parent);


    // quitter avec Echap
    Fenetres.ajouterEcouteurEchapPourMasquer(this);
  }

  private void initComponent()
  {
    // le contenu du dialogue (cadre principal)
    JPanel panPrinc = new JPanel();
    panPrinc.setLayout(new BorderLayout(5, 5));

    // valeur initiale du centre
    JPanel pan = new JPanel();
    // label sur le centre initial
    lbl = new JLabel(centreInitial.enChaineElaboree());
    pan.add(lbl);
    pan.setBorder(BorderFactory.createTitledBorder("Valeur initiale"));
    panPrinc.add(pan, BorderLayout.NORTH);

    // barre de la longitude
    pan = new JPanel();
    pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
    // Longitude bar spans -180 to 180 degrees; it is created after the fields are set so it starts
    // at the current value.
    barreLongitude = new Barre(-180, 180, longitude);
    barreLongitude.setLargeur(80);
    pan.add(barreLongitude);
    pan.setBorder(BorderFactory.createTitledBorder("Longitude"));
    panPrinc.add(pan, BorderLayout.EAST);

    // barre de la latitude
    pan = new JPanel();
    pan.setLayout(new BoxLayout(pan, BoxLayout.Y_AXIS));
    // Latitude bar spans -90 to 90 degrees.
    barreLatitude = new Barre(-90, 90, latitude);
    barreLatitude.setLargeur(80);
    pan.add(barreLatitude);
    pan.setBorder(BorderFactory.createTitledBorder("Latitude"));
    panPrinc.add(pan, BorderLayout.WEST);

    // boutons de validation/annulation
    JPanel pan_boutons = new JPanel();
    btnOK = new JButton("Valider");
    btnAnnul = new JButton("Annuler");
    pan_boutons.add(btnOK);
    pan_boutons.add(btnAnnul);

    panPrinc.add(pan_boutons, BorderLayout.SOUTH);

    getContentPane().add(panPrinc);
  }

  /**
   * Reloads the centre and moves both bars before showing; the dialog is modal, so setVisible
   * blocks until it is hidden.
   */
  public void afficher(PointSphere nouvCentreInitial)
  {
    // nouvelle valeur initiale pour le centre de la sphère
    longitude = nouvCentreInitial.longitude();
    latitude = nouvCentreInitial.latitude();
    centreInitial = nouvCentreInitial;
    lbl.setText(centreInitial.enChaineElaboree());

    // rétablir les barres à cette position
    barreLongitude.setValeur(longitude);
    barreLatitude.setValeur(latitude);

    // afficher la fenêtre
    setVisible(true);
  }

  public PointSphere getCentreInitial()
  {
    return centreInitial;
  }

  /**
   * Reads the bar, refreshes the label from the current latitude, then rebuilds the map with the
   * new longitude only.
   */
  public void modifierLongitude()
  {
    longitude = barreLongitude.getValeur();
    // label
    lbl.setText(new PointSphere(longitude, latitude).enChaineElaboree());
    // reconstruire la carte avec le centre donné par la nouvelle longitude
    ActionsEspaceTemps.modifierLongitude(longitude);
  }

  /**
   * Same as modifierLongitude with the roles of the two coordinates swapped.
   */
  public void modifierLatitude()
  {
    latitude = barreLatitude.getValeur();
    // label
    lbl.setText(new PointSphere(longitude, latitude).enChaineElaboree());
    // reconstruire la carte avec le centre donné par la nouvelle latitude
    ActionsEspaceTemps.modifierLatitude(latitude);
  }
}
