package ch.schiller.fx.components;

import javafx.scene.control.TextField;

/**
 * A text field for masked input. No mask is set by its callers, so it behaves as a plain TextField.
 */
public class MaskTextField extends TextField {
}
