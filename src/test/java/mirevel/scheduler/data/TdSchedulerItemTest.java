/*
 * Checks what an item records in Err for bad settings: a log level in any case is accepted, while
 * TRACE, data that is not XML and a bad cron expression each add one error. Err's list is static
 * for the process, so the counts 1, 2 and 3 assume it was empty when the test began.
 */
package mirevel.scheduler.data;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.core.Stage;
import mirevel.engine.context.Err;
import mirevel.scheduler.TestApp;

public class TdSchedulerItemTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void logLevelAndCronExpressionRules() throws Exception {
		File root = tmp.getRoot();
		TestApp.boot(root, Stage.RUNTIME);
		TestApp.app().setRunning(true);
		TdSchedulerItem item = TestApp.item("T1", "0 0 0 1 1 ?");
		for (String level : new String[] { "info", "Debug", "FATAL", "error" }) {
			item.setLog_level(level);
		}
		assertTrue(Err.getErrors().isEmpty());
		item.setLog_level("TRACE");
		assertEquals(1, Err.getErrors().size());
		// the run keeps ERROR, so the transaction's INFO record is dropped and its log never made
		item.run();
		// The daily log still gets the finished message.
		assertTrue(TestApp.read(root, TestApp.dailyLog()).contains("定时交易[T1]执行完毕"));
		assertFalse(new File(root, "trc/Scheduler0000000000001_T1.trc").exists());

		item.setXmlData("not xml");
		assertEquals(2, Err.getErrors().size());
		assertTrue(Err.getErrors().get(1).contains("ETF"));
		TestApp.item("T2", "not a cron");
		assertEquals(3, Err.getErrors().size());
		assertTrue(Err.getErrors().get(2).contains("Cron Expression"));
	}
}
