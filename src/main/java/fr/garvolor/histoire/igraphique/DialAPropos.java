package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.RessourcesAppli;
import fr.garvolor.histoire.utiles.igraphique.swing.Fenetres;
import fr.garvolor.histoire.utiles.igraphique.swing.JImage;
import fr.garvolor.histoire.utiles.igraphique.swing.Textes;
import fr.garvolor.histoire.utiles.igraphique.swing.gestplacement.PlaceurListe;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

////////////////////////////////////////////////////////////////////////
//
//  la boîte "A propos" : version, licences, site, page du projet et contact

public class DialAPropos extends JDialog
{
  /** Panneau des informations, en colonne. */
  private JPanel panInfos;

  public DialAPropos(JFrame parent)
  {
    // modal : fenêtre active jusqu'à sa fermeture
    super(parent, "A propos", true);

    panInfos = new JPanel(new PlaceurListe(PlaceurListe.COLONNE));

    ajouterLigne(Textes.texte(Textes.FONTE_GRASSE, "Histoire " + GarvoLor.NUMERO_VERSION));

    ajouterLicence("Code source", GarvoLor.DATES_DROITS_COPIE_CODE_SOURCE,
        GarvoLor.LICENCE_CODE_SOURCE, RessourcesAppli.ICONE_LICENCE_CODE_SOURCE,
        GarvoLor.LIEN_PAGE_LICENCE_CODE_SOURCE);
    ajouterLicence("Données", GarvoLor.DATES_DROITS_COPIE_DONNEES,
        GarvoLor.LICENCE_DONNEES, RessourcesAppli.ICONE_LICENCE_DONNEES,
        GarvoLor.LIEN_PAGE_LICENCE_DONNEES);
    ajouterLicence("Icônes", GarvoLor.DATES_DROITS_COPIE_ICONES,
        GarvoLor.LICENCE_ICONES, RessourcesAppli.ICONE_LICENCE_ICONES,
        GarvoLor.LIEN_PAGE_LICENCE_ICONES);

    ajouterLigne(Textes.texte(Textes.FONTE_SIMPLE, "Site web : "),
        Textes.lien(Textes.FONTE_SIMPLE, GarvoLor.URL_SITE_WEB, GarvoLor.URL_SITE_WEB));
    ajouterLigne(Textes.texte(Textes.FONTE_SIMPLE, "Page du projet : "),
        Textes.lien(Textes.FONTE_SIMPLE, GarvoLor.URL_PROJET, GarvoLor.URL_PROJET));
    ajouterLigne(Textes.texte(Textes.FONTE_SIMPLE, "Contact : "),
        Textes.lien(Textes.FONTE_SIMPLE, GarvoLor.ADRESSE_CONTACT_HISTOIRE,
            "mailto:" + GarvoLor.ADRESSE_CONTACT_HISTOIRE));

    JPanel sud = new JPanel();
    JButton btnFermer = new JButton("Fermer");
    // A new dialog is built at each opening, so closing disposes of it.
    btnFermer.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) { dispose(); }
    });
    sud.add(btnFermer);

    JPanel panPrinc = new JPanel(new BorderLayout(5, 5));
    panPrinc.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    panPrinc.add(panInfos, BorderLayout.CENTER);
    panPrinc.add(sud, BorderLayout.SOUTH);
    getContentPane().add(panPrinc);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    pack();

    Fenetres.centrer(this, parent);

    // quitter avec Echap
    Fenetres.ajouterEcouteurEchapPourMasquer(this);
  }

  /** Une licence : ses dates et son nom, puis son icône et le lien vers sa page. */
  private void ajouterLicence(String objet, String dates, String licence, String icone,
      String lienPage)
  {
    ajouterLigne(Textes.texte(Textes.FONTE_SIMPLE,
        objet + " : © " + dates + ", " + licence));
    ajouterLigne(new JImage(panInfos.getBackground(), RessourcesAppli.imageIconeLicence(icone), null),
        Textes.lien(Textes.FONTE_SIMPLE, " " + lienPage, lienPage));
  }

  /** Ajoute une ligne de composants au panneau des informations. */
  private void ajouterLigne(JComponent... composants)
  {
    JPanel ligne = new JPanel(new PlaceurListe(PlaceurListe.LIGNE));
    for (JComponent composant : composants)
    {
      // The links are text fields, white by default.
      composant.setBackground(panInfos.getBackground());
      ligne.add(composant);
    }
    panInfos.add(ligne);
  }
}
