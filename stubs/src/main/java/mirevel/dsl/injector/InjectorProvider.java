// Stand-in for the host platform: sets an object's @Inject fields from Context.
package mirevel.dsl.injector;

import java.lang.reflect.Field;

import javax.inject.Inject;

import com.google.common.base.Throwables;

import mirevel.context.Context;

public class InjectorProvider {

	public void inject(Object target) {
		for (Field f : target.getClass().getDeclaredFields()) {
			if (f.isAnnotationPresent(Inject.class)) {
				f.setAccessible(true);
				try {
					f.set(target, Context.getInstance(f.getType()));
				} catch (IllegalAccessException e) {
					throw Throwables.propagate(e);
				}
			}
		}
	}
}
