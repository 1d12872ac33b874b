// Stand-in for the host platform: a log.
package mirevel.log;

public interface ILog {
	void info(String format, Object... args);

	void warn(String format, Object... args);

	void error(Throwable t, String format, Object... args);
}
