// Stand-in for the host platform: what the current thread seeded, else what was registered for the whole process.
package mirevel.context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Context {

	private static Map<Class, Object> registered = new ConcurrentHashMap<Class, Object>();

	private static ThreadLocal<Map<Class, Object>> seeded = new ThreadLocal<Map<Class, Object>>() {
		@Override
		protected Map<Class, Object> initialValue() {
			return new HashMap<Class, Object>();
		}
	};

	public static Object getInstance(Class type) {
		Object instance = seeded.get().get(type);
		return instance != null ? instance : registered.get(type);
	}

	public static void register(Class type, Object instance) {
		registered.put(type, instance);
	}

	public static void seed(Class type, Object instance) {
		seeded.get().put(type, instance);
	}
}
