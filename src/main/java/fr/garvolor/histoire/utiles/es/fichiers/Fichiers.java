/*
 * Static helpers for reading and writing whole files. Text is loaded line by line in a chosen
 * charset, UTF-8 by default. Text saves flush, check for errors and sync to disk. Binary loads
 * return every byte, and the directory, rename and extension helpers wrap java.io.File. The String
 * overloads build a File and delegate, so every text load ends in chargerContenuTexte(File,
 * String), and ecrireFichier is sauverContenuTexte in UTF-8 with errors printed instead of thrown.
 */
package fr.garvolor.histoire.utiles.es.fichiers;

import fr.garvolor.histoire.utiles.exttypes.Chaines;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class Fichiers {
	public static String urlLocaleDeNomFichier(String nomFichier) {
		return "file:///" + new File(nomFichier).getAbsolutePath().replace(File.separator, "/");
	}

	public static String chargerContenuTexte(String nomFichier, String encoding) throws IOException {
		return Fichiers.chargerContenuTexte(new File(nomFichier), encoding);
	}

	public static String chargerContenuTexte(String nomFichier) throws IOException {
		return Fichiers.chargerContenuTexte(nomFichier, "UTF-8");
	}

	public static String chargerContenuTexte(File fichier) throws IOException {
		return Fichiers.chargerContenuTexte(fichier, "UTF-8");
	}

	public static String chargerContenuTexte(File fichier, String encoding) throws IOException {
		BufferedReader reader = null;
		try {
			StringBuilder contenu = new StringBuilder();
			String line;

			reader = new BufferedReader(new InputStreamReader(new FileInputStream(fichier), encoding));

			// Each line gets a "\n" appended, so "\r\n" endings become "\n", a final newline is
			// added even when the file has none, and an empty file gives "".
			while ((line = reader.readLine()) != null) {
				contenu.append(line);
				contenu.append("\n");
			}

			// Closing here lets a close error on the success path propagate; nulling the reader
			// makes the finally block skip its close, which only runs after an exception and
			// swallows its own errors.
			reader.close();
			reader = null;

			return contenu.toString();

		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (Throwable a) {
				}
		}
	}

	public static void sauverContenuTexte(String contenu, String nomFichier, String encoding) throws IOException {
		PrintWriter writer = null;
		FileOutputStream stream = null;

		try {
			stream = new FileOutputStream(nomFichier);
			writer = new PrintWriter(new OutputStreamWriter(stream, encoding));
			writer.write(contenu);
			// PrintWriter hides write errors: the text is flushed to the file and the error state
			// read before the sync.
			writer.flush();
			if (writer.checkError())
				throw new IOException("Erreur lors de l'écriture du fichier " + nomFichier);

			// The sync forces the written bytes to the device before close, so a successful return
			// means the content reached the disk.
			stream.getFD().sync();
			writer.close();
			writer = null;

		} finally {
			// writer is non-null only when an exception left the try early; the sync and close are
			// attempted with their errors swallowed so the original exception propagates.
			if (writer != null) {
				try {
					stream.getFD().sync();
				} catch (Throwable a) {
				}
				try {
					writer.close();
				} catch (Throwable a) {
				}
			}
		}
	}

	/**
	 * @return true si le repertoire a pu être cree ou existe deja
	 */
	public static boolean creerRepertoires(String repertoire) {
		return Fichiers.creerRepertoires(new File(repertoire));
	}

	public static boolean creerRepertoires(File repertoire) {
		// The mkdirs result is ignored: an already existing directory still returns true, and an
		// existing plain file of that name returns false.
		repertoire.mkdirs();
		return repertoire.exists() && repertoire.isDirectory();
	}

	/**
	 * A missing source is always an error; an existing destination is deleted first with
	 * ecraser, otherwise it is an error. A failed rename is an error too.
	 */
	public static void renommer(File src, File dst, boolean ecraser) {
		if (!src.exists())
			throw new RuntimeException("Impossible de renommer " + src.getAbsolutePath() + ": le fichier n'existe pas.");
		else if (dst.exists())
			if (ecraser)
				dst.delete();
			else
				throw new RuntimeException("Impossible de renommer " + src.getAbsolutePath() + " en " + dst.getAbsolutePath() + " : le fichier destination existe déjà.");

		if (!src.renameTo(dst))
			throw new RuntimeException("Impossible de renommer " + src.getAbsolutePath() + " en " + dst.getAbsolutePath() + ".");
	}

	public static boolean extensionEgale(String nomFichier, String suffixe) {
		// The name must hold at least the suffix plus a dot, e.g. ("a.TXT", "txt"): 5 >= 4, the
		// tail from index 1 is ".TXT", which matches ".txt" ignoring case; ("txt", "txt") fails at
		// 3 < 4.
		if (nomFichier.length() < suffixe.length() + 1)
			return false;

		return Chaines.sousChaine(nomFichier, nomFichier.length() - suffixe.length() - 1).equalsIgnoreCase("." + suffixe);
	}

	public static void ecrireFichier(String nomFichier, String texte) {
		try {
			Fichiers.sauverContenuTexte(texte, nomFichier, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static byte[] chargerContenuBinaire(String src) throws IOException {
		try (InputStream is = new BufferedInputStream(new FileInputStream(src))) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int b;
			// Bytes are read one at a time from the buffered stream into memory;
			// try-with-resources closes the file on every path.
			while ((b = is.read()) != -1) {
				baos.write(b);
			}
			return baos.toByteArray();
		}
	}
}
