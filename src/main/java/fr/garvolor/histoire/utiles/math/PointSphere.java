package fr.garvolor.histoire.utiles.math;

import fr.garvolor.histoire.utiles.exttypes.Chaines;

import java.text.DecimalFormat;

public class PointSphere {

	private double longitude;
	private double latitude;
	private double cosLo=Double.NaN, cosLa=Double.NaN, sinLo=Double.NaN, sinLa=Double.NaN;

	private Integer valHachage=null;
	/** = 2*2^16/360 */
	static private final double rapportConversionHachage = 2*0x10000 / 360.0;

	public PointSphere(double longitude, double latitude) {
		super();
		this.longitude = longitude;
		this.latitude = latitude;
	}

	@Override
	/** le résultat est donné en enChaineElaboree() */
	public String toString() { return this.enChaineElaboree(); }

	public String enChaineSimple() {
		return "(lo="+new DecimalFormat("#0.00").format(longitude)+"°, la="+new DecimalFormat("#0.00").format(latitude)+"°)";
	}
	public String enChaineElaboree() {
		return "("+ new DecimalFormat("#0.00").format(Math.abs(latitude)) + "° " + (latitude<0?"Sud":"Nord")
			+ " ; "+ new DecimalFormat("#0.00").format(Math.abs(longitude)) + "° "+ (longitude<0?"Ouest":"Est")
			+")";
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (o == this) return true;
		if (o.getClass() != this.getClass()) return false;
		PointSphere pt = (PointSphere)o;
		// Compares exactly with ==, so 0.0 equals -0.0 and a NaN coordinate never matches.
		return (longitude == pt.longitude && latitude == pt.latitude);
	}
	/** code de hachage de l'objet PointSphere : composé d'un entier 32 bits composé de deux parties de deux octets la
	 * partie de gauche correspond à la longitude et la partie de droite à la latitude.<br/><br/>
	 * Chaque partie est la longitude ou la latitude multipliée par rapportConversionHachage */
	@Override
	public int hashCode() {
		// The hash is computed on first call and then reused until a setter changes the
		// coordinates.
		if (this.valHachage==null) {
			// Truncates each coordinate scaled by about 364.09 (2*65536/360). Shift binds tighter
			// than &, and & tighter than |, so the mask applies only to the latitude part, which
			// keeps it in the low 16 bits. For example, longitude 10 gives 3640<<16, and latitude
			// -10 gives -3640&0xFFFF = 61896.
			this.valHachage = ((int) (this.longitude*rapportConversionHachage))<<16 | ((int) (this.latitude*rapportConversionHachage))&0x00FFFF;
		}
		return this.valHachage.intValue();
	}

	public double longitude() { return this.longitude; }
	public double latitude() { return this.latitude; }
	public double getCosLo() {
		// NaN marks a value not yet computed. A finite angle never yields a NaN cosine, so the
		// computation runs once.
		if (Double.isNaN(cosLo)) cosLo=Math.cos(Math.toRadians(longitude));
		return cosLo;
	}
	public double getCosLa() {
		if (Double.isNaN(cosLa)) cosLa=Math.cos(Math.toRadians(latitude));
		return cosLa;
	}
	public double getSinLo() {
		if (Double.isNaN(sinLo)) sinLo=Math.sin(Math.toRadians(longitude));
		return sinLo;
	}
	public double getSinLa() {
		if (Double.isNaN(sinLa)) sinLa=Math.sin(Math.toRadians(latitude));
		return sinLa;
	}

	/**
	 * cosRayon is the cosine of the circle's radius, compared with the cosine of the arc. A larger
	 * cosine means a shorter arc, so >= means "within the radius".
	 */
	public boolean dansLeCercle(PointSphere PCercle, double cosRayon) {
		// spherical law of cosines :  d(ij) = rayon * arc cos( sin(φi).sin(φj) + cos(φi).cos(φj).cos(λj−λi) )
		return (this.cosArcAB(PCercle) >= cosRayon);
	}

