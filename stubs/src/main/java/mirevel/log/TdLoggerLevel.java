// Stand-in for the host platform: the log levels, lowest first.
package mirevel.log;

public enum TdLoggerLevel {
	DEBUG, INFO, WARN, ERROR, FATAL
}
