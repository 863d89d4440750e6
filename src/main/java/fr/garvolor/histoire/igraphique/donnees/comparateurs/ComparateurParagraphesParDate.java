package fr.garvolor.histoire.igraphique.donnees.comparateurs;

import fr.garvolor.histoire.igraphique.donnees.InfosParagrapheNavig;

import java.util.Comparator;

/** Range les paragraphes par année de début, puis par année de fin. */
public class ComparateurParagraphesParDate implements Comparator<InfosParagrapheNavig>
{
	@Override
	public int compare(InfosParagrapheNavig p1, InfosParagrapheNavig p2)
	{
		int ecart = Integer.compare(p1.anneeDeb(), p2.anneeDeb());
		return ecart != 0 ? ecart : Integer.compare(p1.anneeFin(), p2.anneeFin());
	}
}
