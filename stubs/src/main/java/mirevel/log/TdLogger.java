// Stand-in for the host platform: a named log that drops the records below its level.
package mirevel.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class TdLogger implements ILog {

	private String name;
	private TdLoggerLevel level;
	private ILogHandler handler;

	public TdLogger(String name, TdLoggerLevel level, ILogHandler handler) {
		this.name = name;
		this.level = level;
		this.handler = handler;
	}

	public void setLogLevel(String level) {
		this.level = TdLoggerLevel.of(level);
	}

	public void info(String format, Object... args) {
		log(TdLoggerLevel.INFO, null, format, args);
	}

	public void warn(String format, Object... args) {
		log(TdLoggerLevel.WARN, null, format, args);
	}

	public void error(Throwable t, String format, Object... args) {
		log(TdLoggerLevel.ERROR, t, format, args);
	}

	private void log(TdLoggerLevel at, Throwable t, String format, Object... args) {
		if (at.compareTo(level) < 0) {
			return;
		}
		StringWriter record = new StringWriter();
		PrintWriter out = new PrintWriter(record);
		out.printf("%tF %<tT [%s] %s %s: ", new Date(), Thread.currentThread().getName(), at, name);
		out.println(String.format(format, args));
		if (t != null) {
			t.printStackTrace(out);
		}
		out.flush();
		handler.publish(at, record.toString());
	}
}
