package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.utiles.es.fichiers.Fichiers;
import fr.garvolor.histoire.utiles.exceptions.Exceptions;
import fr.garvolor.histoire.utiles.igraphique.swing.Fenetres;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

////////////////////////////////////////////////////////////////////////
//
//  une fenêtre affichant une page HTML (par ex. la bibliographie)

public class FenPageHTML extends JFrame implements MouseListener
{
  // base de l'url
  private String urlBasePage;
  private JEditorPane navigHTML;

  /**
   * Same as the full constructor with no reference window, so the size is used as given.
   */
  public FenPageHTML(String titre, String urlPage,
                     int largeur, int hauteur)
    throws IOException
  {
    // sans fenêtre de référence
    this(titre, urlPage, largeur, hauteur, null);
  }
  
  public FenPageHTML(String titre, String urlPage,
                     int largeur, int hauteur, JFrame ref)
    throws IOException
  {
    super(titre);

    // dimension de la fenêtre
    int largFenetre = largeur, hauteurFenetre = hauteur;

    // page web à afficher
    urlBasePage = urlPage;
    navigHTML = new JEditorPane();

    navigHTML.setEditable(false);

    // Loads the page synchronously-or-not per JEditorPane; an unreadable URL throws IOException
    // out of the constructor.
    navigHTML.setPage(urlBasePage);
    navigHTML.addMouseListener(this);

    // disposition de la fenêtre          
    this.getContentPane().setLayout(new BorderLayout());
    // ascenseurs
    JScrollPane scroller = new JScrollPane(navigHTML);

    this.getContentPane().add(scroller);  

    // With a reference window the width is capped at the reference width minus its borders, and
    // the height fills the reference below its menu bar; getJMenuBar must not be null here.
    if (ref != null)
    {
      // pour calculer largeur de la fenêtre
      // insets du composant contenant la page
      Insets margesTexte = navigHTML.getInsets();
      // The extra 1 pixel keeps the text from wrapping at the exact content width.
      int largeurMargesEditeur = margesTexte.left + margesTexte.right + 1;
      // pour calculer largeur de la fenêtre
      // largeur de l'ascenseur vertical
      int largAscenseurVert = new JScrollBar(SwingConstants.VERTICAL).getPreferredSize().width;
      // pour calculer largeur de la fenêtre
      // insets de la fenêtre de référence (ajouter les bords de la fenêtre
      // pour qu'elle ne depasse pas plus de la référence que ne le font
      // les menus)
      Insets margesRef = ref.getInsets();
      int largeurMargesRef = margesRef.left + margesRef.right;
      // largeur
      // la largeur de la référence moins les marges verticales
      largFenetre = Math.min(largeur + largeurMargesRef +
                             largAscenseurVert + largeurMargesEditeur,
                             ref.getWidth() - largeurMargesRef);
      // hauteur avec menu
      // la hauteur de la référence moins les menus et les marges horiz.
      int hauteurMenu = ref.getInsets().top + ref.getInsets().bottom + ref.getJMenuBar().getHeight();
      hauteurFenetre = ref.getHeight() - hauteurMenu;
    }

    // si aucune fenêtre de référence n'a été fournie, alors on prend la fenêtre principale
    if (ref == null)
      ref = GarvoLor.instance().fenPrincipale();

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    setSize(largFenetre, hauteurFenetre);

    // position
    Fenetres.centrer(this, ref);

    // quitter avec Echap
    Fenetres.ajouterEcouteurEchapPourMasquer(this);
  }

  // page HTML fournie en une chaîne donnée ici

  public FenPageHTML(String sourcePageHTML)
  {
    // Built from an HTML string, so there is no base URL; internal "#" links scroll to their
    // anchor in the page.
    super("Bibliographie");

    // dimension de la fenêtre
    int largFenetre = 1200, hauteurFenetre = 500;

    navigHTML = new JEditorPane();
    navigHTML.setContentType("text/html");
    navigHTML.setText(sourcePageHTML);
    navigHTML.setEditable(false);
    navigHTML.addMouseListener(this);

    // disposition de la fenêtre          
    this.getContentPane().setLayout(new BorderLayout());
    // ascenseurs
    JScrollPane scroller = new JScrollPane(navigHTML);
    this.getContentPane().add(scroller);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // taille de la fenêtre
    this.setSize(largFenetre, hauteurFenetre);

    // position
    Fenetres.centrer(this);

    // quitter avec Echap
    Fenetres.ajouterEcouteurEchapPourMasquer(this);
  }

  // =====================================================================
  // =====================================================================
  //
  // MouseListener
  //
  // =====================================================================
  // =====================================================================

  public void mouseClicked(MouseEvent evt)
  {
    // source de l'événement
    Object obj = evt.getSource();

    // selon la source de l'événement
    if (obj == navigHTML)
      // panneau HTML
      this.gererClicsHtml(evt.getPoint());

    // source inconnue
    else
      throw new IllegalStateException("Source inconnue pour l'événement : " +
                                      evt.getSource());
  }
  
  // la fenêtre a été cliquée

  public void gererClicsHtml(Point pt)
  {
    // Maps the click point to the character under it and takes its anchor attributes, if any.
    HTMLDocument doc = (HTMLDocument)navigHTML.getDocument();
    Element elem = doc.getCharacterElement(navigHTML.viewToModel(pt));
    AttributeSet attrs = (AttributeSet)elem.getAttributes().getAttribute(HTML.Tag.A);

    // si c'est un lien
    if (attrs != null)
    {
      // à quelle url il pointe
      String url = (String)attrs.getAttribute(HTML.Attribute.HREF);

      // ancre sans lien : rien à suivre
      if (url == null)
        return;

      // si on clique sur un lien interne
      if (url.startsWith("#"))
      {
        try
        {
          // Internal anchors are appended to the base page URL so the same page scrolls to them;
          // a page given as a string has no URL and scrolls to the anchor directly.
          if (urlBasePage == null)
            navigHTML.scrollToReference(url.substring(1));
          else
            navigHTML.setPage(urlBasePage + url);
        }
        catch (IOException ex)
        {
          throw new RuntimeException("Erreur de lecture de l'URL", ex);
        } 
      }
      // si on clique sur un lien vers une autre page HTML
      else
      {
        // le répertoire contenant la documentation
        String cheminRacine = GarvoLor.instance().config().chemRepDocumentation();
        // url de la page liée
        cheminRacine = Fichiers.urlLocaleDeNomFichier(cheminRacine + File.separator) + "/" + url;

        // Other links open a new window on the file relative to the documentation directory; a
        // read failure only shows an error box.
        try
        {
          // afficher la page liée
          JFrame fen = new FenPageHTML("", cheminRacine, 600, 400);
          fen.setVisible(true);
        }
        catch (IOException ex)
        {
          ex.printStackTrace();
          System.err.println(ex.getMessage());
          JOptionPane.showMessageDialog
            (null,
             "Impossible d'accéder au fichier désigné par ce lien\n" +
             "Fichier : " + cheminRacine + "\n" +
             "Message d'erreur : " + Exceptions.extraireMessagesErreur(ex),
             "Erreur de suivi du lien", JOptionPane.ERROR_MESSAGE);
        }
      }
    }
  }

  public void mouseEntered(MouseEvent evt) {}
  public void mouseExited(MouseEvent evt) {}
  public void mousePressed(MouseEvent evt) {}
  public void mouseReleased(MouseEvent evt) {}
}
