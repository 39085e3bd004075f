/*
 * Wraps a fixed string as a StringExpression for code that takes observable text; with no
 * dependencies it never changes.
 */
package ch.schiller.commons.fx;

import javafx.beans.binding.StringBinding;
import javafx.beans.binding.StringExpression;

/**
 * A string expression whose value never changes.
 */
public final class StringConstant {

	private StringConstant() {
	}

	public static StringExpression of(final String value) {
		return new StringBinding() {
			@Override
			protected String computeValue() {
				return value;
			}
		};
	}
}
