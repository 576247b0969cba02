/*
 * Evaluates arithmetic strings with the heranval EvaluateurArithmetic and parses its result as a
 * double.
 */
package org.telmevik.sogi.skill.evaluator;

import org.heranval.EvaluateurArithmetic;

/**
 * This calculator uses the heranval arithmetic evaluator.
 * 
 */
public class HeranvalBasedCalculator implements CalculatorDefinition {

    public double evaluate(String expression) throws IllegalArgumentException {
        return Double.valueOf(new EvaluateurArithmetic().analyseCalcul(expression)).doubleValue();
    }

    /**
     * A string counts as an expression when evaluating it and parsing the result throw no
     * exception; the value itself is discarded.
     */
    public boolean isAnExpression(String expression) {
        try {
            Double.valueOf(new EvaluateurArithmetic().analyseCalcul(expression)).doubleValue();
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

	public boolean isDoable()
	{
		return true;
	}
}
