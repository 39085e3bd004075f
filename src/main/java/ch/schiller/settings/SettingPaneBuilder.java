/*
 * Builds a JavaFX GridPane of setting rows, typically a caption in column 0 followed by editor
 * controls bound to settings properties. addConditionalSetting picks an editor for each property
 * by its runtime type, binds the editor to the property, and routes its disable state through
 * getDisableBinding, which combines the shared lock, the user or system adjust flag and an
 * optional per-row condition. rowCount is the shared row cursor: every add method writes at that
 * row and then advances it, and rowVisibilityBinding applies to each row added while it is set.
 * With start/end separators on, a separator comes before the first row and build appends a closing
 * one. The numeric, IPv4, charset and time editors all receive the one ValidationSupport held
 * here.
 */
package ch.schiller.settings;

import ch.schiller.commons.EnumStringConverter;
import ch.schiller.commons.I18N;
import ch.schiller.commons.Strings;
import ch.schiller.commons.fx.StringConstant;
import ch.schiller.commons.lookup.ServiceLookup;
import ch.schiller.ecg.pdms.model.ETimeFormat;
import ch.schiller.fx.components.CharsetTextField;
import ch.schiller.fx.components.IPv4AddressField;
import ch.schiller.fx.components.LengthLimitedPasswordField;
import ch.schiller.fx.components.LengthLimitedTextField;
import ch.schiller.fx.components.LineLengthLimitedTextArea;
import ch.schiller.fx.components.MaskTextField;
import ch.schiller.fx.components.NumberTextField;
import ch.schiller.fx.components.converter.IntegerConverter;
import ch.schiller.fx.components.datetime.TimePicker;
import ch.schiller.fx.components.icon.ESchillerIcon;
import ch.schiller.fx.components.icon.SchillerIconViewFactory;
import ch.schiller.services.settings.BooleanSettingsProperty;
import ch.schiller.services.settings.CharsetSettingsProperty;
import ch.schiller.services.settings.ColorSettingsProperty;
import ch.schiller.services.settings.EnumSettingsProperty;
import ch.schiller.services.settings.FileSettingsProperty;
import ch.schiller.services.settings.IPv4AddressSettingsProperty;
import ch.schiller.services.settings.ISettings;
import ch.schiller.services.settings.ImageSettingsProperty;
import ch.schiller.services.settings.IntegerSettingsProperty;
import ch.schiller.services.settings.LocalTimeSettingsProperty;
import ch.schiller.services.settings.SettingsPropertyBase;
import ch.schiller.services.settings.StringListSettingsProperty;
import ch.schiller.services.settings.StringSettingsProperty;
import ch.schiller.settings.model.ESettingLevel;
import ch.schiller.settings.model.ISettingKey;
import ch.schiller.ui.Dialogs;
import ch.schiller.ui.tooltip.SemaTooltip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.binding.StringExpression;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableBooleanValue;
import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Separator;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import javax.annotation.Nullable;

import org.controlsfx.validation.ValidationSupport;
import org.slf4j.LoggerFactory;

public class SettingPaneBuilder {

	public static final String INFO_STYLE_CLASS = "info-text-label";
	/**
	 * Passed to every NumberTextField, IPv4AddressField, CharsetTextField and TimePicker this
	 * builder creates, and exposed through getValidationSupport, so the whole pane shares one
	 * instance.
	 */
	private final ValidationSupport validationSupport;

	private final GridPane settingsPane;

	/**
	 * When true, every setting editor, every createButton button and every elevate button is
	 * disabled.
	 */
	private final ReadOnlyBooleanProperty lock;
	/**
	 * Enables USER-level editors; adjustSystemSetting below enables editors of every other level
	 * and also gates the elevate button.
	 */
	private final ReadOnlyBooleanProperty adjustUserSetting;
	private final ReadOnlyBooleanProperty adjustSystemSetting;
	/**
	 * Must be true for an elevate button to be enabled.
	 */
	private final ReadOnlyBooleanProperty elevateSetting;
	/**
	 * Bound into every TimePicker created here, so all time fields follow the same format setting.
	 */
	private final ReadOnlyObjectProperty<ETimeFormat> timeFormatSetting;

	/**
	 * When true, addConditionalSetting places an elevate node after each editor, and addLabeledRow
	 * keeps the last node of a row from growing.
	 */
	private final boolean useElevate;
	/**
	 * When false, DEVICE-level settings get a plain level icon instead of an elevate button.
	 */
	private final boolean deviceSettingsElevatable;

	/**
	 * Next free grid row. Every add method, separators included, places its nodes at this row and
	 * then increments it, so rows appear in call order.
	 */
	private int rowCount;
	/**
	 * Defaults to true; the single-argument constructor switches it off.
	 */
	private boolean useStartEndSeparator = true;

	private String cssStyleClass = null;
	/**
	 * Null means rows are always shown; otherwise bound into the visible and managed flags of each
	 * node added while it is set.
	 */
	private ObservableBooleanValue rowVisibilityBinding;

	/**
	 * Convenience setup where only the lock decides enablement: both adjust flags are fixed true,
	 * elevation is off, the time format is Format1, and no start/end separators are drawn.
	 */
	public SettingPaneBuilder(ReadOnlyBooleanProperty lockProperty) {
		this(lockProperty, new SimpleBooleanProperty(true), new SimpleBooleanProperty(true), new SimpleBooleanProperty(false), new SimpleObjectProperty<ETimeFormat>(ETimeFormat.Format1), false, false);
		this.setUseStartEndSeparator(false);
	}

