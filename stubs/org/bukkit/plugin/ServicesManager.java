// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.plugin;

import java.util.*;

public class ServicesManager {
    private final Map<Class<?>, List<RegisteredServiceProvider<?>>> services = new HashMap<>();

    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
        // Plugin is ignored; Bukkit stores it on the registration.
        services.computeIfAbsent(service, k -> new ArrayList<>())
                .add(new RegisteredServiceProvider<>(provider, priority));
    }

    // The highest-priority provider (the first registered among equals), or null.
    @SuppressWarnings("unchecked")
    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        RegisteredServiceProvider<?> best = null;
        for (RegisteredServiceProvider<?> r : services.getOrDefault(service, List.of())) {
            if (best == null || r.getPriority().compareTo(best.getPriority()) > 0) best = r;
        }
        return (RegisteredServiceProvider<T>) best;
    }
}
