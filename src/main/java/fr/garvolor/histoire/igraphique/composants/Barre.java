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
 * Barre.
 * Similaire à une barre de défilement Swing mais optimisée comme plus précise.
 *
 */

public class Barre extends JPanel implements MouseListener, MouseMotionListener,
	ActionListener, FocusListener
{
	// attributs
	// valeur minimale prise par la barre
	private double mini;
	// valeur maximale prise par la barre
	private double maxi;
	// valeur actuelle de la barre
	private double valeur;
	// valeur de référence de la barre
	private double reference;
	// dimensions de l'objet
	private int largeur = 60;
	private int hauteur = 300;
	private int largeurParDefaut = 60;
	private int hauteurParDefaut = 300;
	// structure d'affichage de la valeur numérique de la barre
	private JFormattedTextField texte;
	// géométrie de la barre (recalculée à chaque dessin) et constantes de dessin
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
	 * crée une barre avec les paramètres par défaut.
	 *
	 * @param mini valeur minimale de la barre
	 * @param maxi valeur maximale de la barre
	 * @param val valeur de départ
	 */
	public Barre(double mini, double maxi, double val)
	{
		this(mini, maxi, val, val) ;
	}

	/**
	 * constructeur.
	 *
	 * @param mini valeur minimale de la barre
	 * @param maxi valeur maximale
	 * @param val valeur de départ affichée
	 * @param ref valeur de départ de référence
	 */
	public Barre(double mini, double maxi, double val, double ref)
	{
		// Equal bounds pass this check, but then every position formula divides by maxi - mini =
		// 0, so painting and mouse input need mini < maxi.
		if(mini > maxi)
			throw new IllegalArgumentException("La valeur minimale" +
				" devrait être inférieure à la valeur maximale.") ;

		this.mini = mini ;
		this.maxi = maxi ;
		// formater correctement les valeurs
		valeur = valeurFormatee(PlagesNombres.dansPlage(val, mini, maxi)) ;
		reference = valeurFormatee(PlagesNombres.dansPlage(ref, mini, maxi)) ;

		// pour le framework Swing
		setBorder(BorderFactory.createEtchedBorder()) ;
		setBackground(Color.LIGHT_GRAY) ;
		setLayout(new BorderLayout()) ;
		// afficher la valeur actuelle de la barre
		DecimalFormat format = new DecimalFormat("##0.00") ;
		texte = new JFormattedTextField(format) ;
		texte.setHorizontalAlignment(JFormattedTextField.CENTER) ;
		// The clamped and rounded field is shown, as getValeur() gives it.
		texte.setValue(valeur) ;
		texte.setEditable(false) ;
		// cacher le caret quand la barre de texte n'est pas éditable
		texte.getCaret().setVisible(false) ;
		add(texte, BorderLayout.SOUTH) ;

		// connexion des évènements de la souris
		addMouseListener(this) ;
		addMouseMotionListener(this) ;
		// connexion des évènements de la barre de texte
		texte.addActionListener(this) ;
		texte.addMouseListener(this) ;
		texte.addFocusListener(this) ;
	}

	/**
	 * réponse de la référence de la barre.
	 *
	 * @return la valeur de référence de la barre
	 */
	public double reference()
	{
		return reference ;
	}

	/**
	 * @return les dimensions minimales de la barre
	 */
	@Override
	public Dimension getMinimumSize()
	{
		return(new Dimension(largeurParDefaut, hauteurParDefaut)) ;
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

		// ---------- dessiner la barre vide

		// colorier le fond du rectangle contenant l'objet graphique
		pinceau2D.setPaint(FOND) ;
		pinceau2D.fill3DRect(0, 0, getWidth(), getHeight(), true) ;

		// calculer la hauteur de la barre d'après les dimensions disponibles
		hauteurBarre = getHeight() - 2 * MARGE_HAUT - texte.getHeight() ;
		xHautGauche = (getWidth() - LARGEUR_BARRE) / 2 ;
		yHautGauche = MARGE_HAUT ;
		yBasDroite = yHautGauche + hauteurBarre ;
		xBasDroite = xHautGauche + LARGEUR_BARRE ;

		// calculer la position actuelle de la barre
		int y = (int) (hauteurBarre * (maxi - valeur) / (maxi - mini)) ;
		// pour la barre de référence aussi
		int yRef = (int) (hauteurBarre * (maxi - reference) / (maxi - mini)) ;

		// dessiner les caractéristiques de la barre (externe -> interne)
		// dessiner le tracé de la barre
		pinceau2D.setColor(SOMBRE) ;
		// Painting runs from the outer outline inward, so each inner fill is drawn over the part
		// of the frame it overlaps.
		pinceau2D.draw(new Rectangle2D.Float(xHautGauche, yHautGauche,
			LARGEUR_BARRE, hauteurBarre)) ;
		// remplir la part de la barre contenant la valeur basse
		Rectangle2D.Float zoneBasse = new Rectangle2D.Float(xHautGauche + 1,
			yHautGauche + y, LARGEUR_BARRE - 2, hauteurBarre - y) ;
		pinceau2D.setPaint(new GradientPaint(xHautGauche + 1, yBasDroite + y,
			BLANC, xBasDroite - 1, yBasDroite + y, SOMBRE)) ;
		pinceau2D.fill(zoneBasse) ;
		// remplir la part de la barre contenant la valeur haute
		Rectangle2D.Float zoneHaute = new Rectangle2D.Float(xHautGauche + 1,
			yHautGauche + 1, LARGEUR_BARRE - 2, y - 1) ;
		pinceau2D.setPaint(new GradientPaint(xHautGauche + 1, yHautGauche + 1,
			SOMBRE, xBasDroite - 1, yHautGauche + 1, BLANC)) ;
		pinceau2D.fill(zoneHaute) ;

		// colorier le marqueur de la valeur de référence
		pinceau2D.setColor(SOMBRE) ;
		// The reference marker is 3 pixels tall, centred on yRef, and sticks out 5 pixels past
		// each side of the bar.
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
		val = PlagesNombres.dansPlage(val, mini, maxi) ;
		// formater la valeur pour une précision à 2 chiffres
		val = valeurFormatee(val) ;

		// seulement si la valeur change, mettre à jour l'affichage
		if(val != valeur)
		{
			// The field is updated before repaint and before listeners are told, so painting and
			// getValeur() already see the new value.
			valeur = val ;
			repaint() ;

			// texte
			texte.setValue(val) ;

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
	 * met à jour la barre quand glissée.
	 *
	 * @param ev évènement "déplacement souris"
	 */
	@Override
	public void mouseDragged(MouseEvent ev)
	{
		// Inverse of the painting formula, turning a mouse y into a value; it relies on
		// hauteurBarre from the last paint, so it needs one paint first. Points outside the bar
		// are clamped by setValeur.
		setValeur(maxi - (ev.getY() - yHautGauche) * (maxi - mini) / hauteurBarre) ;
	}

	/**
	 * la même chose que "focusLost(FocusEvent)".
	 *
	 * @param ev évènement "validation de la barre de texte"
	 */
	@Override
	public void actionPerformed(ActionEvent ev)
	{
		// The comma is replaced so that French decimal input parses. Text that does not parse as
		// a number puts the current value back in the field.
		try
		{
			setValeur(Double.parseDouble(texte.getText().replace(',', '.'))) ;
		}
		catch(NumberFormatException e)
		{
			texte.setValue(valeur) ;
		}

		// la barre de texte n'est plus éditable
		texte.setEditable(false) ;
		texte.getCaret().setVisible(false) ;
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

		// relief de la bordure de la barre de texte
		EtchedBorder bordure =
			new EtchedBorder(texte.isEditable()?EtchedBorder.RAISED : EtchedBorder.LOWERED) ;
		texte.setBorder(bordure) ;

		// déplacer la barre manuellement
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
	 * réponse de la valeur de la barre.
	 *
	 * @return valeur de la barre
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
		// The listener array is read once before notifying, so listeners that register or
		// unregister during the loop do not affect this round.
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
		// Uses the listenerList inherited from JComponent, so these listeners live next to Swing's
		// own.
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
	 * @param ev évènement "modification de la zone de texte"
	 */
	@Override
	public void focusLost(FocusEvent ev)
	{
		// The text is parsed only when the text field loses focus; focus changes on other
		// components report here without effect.
		if(ev.getComponent() == texte)
		{
			// actualiser la valeur de la barre d'après le texte
			try
			{
				setValeur(Double.parseDouble(texte.getText().replace(',', '.'))) ;
			}
			catch(NumberFormatException e)
			{
				texte.setValue(valeur) ;
			}

			// la barre de texte n'est plus éditable
			texte.setEditable(false) ;
			texte.getCaret().setVisible(false) ;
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
	 * @return une chaine de caractères résumant l'objet
	 */
	@Override
	public String toString()
	{
		return("Barre : mini = " + mini + " ; maxi = " + maxi
			+ " ; valeur = " + valeur + " ; référence = " + reference) ;
	}

	/**
	 * change la largeur de la barre.
	 *
	 * @param larg largeur voulue
	 */
	public void setLargeur(int larg)
	{
		// Keeps the last recorded height and changes only the width.
		setPreferredSize(larg, hauteur) ;
	}

	/**
	 * change la hauteur de la barre.
	 *
	 * @param haut hauteur voulue
	 */
	public void setHauteur(int haut)
	{
		setPreferredSize(largeur, haut) ;
	}

	/**
	 * interface réelle pour changer les dimensions de la barre.
	 *
	 * @param larg largeur voulue
	 * @param haut hauteur voulue
	 */
	public void	setPreferredSize(int larg, int haut)
	{
		// The preferred size and the fields are updated together; getMinimumSize still reports the
		// defaults.
		setPreferredSize(new Dimension(larg, haut)) ;
		largeur = larg ;
		hauteur = haut ;
	}
}
