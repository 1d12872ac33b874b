/*
 * Checks that TdQuartzLogger.getLogger throws TdSchedulerException until init runs, and that a
 * later init keeps the first logger rather than replacing it.
 */
package mirevel.log;

import static org.junit.Assert.*;

import org.junit.Test;

import mirevel.scheduler.TdSchedulerException;

public class TdQuartzLoggerTest {

	@Test
	public void getLoggerThrowsBeforeInitAndThenGivesTheFirstLogger() {
		try {
			TdQuartzLogger.getLogger(getClass());
			fail();
		} catch (TdSchedulerException expected) {
		}
		ILog first = Loggers.consoleLogger("first", "INFO");
		TdQuartzLogger.init(first);
		TdQuartzLogger.init(Loggers.consoleLogger("second", "INFO"));
		assertSame(first, TdQuartzLogger.getLogger(getClass()));
	}
}
