// Stand-in for the host platform: an app with its name, its running state and its own instances.
package mirevel.engine;

import java.util.HashMap;
import java.util.Map;

import mirevel.app.IApp;

public abstract class AbstractApp implements IApp {

	private String name;
	private volatile boolean running;
	private Map<Object, Object> instances = new HashMap<Object, Object>();

	public AbstractApp(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	public Object getInstance(Class type) {
		return instances.get(type);
	}

	public void setInstance(Class type, Object instance) {
		instances.put(type, instance);
	}

	public Object getInstance(Class type, Class key) {
		return instances.get(type.getName() + "/" + key.getName());
	}

	public void putInstance(Class type, Class key, Object instance) {
		instances.put(type.getName() + "/" + key.getName(), instance);
	}
}
