// Stand-in for the host platform: loggers to the console.
package mirevel.log;

public class Loggers {

	public static TdLogger consoleLogger(String name, String level) {
		return new TdLogger(name, TdLoggerLevel.of(level), new ILogHandler() {
			public void publish(TdLoggerLevel level, String record) {
				System.out.print(record);
			}
		});
	}
}