	/**
	 * Each property argument must be non-null, or requireNonNull throws NullPointerException
	 * before the grid is created.
	 */
	public SettingPaneBuilder(ReadOnlyBooleanProperty lockProperty, ReadOnlyBooleanProperty adjustUserSetting, ReadOnlyBooleanProperty adjustSystemSetting, ReadOnlyBooleanProperty elevateSetting, ReadOnlyObjectProperty<ETimeFormat> timeFormatSetting, boolean useElevate, boolean deviceSettingsElevatable) {
		this.lock = Objects.requireNonNull(lockProperty);
		this.adjustUserSetting = Objects.requireNonNull(adjustUserSetting);
		this.adjustSystemSetting = Objects.requireNonNull(adjustSystemSetting);
		this.elevateSetting = Objects.requireNonNull(elevateSetting);
		this.timeFormatSetting = Objects.requireNonNull(timeFormatSetting);
		this.useElevate = useElevate;
		this.deviceSettingsElevatable = deviceSettingsElevatable;
		this.settingsPane = new GridPane();
		this.settingsPane.getStyleClass().add("settings-grid");
		this.validationSupport = new ValidationSupport();
	}

	public final ValidationSupport getValidationSupport() {
		return validationSupport;
	}

	/**
	 * Must be called before the first row is added to suppress or force the leading separator;
	 * build reads the flag again when it appends the trailing one.
	 */
	public final SettingPaneBuilder setUseStartEndSeparator(boolean useStartEndSeparator) {
		this.useStartEndSeparator = useStartEndSeparator;
		return this;
	}

	public final SettingPaneBuilder addTextNodes(String... captions) {
		// Wraps each string as a constant expression so both overloads share one layout path.
		StringExpression[] expressions = Arrays.asList(captions).stream().map(StringConstant::of).collect(Collectors.toList()).toArray(new StringExpression[captions.length]);
		return this.addTextNodes(expressions);
	}

	/**
	 * Places one label per caption in consecutive columns of one row. The first label does not
	 * grow horizontally, later ones do, and the last spans to the end of the grid. Example: three
	 * captions land in columns 0, 1 and 2, with column 2 spanning the rest; a single caption is
	 * both first and last, so it spans but does not grow. An empty array still consumes a row.
	 */
	public final SettingPaneBuilder addTextNodes(StringExpression... captions) {

		// The leading separator ignores the row-visibility binding, so it stays shown even if the
		// first rows are hidden.
		if (this.rowCount == 0 && this.useStartEndSeparator) {
			this.addSeparator(true);
		}

		boolean startLoop = true;
		int colIdx = 0;
		for (StringExpression caption : captions) {
			Label label = createLabel(null);
			label.textProperty().bind(caption);
			if (this.rowVisibilityBinding != null) {
				label.visibleProperty().bind(this.rowVisibilityBinding);
				label.managedProperty().bind(this.rowVisibilityBinding);
			}
			// Overrides the ALWAYS grow priority that createLabel set.
			GridPane.setHgrow(label, startLoop ? Priority.NEVER : Priority.ALWAYS);
			startLoop = false;
			if (colIdx == captions.length - 1) {
				GridPane.setColumnSpan(label, Integer.MAX_VALUE);
			}
			settingsPane.add(label, colIdx, this.rowCount);
			colIdx++;
		}

		this.rowCount++;
		return this;
	}

	public final SettingPaneBuilder addInfoTextNode(String caption) {
		return this.addInfoTextNode(StringConstant.of(caption));
	}

	/**
	 * Adds one full-width row holding an info icon followed by the caption, which takes all spare
	 * width inside the box.
	 */
	public final SettingPaneBuilder addInfoTextNode(StringExpression caption) {

		if (this.rowCount == 0 && this.useStartEndSeparator) {
			this.addSeparator(true);
		}

		Label label = createLabel(null);
		label.textProperty().bind(caption);
		label.getStyleClass().add("infotext-label");

		// Created through the icon factory, so the cssStyleClass set on this builder is not
		// applied to it.
		Label iconLabel = SchillerIconViewFactory.createGlyph(ESchillerIcon.INFO_CIRCLE);
		iconLabel.getStyleClass().add("infotext-icon");

		HBox box = new HBox(iconLabel, label);
		box.getStyleClass().add("infotext-box");

		HBox.setHgrow(iconLabel, Priority.NEVER);
		HBox.setHgrow(label, Priority.ALWAYS);

		if (this.rowVisibilityBinding != null) {
			box.visibleProperty().bind(this.rowVisibilityBinding);
			box.managedProperty().bind(this.rowVisibilityBinding);
		}

		// Spanning all columns lets the text use the whole pane width regardless of how many
		// columns other rows use.
		GridPane.setHgrow(box, Priority.NEVER);
		GridPane.setColumnSpan(box, Integer.MAX_VALUE);
		settingsPane.add(box, 0, this.rowCount++);
		return this;
	}

	/**
	 * Null entries leave their column empty but still advance the column index, so later nodes
	 * keep their positions. Example: (a, null, c) puts a in column 0 without growth and c in
	 * column 2 spanning the rest. Only the first slot is set to NEVER grow, and only when it is
	 * not also the last; a null first slot means no node is changed that way.
	 */
	public final SettingPaneBuilder addNodes(Node... nodes) {

		if (this.rowCount == 0 && this.useStartEndSeparator) {
			this.addSeparator(true);
		}

		boolean startLoop = true;
		int colIdx = 0;
		for (Node node : nodes) {
			if (node != null) {
				if (startLoop && colIdx != nodes.length - 1) {
					GridPane.setHgrow(node, Priority.NEVER);
				}
				if (colIdx == nodes.length - 1) {
					GridPane.setColumnSpan(node, Integer.MAX_VALUE);
				}
				if (this.rowVisibilityBinding != null) {
					node.visibleProperty().bind(this.rowVisibilityBinding);
					node.managedProperty().bind(this.rowVisibilityBinding);
				}
				settingsPane.add(node, colIdx, this.rowCount);
			}
			colIdx++;
			startLoop = false;
		}

		this.rowCount++;
		return this;
	}

