// Stand-in for the host platform: keeps the objects handed to it and calls their methods of a phase, Stop in reverse order.
package mirevel.core.impl;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.common.base.Throwables;

import mirevel.annotations.Stop;

public class ServiceContainer {

	private List<Object> events = new ArrayList<Object>();

	public void configEvent(Object event) {
		events.add(event);
	}

	public void fire(Class<? extends Annotation> phase) {
		List<Object> order = new ArrayList<Object>(events);
		if (phase == Stop.class) {
			Collections.reverse(order);
		}
		for (Object event : order) {
			for (Method m : event.getClass().getDeclaredMethods()) {
				if (m.isAnnotationPresent(phase)) {
					m.setAccessible(true);
					try {
						m.invoke(event);
					} catch (InvocationTargetException e) {
						throw Throwables.propagate(e.getCause());
					} catch (IllegalAccessException e) {
						throw Throwables.propagate(e);
					}
				}
			}
		}
	}
}
