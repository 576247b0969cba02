/*
 * Calculator skill that registers two evaluation strategies and forwards each call to doIt by
 * method name and arguments, then unboxes the returned Double or Boolean.
 */
package org.telmevik.sogi.skill.evaluator;

import org.telmevik.sogi.Skill;

/**
 * Calculator Skill
 * 
 *
 */
public class Calculator extends Skill implements CalculatorDefinition {

	public Calculator() {
		addStrategy(new HeranvalBasedCalculator());
		addStrategy(new BcBasedCalculator());
	}
	
	public double evaluate(String expression) throws IllegalArgumentException {
		return ((Double) doIt("evaluate", new Object[] { expression })).doubleValue();
	}

	public boolean isAnExpression(String expression) {
		return ((Boolean) doIt("isAnExpression", new Object[] { expression })).booleanValue();
	}

}
