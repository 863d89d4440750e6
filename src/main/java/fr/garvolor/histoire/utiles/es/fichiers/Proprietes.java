/*
 * Loads and saves java.util.Properties with an explicit charset. Loading a missing file yields an
 * empty set. Saving writes a sibling file suffixed "~", syncs it, then moves it over the target
 * through Fichiers.renommer, so the target changes only once the new content is fully written.
 */
package fr.garvolor.histoire.utiles.es.fichiers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Properties;

public class Proprietes {
	public static Properties chargerProprietes(String nomFichier, String encoding) throws IOException {
		Properties properties = new Properties();

		File fichierProprietes = new File(nomFichier);
		// A missing file is not an error: callers get an empty Properties.
		if (!fichierProprietes.exists())
			return properties;

		BufferedInputStream is = new BufferedInputStream(new FileInputStream(fichierProprietes));
		Reader reader = new InputStreamReader(is, encoding);
		try {
			properties.load(reader);
			reader.close();
			reader = null;

		} finally {
			if (reader != null)
				try {
					reader.close();
				} catch (Throwable a) {
				}
		}

		return properties;
	}

	public static void sauverProprietes(Properties props, String descriptionFichier, String nomFichier, String encoding) throws IOException {
		File targetFichier = new File(nomFichier);
		File tempFile = new File(targetFichier.getAbsolutePath() + "~");
		// The mkdirs result is not checked; a parent that cannot be created makes the
		// FileOutputStream constructor throw.
		targetFichier.getAbsoluteFile().getParentFile().mkdirs();

		FileOutputStream fos = new FileOutputStream(tempFile);
		BufferedOutputStream os = new BufferedOutputStream(fos);
		PrintWriter writer = new PrintWriter(new OutputStreamWriter(os, encoding), true);

		try {
			props.store(writer, descriptionFichier);

			writer.flush();
			// PrintWriter hides write errors: they are read here so that a failed store does not
			// replace the previous file.
			if (writer.checkError())
				throw new IOException("Erreur d'écriture du fichier " + tempFile.getAbsolutePath());
			fos.getFD().sync();
			writer.close();
			writer = null;

			// The rename overwrites the target, replacing the old file only after the new one was
			// written and synced.
			Fichiers.renommer(tempFile, targetFichier, true);
		} catch (Throwable a) {
			if (writer != null)
				try {
					writer.close();
				} catch (Throwable b) {
				}
			throw new IOException("Erreur lors de la sauvegarde du fichier \"" + descriptionFichier + "\" (" + targetFichier.getAbsolutePath() + ")", a);
		}

	}
}