	/**
	 * Uses the setting's own display name as the row caption.
	 */
	public final SettingPaneBuilder addSetting(SettingsPropertyBase<?> setting) {
		return addSetting(StringConstant.of(setting.getDisplayName()), setting);
	}

	public final SettingPaneBuilder addConditionalSetting(@Nullable ObservableBooleanValue disableValue, SettingsPropertyBase<?> setting) {
		return addConditionalSetting(StringConstant.of(setting.getDisplayName()), disableValue, setting);
	}

	/**
	 * Same as the conditional form with no extra disable condition.
	 */
	public final SettingPaneBuilder addSetting(StringExpression displayName, SettingsPropertyBase<?>... settings) {
		return this.addConditionalSetting(displayName, null, settings);
	}

	/**
	 * Creates one editor per setting in argument order, chosen by the first instanceof check that
	 * matches; an unmatched type throws UnsupportedOperationException before addLabeledRow runs,
	 * so no row is added, although editors made for earlier settings are already bound. String
	 * settings marked as password get a password field. With elevation on, nodes alternate editor
	 * and elevate node, e.g. two settings give editor1, elevate1, editor2, elevate2 in columns 1
	 * to 4.
	 */
	public final SettingPaneBuilder addConditionalSetting(StringExpression displayName, @Nullable ObservableBooleanValue disableValue, SettingsPropertyBase<?>... settings) {

		List<Node> valueNodes = new ArrayList<>(settings.length);
		for (SettingsPropertyBase<?> setting : settings) {

			if (setting instanceof EnumSettingsProperty) {
				valueNodes.add(createChoice((EnumSettingsProperty) setting, disableValue));
			} else if (setting instanceof BooleanSettingsProperty) {
				// The name is not shown on the check box because the row label already carries it.
				valueNodes.add(createCheckBox((BooleanSettingsProperty) setting, false, disableValue));
			} else if (setting instanceof StringSettingsProperty) {
				if (((StringSettingsProperty) setting).isPassword()) {
					valueNodes.add(createPasswordField((StringSettingsProperty) setting, disableValue));
				} else {
					valueNodes.add(createTextField((StringSettingsProperty) setting, disableValue));
				}
			} else if (setting instanceof StringListSettingsProperty) {
				valueNodes.add(createTextArea((StringListSettingsProperty) setting, disableValue));
			} else if (setting instanceof IntegerSettingsProperty) {
				valueNodes.add(createNumericTextField((IntegerSettingsProperty) setting, disableValue));
			} else if (setting instanceof IPv4AddressSettingsProperty) {
				valueNodes.add(createIPv4AddressField((IPv4AddressSettingsProperty) setting, disableValue));
			} else if (setting instanceof ColorSettingsProperty) {
				valueNodes.add(createColorPicker((ColorSettingsProperty) setting, disableValue));
			} else if (setting instanceof FileSettingsProperty) {
				valueNodes.add(createFileSelector((FileSettingsProperty) setting, disableValue));
			} else if (setting instanceof ImageSettingsProperty) {
				valueNodes.add(createImagePicker((ImageSettingsProperty) setting, disableValue));
			} else if (setting instanceof CharsetSettingsProperty) {
				valueNodes.add(createCharsetTextField((CharsetSettingsProperty) setting, disableValue));
			} else if (setting instanceof LocalTimeSettingsProperty) {
				valueNodes.add(createLocalTimeField((LocalTimeSettingsProperty) setting, disableValue));
			} else {
				throw new UnsupportedOperationException("Unsupported SettingPropertyType: " + setting.getClass().getName());
			}

			if (this.useElevate) {
				valueNodes.add(createElevateNode(setting));
			}
		}

		return addLabeledRow(displayName, valueNodes.toArray(new Node[valueNodes.size()]));
	}

	/**
	 * BOOTSTRAP and GLOBAL settings, and DEVICE settings when device elevation is off, get only
	 * their level icon, with nothing to click. All other levels get a button showing the level
	 * icon, whose action calls ElevateAction for this setting. Each returned node is set not to
	 * grow horizontally.
	 */
	public final Node createElevateNode(SettingsPropertyBase<?> setting) {
		if (setting.getLevel() == ESettingLevel.BOOTSTRAP || setting.getLevel() == ESettingLevel.GLOBAL || (!this.deviceSettingsElevatable && setting.getLevel() == ESettingLevel.DEVICE)) {
			Node node = getSettingLevelIcon(setting.getLevel());
			node.getStyleClass().add("elevate-node");
			GridPane.setHgrow(node, Priority.NEVER);
			return node;
		} else {
			Button button = new Button();
			// The id is "Elevate_" followed by the key name, giving the button a predictable
			// lookup id.
			button.setId("Elevate_" + setting.getKeyName());
			button.getStyleClass().add("elevate-node");
			button.setGraphic(getSettingLevelIcon(setting.getLevel()));
			// Both tooltips are created once here; the binding only switches between them, showing
			// an empty one once the setting is global and the translated hint otherwise.
			button.tooltipProperty().bind(Bindings.when(setting.globalProperty())
					.then(new Tooltip())
					.otherwise(
							new Tooltip(I18N.translate(SettingPaneBuilder.class, "SettingPaneBuilder.ElevateButton.Tooltip"))
					)
			);
			// Disabled if locked, if system settings may not be adjusted, if elevation is not
			// allowed, or if the setting is already global. The BOOTSTRAP term is a fixed property
			// computed from the level at creation time, so it does not react to later changes.
			button.disableProperty().bind(this.lock.or(this.adjustSystemSetting.not()).or(this.elevateSetting.not()).or(setting.globalProperty()).or(new SimpleBooleanProperty(setting.getLevel() == ESettingLevel.BOOTSTRAP)));
			button.setOnAction(new ElevateAction(setting));
			GridPane.setHgrow(button, Priority.NEVER);
			return button;
		}
	}

