// Stand-in for the host platform: the log levels, lowest first.
package mirevel.log;

public enum TdLoggerLevel {
	DEBUG, INFO, WARN, ERROR, FATAL;

	/** The level of that name, in any case. */
	public static TdLoggerLevel of(String name) {
		return valueOf(name.toUpperCase());
	}
}
