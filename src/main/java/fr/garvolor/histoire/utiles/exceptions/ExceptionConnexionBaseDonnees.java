/*
 * Unchecked exception that carries a message and the underlying cause.
 */
package fr.garvolor.histoire.utiles.exceptions;

@SuppressWarnings("serial")
public class ExceptionConnexionBaseDonnees extends RuntimeException {
	public ExceptionConnexionBaseDonnees(String message, Throwable cause) {
		super(message, cause);
	}
}
