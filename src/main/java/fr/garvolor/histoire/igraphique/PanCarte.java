package fr.garvolor.histoire.igraphique;

import fr.garvolor.histoire.EtatAppli;
import fr.garvolor.histoire.GarvoLor;
import fr.garvolor.histoire.RessourcesAppli;
import fr.garvolor.histoire.igraphique.tracercartes.GestTracerCartes;
import fr.garvolor.histoire.igraphique.tracercartes.InfosTracerImage;
import fr.garvolor.histoire.utiles.exceptions.Exceptions;
import fr.garvolor.histoire.utiles.math.CoordSphere;
import fr.garvolor.histoire.utiles.math.PointPlan;
import fr.garvolor.histoire.utiles.math.PointSphere;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * Panneau affichant une carte du monde.
 */
public class PanCarte
    extends JPanel
    implements Observer
{
// Constantes
    
    /** Couleur de remplissage des terres sur la carte. */
    public static final Color COUL_TERRES = new Color(0xFFFFC0);
    
    /** Couleur de remplissage des mers sur la carte. */
    public static final Color COUL_MERS = new Color(0xC0FFFF);

    /** Couleur de remplissage des fleuves sur la carte. */
    public static final Color COUL_FLEUVES = new Color(0x000040);

	/** Angle de vue de la carte en degrés. */
	public static final int ANGLE_CARTE = 60;

	/** Coefficient utilisé pour la projection des coordonnées 3d sur un plan 2d
	 * perpendiculaire au point central.*/
	public static final double COEFFT_CARTE = 2 * Math.tan(Math.toRadians(ANGLE_CARTE / 2.0));

// Attributs
	
	/** Gestionnaire de demandes de tracer de carte. */
	private GestTracerCartes gestTracerCartes;
	
// Constructeur
	
	/** Construit un panneau carte.
	 */
	public PanCarte() 
	{
		// Préparation du gestionnaire de demandes de tracer de carte
		this.gestTracerCartes = GestTracerCartes.creerInstance(this);
		
		// Inscription à l'état de l'application et aux données de l'IGraphique
		GarvoLor.instance().etat().addObserver(this);
		// Any notification from either observable ends in recreerCarte, whatever the property that
		// changed.
		GarvoLor.instance().donneesIGraphique().addObserver(this);
	}

// Accesseurs
	
	/** Donne le gestionnaire de tracer de cartes.
	 * @return Gestionnaire de tracer de cartes.
	 */
	public GestTracerCartes gestTracerCartes()
	{
		return this.gestTracerCartes;
	}
	
// Méthodes héritées
	
	@Override
	protected void paintComponent(Graphics g)
	{
		// Récupère l'image de la carte
		InfosTracerImage infos = this.gestTracerCartes.infosImageActuelle();
		// Null until the first image has been generated. The conversion methods below read this
		// field without a null check, so they need an image to exist already.
		BufferedImage image = infos.ancImg.image;

		// Si aucune image n'a été encore générée, on en demande une
		if (image == null) { recreerCarte(); }
		// Sinon, on l'affiche
		else
		{
			// Calcule la position de l'image
			PointPlan posPanneau = posImgCarteVersPosPanneau(0, 0);
			
			// Affiche l'image
			g.drawImage(image, (int) posPanneau.x(), (int) posPanneau.y(), this);
			
			// Affiche le symbole plume s'il est en attente d'une nouvelle image
			if (	GarvoLor.instance().etat().symboleAttenteTracer() &&
					infos.perimee() )
			{
				// The feather is shown only while the state asks for it and the displayed image is
				// out of date compared with the latest request.
				Image plume = RessourcesAppli.imageIcone(RessourcesAppli.ICONE_PLUME);
				g.drawImage(plume, 0, 0, null);
			}
			
			// Affiche un éventuel message d'erreur
			Throwable throwable = infos.ancImg.erreur;
			if (throwable != null)
			{
				// drawString places text by its baseline, so line n is drawn at y = 20·n (20, 40,
				// …) and the first line does not start at y = 0, where it would be cut off.
				int lig = 0;
				g.drawString("Erreur lors de la génération de la carte", 1, ++lig * 20);
				
				String msgErreur = Exceptions.extraireMessagesErreur(throwable);
				g.drawString(msgErreur, 1, ++lig * 20);
			}
		}
	}
	
// Méthodes

	/** Transforme une position sur le panneau de la carte 2d dans une position sur l'image de la
	 * carte 2d.
	 * @param x Abscisse de la position sur le panneau.
	 * @param y Ordonnée de la position sur le panneau.
	 * @return Position correspondante sur l'image de la carte.
	 */
	public PointPlan posPanneauVersPosImgCarte(int x, int y)
	{
		// Récupère l'image
		BufferedImage image = this.gestTracerCartes.infosImageActuelle().ancImg.image;
		
		// Calcule la position sur l'image
		int larImg = image.getWidth();
		int hautImg = image.getHeight();
		
		int larPan = getWidth();
		int hautPan = getHeight();

		// The image is centred on the panel. For example, an image 800 wide in a panel 600 wide
		// gives an offset of 100, so panel x 0 maps to image x 100. Integer division drops the
		// half pixel when the difference is odd.
		int xImg = x + (larImg - larPan) / 2;
		int yImg = y + (hautImg - hautPan) / 2;
		
		return new PointPlan(xImg, yImg);
	}

	/** Transforme une position sur l'image de la carte 2d dans une position sur le panneau de la
	 * carte 2d .
	 * @param x Abscisse de la position sur l'image de la carte.
	 * @param y Ordonnée de la position sur l'image de la carte.
	 * @return Position correspondante sur le panneau.
	 */
	public PointPlan posImgCarteVersPosPanneau(int x, int y)
	{
		// Récupère l'image
		BufferedImage image = this.gestTracerCartes.infosImageActuelle().ancImg.image;
		
		// Calcule la position sur le panneau
		int larImg = image.getWidth();
		int hautImg = image.getHeight();
		
		int larPan = getWidth();
		int hautPan = getHeight();

		// This is the inverse of posPanneauVersPosImgCarte. With the same 800/600 sizes, image x 0
		// maps to panel x −100, so a larger image is cropped equally on both sides.
		int xPan = x - (larImg - larPan) / 2;
		int yPan = y - (hautImg - hautPan) / 2;
		
		return new PointPlan(xPan, yPan);
	}

	/** Transforme une position sur le panneau de la carte 2d dans la position correspondante sur
	 * la sphère terrestre 3d.
	 * @param x Abscisse sur le panneau.
	 * @param y Ordonnée sur le panneau.
	 * @return Position sur la sphère correspondante.
	 */
	public PointSphere posPanneauVersPosSphere(int x, int y)
	{
		// Récupère les informations concernant la carte actuellement affichée
		InfosTracerImage infos = this.gestTracerCartes.infosImageActuelle();
		
		// Récupère les données concernant l'image
		BufferedImage image = infos.ancImg.image;
		
		int larImages = image.getWidth();
		int hautImages = image.getHeight();
		
		// Uses the parameters of the request that produced the displayed image rather than the
		// current state, so a point matches what is on screen even while a new map is pending.
		PointSphere ptCentrePlan = infos.ancImg.demande.ptCentrePlan;
		double loupe = infos.ancImg.demande.loupe;
		
		// Calcule la position sur la sphère, avec la matrice de passage du plan à la sphère
		// déterminée à partir du point central
		return CoordSphere.coordPlanVersSphere(
			posPanneauVersPosImgCarte(x, y), ptCentrePlan,
			CoordSphere.matChgtPlanVersSphere(ptCentrePlan), larImages, hautImages, loupe);
	}


	/** Retourne l'image de la carte actuellement affichée sur le panneau.
	 * Si aucune image n'a encore été générée, la méthode retourne null.
	 * @return Image actuellement affichée.
	 */
	public BufferedImage imageCarteActuelle()
	{
		// Récupère l'image de la carte
		InfosTracerImage infos = this.gestTracerCartes.infosImageActuelle();
		return infos.ancImg.image;
	}
	
	/** Déclenche une recréation de la carte en fonction des caractéristiques actuelles de l'état
	 * de l'application (année, position centrale, loupe, etc.).
	 */
	public void recreerCarte()
	{
		EtatAppli etat = GarvoLor.instance().etat();
		// The image is requested at the panel's size at the time of the call.
		this.gestTracerCartes.demanderNouvelleCarte(
			etat.annee(), 
			etat.fleuvesAffiches(),
			etat.meridiensParallelesAffiches(),
			etat.ptCentralCarte(),
			this.getWidth(), this.getHeight(), 
			etat.loupe(),
			COUL_MERS, COUL_TERRES, COUL_FLEUVES );
	}

	/** Agit sur le changement d'état de l'application ou des données de l'IGraphique.
	 * Ce changement entraine systématiquement un nouveau tracer de la carte.
	 * @param obs Objet observable à l'origine de la demande de mise à jour.
	 * @param obj Objet désignant l'élément de l'objet observable qui a été modifié.
	 */
	@Override
	public void update(Observable obs, Object obj)
	{
		// The argument is ignored: every notification triggers a new drawing request.
		recreerCarte();
	}
}