	/**
	 * USER, GLOBAL and BOOTSTRAP each have their own glyph; DEVICE and any other level fall to the
	 * laptop glyph. A null level makes the switch throw NullPointerException.
	 */
	private Node getSettingLevelIcon(ESettingLevel level) {
		switch (level) {
			case USER:
				return SchillerIconViewFactory.createGlyph(ESchillerIcon.PATIENT);
			case GLOBAL:
				return SchillerIconViewFactory.createGlyph(ESchillerIcon.GLOBE);
			case BOOTSTRAP:
				return SchillerIconViewFactory.createGlyph(ESchillerIcon.GEARS);
			default:
				return SchillerIconViewFactory.createGlyph(ESchillerIcon.LAPTOP);
		}
	}

	public final SettingPaneBuilder addLabeledRow(String displayName, Node... valueNodes) {
		return this.addLabeledRow(StringConstant.of(displayName), valueNodes);
	}

	/**
	 * The caption goes in column 0 and the value nodes from column 1 on. labelFor points at the
	 * first value node, so mnemonics and accessibility tie the caption to it. An empty node list
	 * yields a caption-only row. Unlike addNodes, no value node is given a column span.
	 */
	public SettingPaneBuilder addLabeledRow(StringExpression displayName, Node... valueNodes) {
		if (this.rowCount == 0 && this.useStartEndSeparator) {
			this.addSeparator(true);
		}

		// Created directly rather than through createLabel, so the builder's cssStyleClass is not
		// added to row captions.
		Label label = new Label();
		label.textProperty().bind(displayName);

		if (this.rowVisibilityBinding != null) {
			label.visibleProperty().bind(this.rowVisibilityBinding);
			label.managedProperty().bind(this.rowVisibilityBinding);
		}

		label.getStyleClass().add("setting-label");
		if (valueNodes.length > 0) {
			label.setLabelFor(valueNodes[0]);
		}
		GridPane.setHgrow(label, Priority.NEVER);
		settingsPane.add(label, 0, rowCount);

		int colIdx = 1;
		for (Node valueNode : valueNodes) {

			// With elevation on, only the final node is kept from growing. colIdx starts at 1, so
			// the last node matches colIdx == length. Example: two settings with elevate nodes
			// fill columns 1 to 4; only column 4 is NEVER, and the elevate node in column 2 is
			// reset to ALWAYS here, overriding the NEVER set in createElevateNode.
			if (useElevate && colIdx == valueNodes.length) {
				GridPane.setHgrow(valueNode, Priority.NEVER);
			} else {
				GridPane.setHgrow(valueNode, Priority.ALWAYS);
			}
			if (this.rowVisibilityBinding != null) {
				valueNode.visibleProperty().bind(this.rowVisibilityBinding);
				valueNode.managedProperty().bind(this.rowVisibilityBinding);
			}
			settingsPane.add(valueNode, colIdx, rowCount);
			colIdx++;
		}
		this.rowCount++;
		return this;
	}

	/**
	 * Applies to rows added after this call until rowsAlwaysVisible clears it; rows already added
	 * keep whatever binding they got. Both visible and managed are bound, so hidden rows also free
	 * their layout space.
	 */
	public final SettingPaneBuilder rowsVisibleIf(ObservableBooleanValue rowVisibilityBinding) {
		this.rowVisibilityBinding = rowVisibilityBinding;
		return this;
	}

	public final SettingPaneBuilder rowsAlwaysVisible() {
		this.rowVisibilityBinding = null;
		return this;
	}

	/**
	 * Unlike the start/end separators, this one follows the current row-visibility binding.
	 */
	public final SettingPaneBuilder addSeparator() {
		return this.addSeparator(false);
	}

	/**
	 * Occupies its own row and spans every column. The start/end separators pass true so they are
	 * never hidden with a group of rows.
	 */
	private SettingPaneBuilder addSeparator(boolean ignoreRowVisibilityBinding) {
		Separator separator = new Separator(Orientation.HORIZONTAL);
		if (!ignoreRowVisibilityBinding && this.rowVisibilityBinding != null) {
			separator.visibleProperty().bind(this.rowVisibilityBinding);
			separator.managedProperty().bind(this.rowVisibilityBinding);
		}
		separator.getStyleClass().add("settings-separator");
		this.settingsPane.add(separator, 0, rowCount, Integer.MAX_VALUE, 1);
		this.rowCount++;
		return this;
	}

	/**
	 * Affects only controls created after this call. It is applied by createLabel and the create
	 * methods, but not to row captions from addLabeledRow, separators or icons.
	 */
	public final SettingPaneBuilder setCssStyleClassForComponents(String cssStyleClass) {
		this.cssStyleClass = cssStyleClass;
		return this;
	}

	protected final String getCssStyleClass() {
		return this.cssStyleClass;
	}

	/**
	 * Each call appends another trailing separator when enabled, so calling it twice adds two. It
	 * returns the live grid itself, so later add calls still change the returned pane.
	 */
	public final Region build() {
		if (this.useStartEndSeparator) {
			this.addSeparator(true);
		}
		return this.settingsPane;
	}

