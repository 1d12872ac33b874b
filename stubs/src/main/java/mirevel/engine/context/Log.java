// Stand-in for the host platform: writes through the log seeded on the current thread, or to the console.
package mirevel.engine.context;

import mirevel.context.Context;
import mirevel.log.ILog;
import mirevel.log.Loggers;

public class Log {

	private static ILog console = Loggers.consoleLogger("Log", "DEBUG");

	public static void seed(ILog log) {
		Context.seed(ILog.class, log);
	}

	public static void info(String format, Object... args) {
		current().info(format, args);
	}

	public static void error(String format, Object... args) {
		current().error(null, format, args);
	}

	private static ILog current() {
		ILog log = (ILog) Context.getInstance(ILog.class);
		return log != null ? log : console;
	}
}
