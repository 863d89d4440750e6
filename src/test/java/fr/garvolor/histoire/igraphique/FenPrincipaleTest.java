/*
 * Exercises the main window the way a user would. The application is started once, and its
 * components are driven with clicks, scrollbar values and synthetic mouse events. All tests share
 * the static application, its state and its window, and no method order is set. So each test first
 * sets the values it relies on, such as the zoom, the year or the centre, and closes the windows
 * it opens. The helpers run code on the Swing thread, poll for conditions, wait for windows by
 * title and find components by type and rank.
 */
package fr.garvolor.histoire.igraphique;

import static org.junit.jupiter.api.Assertions.*;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.donnees.Civilisation;
import fr.garvolor.histoire.donnees.Territoire;
import fr.garvolor.histoire.igraphique.actions.ActionsCarte;
import fr.garvolor.histoire.igraphique.actions.ActionsFenetres;
import fr.garvolor.histoire.igraphique.actions.ActionsNavigateur;
import fr.garvolor.histoire.igraphique.composants.EltMenuCoche;
import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;
import fr.garvolor.histoire.stockage.AccesDonneesBase;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.ElementIterator;
import javax.swing.text.html.HTML;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Les usages du programme, menés depuis les composants de la fenêtre principale. */
class FenPrincipaleTest
{
	/**
	 * Filled once before all tests and shared by every test.
	 */
	private static GarvoLor his;
	private static FenPrincipale fen;
	private static EtatAppli etat;

	@BeforeAll
	static void lancer() throws Exception
	{
		his = GarvoLor.instance();
		etat = his.etat();
		his.afficherInterface();
		fen = his.fenPrincipale();
		// The navigator's paragraphs and the first map image arrive after afficherInterface
		// returns, so the tests wait for both.
		attendre(() -> fen.p_navigateur != null && !fen.p_navigateur.paragraphes().isEmpty()
				&& fen.p_carte.imageCarteActuelle() != null);
	}

	@AfterAll
	static void effacerConfiguration()
	{
		// listFiles returns null when the folder does not exist, hence the check.
		File rep = new File(System.getProperty("user.home"), ".config/garvolor");
		if (rep.listFiles() != null)
			for (File f : rep.listFiles())
				f.delete();
	}

	// ===== outils

