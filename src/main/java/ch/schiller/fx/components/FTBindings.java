package ch.schiller.fx.components;

import ch.schiller.commons.fx.IMapper;

import javafx.beans.property.Property;

public final class FTBindings {

	private FTBindings() {
	}

	/**
	 * Binds target and source both ways through the mapper. The target takes the mapped value of
	 * the source at once.
	 */
	public static <S, T> void bind(final Property<T> target, final Property<S> source, final IMapper<S, T> mapper) {
		// Set while one side writes the other, so the change coming back is not written again.
		final boolean[] updating = new boolean[1];
		target.setValue(mapper.toTargetType(source.getValue()));
		source.addListener((observable, oldValue, newValue) -> {
			if (!updating[0]) {
				updating[0] = true;
				try {
					target.setValue(mapper.toTargetType(newValue));
				} finally {
					updating[0] = false;
				}
			}
		});
		target.addListener((observable, oldValue, newValue) -> {
			if (!updating[0]) {
				updating[0] = true;
				try {
					source.setValue(mapper.toSourceType(newValue));
				} finally {
					updating[0] = false;
				}
			}
		});
	}
}