	/**
	 * Wraps text and lifts the maximum width so the label can fill its cell. A grow priority of
	 * ALWAYS is set, which callers such as addTextNodes may overwrite.
	 */
	public final Label createLabel(String caption) {
		Label label = new Label(caption);
		label.setWrapText(true);
		label.setMaxWidth(Integer.MAX_VALUE);
		GridPane.setHgrow(label, Priority.ALWAYS);
		if (this.cssStyleClass != null) {
			label.getStyleClass().add(this.cssStyleClass);
		}
		return label;
	}

	/**
	 * The SemaTooltip is constructed with the label and shows the given node as its graphic; the
	 * question glyph and hand cursor mark the label as hoverable for help.
	 */
	public final Node createLabelWithTooltip(String caption, Node tooltipContent) {
		Label label = createLabel(caption);
		label.graphicProperty().set(SchillerIconViewFactory.createGlyph(ESchillerIcon.QUESTION_CIRCLE));
		label.setCursor(Cursor.HAND);

		Tooltip tooltip = new SemaTooltip(label);
		tooltip.graphicProperty().set(tooltipContent);
		label.setTooltip(tooltip);

		label.getStyleClass().add("settings-tooltip");

		return label;
	}

	public final <T extends Enum<T>> ChoiceBox<T> createChoice(EnumSettingsProperty<T> setting) {
		return createChoice(setting, null);
	}

	public final <T extends Enum<T>> ChoiceBox<T> createChoice(EnumSettingsProperty<T> setting, @Nullable ObservableBooleanValue disableValue) {
		return createChoice(setting, setting.getSettingValues(), disableValue);
	}

	/**
	 * The offered values come from settingsValues through a new observable list, so later changes
	 * to the list passed in do not reach the box. Display text comes from EnumStringConverter
	 * built from the enum class and the setting's appendix, and the selection is bound both ways
	 * to the setting.
	 */
	public final <T extends Enum<T>> ChoiceBox<T> createChoice(EnumSettingsProperty<T> setting, List<T> settingsValues, @Nullable ObservableBooleanValue disableValue) {
		ChoiceBox<T> choice = new ChoiceBox<>(FXCollections.observableArrayList(settingsValues));
		choice.setConverter(new EnumStringConverter<>(setting.getEnumClass(), setting.getAppendix()));
		choice.setId(setting.getKeyName());
		choice.valueProperty().bindBidirectional(setting);
		choice.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		choice.setMaxWidth(Integer.MAX_VALUE);
		if (this.cssStyleClass != null) {
			choice.getStyleClass().add(this.cssStyleClass);
		}
		return choice;
	}

	public final CheckBox createCheckBox(BooleanSettingsProperty setting) {
		return createCheckBox(setting, false, null);
	}

	/**
	 * showName puts the display name on the box itself; addConditionalSetting passes false.
	 */
	public final CheckBox createCheckBox(BooleanSettingsProperty setting, boolean showName, @Nullable ObservableBooleanValue disableValue) {
		CheckBox checkBox = new CheckBox();
		checkBox.setId(setting.getKeyName());
		if (showName) {
			checkBox.setText(setting.getDisplayName());
		}
		checkBox.selectedProperty().bindBidirectional(setting);
		checkBox.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		checkBox.setMaxWidth(Integer.MAX_VALUE);
		if (this.cssStyleClass != null) {
			checkBox.getStyleClass().add(this.cssStyleClass);
		}
		return checkBox;
	}

	public final TextField createTextField(StringSettingsProperty setting) {
		return createTextField(setting, null);
	}

	public final TextField createTextField(StringSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		// The field limits its text to the setting's maximum length, and the text is bound both
		// ways to the setting.
		LengthLimitedTextField textfield = new LengthLimitedTextField(setting.getMaxLength());
		textfield.setId(setting.getKeyName());
		textfield.textProperty().bindBidirectional(setting);
		textfield.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		textfield.setMaxWidth(Integer.MAX_VALUE);
		// Puts a "Text" marker in the node's property map, where other code can read it through
		// getProperties.
		textfield.getProperties().put("Text", Boolean.TRUE);
		if (this.cssStyleClass != null) {
			textfield.getStyleClass().add(this.cssStyleClass);
		}
		return textfield;
	}

	public final TextArea createTextArea(StringListSettingsProperty setting) {
		return createTextArea(setting, null);
	}

	public final TextArea createTextArea(StringListSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		// Limits come from the setting's line length and maximum length; the text is bound both
		// ways to the setting.
		LineLengthLimitedTextArea textArea = new LineLengthLimitedTextArea(setting.getLineLength(), setting.getMaxLength());
		textArea.setId(setting.getKeyName());
		textArea.textProperty().bindBidirectional(setting);
		textArea.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		textArea.setMaxWidth(Integer.MAX_VALUE);
		textArea.getProperties().put("Text", Boolean.TRUE);
		if (this.cssStyleClass != null) {
			textArea.getStyleClass().add(this.cssStyleClass);
		}
		return textArea;
	}

	public final NumberTextField createNumericTextField(IntegerSettingsProperty setting) {
		return createNumericTextField(setting, null);
	}