	static void edt(Runnable r) throws Exception
	{
		// Blocks until the Swing thread has run r. An exception thrown inside reaches the test
		// wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}

	static void attendre(BooleanSupplier condition) throws Exception
	{
		// Polls at most 200 times, 50 ms apart, which is about 10 s. The empty Swing task then
		// lets pending events finish before the final check, which fails with a message.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		SwingUtilities.invokeAndWait(() -> { });
		assertTrue(condition.getAsBoolean(), "condition jamais remplie");
	}

	/** Lance une action qui ouvre une fenêtre modale, et attend la fenêtre visible de ce titre. */
	static Window ouvrir(Runnable action, String titre) throws Exception
	{
		// Uses invokeLater because showing a modal dialog blocks until it closes; invokeAndWait
		// would keep the test thread blocked as well.
		SwingUtilities.invokeLater(action);
		AtomicReference<Window> trouvee = new AtomicReference<>();
		attendre(() -> {
			// Only showing JDialogs and JFrames have a title here. Any other window gives null,
			// which never equals the title sought.
			for (Window w : Window.getWindows())
				if (w.isShowing() && titre.equals(w instanceof JDialog ? ((JDialog) w).getTitle()
						: w instanceof JFrame ? ((JFrame) w).getTitle() : null))
					trouvee.set(w);
			return trouvee.get() != null;
		});
		return trouvee.get();
	}

	@SuppressWarnings("unchecked")
	static <T> T chercher(Container c, Class<T> classe, int rang)
	{
		// The rank is kept in a one-element array, so the count goes on across the recursion. With
		// rank 1, the first match turns 1 into 0 and is skipped, and the second match finds 0 and
		// is returned.
		int[] n = { rang };
		return (T) chercher(c, classe, n);
	}

	private static Component chercher(Container c, Class<?> classe, int[] rang)
	{
		for (Component comp : c.getComponents()) {
			if (classe.isInstance(comp) && rang[0]-- == 0)
				return comp;
			// Searches depth first, inside matches that were skipped as well, so ranks follow the
			// order of the component tree.
			if (comp instanceof Container) {
				Component trouve = chercher((Container) comp, classe, rang);
				if (trouve != null)
					return trouve;
			}
		}
		return null;
	}

	static void souris(Component c, int id, int x, int y, int bouton, int nbClics) throws Exception
	{
		// The modifier mask matches the button, BUTTON3_DOWN_MASK for a right click and
		// BUTTON1_DOWN_MASK otherwise; popupTrigger is always false.
		edt(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(),
				bouton == MouseEvent.BUTTON3 ? MouseEvent.BUTTON3_DOWN_MASK : MouseEvent.BUTTON1_DOWN_MASK,
				x, y, nbClics, false, bouton)));
	}

	/** Centre la carte sur le point et attend l'image tracée pour ce centre. */
	static void centrer(PointSphere pt, int annee) throws Exception
	{
		edt(() -> {
			etat.modifCoordonneesEspaceTemps(new java.awt.geom.Point2D.Double(pt.longitude(), pt.latitude()), annee, true);
		});
		// Waits until the map image is no longer marked stale, meaning it has been drawn for the
		// new centre.
		attendre(() -> !fen.p_carte.gestTracerCartes().infosImageActuelle().perimee());
	}

	static Territoire territoireDeLAn1()
	{
		return his.donneesHisto().territoiresAnnee(1).get(0);
	}

	// ===== usages

	@Test
	void seDeplacerDansLEspace() throws Exception
	{
		// The scrollbars count hundredths of a degree: 3000 gives longitude 30. The latitude bar
		// is inverted, so −4500 gives 45° North.
		edt(() -> fen.defil_longitudes.setValue(3000));
		assertEquals(30, etat.longitude(), 1e-9);
		edt(() -> fen.defil_latitudes.setValue(-4500));
		assertEquals(45, etat.latitude(), 1e-9);
		assertTrue(fen.txt_pointCentral.getText().matches(".*45.00° Nord ; 30.00° Est.*"), fen.txt_pointCentral.getText());

		// Cancel puts back the centre the map had when the dialog opened, (30, 45), undoing the
		// move to 50.
		DialCentre dial = (DialCentre) ouvrir(ActionsFenetres::affDialCentre, "Centre");
		edt(() -> dial.barreLongitude.setValeur(50));
		assertEquals(50, etat.longitude(), 1e-9);
		edt(() -> dial.btnAnnul.doClick());
		assertFalse(dial.isVisible());
		assertEquals(new PointSphere(30, 45), etat.ptCentralCarte());
	}

	@Test
	void seDeplacerDansLeTemps() throws Exception
	{
		edt(() -> fen.defil_annees.setValeur(-500));
		assertEquals(-500, etat.annee());
		assertTrue(fen.txt_annee.getText().contains("-500"));

		DialAnnee dial = (DialAnnee) ouvrir(() -> fen.eltmenu_navigChoisirDate.doClick(), "Date");
		// "1,5" is not a whole year, so the dialog stays open and the year is unchanged. A valid
		// "−44" closes it and moves the year slider as well.
		edt(() -> { dial.champAnnee.setText("1,5"); dial.btnOK.doClick(); });
		assertTrue(dial.isVisible());
		assertEquals(-500, etat.annee());
		edt(() -> { dial.champAnnee.setText("-44"); dial.btnOK.doClick(); });
		assertFalse(dial.isVisible());
		assertEquals(-44, etat.annee());
		assertEquals(-44, fen.defil_annees.getValeur());
	}

	@Test
	void laLoupe() throws Exception
	{
		edt(() -> etat.modifLoupe(1));
		// A left click on the zoom button raises 1 to 2, and a right click brings it back to 1.
		souris(fen.bt_loupe, MouseEvent.MOUSE_CLICKED, 5, 5, MouseEvent.BUTTON1, 1);
		assertEquals(2, etat.loupe());
		assertTrue(fen.txt_loupe.getText().contains("2x"));
		souris(fen.bt_loupe, MouseEvent.MOUSE_CLICKED, 5, 5, MouseEvent.BUTTON3, 1);
		assertEquals(1, etat.loupe());

		// As with the centre dialog, cancel restores the zoom the map had when the dialog opened.
		DialLoupe dial = (DialLoupe) ouvrir(() -> fen.eltmenu_affChoixLoupe.doClick(), "Loupe");
		edt(() -> dial.barre.setValeur(5));
		assertEquals(5, etat.loupe());
		edt(() -> dial.btnAnnul.doClick());
		assertFalse(dial.isVisible());
		assertEquals(1, etat.loupe());
	}

	@Test
	void lesOptionsDAffichage() throws Exception
	{
		// Two parallel arrays pair each checkbox item, by index, with the EtatAppli attribute it
		// sets, which is read by reflection. Each click must flip the attribute and leave the
		// checkbox showing the new value.
		JCheckBoxMenuItem[] elts = { (JCheckBoxMenuItem) fen.eltmenu_affFleuvesVisibles,
				(JCheckBoxMenuItem) fen.eltmenu_affMeridiensParallelesVisibles,
				(JCheckBoxMenuItem) fen.eltmenu_optMoletteGlisseDeUn, (JCheckBoxMenuItem) fen.eltmenu_optSymboleTracer,
				(JCheckBoxMenuItem) fen.eltmenu_optInfobullesCarte, (JCheckBoxMenuItem) fen.eltmenu_optTexteSurvolFondClair,
				(JCheckBoxMenuItem) fen.eltmenu_optSimpleClicFermerParagraphes,
				(JCheckBoxMenuItem) fen.eltmenu_optAffParagraphesHtmlGeneres };
		String[] proprietes = { "fleuvesAffiches", "meridiensParallelesAffiches", "moletteGlisseDeUn",
				"symboleAttenteTracer", "infobullesCarte", "texteSurvolFondClair", "simpleClicFermerParagraphes",
				"affParagraphesHtmlGeneres" };
		for (int i = 0; i < elts.length; i++) {
			JCheckBoxMenuItem elt = elts[i];
			Object avant = fr.garvolor.histoire.utiles.exttypes.Objets.valAttribut(etat, proprietes[i]);
			edt(elt::doClick);
			assertNotEquals(avant, fr.garvolor.histoire.utiles.exttypes.Objets.valAttribut(etat, proprietes[i]), proprietes[i]);
			assertEquals(elt.isSelected(), fr.garvolor.histoire.utiles.exttypes.Objets.valAttribut(etat, proprietes[i]));
		}
	}

	@Test
	void lesPas() throws Exception
	{
		// Choosing item 3 of the year menu sets the step VALS_PAS_ANNEES[3]. It also updates the
		// slider's minor ticks and ticks the same item in the context menu.
		edt(() -> ((EltMenuCoche) fen.menu_deplAnnees.getMenuComponent(3)).doClick());
		assertEquals(EtatAppli.VALS_PAS_ANNEES[3], etat.deplAnnees());
		assertEquals(EtatAppli.VALS_PAS_ANNEES[3], fen.defil_annees.getMinorTickSpacing());
		assertTrue(((EltMenuCoche) fen.menuctx_deplAnnees.getComponent(3)).isSelected());

		edt(() -> ((EltMenuCoche) fen.menuctx_deplEspace.getComponent(2)).doClick());
		assertEquals(EtatAppli.VALS_PAS_ESPACE[2], etat.deplEspace());
		// The longitude bar's block increment is the space step multiplied by
		// MULTIPLICATEUR_ESPACE, because the bar counts in smaller units.
		assertEquals(EtatAppli.VALS_PAS_ESPACE[2] * FenPrincipale.MULTIPLICATEUR_ESPACE,
				fen.defil_longitudes.getBlockIncrement());

		// A right press on either slider shows its context menu. The menu is hidden again so it
		// does not get in the way of later events.
		souris(fen.defil_annees, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON3, 1);
		assertTrue(fen.menuctx_deplAnnees.isVisible());
		edt(() -> fen.menuctx_deplAnnees.setVisible(false));
		souris(fen.defil_latitudes, MouseEvent.MOUSE_PRESSED, 5, 5, MouseEvent.BUTTON3, 1);
		assertTrue(fen.menuctx_deplEspace.isVisible());
		edt(() -> fen.menuctx_deplEspace.setVisible(false));
	}

	@Test
	void leSurvol() throws Exception
	{
		Territoire t = territoireDeLAn1();
		// Once the map is centred on the territory's central point, the pixel at the middle of the
		// panel lies on it. Hovering there names it in the label, with "$" turned into spaces and
		// one space added on each side.
		centrer(t.pointCentral(), 1);
		int x = fen.p_carte.getWidth() / 2, y = fen.p_carte.getHeight() / 2;
		souris(fen.p_carte, MouseEvent.MOUSE_MOVED, x, y, MouseEvent.NOBUTTON, 0);
		assertSame(t, etat.territoireSurvole());
		assertTrue(fen.txt_infosTerritoireSurvole.isVisible());
		assertEquals(" " + t.nom().replace("$", " ") + " ", fen.txt_infosTerritoireSurvole.getText());
		assertEquals(etat.infobullesCarte(), fen.p_carte.getToolTipText() != null);
		// Leaving the panel clears the hovered territory and hides its label.
		souris(fen.p_carte, MouseEvent.MOUSE_EXITED, x, y, MouseEvent.NOBUTTON, 0);
		assertNull(etat.territoireSurvole());
		assertFalse(fen.txt_infosTerritoireSurvole.isVisible());
	}

	@Test
	void lesCivilisations() throws Exception
	{
		edt(ActionsFenetres::affDialChoixCivilisation);
		JDialog dial = his.dialCivilisations();
		@SuppressWarnings("unchecked")
		JList<Object> civs = chercher(dial.getContentPane(), JList.class, 0);
		@SuppressWarnings("unchecked")
		JList<Object> paragraphes = chercher(dial.getContentPane(), JList.class, 1);
		// Taking a paragraph that has a civilisation ensures that the chosen civilisation has at
		// least one paragraph in the list.
		InfosParagrapheNavig parag = null;
		for (InfosParagrapheNavig p : his.donneesIGraphique().paragraphes())
			if (p.civilisation() != null)
				parag = p;
		Civilisation civ = parag.civilisation();
		edt(() -> civs.setSelectedValue(civ, true));
		assertSame(civ, etat.civilisationSelectionnee());
		assertTrue(paragraphes.getModel().getSize() > 0);
		InfosParagrapheNavig premier = (InfosParagrapheNavig) paragraphes.getModel().getElementAt(0);
		// hors de la période : la carte va au point de la civilisation pour l'année ajustée
		edt(() -> etat.modifCoordonneesEspaceTemps(new java.awt.geom.Point2D.Double(-100, 0), 5000, true));
		edt(() -> paragraphes.setSelectedIndex(0));
		assertEquals(premier.anneeFin(), etat.annee());
		assertEquals(civ.ptCentral(premier.anneeFin()).x, etat.longitude(), 1e-9);
		edt(() -> etat.modifCoordonneesEspaceTemps(new java.awt.geom.Point2D.Double(-100, 0), premier.anneeFin(), true));
		// A double click on the selected civilisation also recentres the map on its point. The
		// offset of 2 px puts the click inside the item.
		souris(civs, MouseEvent.MOUSE_CLICKED, 5, civs.indexToLocation(civs.getSelectedIndex()).y + 2, MouseEvent.BUTTON1, 2);
		assertEquals(civ.ptCentral(premier.anneeFin()).x, etat.longitude(), 1e-9);
		edt(() -> dial.setVisible(false));
	}

	/** Clique le premier lien du navigateur dont l'adresse vérifie la condition. */
	static void cliquerLien(java.util.function.Predicate<String> condition) throws Exception
	{
		for (ParagrapheNavig par : fen.p_navigateur.paragraphes()) {
			// Each character element of the HTML document carries its link as an attribute keyed
			// by HTML.Tag.A. The paragraph is shown first, and after a 300 ms pause for layout the
			// test clicks at the vertical middle of the link's second position.
			ElementIterator it = new ElementIterator(par.getDocument());
			for (Element e = it.next(); e != null; e = it.next()) {
				AttributeSet lien = (AttributeSet) e.getAttributes().getAttribute(HTML.Tag.A);
				if (lien != null && condition.test((String) lien.getAttribute(HTML.Attribute.HREF))) {
					edt(() -> ActionsNavigateur.afficherParagraphe(par.paragraphe()));
					Thread.sleep(300);
					AtomicReference<Rectangle> r = new AtomicReference<>();
					int debut = e.getStartOffset() + 1;
					edt(() -> {
						try { r.set(par.modelToView(debut)); } catch (Exception ex) { throw new RuntimeException(ex); }
					});
					souris(par, MouseEvent.MOUSE_CLICKED, r.get().x, r.get().y + r.get().height / 2, MouseEvent.BUTTON1, 1);
					return;
				}
			}
		}
		fail("aucun lien");
	}

	@Test
	void leNavigateur() throws Exception
	{
		// Starts from year 5000 so that following an internal link visibly changes the year.
		edt(() -> etat.modifAnnee(5000));
		cliquerLien(href -> href.startsWith("#"));
		assertNotEquals(5000, etat.annee());

		// les requêtes de la bibliographie sont refermées
		Field champ = AccesDonneesBase.class.getDeclaredField("connexionCourante");
		champ.setAccessible(true);
		Connection connexion = (Connection) champ.get(null);
		List<Statement> requetes = new ArrayList<>();
		champ.set(null, Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class<?>[] { Connection.class },
				(o, m, args) -> {
					Object r = m.invoke(connexion, args);
					if (r instanceof Statement)
						requetes.add((Statement) r);
					return r;
				}));
		try {
			cliquerLien(href -> href.equals("bibliographie.html"));
		} finally {
			champ.set(null, connexion);
		}
		// The empty action only waits for the window opened by the link click.
		JFrame biblio = (JFrame) ouvrir(() -> { }, "Bibliographie");
		String livres = chercher(biblio.getContentPane(), JEditorPane.class, 0).getText();
		assertTrue(livres.contains("<td>"), livres);
		edt(biblio::dispose);
		assertFalse(requetes.isEmpty());
		for (Statement requete : requetes)
			assertTrue(requete.isClosed());

		// dans une page donnée en texte, un lien interne mène à son ancre
		AtomicReference<FenPageHTML> fenTexte = new AtomicReference<>();
		// Eighty paragraphs push the anchor below the visible area, so following the link must
		// scroll, which makes the top of the visible area greater than 0.
		edt(() -> fenTexte.set(new FenPageHTML("<html><body><a href=\"#fin\">fin</a>"
				+ "<p>texte</p>".repeat(80) + "<a name=\"fin\">fin</a></body></html>")));
		edt(() -> fenTexte.get().setVisible(true));
		JEditorPane texte = chercher(fenTexte.get().getContentPane(), JEditorPane.class, 0);
		edt(() -> {
			try { fenTexte.get().gererClicsHtml(texte.modelToView2D(1).getBounds().getLocation()); }
			catch (Exception ex) { throw new RuntimeException(ex); }
		});
		assertTrue(texte.getVisibleRect().y > 0);
		edt(fenTexte.get()::dispose);

		cliquerLien(href -> !href.startsWith("#") && !href.equals("bibliographie.html"));
		// A link to a page opens a window with an empty title, which shows a page from the
		// pages-html folder.
		JFrame page = (JFrame) ouvrir(() -> { }, "");
		assertTrue(chercher(page.getContentPane(), JEditorPane.class, 0).getPage().toString().contains("pages-html"));
		edt(page::dispose);

		boolean suivi = etat.suiviCivilisationSelectionnee();
		edt(fen.p_navigateur.cc_suiviCivilisation::doClick);
		assertEquals(!suivi, etat.suiviCivilisationSelectionnee());
	}

	@Test
	void lesTextesDesTerritoires() throws Exception
	{
		Territoire t = territoireDeLAn1();
		// Sets the zoom to the territory's limit zoom, and never below 1.
		edt(() -> etat.modifLoupe(Math.max(1, his.donneesIGraphique().loupeTerritoire(t))));
		// With the map centred on the text's centre, pressing at the middle of the panel grabs the
		// text. Dragging it 40 px to the right must increase its longitude.
		centrer(his.donneesIGraphique().centreTexteTerritoire(t), 1);
		int x = fen.p_carte.getWidth() / 2, y = fen.p_carte.getHeight() / 2;
		PointSphere avant = his.donneesIGraphique().centreTexteTerritoire(t);
		souris(fen.p_carte, MouseEvent.MOUSE_PRESSED, x, y, MouseEvent.BUTTON1, 1);
		souris(fen.p_carte, MouseEvent.MOUSE_DRAGGED, x + 40, y, MouseEvent.BUTTON1, 0);
		souris(fen.p_carte, MouseEvent.MOUSE_RELEASED, x + 40, y, MouseEvent.BUTTON1, 1);
		assertTrue(his.donneesIGraphique().centreTexteTerritoire(t).longitude() > avant.longitude());

		centrer(t.pointCentral(), 1);
		// Right-clicking the territory opens a dialog titled with its normalised name. The
		// checkbox is unticked and the first button clicked; afterwards the dialog must be
		// disposed and the zoom still at least 1.
		JDialog dial = (JDialog) ouvrir(() -> clicDroitDansLeFil(fen.p_carte, x, y), t.nomNormalise());
		javax.swing.JCheckBox toujours = chercher(dial.getContentPane(), javax.swing.JCheckBox.class, 0);
		edt(() -> { toujours.setSelected(false); chercher(dial.getContentPane(), javax.swing.JButton.class, 0).doClick(); });
		assertFalse(dial.isDisplayable());
		assertTrue(his.donneesIGraphique().loupeTerritoire(t) >= 1);

		JDialog confirmation = (JDialog) ouvrir(() -> fen.eltmenu_ficReinitValeurs.doClick(), "Confirmation");
		// Setting YES on the option pane answers the confirmation. The reset then empties the
		// moved positions, and the text centre and the zoom return to the territory's own values.
		edt(() -> chercher(confirmation.getContentPane(), JOptionPane.class, 0).setValue(JOptionPane.YES_OPTION));
		attendre(() -> his.donneesIGraphique().centresTextesTerritoires().isEmpty());
		assertEquals(avant, his.donneesIGraphique().centreTexteTerritoire(t));
		assertEquals(t.valLoupeLimiteAff(), his.donneesIGraphique().loupeTerritoire(t));
	}

	/** Clic droit sur la carte, dans le fil de Swing. */
	static void clicDroitDansLeFil(Component c, int x, int y)
	{
		// Called from a task already running on the Swing thread, so the event is dispatched
		// directly. souris would call invokeAndWait, which cannot be called from the Swing thread
		// itself.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON3));
	}

	@Test
	void sauverEtRevoir(@TempDir File rep) throws Exception
	{
		File carte = new File(rep, "carte.png");
		edt(() -> ActionsCarte.sauverCarte(carte));
		// The saved PNG has the width of the current map image, and the folder it was saved to is
		// remembered.
		assertEquals(fen.p_carte.imageCarteActuelle().getWidth(), ImageIO.read(carte).getWidth());
		assertEquals(rep.getAbsolutePath(), etat.chemRepSauvCartes());

		InfosParagrapheNavig parag = his.donneesIGraphique().paragraphes().get(0);
		edt(() -> ActionsNavigateur.afficherParagraphe(parag));
		attendre(() -> ActionsNavigateur.paragrapheAffiche() == parag);
		// Generated HTML display is turned off before saving. Saving under the name "paragraphe"
		// must then write paragraphe.html, which embeds paragraphe.png, written alongside.
		edt(() -> { if (etat.affParagraphesHtmlGeneres()) etat.inverserAffParagraphesHtmlGeneres(); });
		edt(() -> ActionsNavigateur.sauverParagraphe(new File(rep, "paragraphe")));
		String page = Files.readString(new File(rep, "paragraphe.html").toPath());
		assertTrue(page.contains(parag.titre()) && page.contains("<img src=\"paragraphe.png\">"), page);
		assertNotNull(ImageIO.read(new File(rep, "paragraphe.png")));

		JFrame vue = (JFrame) ouvrir(() -> ActionsFenetres.affParagrapheSauvegarde(new File(rep, "paragraphe.html")),
				"paragraphe.html");
		// Opening a saved page remembers the folder it came from.
		assertEquals(rep.getAbsolutePath(), etat.chemRepVueParagraphes());
		edt(vue::dispose);
	}

	@Test
	void lAide() throws Exception
	{
		JFrame presentation = (JFrame) ouvrir(() -> fen.eltmenu_aidePresentation.doClick(),
				"Présentation du logiciel Histoire");
		edt(presentation::dispose);
		JDialog apropos = (JDialog) ouvrir(() -> fen.eltmenu_aideAPropos.doClick(), "A propos");
		StringBuilder textes = new StringBuilder();
		// Goes through the text areas by rank until none is found, joining their texts, and the
		// version number must appear among them.
		for (int i = 0; chercher(apropos.getContentPane(), JTextArea.class, i) != null; i++)
			textes.append(((JTextArea) chercher(apropos.getContentPane(), JTextArea.class, i)).getText());
		assertTrue(textes.toString().contains(GarvoLor.NUMERO_VERSION), textes.toString());
		edt(apropos::dispose);
	}
}
