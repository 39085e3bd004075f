package ch.schiller.ui;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

/**
 * Modal message dialogs. Each waits until the user closes it.
 */
public final class Dialogs {

	private Dialogs() {
	}

	/**
	 * @return the button the user pressed (YES or NO), empty when the dialog was closed otherwise
	 */
	public static Optional<ButtonType> showConfirmation(final String title, final String text, final String id) {
		return createAlert(AlertType.CONFIRMATION, title, text, id, ButtonType.YES, ButtonType.NO).showAndWait();
	}

	public static void showError(final String title, final String text, final String id) {
		createAlert(AlertType.ERROR, title, text, id).showAndWait();
	}

	private static Alert createAlert(final AlertType type, final String title, final String text, final String id, final ButtonType... buttons) {
		final Alert alert = new Alert(type, text, buttons);
		alert.setTitle(title);
		alert.setHeaderText(null);
		alert.getDialogPane().setId(id);
		return alert;
	}
}
