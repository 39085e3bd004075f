package ch.schiller.commons.lookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Finds the implementations registered under META-INF/services. Each implementation is created once, and the same
 * instances come back on every later call.
 */
public final class ServiceLookup {

	private static final Map<Class<?>, List<?>> SERVICES = new ConcurrentHashMap<>();

	private ServiceLookup() {
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> lookupAll(final Class<T> service) {
		return (List<T>) SERVICES.computeIfAbsent(service, s -> {
			final List<Object> instances = new ArrayList<>();
			ServiceLoader.load(s).forEach(instances::add);
			return Collections.unmodifiableList(instances);
		});
	}

	public static <T> T lookup(final Class<T> service) {
		final List<T> services = lookupAll(service);
		if (services.isEmpty()) {
			throw new IllegalStateException("No implementation registered for " + service.getName());
		}
		return services.get(0);
	}
}
