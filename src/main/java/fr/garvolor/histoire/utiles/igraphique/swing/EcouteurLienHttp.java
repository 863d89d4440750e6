package fr.garvolor.histoire.utiles.igraphique.swing;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

/**
 * Ouvre une adresse dans le navigateur du bureau (ou le logiciel de courrier pour une adresse
 * "mailto:") quand on clique sur le composant écouté. Sans navigateur, rien ne se passe.
 */
public class EcouteurLienHttp extends MouseAdapter {

	/** Adresse ouverte au clic */
	private String url;

	/**
	 * @param url adresse à ouvrir au clic
	 */
	public EcouteurLienHttp(String url) {
		this.url = url;
	}

	/**
	 * @return <code>true</code> si le bureau sait ouvrir une adresse dans un navigateur
	 */
	public static boolean navigateurDisponible() {
		return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
	}

	public void mouseClicked(MouseEvent ev) {
		if (!navigateurDisponible()) {
			return;
		}
		// Errors are only printed: the link simply does not open.
		try {
			URI uri = new URI(url);
			if ("mailto".equalsIgnoreCase(uri.getScheme())) {
				Desktop.getDesktop().mail(uri);
			} else {
				Desktop.getDesktop().browse(uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
