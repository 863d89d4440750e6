package fr.garvolor.histoire;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Chargement à la demande, avec cache, des icones que le programme utilise.
 *
 */
public class RessourcesAppli {
	/** Icone principale du programme */
	public static String ICONE_APPLI_32 = "terre32.png";
	/** Icone de la loupe */
	public static String ICONE_LOUPE = "loupe.png";
	/** Icone de la plume */
	public static String ICONE_PLUME = "plume.png";
	
	/** Icone de la licence du code source */
	public static String ICONE_LICENCE_CODE_SOURCE = "agplv3_88x31.png";
	/** Icone de la licence des données */
	public static String ICONE_LICENCE_DONNEES = "cc-by-sa_88x31.png";
	/** Icone de la licence des icones */
	public static String ICONE_LICENCE_ICONES = "lal_80x15.gif";

	/** Cache des icones déjà chargées lorsqu'elles sont demandées pour ne pas les charger à nouveau */
	private static Map<String,Icon> cacheIcones = new HashMap<String,Icon>();
	/** Cache des images déjà chargées lorsqu'elles sont demandées pour ne pas les charger à nouveau */
	private static Map<String,BufferedImage> cacheIconesImages = new HashMap<String,BufferedImage>();
	/** Cache des icones de licences déjà chargées lorsqu'elles sont demandées pour ne pas les charger à nouveau */
	private static Map<String,BufferedImage> cacheIconesLicencesImages = new HashMap<String,BufferedImage>();
	
	/**
	 * Charge et retourne l'icone du fichier de nom donné, situé dans le répertoire des icones.
	 * 
	 * L'icone est gardée en cache et n'est chargée qu'une fois.
	 * 
	 * @param nomFichier	nom du fichier d'icone à charger
	 * @return				l'icone du fichier indiqué
	 */
	public static Icon icone(String nomFichier) {
		//icone éventuellement déjà chargée
		Icon dejaCharge = RessourcesAppli.cacheIcones.get(nomFichier);
		
		//si elle n'existe pas encore
		if (dejaCharge == null) {
			//préfixer le répertoire d'icones au nom de l'icone pour obtenir son chemin complet
			String cheminRep = GarvoLor.instance().config().chemRepIcones();
			//chargement de l'icone
			ImageIcon nouvelle = new ImageIcon(cheminRep + File.separator + nomFichier);
			//enregistrement dans le cache
			RessourcesAppli.cacheIcones.put(nomFichier, nouvelle);
			//retourne la nouvelle icone chargée
			return(nouvelle);
		}
		
		//déjà chargée : retourner l'icone
		return(dejaCharge);
	}
	
	/**
	 * Charge et retourne l'image du fichier d'icone de nom donné, situé dans le répertoire des icones.
	 * 
	 * L'image est gardée en cache et n'est chargée qu'une fois.
	 * 
	 * @param nomFichier	nom du fichier d'icone à charger
	 * @return				l'image du fichier indiqué, null en cas d'erreur
	 */
	public static BufferedImage imageIcone(String nomFichier) {
		//image éventuellement déjà chargée
		BufferedImage dejaChargee = RessourcesAppli.cacheIconesImages.get(nomFichier);
		
		//si elle n'existe pas encore
		if (dejaChargee == null) {
			//préfixer le répertoire d'icones au nom de l'image pour obtenir son chemin complet
			String cheminRep = GarvoLor.instance().config().chemRepIcones();
			// The cache key is the bare file name, not the full path. A later change of the icon
			// directory is not picked up for names already cached. Every miss calls
			// GarvoLor.instance(), which runs the full initialisation if it has not
			// happened yet.
			String chemin = cheminRep + File.separator + nomFichier;
			//chargement de l'image
			BufferedImage imageLue;
			try {
				// On a read error nothing is cached and null is returned, so the next call tries
				// the file again. If ImageIO finds no reader it returns null, and that null is
				// stored. Since it reads as a miss, the file is also read again each time.
				imageLue = ImageIO.read(new File(chemin));
			} catch (IOException e) {
				e.printStackTrace();
				System.err.println("Erreur de chargement de l'icône : \"" + chemin + "\"");
				return(null);
			}
			//enregistrement dans le cache
			RessourcesAppli.cacheIconesImages.put(nomFichier, imageLue);
			//retourne la nouvelle image chargée
			return(imageLue);
		}
		
		//déjà chargée : retourner l'image
		return(dejaChargee);
	}
	
	/**
	 * Identique à imageIcone, mais pour les fichiers du répertoire des icones de licences.
	 * 
	 * @param nomFichier	nom du fichier d'icone de licence à charger
	 * @return				l'image du fichier indiqué, null en cas d'erreur
	 */
	public static BufferedImage imageIconeLicence(String nomFichier) {
		//image éventuellement déjà chargée
		BufferedImage dejaChargee = RessourcesAppli.cacheIconesLicencesImages.get(nomFichier);
		
		//si elle n'existe pas encore
		if (dejaChargee == null) {
			//préfixer le répertoire d'icones de licences au nom de l'image pour obtenir son chemin complet
			String cheminRep = GarvoLor.instance().config().chemRepIconesLicences();
			// This uses a separate cache from imageIcone, so the same file name can exist in both
			// directories without clashing. Misses and errors are handled the same way as in
			// imageIcone.
			String chemin = cheminRep + File.separator + nomFichier;
			//chargement de l'image
			BufferedImage imageLue;
			try {
				imageLue = ImageIO.read(new File(chemin));
			} catch (IOException e) {
				e.printStackTrace();
				System.err.println("Erreur de chargement de l'icône de licence : \"" + chemin + "\"");
				return(null);
			}
			//enregistrement dans le cache
			RessourcesAppli.cacheIconesLicencesImages.put(nomFichier, imageLue);
			//retourne la nouvelle image chargée
			return(imageLue);
		}
		
		//déjà chargée : retourner l'image
		return(dejaChargee);
	}

}
