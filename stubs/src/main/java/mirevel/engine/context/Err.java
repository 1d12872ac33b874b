// Stand-in for the host platform: the configuration errors recorded while an app loads, for the host to read and print.
package mirevel.engine.context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Err {

	private static List<String> errors = new CopyOnWriteArrayList<String>();

	public static void addError(String format, Object... args) {
		addError(null, format, args);
	}

	public static void addError(Throwable t, String format, Object... args) {
		errors.add(String.format(format, args) + (t == null ? "" : " " + t));
	}

	public static List<String> getErrors() {
		return errors;
	}
}
