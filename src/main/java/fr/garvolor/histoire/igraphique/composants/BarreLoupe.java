package fr.garvolor.histoire.igraphique.composants;

import fr.garvolor.histoire.utiles.exttypes.Flottants;
import fr.garvolor.histoire.utiles.math.PlagesNombres;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * BarreLoupe.
 * Similaire à une barre de défilement Swing mais optimisée comme plus précise.
 * Une valeur demandée nulle est appliquée sans déclencher l'évènement de changement.
 *
 */

public class BarreLoupe extends JPanel implements MouseListener, MouseMotionListener,
	ActionListener, FocusListener
{
	// attributs
	// valeur minimale prise par la bare
	private double mini;
	// valeur maximale prise par la bare
	private double maxi;
	// valeur actuelle de la bare
	private double valeur;
	// valeur de référence de la bare
	private double reference;
	// structure d'affichage de la valeur numérique de la bare
	private JFormattedTextField texte;
	// géométrie de la bare (recalculée à chaque dessin) et constantes de dessin
	private int xHautGauche;
	private int yHautGauche;
	private int yBasDroite;
	private int xBasDroite;
	private int hauteurBarre;
	private static final int LARGEUR_BARRE = 10;
	private static final int MARGE_HAUT = 10;
	private static final Color BLANC = MetalLookAndFeel.getWhite();
	private static final Color SOMBRE = MetalLookAndFeel.getPrimaryControlDarkShadow();
	private static final Color FOND = new Color(238, 238, 238);

	/**
	 * constructeur.
	 *
	 * @param mini valeur minimale de la bare
	 * @param maxi valeur maximale de la bare
	 * @param valeur valeur de départ
	 */
	public BarreLoupe(double mini, double maxi, double valeur)
	{
		this(mini, maxi, valeur, valeur) ;
	}

	/**
	 * constructeur.
	 *
	 * @param mini valeur minimale de la bare
	 * @param maxi valeur maximale
	 * @param valeur valeur de départ affichée
	 * @param reference valeur de départ de référence
	 */
	public BarreLoupe(double mini, double maxi, double valeur, double reference)
	{
		// Equal bounds pass this check, but then every position formula divides by maxi - mini =
		// 0, so painting and mouse input need mini < maxi.
		if(mini > maxi)
		{
			throw new IllegalArgumentException("La valeur minimale" +
				" devrait être inférieure à la valeur maximale.") ;
		}

		this.mini = mini ;
		this.maxi = maxi ;
		// formater correctement les valeurs
		this.valeur = valeurFormatee(PlagesNombres.dansPlage(valeur, mini, maxi)) ;
		// Both values are clamped into [mini, maxi] and then rounded to two decimals before use.
		this.reference = valeurFormatee(PlagesNombres.dansPlage(reference, mini, maxi)) ;

		// pour le framework Swing
		setBorder(BorderFactory.createEtchedBorder()) ;
		setBackground(Color.LIGHT_GRAY) ;
		setLayout(new BorderLayout()) ;
		// afficher la valeur actuelle de la bare
		DecimalFormat format = new DecimalFormat("##0.00") ;
		texte = new JFormattedTextField(format) ;
		texte.setHorizontalAlignment(JFormattedTextField.CENTER) ;
		// The clamped and rounded field is shown, as getValeur() gives it.
		texte.setValue(this.valeur) ;
		texte.setEditable(false) ;
		// cacher le caret quand la bare de texte n'est pas éditable
		texte.getCaret().setVisible(false) ;
		add(texte, BorderLayout.SOUTH) ;

		// connexion des évènements de la souris
		addMouseListener(this);
		addMouseMotionListener(this) ;
		// connexion des évènements de la bare de texte
		texte.addActionListener(this) ;
		texte.addMouseListener(this) ;
		texte.addFocusListener(this) ;
	}

	/**
	 * réponse de la référence de la bare.
	 *
	 * @return la valeur de référence de la bare
	 */
	public double reference()
	{
		return reference ;
	}

	/**
	 * @return les dimensions préférées de la bare
	 */
	@Override
	public Dimension getPreferredSize()
	{
		// Fixed size: calls to setPreferredSize do not change what layouts get from this bar.
		return new Dimension(60, 300);
	}

	/**
	 * @return les dimensions minimales de la bare
	 */
	@Override
	public Dimension getMinimumSize()
	{
		return new Dimension(60, 300);
	}

	/**
	 * dessiner ou redessiner cet objet graphique.
	 *
	 * @param pinceau pinceau graphique
	 */
	@Override
	public void paintComponent(Graphics pinceau)
	{
		Graphics2D pinceau2D = (Graphics2D) pinceau ;

		// ---------- dessiner la bare vide

		// colorier le fond du rectangle contenant l'objet graphique
		pinceau2D.setPaint(FOND) ;
		pinceau2D.fill3DRect(0, 0, getWidth(), getHeight(), true) ;

		// calculer les proportions de la bar
		hauteurBarre = getHeight() - 2 * MARGE_HAUT - texte.getHeight() ;
		xHautGauche = (getWidth() - LARGEUR_BARRE) / 2 ;
		yHautGauche = MARGE_HAUT ;
		yBasDroite = yHautGauche + hauteurBarre ;
		xBasDroite = xHautGauche + LARGEUR_BARRE ;

		// calculer la position actuelle de la bare
    		int y = (int)(hauteurBarre * (maxi - valeur) / (maxi - mini)) ;
		// pour la bare de réfernce aussi
		int yRef = (int)(hauteurBarre * (maxi - reference) / (maxi - mini)) ;

		// dessiner les caractéristiques de la bare (externe -> interne)
		// dessiner le tracé de la barre
		pinceau2D.setColor(SOMBRE) ;
		pinceau2D.draw(new Rectangle2D.Float(xHautGauche, yHautGauche,
			LARGEUR_BARRE, hauteurBarre)) ;
		// remplir la part de la bare contenant la valeur basse
		Rectangle2D.Float zoneBasse = new Rectangle2D.Float(xHautGauche + 1, yHautGauche + y,
			LARGEUR_BARRE - 2, hauteurBarre - y) ;
		pinceau2D.setPaint(new GradientPaint(xHautGauche + 1, yBasDroite + y,
			BLANC, xBasDroite - 1, yBasDroite + y, SOMBRE)) ;
		pinceau2D.fill(zoneBasse) ;
		// remplir la part de la bare contenant la valeur haute
		Rectangle2D.Float zoneHaute = new Rectangle2D.Float(xHautGauche + 1, yHautGauche + 1,
			LARGEUR_BARRE - 2, y - 1) ;
		pinceau2D.setPaint(new GradientPaint(xHautGauche + 1, yHautGauche + 1,
			SOMBRE, xBasDroite - 1, yHautGauche + 1, BLANC)) ;
		pinceau2D.fill(zoneHaute) ;

		// colorier le marqueur de la valeur de référence
		pinceau2D.setColor(SOMBRE) ;
		// The marker is 3 pixels tall, centred on yRef, and 5 pixels wider than the bar on each
		// side.
		pinceau2D.fill3DRect(xHautGauche - 5, yHautGauche + yRef - 1,
			LARGEUR_BARRE + 10, 3, true) ;
	}

	/**
	 * change la valeur.
	 *
	 * @param val nouvelle valeur
	 */
	public void setValeur(double val)
	{
		// rangement sécurisé dans la plage de valeurs
		double valeurBornee = PlagesNombres.dansPlage(val, mini, maxi) ;
		// formater la valeur pour une précision à 2 chiffres
		valeurBornee = valeurFormatee(valeurBornee) ;

		// une valeur demandée nulle est appliquée sans déclencher l'évènement
		if (val == 0) {
			// This branch is taken even when the value does not change, so it always repaints and
			// rewrites the text, but listeners are not notified.
			valeur = valeurBornee ;
			repaint() ;

			// texte
			texte.setValue(valeurBornee) ;
		}
		// seulement si la valeur change, mettre à jour l'affichage
		else if (valeurBornee != valeur) {
			valeur = valeurBornee ;
			repaint() ;

			// texte
			texte.setValue(valeurBornee) ;

			// déclencher l'évènement
			fireValeurChangee(new ChangeEvent(this)) ;
		}
	}

	/**
	 * change la valeur de référence.
	 *
	 * @param val nouvelle valeur
	 */
	public void setReference(double val)
	{
		// rangement sécurisé dans la plage de valeurs
		val = PlagesNombres.dansPlage(val, mini, maxi) ;
		// formater la valeur pour une précision à 2 chiffres
		reference = valeurFormatee(val) ;
		repaint() ;
	}

	/**
	 * met à jour la bare quand glissée.
	 *
	 * @param ev évènement "déplacement souris"
	 */
	@Override
	public void mouseDragged(MouseEvent ev)
	{
		// Inverse of the painting formula, using hauteurBarre from the last paint; the result is
		// clamped by setValeur.
		setValeur(maxi - (ev.getY() - yHautGauche) * (maxi - mini) / hauteurBarre) ;
	}

	/**
	 * la même chose que "focusLost(FocusEvent)".
	 *
	 * @param ev évènement "validation de la bare de texte"
	 */
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// Text that does not parse puts the current value back in the field. Typing 0 takes the
		// silent path in setValeur.
		try {
			setValeur(Double.parseDouble(texte.getText().replace(',', '.'))) ;
		} catch (NumberFormatException e) {
			texte.setValue(valeur) ;
		}

		// la bare de texte n'est plus éditable
		texte.setEditable(false) ;
		texte.getCaret().setVisible(false) ;
		// mettre en creusage la bordure de la bare de texte
		texte.setBorder(new EtchedBorder(EtchedBorder.LOWERED)) ;
	}

	/**
	 * autorise la modification de la valeur manuellement dans le champ.
	 *
	 * @param ev évènement "clic de souris"
	 */
	@Override
	public void mousePressed(MouseEvent ev)
	{
		// autorise la modification si clic sur le texte
		texte.setEditable(ev.getSource() == texte) ;
		texte.getCaret().setVisible(texte.isEditable()) ;

		// relief de la bordure de la bare de texte
		EtchedBorder bordure =
			new EtchedBorder(texte.isEditable()?EtchedBorder.RAISED : EtchedBorder.LOWERED) ;
		texte.setBorder(bordure) ;

		// déplacer la bare manuellement
		if(!texte.isEditable())
			setValeur(maxi - (ev.getY() - yHautGauche) * (maxi - mini) / hauteurBarre) ;
	}

	// méthodes MouseListener : ignorées
	@Override
	public void mouseClicked(MouseEvent ev) {}
	@Override
	public void mouseEntered(MouseEvent ev) {}
	@Override
	public void mouseExited(MouseEvent ev) {}
	@Override
	public void mouseReleased(MouseEvent ev) {}
	@Override
	public void mouseMoved(MouseEvent ev) {}

	/**
	 * réponse de la valeur de la bare.
	 *
	 * @return valeur de la bare
	 */
	public double getValeur()
	{
		return valeur ;
	}

	/**
	 * déclenche l'action de l'évènement quand la valeur de la barre change.
	 *
	 * @param ev objet ChangeEvent
	 */
	protected void fireValeurChangee(ChangeEvent ev)
	{
		// Takes a snapshot of the listeners, so changes made to the list during notification apply
		// only to the next event.
		ChangeListener[] listeners = getChangeValeurListeners() ;
		for(ChangeListener lis : listeners)
			lis.stateChanged(ev) ;
	}

	/**
	 * se connecte à l'évènement "change" de l'objet.
	 *
	 * @param lis objet ChangeListener connecté à l'objet
	 */
	public void addChangeListener(ChangeListener lis)
	{
		listenerList.add(ChangeListener.class, lis) ;
	}

	/**
	 * se déconnecte de l'évènement "change" de l'objet.
	 *
	 * @param lis objet ChangeListener connecté à l'objet
	 */
	public void removeChangeListener(ChangeListener lis)
	{
		listenerList.remove(ChangeListener.class, lis) ;
	}

	/**
	 * @return la liste des classes connectées à l'évènement "change" de l'objet
	 */
	private ChangeListener[] getChangeValeurListeners()
	{
		return(listenerList.getListeners(ChangeListener.class)) ;
	}

	/**
	 * ignoré.
	 *
	 * @param ev évènement "focus"
	 */
	@Override
	public void focusGained(FocusEvent ev) {}

	/**
	 * désactive l'autorisation de modifier la valeur.
	 *
	 * @param ev évènement "modification de la bare de texte"
	 */
	@Override
	public void focusLost(FocusEvent ev)
	{
		// Only focus loss on the text field commits the typed value.
		if(ev.getComponent() == texte)
		{
			try {
				setValeur(Double.parseDouble(texte.getText().replace(',', '.'))) ;
			} catch (NumberFormatException e) {
				texte.setValue(valeur) ;
			}

			// la bare de texte n'est plus éditable
			texte.setEditable(false) ;
			texte.getCaret().setVisible(false) ;
			// mettre en creusage la bordure de la bare de texte
			texte.setBorder(new EtchedBorder(EtchedBorder.LOWERED)) ;
		}
	}

	/**
	 * formate le double passé en argument à virgule flottante
	 * dans le résultat souhaité (précision de 2 chiffres).
	 *
	 * @param val valeur à formater
	 * @return la valeur formatée
	 */
	private double valeurFormatee(double val)
	{
		return(Flottants.arrondir(val, 2)) ;
	}

	/**
	 * réponse de la chaine de caractères récapitulant l'objet.
	 *
	 * @return chaine de caractères récapitulant l'objet
	 */
	@Override
	public String toString()
	{
		return("BarreLoupe : mini = " + mini + " ; maxi = " + maxi
			+ " ; valeur = " + valeur + " ; référence = " + reference) ;
	}
}
