package fr.garvolor.histoire.utiles.igraphique.swing;

/**
 * Implantation du modèle de conception Observer proposé par le JDK. Au cas 
 * où son utilisation serait malcommode, on l'encapsule à la façon des 
 * adaptateurs.
 */
public class Observable extends java.util.Observable {

	/**
	 * setChanged is required first, otherwise java.util.Observable ignores notifyObservers.
	 */
	public void avertirObservateurs() {
		setChanged();
		notifyObservers();
	}

	public void avertirObservateurs(Object obj) {
 		// The changed flag is set before each notification, so every call reaches the observers.
 		setChanged();
		notifyObservers(obj);
	}

}
