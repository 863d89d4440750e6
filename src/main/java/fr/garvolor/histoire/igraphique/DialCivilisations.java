package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.igraphique.actions.ActionsCarte;
import fr.garvolor.histoire.igraphique.actions.ActionsNavigateur;
import fr.garvolor.histoire.igraphique.actions.ActionsOptionsGraphiques;
import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;
import fr.garvolor.histoire.igraphique.donnees.comparateurs.ComparateurParagraphesParDate;
import fr.garvolor.histoire.utiles.igraphique.swing.Fenetres;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

////////////////////////////////////////////////////////////////////////
//
//  Une boîte de dialogue montrant la liste des civilisations

@SuppressWarnings("serial")
public class DialCivilisations extends JDialog
  implements MouseListener, ListSelectionListener
{
  // un texte qui sera affiché dans la liste de droite
  // (paragraphes pour la civilisation sélectionnée)
  // dans le cas où la liste de gauche correspond à une civilisation qui
  // n'a pas de paragraphe
  static final String TEXTE_AUCUN_PARAGRAPHE =
                         "(aucun paragraphe pour cette civilisation)";
  // faux paragraphe placé dans la liste de droite quand il n'y a aucun
  // paragraphe à afficher
  static final Object OBJET_PARAGRAPHE_BIDON = null;

  // la liste des civilisations (liste de gauche dans la fenêtre)
  private JList<Object> liste_civilisation;
  // la liste des paragraphes pour la civilisation sélectionnée
  // (liste de droite dans la fenêtre)
  private JList<Object> liste_paragraphes;

  public DialCivilisations(JFrame parent)
  {
    // Non-modal, so the map stays usable while the list is open.
    super(parent, "Civilisations", false);

    // ===========
    // COMPOSANTS
    // ===========

    // liste de gauche : liste alphabétique des civilisations
    List<Civilisation> listeCiv =
                   GarvoLor.instance().donneesHisto().civilisationsTrieesParNom();
    // The Vector copy fixes the model content at construction; later changes to the civilisations
    // are not shown.
    liste_civilisation = new JList<Object>(new Vector<Civilisation>(listeCiv));
    // renderer spécifique pour afficher les civilisations
    liste_civilisation.setCellRenderer(new GenRenduCivilisation());
    // sélection d'une civilisation : une à la fois (pas d'intervalle)
    liste_civilisation.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // écouteurs
    liste_civilisation.addListSelectionListener(this);
    liste_civilisation.addMouseListener(this);

    // liste de droite : liste des paragraphes pour la civilisation correspondante
    liste_paragraphes = new JList<Object>();
    // renderer spécifique pour afficher les paragraphes
    liste_paragraphes.setCellRenderer(new GenRenduParagraphe());
    // Single selection keeps getSelectedValue unambiguous in valueChanged.
    liste_paragraphes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // écouteurs
    liste_paragraphes.addListSelectionListener(this);
    // Both lists share this object as listener; valueChanged and mouseClicked tell them apart by
    // event source.
    liste_paragraphes.addMouseListener(this);
    // remplir la liste à droite
    this.remplirListeParagraphes(null);

    // ============
    // FENÊTRE
    // ============

    // agencement de la fenêtre
    getContentPane().setLayout(new GridLayout(1, 2));
    getContentPane().add(new JScrollPane(liste_civilisation));
    getContentPane().add(new JScrollPane(liste_paragraphes));
    // fermer = masquer
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    // taille de la fenêtre
    this.setSize(500, 500);
    // position
    Fenetres.centrer(this, parent);
    // Echap = masquer
    Fenetres.ajouterEcouteurEchapPourMasquer(this);
  }

  // ====================================================================
  // ====================================================================
  //
  // MÉTHODES PERSO
  //
  // ====================================================================
  // ====================================================================

  // remplit la liste des paragraphes (droite) en fonction d'une civilisation
  //   civ : civilisation pour laquelle il faut lister les paragraphes,
  //         null si aucune civilisation n'est sélectionnée (liste de gauche)
  //         dans ce cas, on affiche juste une ligne pour signaler qu'aucun
  //         paragraphes n'est disponible, car aucune civilisation n'est
  //         sélectionnée.
  //         Si une civilisation est fournie mais qu'aucun paragraphe n'est
  //         disponible pour cette civilisation, le même message est affiché.
  private void remplirListeParagraphes(Civilisation civ)
  {
    // selon qu'on a une civilisation ou pas, on n'affiche pas la même
    // chose à droite
    Vector<Object> vecParag = null;
    // With a null civilisation, or one with no paragraphs, vecParag stays null and the placeholder
    // row is used.
    if (civ != null)
    {
      // une civilisation
      // on va lister les paragraphes pour cette civilisation
      //   liste des paragraphes pour cette civilisation
      List<InfosParagrapheNavig> listeParag =
                        GarvoLor.instance().donneesIGraphique()
                                        .paragraphesParCriteres(civ, null);
      // s'il y a des paragraphes
      if (!listeParag.isEmpty())
      {
        // les trier par date
        Collections.sort(listeParag, new ComparateurParagraphesParDate());
        // ajouter à la liste
        vecParag = new Vector<Object>(listeParag);
      }
    }

    // s'il n'y a pas de paragraphes pour cette civilisation
    if (vecParag == null)
    {
      // faux paragraphe qui servira de message "Aucun paragraphe"
      vecParag = new Vector<Object>();
      // The placeholder is null, so the renderer must handle a null entry, and valueChanged
      // recognises it by comparing with null; a null selection (after clearSelection) is treated
      // the same way.
      vecParag.add(OBJET_PARAGRAPHE_BIDON);
    }

    // remplir le composant
    liste_paragraphes.setListData(vecParag);
  }

  // ====================================================================
  // ====================================================================
  //
  // MÉTHODES DE ListSelectionListener
  //
  // ====================================================================
  // ====================================================================

  // un nouvel élément sélectionné (une des deux listes)
  public void valueChanged(ListSelectionEvent evt)
  {
    // source de l'événement
    Object obj = evt.getSource();

    // selon la source et l'élément sélectionné
    if (obj == liste_civilisation)
    {
      // un clic sur la liste de gauche a été fait
      //   on fait en sorte d'afficher les paragraphes pour cette civilisation

      // n'agir qu'une fois la modification de la sélection terminée
      if (!evt.getValueIsAdjusting())
      {
        // civilisation sélectionnée
        Civilisation civ =
          (Civilisation)liste_civilisation.getSelectedValue();

        // la liste des paragraphes se met à jour
        this.remplirListeParagraphes(civ);

        // cette civilisation devient la civilisation sélectionnée
        ActionsOptionsGraphiques.modifierCivilisationSelectionnee(civ);
      }
    }
    else if (obj == liste_paragraphes)
    {
      // un clic sur la liste de droite a été fait
      //   on fait en sorte d'afficher le paragraphe correspondant

      // n'agir qu'une fois la modification de la sélection terminée
      if (!evt.getValueIsAdjusting())
      {
        // paragraphe sélectionné
        InfosParagrapheNavig infosPara =
        (InfosParagrapheNavig)liste_paragraphes.getSelectedValue();

        // si c'est le faux paragraphe
        if (infosPara == OBJET_PARAGRAPHE_BIDON)
        {
          // on ne pourra donc pas afficher ce qui a été sélectionné
          //   => le désélectionner
          liste_paragraphes.clearSelection();
        }
        else
          // affiche le paragraphe sélectionné 
          ActionsNavigateur.affVueCorrespondante(infosPara);
      }
    }
    else
      // source inconnue
      throw new IllegalStateException("Source inconnue");
  }

  // ====================================================================
  // ====================================================================
  //
  // MÉTHODES DE MouseListener
  //
  // ====================================================================
  // ====================================================================

  public void mouseClicked(MouseEvent evt)
  {
    // état de l'appli
    EtatAppli etat = GarvoLor.instance().etat();

    // source de l'événement
    Object obj = evt.getSource();

    // selon la source et le nombre de clics
    if (obj == liste_civilisation)
    {
      // liste de gauche, double-clic : on centre la vue sur cette civilisation
      // une civilisation a été sélectionnée par un double-clic
      if (evt.getClickCount() == 2)
      {
        // index de la civilisation sélectionnée
        int index = liste_civilisation.locationToIndex(evt.getPoint());
        // civilisation sélectionnée
        Civilisation civ =
          (Civilisation)liste_civilisation.getModel().getElementAt(index);

        // on centre la vue sur cette civilisation
        // et on la sélectionne
        ActionsCarte.centrerCarteSurCivilisation(civ, etat.annee());
        // Double-click both centres the map on the civilisation for the current year and makes it
        // the selected one.
        ActionsOptionsGraphiques.modifierCivilisationSelectionnee(civ);
      }
    }
    else if (obj == liste_paragraphes)
      // liste de droite
      // un paragraphe a été sélectionné
    {
      // fermer selon le mode de clic choisi (simple ou double clic)
      if (etat.simpleClicFermerParagraphes() && (evt.getClickCount() == 1) ||
          !etat.simpleClicFermerParagraphes() && (evt.getClickCount() == 2))
        // masquer la fenêtre
        this.setVisible(false);
    }
    else
      // source inconnue
      throw new IllegalStateException("Source inconnue");
  }

  public void mouseEntered(MouseEvent evt) {}
  public void mouseExited(MouseEvent evt) {}
  public void mousePressed(MouseEvent evt) {}
  public void mouseReleased(MouseEvent evt) {}
}
