// Stand-in for the host platform: daily logs in <root>/log/<yyyyMM>/<dd>/<name>.log, each message's log in <root>/trc/<name>.trc.
package mirevel.log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import mirevel.context.Context;
import mirevel.util.ResourceLocator;

public class LogFactory {

	public ILog createDailyLog(String name, String level) {
		String day = new SimpleDateFormat("yyyyMM" + File.separator + "dd").format(new Date());
		return new DailyLog(name, level, new TdFileHandler(path("log", day + File.separator + name + ".log")));
	}

	static String path(String folder, String file) {
		ResourceLocator rl = (ResourceLocator) Context.getInstance(ResourceLocator.class);
		return rl.getRoot() + File.separator + folder + File.separator + file;
	}

	static class DailyLog extends TdLogger implements IDailyLog {

		DailyLog(String name, String level, ILogHandler handler) {
			super(name, TdLoggerLevel.of(level), handler);
		}

		public TdLogger createMsgLogger(String name, String level) {
			return new TdLogger(name, TdLoggerLevel.of(level), new TdFileHandler(path("trc", name + ".trc")));
		}
	}
}
