// Stand-in for the Bukkit server API: only what the plug-in calls.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
	private List<Entry<Method, Listener>> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getDeclaredMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				method.setAccessible(true);
				handlers.add(new SimpleEntry<>(method, listener));
			}
		}
	}

	public void callEvent(Event event) {
		List<Entry<Method, Listener>> called = new ArrayList<>();
		for (Entry<Method, Listener> handler : handlers) {
			if (handler.getKey().getParameterTypes()[0].isInstance(event)) called.add(handler);
		}
		called.sort((a, b) -> a.getKey().getAnnotation(EventHandler.class).priority().compareTo(b.getKey().getAnnotation(EventHandler.class).priority()));
		for (Entry<Method, Listener> handler : called) {
			if (handler.getKey().getAnnotation(EventHandler.class).ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) continue;
			try {
				handler.getKey().invoke(handler.getValue(), event);
			} catch (ReflectiveOperationException e) {
				// A handler's exception stops dispatch and propagates, while Bukkit logs it and
				// calls the remaining handlers.
				throw new RuntimeException(e.getCause());
			}
		}
	}
}
