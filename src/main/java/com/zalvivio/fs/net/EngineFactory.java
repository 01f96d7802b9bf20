/*
 * Builds one implementation per interface by reflection on first request and caches it in a static
 * map. Because getImpl is synchronized, two threads cannot build the same one twice.
 */
package com.zalvivio.fs.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out the engine implementations: engine.X is served by engine.engineImpl.XImpl, one
 * instance each.
 */
public class EngineFactory {
	private static final Map<Class<?>, Object> ENGINES = new HashMap<Class<?>, Object>();

	@SuppressWarnings("unchecked")
	public static synchronized <T> T getImpl(Class<T> engine) {
		Object impl = ENGINES.get(engine);
		if (impl == null) {
			try {
				// For a.b.Foo this loads a.b.engineImpl.FooImpl, which needs a public no-argument
				// constructor.
				impl = Class.forName(engine.getPackage().getName() + ".engineImpl." + engine.getSimpleName() + "Impl").newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			ENGINES.put(engine, impl);
		}
		// The cast is unchecked. If the loaded class does not implement the interface, the
		// ClassCastException appears at the caller's assignment, not here.
		return (T) impl;
	}
}
