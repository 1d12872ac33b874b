// Stand-in for the host platform: every record to the first handler, errors to the second as well.
package mirevel.log;

public class MixedLogHandler implements ILogHandler {

	private ILogHandler all;
	private ILogHandler errors;

	public MixedLogHandler(ILogHandler all, ILogHandler errors) {
		this.all = all;
		this.errors = errors;
	}

	public void publish(TdLoggerLevel level, String record) {
		all.publish(level, record);
		if (level.compareTo(TdLoggerLevel.ERROR) >= 0) {
			errors.publish(level, record);
		}
	}
}
