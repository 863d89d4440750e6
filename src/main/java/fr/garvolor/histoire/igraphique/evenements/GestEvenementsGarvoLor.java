/*
 * Connects the controls of the main window, the map panel and three dialogs to static action
 * methods, so that each menu item, scrollbar, slider, button and mouse gesture calls one action.
 * The listeners for the scrollbars and the year slider compare the new value with the application
 * state and pass on only real changes. On the map, mouse moves find the territory under the
 * pointer in the last image that was drawn. Pressing, dragging and releasing share the field
 * texteDeplace: a left press on a name sets it, each drag moves that name, and the release clears
 * it.
 */
package fr.garvolor.histoire.igraphique.evenements;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.donnees.TexteTerritoire;
import fr.garvolor.histoire.igraphique.DialAnnee;
import fr.garvolor.histoire.igraphique.DialCentre;
import fr.garvolor.histoire.igraphique.DialLoupe;
import fr.garvolor.histoire.igraphique.FenPrincipale;
import fr.garvolor.histoire.igraphique.PanCarte;
import fr.garvolor.histoire.igraphique.ParagrapheNavig;
import fr.garvolor.histoire.igraphique.actions.ActionsCarte;
import fr.garvolor.histoire.igraphique.actions.ActionsEspaceTemps;
import fr.garvolor.histoire.igraphique.actions.ActionsFenetres;
import fr.garvolor.histoire.igraphique.actions.ActionsGeneralesAppli;
import fr.garvolor.histoire.igraphique.actions.ActionsNavigateur;
import fr.garvolor.histoire.igraphique.actions.ActionsOptionsGraphiques;
import fr.garvolor.histoire.igraphique.composants.EltMenuCoche;
import fr.garvolor.histoire.igraphique.tracercartes.InfosTracerImage;
import fr.garvolor.histoire.utiles.math.PointPlan;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.function.IntConsumer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Gestionnaire des évènements de l'interface graphique : il relie chaque menu, barre, bouton et
 * geste de la souris à son action.
 */
public class GestEvenementsGarvoLor
{
	/** Territoire dont le nom est en cours de déplacement sur la carte, ou null */
	private Territoire texteDeplace;