	/**
	 * Upper and lower limits come from the setting as BigDecimal values. The setting is bound to
	 * the field's validated text through an IntegerConverter, not to its raw text property, and
	 * the field gets the shared validation support.
	 */
	public final NumberTextField createNumericTextField(IntegerSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		NumberTextField numberField = new NumberTextField(this.validationSupport, true);
		numberField.setId(setting.getKeyName());
		numberField.setUpperLimit(new BigDecimal(setting.getMaxValue()));
		numberField.setLowerLimit(new BigDecimal(setting.getMinValue()));
		numberField.validatedTextProperty().bindBidirectional(setting, new IntegerConverter(false));
		numberField.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		numberField.setMaxWidth(Integer.MAX_VALUE);
		numberField.getProperties().put("Numeric", Boolean.TRUE);
		if (this.cssStyleClass != null) {
			numberField.getStyleClass().add(this.cssStyleClass);
		}
		return numberField;
	}

	public final Spinner<Integer> createSpinnerField(IntegerSettingsProperty setting) {
		return createSpinnerField(setting, null);
	}

	/**
	 * The factory takes the setting's minimum, maximum and current value before the two-way
	 * binding is made. addConditionalSetting never picks this editor; callers add it themselves.
	 */
	public final Spinner<Integer> createSpinnerField(IntegerSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		SpinnerValueFactory.IntegerSpinnerValueFactory factory
				= new SpinnerValueFactory.IntegerSpinnerValueFactory(setting.getMinValue(), setting.getMaxValue(), setting.get());
		Spinner<Integer> numberField = new Spinner<>(factory);
		factory.valueProperty().bindBidirectional(setting);
		numberField.setId(setting.getKeyName());
		numberField.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		numberField.setMaxWidth(Integer.MAX_VALUE);
		numberField.getProperties().put("Numeric", Boolean.TRUE);
		if (this.cssStyleClass != null) {
			numberField.getStyleClass().add(this.cssStyleClass);
		}
		return numberField;
	}

	public final IPv4AddressField createIPv4AddressField(IPv4AddressSettingsProperty setting) {
		return createIPv4AddressField(setting, null);
	}

	public final IPv4AddressField createIPv4AddressField(IPv4AddressSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		IPv4AddressField field = new IPv4AddressField(validationSupport);
		field.setId(setting.getKeyName());
		field.ipAddressProperty().bindBidirectional(setting);
		field.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		field.setMaxWidth(Integer.MAX_VALUE);
		if (this.cssStyleClass != null) {
			field.getStyleClass().add(this.cssStyleClass);
		}
		return field;
	}

	public final PasswordField createPasswordField(StringSettingsProperty setting) {
		return createPasswordField(setting, null);
	}

	/**
	 * The field only reads the stored password through a one-way binding, and typed text reaches
	 * the setting only through the focus listener. On focus loss, the text is written when the
	 * field reports a change and the text is not blank, so an empty entry keeps the old password.
	 * The field is cleared on every focus change, gain or loss.
	 */
	public final PasswordField createPasswordField(StringSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		LengthLimitedPasswordField pwdField = new LengthLimitedPasswordField(setting.getMaxLength());
		pwdField.setId(setting.getKeyName());
		pwdField.passwordProperty().bind(setting);
		pwdField.focusedProperty().addListener((obs, oldValue, newValue) -> {
			if (!newValue && pwdField.passwordChangedProperty().get() && Strings.isNotBlank(pwdField.getText())) {
				setting.set(pwdField.getText());
			}
			pwdField.clear();
		});
		pwdField.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		pwdField.setMaxWidth(Integer.MAX_VALUE);
		pwdField.getProperties().put("Text", Boolean.TRUE);
		if (this.cssStyleClass != null) {
			pwdField.getStyleClass().add(this.cssStyleClass);
		}
		return pwdField;
	}

	public final MaskTextField createMaskField(StringSettingsProperty setting) {
		return createMaskField(setting, null);
	}

	/**
	 * No mask is configured here, and addConditionalSetting never picks this editor; callers place
	 * it themselves.
	 */
	public final MaskTextField createMaskField(StringSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		MaskTextField maskField = new MaskTextField();
		maskField.setId(setting.getKeyName());
		maskField.textProperty().bindBidirectional(setting);
		maskField.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		maskField.setMaxWidth(Integer.MAX_VALUE);
		maskField.getProperties().put("Text", Boolean.TRUE);
		if (this.cssStyleClass != null) {
			maskField.getStyleClass().add(this.cssStyleClass);
		}
		return maskField;
	}

	/**
	 * Only the lock and the optional disableValue control this button; the adjust flags and
	 * setting levels play no part. The text is used as given.
	 */
	public final Button createButton(String translate, EventHandler<ActionEvent> onAction, @Nullable BooleanBinding disableValue) {
		Button button = new Button(translate);
		button.setOnAction(onAction);
		button.disableProperty().bind(disableValue == null ? lock : Bindings.or(lock, disableValue));
		if (this.cssStyleClass != null) {
			button.getStyleClass().add(this.cssStyleClass);
		}
		return button;
	}

	public final ColorPicker createColorPicker(ColorSettingsProperty setting) {
		return createColorPicker(setting, null);
	}

	/**
	 * Unlike the other editors, no id is set on the picker.
	 */
	public final ColorPicker createColorPicker(ColorSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		ColorPicker colorPicker = new ColorPicker();
		colorPicker.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		colorPicker.valueProperty().bindBidirectional(setting);
		colorPicker.setMaxWidth(Integer.MAX_VALUE);
		if (this.cssStyleClass != null) {
			colorPicker.getStyleClass().add(this.cssStyleClass);
		}

		return colorPicker;
	}

	public final HBox createFileSelector(FileSettingsProperty setting) {
		return createFileSelector(setting, null);
	}

