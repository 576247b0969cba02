/*
 * Stand-in for the heranval arithmetic evaluator, an outside library that no
 * registry serves. It evaluates what HeranvalBasedCalculator hands it: numbers
 * with decimals, + - * / with the usual precedence, parentheses and spaces.
 */
package org.heranval;

public class EvaluateurArithmetic {
    private String calcul;
    private int position;

    /**
     * Returns the value of the expression as a string; a malformed expression
     * throws an IllegalArgumentException.
     */
    public String analyseCalcul(String calcul) {
        this.calcul = calcul;
        this.position = 0;
        double value = somme();
        espaces();
        if (position != calcul.length()) {
            throw new IllegalArgumentException("unexpected '" + calcul.charAt(position) + "' at " + position + " in " + calcul);
        }
        return String.valueOf(value);
    }

    private double somme() {
        double value = produit();
        for (char c = suivant(); c == '+' || c == '-'; c = suivant()) {
            position++;
            value = c == '+' ? value + produit() : value - produit();
        }
        return value;
    }

    private double produit() {
        double value = facteur();
        for (char c = suivant(); c == '*' || c == '/'; c = suivant()) {
            position++;
            value = c == '*' ? value * facteur() : value / facteur();
        }
        return value;
    }

    private double facteur() {
        char c = suivant();
        if (c == '-') {
            position++;
            return -facteur();
        }
        if (c == '(') {
            position++;
            double value = somme();
            if (suivant() != ')') {
                throw new IllegalArgumentException("missing ')' at " + position + " in " + calcul);
            }
            position++;
            return value;
        }
        int debut = position;
        while (position < calcul.length() && (Character.isDigit(calcul.charAt(position)) || calcul.charAt(position) == '.')) {
            position++;
        }
        if (debut == position) {
            throw new IllegalArgumentException("number expected at " + position + " in " + calcul);
        }
        return Double.parseDouble(calcul.substring(debut, position));
    }

    private char suivant() {
        espaces();
        return position < calcul.length() ? calcul.charAt(position) : '\0';
    }

    private void espaces() {
        while (position < calcul.length() && calcul.charAt(position) == ' ') {
            position++;
        }
    }
}