	/**
	 * Déclare les évènements de la fenêtre principale : menus, barres, glissière, loupe, carte, case
	 * de suivi et fermeture.
	 */
	public void declarerCapturesEvenementsFenPrincipale(final FenPrincipale fen)
	{
		// Fichier
		fen.eltmenu_ficReinitValeurs.addActionListener(e -> ActionsGeneralesAppli.revenirAuxValeursInitiales());
		fen.eltmenu_ficExporterCarte.addActionListener(e -> ActionsCarte.sauverCarte());
		fen.eltmenu_ficExporterCarteEtParagraphe.addActionListener(e -> ActionsNavigateur.sauverParagraphe());
		fen.eltmenu_ficVisualiserParagraphe.addActionListener(e -> ActionsFenetres.affParagrapheSauvegarde());
		// The Quit menu and the window's close box both call sauverEtatEtQuitter, so the state is
		// saved whichever way the user leaves.
		fen.eltmenu_ficQuitter.addActionListener(e -> ActionsGeneralesAppli.sauverEtatEtQuitter());
		fen.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) { ActionsGeneralesAppli.sauverEtatEtQuitter(); }
		});
		// Navigation
		fen.eltmenu_navigChoisirCivilisation.addActionListener(e -> ActionsFenetres.affDialChoixCivilisation());
		fen.eltmenu_navigChoisirDate.addActionListener(e -> ActionsFenetres.affDialChoixDate());
		fen.eltmenu_navigChoisirCentre.addActionListener(e -> ActionsFenetres.affDialCentre());
		// Affichage
		fen.eltmenu_affFleuvesVisibles.addActionListener(e -> ActionsOptionsGraphiques.inverserFleuvesVisibles());
		fen.eltmenu_affMeridiensParallelesVisibles.addActionListener(
				e -> ActionsOptionsGraphiques.inverserMeridiensParallelesVisibles());
		fen.eltmenu_affChoixLoupe.addActionListener(e -> ActionsFenetres.affDialLoupe());
		// Options
		fen.eltmenu_optMoletteGlisseDeUn.addActionListener(e -> ActionsOptionsGraphiques.inverserMoletteGlisseDeUn());
		fen.eltmenu_optSymboleTracer.addActionListener(e -> ActionsOptionsGraphiques.inverserSymboleTracer());
		fen.eltmenu_optInfobullesCarte.addActionListener(e -> ActionsOptionsGraphiques.inverserInfobullesCarte());
		fen.eltmenu_optTexteSurvolFondClair.addActionListener(e -> ActionsOptionsGraphiques.inverserTexteSurvolFondClair());
		fen.eltmenu_optSimpleClicFermerParagraphes.addActionListener(
				e -> ActionsOptionsGraphiques.inverserSimpleClicFermerParagraphes());
		fen.eltmenu_optAffParagraphesHtmlGeneres.addActionListener(
				e -> ActionsOptionsGraphiques.inverserAffParagraphesHtmlGeneres());
		// les pas de déplacement, dans les menus et les menus contextuels
		declarerPas(fen.menu_deplAnnees.getPopupMenu(), ActionsOptionsGraphiques::modifierPasDeplAnnees);
		declarerPas(fen.menuctx_deplAnnees, ActionsOptionsGraphiques::modifierPasDeplAnnees);
		declarerPas(fen.menu_deplEspace.getPopupMenu(), ActionsOptionsGraphiques::modifierPasDeplEspace);
		declarerPas(fen.menuctx_deplEspace, ActionsOptionsGraphiques::modifierPasDeplEspace);
		// Aide
		fen.eltmenu_aidePresentation.addActionListener(e -> ActionsFenetres.affFenPresentation());
		fen.eltmenu_aideAPropos.addActionListener(e -> ActionsFenetres.affDialAPropos());

		// Barres en centièmes de degré, la barre des latitudes étant inversée ; une valeur venue de
		// l'état n'y est pas renvoyée.
		final EtatAppli etat = GarvoLor.instance().etat();
		fen.defil_longitudes.addAdjustmentListener(e -> {
			// With hundredths of a degree, a longitude of 2.357 becomes (int) 235.7 = 235. A bar
			// value of 235 therefore came from the state, and it is not sent back to it.
			if (e.getValue() != (int) (etat.longitude() * FenPrincipale.MULTIPLICATEUR_ESPACE))
				ActionsEspaceTemps.modifierLongitude(e.getValue() / (double) FenPrincipale.MULTIPLICATEUR_ESPACE);
		});
		fen.defil_latitudes.addAdjustmentListener(e -> {
			// The latitude bar is inverted, so the value is negated both when compared and when
			// sent. A latitude of 45.5 matches bar value -4550, and a bar moved to -3000 sets the
			// latitude to 30.0.
			if (e.getValue() != -(int) (etat.latitude() * FenPrincipale.MULTIPLICATEUR_ESPACE))
				ActionsEspaceTemps.modifierLatitude(-e.getValue() / (double) FenPrincipale.MULTIPLICATEUR_ESPACE);
		});
		fen.defil_annees.addChangeListener(e -> {
			// When the state sets the year, the slider already shows etat.annee(). Only a move
			// made by the user reaches modifierAnnee.
			if (fen.defil_annees.getValeur() != etat.annee())
				ActionsEspaceTemps.modifierAnnee(fen.defil_annees.getValeur());
		});
		// clic droit : menus contextuels des pas
		MouseAdapter menuEspace = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e))
					ActionsFenetres.affMenuContextuelDeplEspace(e.getComponent(), e.getX(), e.getY());
			}
		};
		// One adapter serves both space bars. A right press opens the space-step popup at the
		// point that was clicked.
		fen.defil_longitudes.addMouseListener(menuEspace);
		fen.defil_latitudes.addMouseListener(menuEspace);
		fen.defil_annees.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (SwingUtilities.isRightMouseButton(e))
					ActionsFenetres.affMenuContextuelDeplAnnees(e.getComponent(), e.getX(), e.getY());
			}
		});
		// loupe : clic gauche pour augmenter, clic droit pour diminuer
		fen.bt_loupe.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The flag is true only for the left button, so a right or middle click shrinks
				// the magnifier.
				ActionsEspaceTemps.agrandirLoupe(SwingUtilities.isLeftMouseButton(e));
			}
		});

		fen.p_navigateur.cc_suiviCivilisation.addActionListener(
				e -> ActionsNavigateur.modifierSuiviCivilisation(fen.p_navigateur.cc_suiviCivilisation.isSelected()));

		declarerCapturesEvenementsCarte(fen.p_carte);
	}

	/**
	 * La carte : survol d'un territoire, déplacement d'un nom, clic droit sur un territoire.
	 */
	private void declarerCapturesEvenementsCarte(final PanCarte carte)
	{
		MouseAdapter souris = new MouseAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				InfosTracerImage.ImageCarte image = imageCarte(carte);
				Point pos = posImage(carte, e);
				// Before the first image, the territory is null, and the hover state is set to
				// null.
				Territoire territoire = image == null ? null : image.territoireEn(pos.x, pos.y);
				EtatAppli etat = GarvoLor.instance().etat();
				// The check compares by identity, so the state is notified only when a different
				// territory is entered, not on every pixel inside the same one.
				if (territoire != etat.territoireSurvole())
					etat.modifTerritoireSurvole(territoire);
				// When tooltips are switched off, null removes any tooltip that was set before.
				carte.setToolTipText(etat.infobullesCarte() ? infobulle(territoire, etat.annee()) : null);
			}

			@Override
			public void mouseExited(MouseEvent e) {
				// Leaving the panel clears the hover, so no territory stays marked as hovered.
				GarvoLor.instance().etat().modifTerritoireSurvole(null);
				carte.setToolTipText(null);
			}

			@Override
			public void mousePressed(MouseEvent e) {
				InfosTracerImage.ImageCarte image = imageCarte(carte);
				// Presses made before the first image do nothing.
				if (image == null)
					return;
				Point pos = posImage(carte, e);
				if (SwingUtilities.isRightMouseButton(e)) {
					Territoire territoire = image.territoireEn(pos.x, pos.y);
					if (territoire != null)
						ActionsFenetres.affDialVisibiliteTerritoire(territoire);
				} else {
					// A press with any button but the right one records the territory whose text
					// rectangle contains the point. Over bare map this gives null, so a later drag
					// moves nothing.
					texteDeplace = image.territoireTexteEn(pos.x, pos.y);
				}
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				// Each drag event turns the panel position into a point on the sphere and makes it
				// the new centre of that territory's text.
				if (texteDeplace != null)
					GarvoLor.instance().donneesIGraphique().modifCentreTexteTerritoire(texteDeplace,
							carte.posPanneauVersPosSphere(e.getX(), e.getY()));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// Releasing the button ends the move, so later drags without a fresh press on a
				// name have no effect.
				texteDeplace = null;
			}
		};
		carte.addMouseListener(souris);
		// Both registrations are needed: press, release and exit arrive as mouse events, while
		// move and drag arrive as motion events.
		carte.addMouseMotionListener(souris);
	}

	/** L'image affichée sur la carte, null avant la première. */
	private static InfosTracerImage.ImageCarte imageCarte(PanCarte carte)
	{
		InfosTracerImage.ImageCarte image = carte.gestTracerCartes().infosImageActuelle().ancImg;
		// ancImg starts as an ImageCarte with no image. Mapping that case to null lets callers
		// make a single null test.
		return image.image == null ? null : image;
	}

	/** Position de la souris sur l'image de la carte. */
	private static Point posImage(PanCarte carte, MouseEvent e)
	{
		PointPlan pos = carte.posPanneauVersPosImgCarte(e.getX(), e.getY());
		// The cast truncates toward zero, so -0.7 becomes 0 and a point just left of or above the
		// image counts as column or row 0.
		return new Point((int) pos.x(), (int) pos.y());
	}

	/** Infobulle du territoire survolé : son nom et le texte de l'année. */
	private static String infobulle(Territoire territoire, int annee)
	{
		if (territoire == null)
			return null;
		TexteTerritoire texte = territoire.texteEn(annee);
		// In the map drawing, '&' separates the lines of a territory's text; here it becomes a
		// space so the tooltip has one line. A text "a&b" shows as "Name : a b", and a territory
		// with no text for that year shows its name alone.
		return territoire.nomNormalise() + (texte == null ? "" : " : " + texte.texte().replace('&', ' '));
	}

	public void declarerCapturesEvenementsDialLoupe(final DialLoupe dial)
	{
		// Every change of the slider applies the magnification at once, while the dialog is still
		// open.
		dial.barre.addChangeListener(e -> ActionsEspaceTemps.modifierLoupe(dial.barre.getValeur()));
		dial.btnOK.addActionListener(e -> ActionsFenetres.masquerDialLoupe());
		dial.btnAnnul.addActionListener(e -> {
			// Cancel puts back the value the dialog had when it opened, undoing the changes
			// already applied by the slider.
			ActionsEspaceTemps.modifierLoupe(dial.valeurInitiale());
			ActionsFenetres.masquerDialLoupe();
		});
	}

	public void declarerCapturesEvenementsDialAnnee(final DialAnnee dial)
	{
		// OK and the Enter key in the year field share this handler. A null entry leaves the
		// dialog open and the year unchanged.
		ActionListener valider = e -> {
			Integer annee = dial.anneeSaisie();
			if (annee != null) {
				ActionsEspaceTemps.modifierAnnee(annee);
				ActionsFenetres.masquerDialChoixAnnee();
			}
		};
		dial.btnOK.addActionListener(valider);
		dial.champAnnee.addActionListener(valider);
		dial.btnAnnul.addActionListener(e -> ActionsFenetres.masquerDialChoixAnnee());
	}

	public void declarerCapturesEvenementsDialCentre(final DialCentre dial)
	{
		// The centre bars move the map at once, through the dialog's own methods.
		dial.barreLongitude.addChangeListener(e -> dial.modifierLongitude());
		dial.barreLatitude.addChangeListener(e -> dial.modifierLatitude());
		dial.btnOK.addActionListener(e -> ActionsFenetres.masquerDialCentre());
		dial.btnAnnul.addActionListener(e -> {
			// Cancel sets both coordinates back to the centre saved when the dialog opened, then
			// hides it.
			ActionsEspaceTemps.modifierLongitude(dial.getCentreInitial().longitude());
			ActionsEspaceTemps.modifierLatitude(dial.getCentreInitial().latitude());
			ActionsFenetres.masquerDialCentre();
		});
	}

	/** Un clic dans un paragraphe du navigateur suit le lien cliqué. */
	public void declarerCapturesEvenementsParagrapheHtml(final ParagrapheNavig paragraphe)
	{
		paragraphe.addMouseListener(new MouseAdapter() {
			// The click point is passed on, so the navigation action can find which link is under
			// it.
			@Override
			public void mouseClicked(MouseEvent e) { ActionsNavigateur.naviguer(paragraphe, e.getPoint()); }
		});
	}

	/** Chaque élément coché d'un menu de pas donne son indice à l'action. */
	private static void declarerPas(JComponent menu, IntConsumer action)
	{
		for (Component composant : menu.getComponents()) {
			// Every component of a step menu must be an EltMenuCoche whose valeur is an Integer. A
			// separator or another kind of item would make this cast, or the one below, fail.
			EltMenuCoche elt = (EltMenuCoche) composant;
			// Each item keeps its own value, so choosing it passes that number to the step action.
			elt.addActionListener(e -> action.accept((Integer) elt.valeur()));
		}
	}
}
