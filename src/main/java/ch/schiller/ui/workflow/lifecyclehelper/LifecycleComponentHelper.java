package ch.schiller.ui.workflow.lifecyclehelper;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.Property;
import javafx.beans.value.ObservableValue;

/**
 * Keeps bindings that only hold while a component is shown: they are bound on resume and unbound
 * on pause, and forgotten on destroy.
 */
public final class LifecycleComponentHelper {

	private final List<Registration> registrations = new ArrayList<>();

	public <T> void bindOnResume(final Property<T> property, final ObservableValue<T> observable) {
		this.registrations.add(new Registration(() -> property.bind(observable), property::unbind));
	}

	public <T> void bindBidirectionalOnResume(final Property<T> property1, final Property<T> property2) {
		this.registrations.add(new Registration(() -> property1.bindBidirectional(property2), () -> property1.unbindBidirectional(property2)));
	}

	public void notifyResume() {
		this.registrations.forEach(registration -> registration.bind().run());
	}

	public void notifyPause() {
		this.registrations.forEach(registration -> registration.unbind().run());
	}

	public void notifyDestroy() {
		notifyPause();
		this.registrations.clear();
	}

	private record Registration(Runnable bind, Runnable unbind) {
	}
}
