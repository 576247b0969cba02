package org.telmevik.sogi.skill.evaluator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.telmevik.sogi.BugDiscoveredException;

/**
 * This calculator uses the BC calculator. It is linux specific but quite
 * powerful.
 * 
 */
public class BcBasedCalculator implements CalculatorDefinition {

	public double evaluate(String expression) throws IllegalArgumentException {
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec("/usr/bin/bc -q");
			String output = "";
			InputStream is = proc.getInputStream();
			// The trailing newline makes bc evaluate the expression.
			proc.getOutputStream().write((expression + '\n').getBytes());
			// bc ends at the end of its input: a malformed expression gives no output
			proc.getOutputStream().close();
			// Only the first output line is read, up to a newline or the end of the stream.
			for (;;) {
				int i = is.read();
				if (i == -1)
					break;
				char c = (char) i;
				if (c == '\n')
					break;
				output += c;
			}
			// Empty or non-numeric output makes this throw NumberFormatException, which is an
			// IllegalArgumentException.
			return Double.valueOf(output);
		} catch (IOException ex) {
			throw new BugDiscoveredException(ex);
		} finally {
			if (proc != null)
				proc.destroy();
		}

	}

	/**
	 * Doable only where bc exists at this fixed path.
	 */
	public boolean isDoable() {
		return new File("/usr/bin/bc").exists();
	}

	public boolean isAnExpression(String expression) {
		return false;
	}

}