	/**
	 * A text field and a chooser button share one box, and the disable binding is placed on the
	 * box so both are disabled together. The text field holds at most 1028 characters and is bound
	 * both ways to the setting. Ids are the key name with ".textfield" and ".button" appended.
	 */
	public final HBox createFileSelector(FileSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		LengthLimitedTextField textfield = new LengthLimitedTextField(1028);
		textfield.textProperty().bindBidirectional(setting);
		textfield.setMaxWidth(Double.MAX_VALUE);
		textfield.getProperties().put("Text", Boolean.TRUE);
		textfield.setId(setting.getKeyName() + ".textfield");
		Button button = new Button();
		// Shows a file glyph when the setting accepts files and a folder glyph when it accepts
		// directories.
		button.setGraphic(SchillerIconViewFactory.createGlyph(setting.supportsFiles() ? ESchillerIcon.FILE : ESchillerIcon.FOLDER));
		button.setId(setting.getKeyName() + ".button");
		button.setOnAction(event -> onFileSelectorButtonAction(setting));
		HBox box = new HBox(textfield, button);
		box.setSpacing(10);
		box.setMaxWidth(Double.MAX_VALUE);
		box.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		HBox.setHgrow(textfield, Priority.ALWAYS);
		HBox.setHgrow(button, Priority.NEVER);

		if (this.cssStyleClass != null) {
			textfield.getStyleClass().add(this.cssStyleClass);
			button.getStyleClass().add(this.cssStyleClass);
		}
		return box;
	}

	/**
	 * Picks a file or directory chooser by supportsFiles, opened without an owner window. A
	 * cancelled dialog returns null, and the setting is left unchanged.
	 */
	private void onFileSelectorButtonAction(FileSettingsProperty setting) {
		File file;
		if (setting.supportsFiles()) {
			FileChooser fileChooser = new FileChooser();
			// Opens in the folder of the currently configured file, if that folder still exists.
			final File folder = setting.getAsFile() == null ? null : setting.getAsFile().getParentFile();
			if (folder != null && folder.isDirectory()) {
				fileChooser.setInitialDirectory(folder);
			}
			// The setting's extension filters are added to a fresh chooser on each click, so they
			// are never duplicated.
			fileChooser.getExtensionFilters().addAll(setting.getExtensionFilters());
			fileChooser.setTitle(setting.getDisplayName());
			file = fileChooser.showOpenDialog(null);
		} else {
			DirectoryChooser directoryChooser = new DirectoryChooser();
			// Opens in the currently configured folder, if it still exists.
			if (setting.getAsFile() != null && setting.getAsFile().isDirectory()) {
				directoryChooser.setInitialDirectory(setting.getAsFile());
			}
			directoryChooser.setTitle(setting.getDisplayName());
			file = directoryChooser.showDialog(null);
		}
		if (file != null) {
			setting.setFile(file);
		}
	}

	public final Node createImagePicker(ImageSettingsProperty setting) {
		return createImagePicker(setting, null);
	}

	/**
	 * The label shows the image view as its graphic when an image is set, and the translated
	 * no-image text otherwise; exactly one of text and graphic is non-null at a time. The view is
	 * sized from the setting's preferred width and height, and the disable binding sits on the
	 * whole box.
	 */
	public final Node createImagePicker(ImageSettingsProperty setting, @Nullable ObservableBooleanValue disableValue) {
		ImageView imageView = new ImageView();
		imageView.imageProperty().bind(setting);
		imageView.setFitHeight(setting.getPrefHeight());
		imageView.setFitWidth(setting.getPrefWidth());

		Label label = new Label();
		label.textProperty().bind(Bindings.createStringBinding(() -> {
			return imageView.imageProperty().get() == null ? I18N.translate(SettingPaneBuilder.class, "SettingPaneBuilder.NoImageSelected") : null;
		}, imageView.imageProperty()));
		label.graphicProperty().bind(Bindings.createObjectBinding(() -> {
			return imageView.imageProperty().get() == null ? null : imageView;
		}, imageView.imageProperty()));
		label.setMaxWidth(Double.MAX_VALUE);

		Button button = new Button();
		button.setGraphic(SchillerIconViewFactory.createGlyph(ESchillerIcon.FILE));
		button.setOnAction((event) -> {
			showFilePickerDialog(setting);
		});
		HBox box = new HBox(label, button);
		box.setAlignment(Pos.CENTER);
		box.setSpacing(10);
		box.setMaxWidth(Double.MAX_VALUE);
		box.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		// Ties the label's preferred height to the box height so the preview takes the row's full
		// height.
		label.prefHeightProperty().bind(box.heightProperty());
		HBox.setHgrow(label, Priority.ALWAYS);
		HBox.setHgrow(button, Priority.NEVER);

		if (this.cssStyleClass != null) {
			button.getStyleClass().add(this.cssStyleClass);
		}
		return box;
	}

	/**
	 * Offers gif, jpg, jpeg, bmp and png files and passes the setting's preferred height-to-width
	 * ratio to createImage. The setting changes only when a file was chosen and createImage
	 * returned an image. Being protected and non-final, it can be overridden by a subclass.
	 */
	protected void showFilePickerDialog(ImageSettingsProperty setting) {
		final FileChooser fileChooser = new FileChooser();
		final String filterName = I18N.translate(SettingPaneBuilder.class, "SettingPaneBuilder.ImageFilter.Text");
		fileChooser.getExtensionFilters().add(new FileChooser.ExtensionFilter(filterName, "*.gif", "*.jpg", "*.jpeg", "*.bmp", "*.png"));
		fileChooser.setTitle(setting.getDisplayName());
		File file = fileChooser.showOpenDialog(null);
		if (file != null) {
			Image image = this.createImage(file, setting.getPrefHeight() / setting.getPrefWidth());
			if (image != null) {
				setting.set(image);
			}
		}
	}

