package ch.schiller.fx.components;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyBooleanWrapper;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextFormatter;

/**
 * Refuses every change that would make the text longer than maxLength. Holds the stored password
 * apart from the typed text and tells whether the two differ.
 */
public class LengthLimitedPasswordField extends PasswordField {

	private final StringProperty password = new SimpleStringProperty(this, "password");
	private final ReadOnlyBooleanWrapper passwordChanged = new ReadOnlyBooleanWrapper(this, "passwordChanged");

	public LengthLimitedPasswordField(final int maxLength) {
		setTextFormatter(new TextFormatter<>(change -> change.getControlNewText().length() <= maxLength ? change : null));
		// A null password counts as empty text.
		this.passwordChanged.bind(textProperty().isNotEqualTo(this.password));
	}

	public StringProperty passwordProperty() {
		return this.password;
	}

	public ReadOnlyBooleanProperty passwordChangedProperty() {
		return this.passwordChanged.getReadOnlyProperty();
	}
}
