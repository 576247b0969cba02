package org.telmevik.sogi.skill.evaluator;

public interface CalculatorDefinition {

   public double evaluate(String expression) throws IllegalArgumentException;

   /**
    * If this expression contains something that is obviously not a number client
    * should not evaluate it.
    * 
    * @return true if expression contains an operator like '+'/'-'/'*' etc, but it can 
    * also be an expression like 1 (which is equal to 5-4 for example).
    * 
    */
   public boolean isAnExpression(String expression);

}