	/**
	 * Returns the cosine of the central angle between the two points, from 1 for the same point to
	 * -1 for antipodes.
	 */
	public double cosArcAB(PointSphere PCercle) {
		// Rounding can push the cosine just past 1 or -1, where the arc cosine gives NaN.
		return Math.max(-1, Math.min(1, Math.cos(Math.toRadians(this.latitude())) * Math.cos(Math.toRadians(PCercle.latitude()))
		* Math.cos(Math.toRadians(this.longitude()-PCercle.longitude()))
		+ Math.sin(Math.toRadians(this.latitude())) * Math.sin(Math.toRadians(PCercle.latitude()))));
	}

	public boolean voisin(double cosRayonA, PointSphere PB, double cosRayonB) {
		// Both radii are given as cosines and turned into radians, so the test is true when the
		// centre distance is below the sum of the radii.
		return (Math.acos(this.cosArcAB(PB)) < Math.acos(cosRayonA) + Math.acos(cosRayonB));
	}

	public boolean proche(PointSphere PB, double distMax) {
		// distMax is an angle in radians, compared with the central angle.
		return (Math.acos(this.cosArcAB(PB)) < distMax);
	}

	/** <strong>/!\fonction non tolérante</strong> - lance une exception de type
	 * IllegalArgumentException si la chaîne ne correspond pas à un des formats
	 *
	 * 	<code>
	 *  <pre>
	 *  lo={valeur}°, la={valeur}°
	 *  ou
	 *  ({valeurLat}° {dirLat} ; {valeurLon}° {dirLon})
	 *  </pre>
	 *  </code>
	 *
	 *  où {valeur/valeurLat/valeurLon} = {double} au format "xxx,yy" ou "xxx.yy"
	 *  et {dirLat} = "Nord"/"Sud" et {dirLon} = "Est"/"Ouest"
	 *
	 * @param chaine la chaîne contenant le point
	 * @return le point contenu dans la chaîne
	 * */
	static public PointSphere parsePointSphere(String chaine) {
		String reste = chaine;
		double longitude,latitude;
		if (reste.contains("lo=")) {
			// Commas are turned into points so that decimals written the French way still parse.
			longitude = Double.parseDouble(Chaines.entreMarqueurs(reste, "lo=", "°").replace(",", "."));
			latitude = Double.parseDouble(Chaines.entreMarqueurs(reste, "la=", "°").replace(",", "."));
			return new PointSphere(longitude,latitude); // sortie propre
		} else if (reste.contains("°")) {
			latitude = Double.parseDouble(Chaines.entreMarqueurs(reste, "(", "°").replace(",", "."));
			reste = Chaines.apresMarqueur(reste, "° ");
			String dirLat = Chaines.avantMarqueur(reste, " ;");
			if (!dirLat.equals("Nord")) {
				if (!dirLat.equals("Sud"))
					throw new IllegalArgumentException("La chaîne ne correspond pas à un PointSphere (la direction devrait être Nord ou Sud) : \""+chaine+"\"");
				// South latitudes are stored as negative values.
				latitude = -latitude;
			}
			reste = Chaines.apresMarqueur(reste, "; ");
			longitude = Double.parseDouble(Chaines.avantMarqueur(reste, "°").replace(",", "."));
			String dirLon = Chaines.avantMarqueur(Chaines.apresMarqueur(reste, "° "), ")");
			if (!dirLon.equals("Est")) {
				if (!dirLon.equals("Ouest"))
					throw new IllegalArgumentException("La chaîne ne correspond pas à un PointSphere (la direction devrait être Est ou Ouest) : \""+chaine+"\"");
				// West longitudes are stored as negative values.
				longitude = -longitude;
			}
			return new PointSphere(longitude,latitude); // sortie propre
		} else
			throw new IllegalArgumentException("La chaîne ne correspond pas à un PointSphere : \""+chaine+"\"");
	}

	public void longitude(double longi) { this.longitude = longi; cosLo = sinLo = Double.NaN; valHachage = null; }
	public void latitude(double lati) { this.latitude = lati; cosLa = sinLa = Double.NaN; valHachage = null; }
	public boolean egal(PointSphere A) {
return (A.longitude()==this.longitude && A.latitude()==this.latitude);}
}
