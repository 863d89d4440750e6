package fr.garvolor.histoire.utiles.math;

/**
 * Static helpers that wrap a value cyclically or clamp it into a range.
 */
public class PlagesNombres {

    /**
     * Résoud un problème de modulo, en s'assurant que la valeur résultant du modulo correspond à une valeur positive.
     * 
     * @param valeurInitiale
     *            Une valeur (pouvant être positive ou négative) dont on souhaite obtiennent une valeur modulo.
     * @param module
     *            Le module dans lequel on souhaite parcourir les valeurs.
     * @return La valeur modulo correspondant à la valeur donnée.
     * @throws IllegalArgumentException
     *             Si le module donné n'est pas strictement positif.
     */
    public static int moduloCyclique(int valeurInitiale, final int module) {

        // Vérifications
        if (module <= 0) {
            // A zero module would make the loops below never end.
            throw new IllegalArgumentException("Le module devrait être strictement positif");
        }

        // On retourne une valeur modulo, assurée d'être toujours positive.
        while (valeurInitiale < 0) {
            // The value moves one module at a time, so the time grows with |value| / module.
            // Example: -7 with module 5 gives -2, then 3.
            valeurInitiale = valeurInitiale + module;
        }
        while (valeurInitiale >= module) {
            // Example: 12 with module 5 gives 7, then 2. The result is always in [0 ; module[.
            valeurInitiale = valeurInitiale - module;
        }
        return valeurInitiale;
    }

    /**
     * Résoud un problème de modulo, en s'assurant que la valeur résultant du modulo correspond à une valeur positive.
     * 
     * @param valeurInitiale
     *            Une valeur (pouvant être positive ou négative) dont on souhaite obtiennent une valeur modulo.
     * @param module
     *            Le module dans lequel on souhaite parcourir les valeurs.
     * @return La valeur modulo correspondant à la valeur donnée.
     * @throws IllegalArgumentException
     *             Si le module donné n'est pas strictement positif.
     */
    public static double moduloCyclique(double valeurInitiale, final double module) {

        // Vérifications
        if (module <= 0) {
            throw new IllegalArgumentException("Le module devrait être strictement positif");
        }

        // On retourne une valeur modulo, assurée d'être toujours positive.
        while (valeurInitiale < 0) {
            // Example: -30 with module 360 gives 330.
            valeurInitiale = valeurInitiale + module;
        }
        while (valeurInitiale >= module) {
            valeurInitiale = valeurInitiale - module;
        }
        return valeurInitiale;
    }

    /**
     * Retourne la valeur donnée, après l'avoir mis si nécessaire dans l'intervalle donnée.
     * 
     * @param valeurInitiale
     *            La valeur initial qu'on souhaite placer dans un intervalle donné.
     * @param valeurMin
     *            La valeur minimale pour la valeur sélectionnée (inclus).
     * @param valeurMax
     *            La valeur maximale pour la valeur sélectionnée (inclus).
     * @return La valeur sélectionnée.
     * @throws IllegalArgumentException
     *             Si la valeur minimal est supérieure ou égale à la valeur maximale.
     */
    public static int dansPlageCyclique(final int valeurInitiale, final int valeurMin, final int valeurMax) {

        // Vérifications
        if (valeurMin >= valeurMax) {
            throw new IllegalArgumentException("La valeur minimal devrait être strictement inférieure à la valeur maximale");
        }

        // On s'assure que la valeur retournée est toujours dans l'intervalle.
        return moduloCyclique(valeurInitiale - valeurMin, valeurMax - valeurMin + 1) + valeurMin;

    }

    /**
     * Retourne la valeur donnée, après l'avoir mis si nécessaire dans l'intervalle donnée.
     * 
     * @param valeurInitiale
     *            La valeur initial qu'on souhaite placer dans un intervalle donné.
     * @param valeurMin
     *            La valeur minimale pour la valeur sélectionnée (inclus).
     * @param valeurMax
     *            La valeur maximale pour la valeur sélectionnée (exclue : elle revient à la valeur minimale).
     * @return La valeur sélectionnée.
     * @throws IllegalArgumentException
     *             Si la valeur minimal est supérieure ou égale à la valeur maximale.
     */
    public static double dansPlageCyclique(final double valeurInitiale, final double valeurMin, final double valeurMax) {

        // Vérifications
        if (valeurMin >= valeurMax) {
            throw new IllegalArgumentException("La valeur minimal devrait être strictement inférieure à la valeur maximale");
        }

        // On s'assure que la valeur retournée est toujours dans l'intervalle.
        return moduloCyclique(valeurInitiale - valeurMin, valeurMax - valeurMin) + valeurMin;

    }

    /**
     * Retourne la valeur donnée, après l'avoir mis si nécessaire dans l'intervalle donnée.
     * 
     * @param valeurInitiale
     *            La valeur initial qu'on souhaite placer dans un intervalle donné.
     * @param valeurMin
     *            La valeur minimale pour la valeur sélectionnée (inclus).
     * @param valeurMax
     *            La valeur maximale pour la valeur sélectionnée (inclus).
     * @return La valeur sélectionnée.
     * @throws IllegalArgumentException
     *             Si la valeur minimal est supérieure ou égale à la valeur maximale.
     */
    public static int dansPlage(final int valeurInitiale, final int valeurMin, final int valeurMax) {

        // Vérifications
        if (valeurMin >= valeurMax) {
            // Equal bounds also throw.
            throw new IllegalArgumentException("La valeur minimal devrait être strictement inférieure à la valeur maximale");
        }

        // On s'assure que la valeur retournée est toujours dans l'intervalle.
        return Math.max(valeurMin, Math.min(valeurMax, valeurInitiale));

    }

    /**
     * Retourne la valeur donnée, après l'avoir mis si nécessaire dans l'intervalle donnée.
     * 
     * @param valeurInitiale
     *            La valeur initial qu'on souhaite placer dans un intervalle donné.
     * @param valeurMin
     *            La valeur minimale pour la valeur sélectionnée (inclus).
     * @param valeurMax
     *            La valeur maximale pour la valeur sélectionnée (inclus).
     * @return La valeur sélectionnée.
     * @throws IllegalArgumentException
     *             Si la valeur minimal est supérieure ou égale à la valeur maximale.
     */
    public static double dansPlage(final double valeurInitiale, final double valeurMin, final double valeurMax) {

        // Vérifications
        if (valeurMin >= valeurMax) {
            throw new IllegalArgumentException("La valeur minimal devrait être strictement inférieure à la valeur maximale");
        }

        // On s'assure que la valeur retournée est toujours dans l'intervalle.
        return Math.max(valeurMin, Math.min(valeurMax, valeurInitiale));

    }

}
