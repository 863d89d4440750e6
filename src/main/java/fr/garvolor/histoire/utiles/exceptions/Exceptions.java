package fr.garvolor.histoire.utiles.exceptions;

public class Exceptions {

	/**
	 * Messages de l'exception et de ses causes successives, un par ligne ; une exception sans
	 * message est nommée par sa classe.
	 */
	public static String extraireMessagesErreur(Throwable erreur) {
		StringBuilder messages = new StringBuilder();
		for (Throwable e = erreur; e != null; e = e.getCause()) {
			if (messages.length() > 0)
				messages.append("\n");
			messages.append(e.getMessage() != null ? e.getMessage() : e.getClass().getName());
		}
		return messages.toString();
	}
}
