// Stand-in for the server API (Bukkit): only what AdvancedShops calls.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;
import org.bukkit.event.*;

public class PluginManager {
    private record Handler(Listener listener, Method method, Class<?> type, EventHandler info, Plugin plugin) {}

    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, inherited ones included, are found; Bukkit also registers the
        // listener class's own non-public handlers.
        for (Method m : listener.getClass().getMethods()) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            if (info == null) continue;
            if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                System.err.println("[" + plugin.getName() + "] invalid @EventHandler " + m);
                continue;
            }
            m.setAccessible(true);
            handlers.add(new Handler(listener, m, m.getParameterTypes()[0], info, plugin));
        }
        // stable sort: registration order is kept within one priority
        handlers.sort(Comparator.comparing(h -> h.info().priority()));
    }

    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            // Handlers of a disabled plugin still run here, whereas Bukkit skips them.
            if (!h.type().isAssignableFrom(event.getClass())) continue;
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof Error err) throw err; // e.g. a test's AssertionError
                System.err.println("Could not pass event " + event.getEventName() + " to " + h.plugin().getName());
                e.getCause().printStackTrace();
            } catch (ReflectiveOperationException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void unregisterAll(Plugin plugin) { handlers.removeIf(h -> h.plugin() == plugin); }
}
