// Stand-in for the Facebook SDK: the CallbackManager implementation. Routes activity results by
// request code to a handler registered on this manager, else to one registered for the process.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class CallbackManagerImpl implements f {
	private static final Map<Integer, BiConsumer<Integer, Intent>> staticHandlers = new HashMap<>();
	private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

	public static void registerStaticHandler(int requestCode, BiConsumer<Integer, Intent> handler) {
		staticHandlers.put(requestCode, handler);
	}

	public void registerHandler(int requestCode, BiConsumer<Integer, Intent> handler) {
		handlers.put(requestCode, handler);
	}

	@Override
	public boolean a(int requestCode, int resultCode, Intent data) {
		BiConsumer<Integer, Intent> handler = handlers.getOrDefault(requestCode, staticHandlers.get(requestCode));
		if (handler == null) {
			return false;
		}
		handler.accept(resultCode, data);
		return true;
	}
}
