// Stand-in for the host platform: writes one log record.
package mirevel.log;

public interface ILogHandler {
	void publish(TdLoggerLevel level, String record);
}