	/**
	 * Loads the file through a stream closed by try-with-resources, and returns the image only
	 * when its orientation fits the required height-to-width ratio. Otherwise it shows an error
	 * dialog naming the expected landscape or portrait format, or logs a read failure, and returns
	 * null.
	 */
	protected final Image createImage(File file, double requiredRatio) {
		try (FileInputStream inputStream = new FileInputStream(file)) {
			Image image = new Image(inputStream);
			// Image does not throw for content it cannot decode; it reports an error instead.
			if (image.isError()) {
				throw new IOException("Not a readable image", image.getException());
			}

			double imageRatio = image.getHeight() / image.getWidth();
			// Accepts when both ratios are below 1 or both are not above 1. Example: required 0.5
			// and an 800-wide, 400-high image gives 0.5, which is accepted. A 400-wide, 800-high
			// image gives 2 and fails both tests. A square image gives 1, which passes the second
			// test for any required ratio of 1 or less. A required ratio of exactly 1 accepts
			// every image.
			if ((imageRatio < 1) == (requiredRatio < 1) || (imageRatio > 1) == (requiredRatio > 1)) {
				return image;
			}

			String format;
			if (requiredRatio < 1) {
				format = I18N.translate(SettingPaneBuilder.class, "SettingPaneBuilder.LandscapeImageFormat.Text");
			} else {
				format = I18N.translate(SettingPaneBuilder.class, "SettingPaneBuilder.PortraitImageFormat.Text");
			}

			Dialogs.showError(
					I18N.translate(SettingPaneBuilder.class, "SettingPaneBuilder.InvalidImageFormat.Title")
					, I18N.translate(SettingPaneBuilder.class, "SettingPaneBuilder.InvalidImageFormat.Text", format)
					, "InvalidImageDialog"
			);
		} catch (FileNotFoundException ex) {
			LoggerFactory.getLogger(SettingPaneBuilder.class).error("Image not found [" + file.getPath() + "]", ex);
		} catch (IOException ex) {
			LoggerFactory.getLogger(SettingPaneBuilder.class).error("Error while processing image [" + file.getPath() + "]", ex);
		}
		return null;
	}

	/**
	 * disableValue may be null, as addConditionalSetting passes it, and getDisableBinding handles
	 * null. The charset is bound both ways to the setting.
	 */
	public final Node createCharsetTextField(CharsetSettingsProperty setting, ObservableBooleanValue disableValue) {
		CharsetTextField textfield = new CharsetTextField(this.validationSupport, true, 100);
		textfield.setId(setting.getKeyName());
		textfield.charsetProperty().bindBidirectional(setting);
		textfield.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		textfield.setMaxWidth(Integer.MAX_VALUE);
		textfield.getProperties().put("Text", Boolean.TRUE);
		if (this.cssStyleClass != null) {
			textfield.getStyleClass().add(this.cssStyleClass);
		}
		return textfield;
	}

	/**
	 * The time format follows timeFormatSetting live, and the validated value, not raw input, is
	 * bound both ways to the setting.
	 */
	public final Node createLocalTimeField(LocalTimeSettingsProperty setting, ObservableBooleanValue disableValue) {
		TimePicker timepicker = new TimePicker(this.validationSupport);
		timepicker.setId(setting.getKeyName());
		timepicker.timeFormatProperty().bind(this.timeFormatSetting);
		timepicker.validatedValueProperty().bindBidirectional(setting);
		timepicker.disableProperty().bind(getDisableBinding(disableValue, setting.getLevel()));
		timepicker.setMaxWidth(Integer.MAX_VALUE);
		timepicker.getProperties().put("Numeric", Boolean.TRUE);
		if (this.cssStyleClass != null) {
			timepicker.getStyleClass().add(this.cssStyleClass);
		}
		return timepicker;
	}

	/**
	 * Returns not(not lock and adjustFlag and not disableValue), where adjustFlag is
	 * adjustUserSetting for USER and adjustSystemSetting for every other level. Example: unlocked,
	 * user adjust allowed, level USER, disableValue true gives enabled = true and true and false =
	 * false, so disabled. Each call builds a new live binding chain.
	 */
	public final BooleanBinding getDisableBinding(@Nullable ObservableBooleanValue disableValue, ESettingLevel level) {
		BooleanBinding controlEnabled = this.lock.not();//lock is true if controls should be disabled
		if (level == ESettingLevel.USER) {
			controlEnabled = controlEnabled.and(this.adjustUserSetting);
		} else {
			controlEnabled = controlEnabled.and(this.adjustSystemSetting);
		}
		if (disableValue != null) {
			controlEnabled = controlEnabled.and(Bindings.not(disableValue));
		}
		return controlEnabled.not();
	}

	/**
	 * Button action that moves one setting up through the ISettings service and then saves. The
	 * service is looked up on every click rather than cached.
	 */
	private static class ElevateAction implements EventHandler<ActionEvent> {

		private final ISettingKey<?> settingKey;

		public ElevateAction(ISettingKey<?> settingKey) {
			this.settingKey = settingKey;
		}

		@Override
		public void handle(ActionEvent event) {
			// Elevation happens before persisting; if persist throws an IOException, the error is
			// only logged and the elevate call is not undone.
			ServiceLookup.lookup(ISettings.class).elevate(this.settingKey);
			try {
				ServiceLookup.lookup(ISettings.class).persist();
			} catch (IOException ex) {
				LoggerFactory.getLogger(ElevateAction.class).error("Error while elevating setting [" + this.settingKey.getKeyName() + "]", ex);
			}
		}
	}
}
