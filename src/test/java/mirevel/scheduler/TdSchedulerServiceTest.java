/*
 * Boots the service under each stage and checks where it logs and that Start and Stop start and
 * shut down Quartz, then checks registering and removing an app's jobs.
 */
package mirevel.scheduler;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.core.Stage;
import mirevel.core.impl.ServiceContainer;
import mirevel.scheduler.data.TdSchedulerItem;

public class TdSchedulerServiceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void toolStageLogsToTheConsole() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// Swapped before boot and restored in finally, since the console logger writes through
		// whatever System.out is at each record.
		System.setOut(new PrintStream(console, true, "UTF-8"));
		try {
			ServiceContainer services = TestApp.boot(tmp.getRoot(), Stage.TOOL);
			services.fire(Start.class);
			services.fire(Stop.class);
		} finally {
			System.setOut(out);
		}
		assertTrue(console.toString("UTF-8").contains("定时服务启动成功"));
		// Under TOOL nothing is written to files, so the trc folder is never made.
		assertFalse(new File(tmp.getRoot(), "trc").exists());
	}

	@Test
	public void otherStageLogsToFilesAndStartStopRunQuartz() throws Exception {
		File root = tmp.getRoot();
		ServiceContainer services = TestApp.boot(root, Stage.RUNTIME);
		TdSchedulerService service = TestApp.service();
		services.fire(Start.class);
		assertTrue(service.sched.isStarted());
		// An error goes to both files, while the start message, at INFO, reaches only the trace
		// file.
		TdSchedulerService.getLog().error(null, "failure");
		services.fire(Stop.class);
		assertTrue(service.sched.isShutdown());
		String trc = TestApp.read(root, "trc/Scheduler.trc");
		assertTrue(trc.contains("定时服务启动成功") && trc.contains("failure") && trc.contains("定时服务停止成功"));
		String log = TestApp.read(root, "log/Scheduler.log");
		assertTrue(log.contains("failure") && !log.contains("定时服务启动成功"));
	}

	@Test
	public void registAddsJobAndTriggerAndLogoutRemovesThemOnce() throws Exception {
		ServiceContainer services = TestApp.boot(tmp.getRoot(), Stage.RUNTIME);
		services.fire(Start.class);
		TdSchedulerService service = TestApp.service();
		List<Map<String, TdSchedulerItem>> items = Collections.singletonList(
				Collections.singletonMap("T1", TestApp.item("T1", "0 0 0 1 1 ?")));
		// 0 means success; the job and its trigger are both named by the transaction code, in the
		// group of the app name.
		assertEquals(0, service.regist("demo", items));
		assertNotNull(service.sched.getJobDetail("T1", "demo"));
		assertNotNull(service.sched.getTrigger("T1", "demo"));
		assertEquals(0, service.logout("demo"));
		assertNull(service.sched.getJobDetail("T1", "demo"));
		assertNull(service.sched.getTrigger("T1", "demo"));
		// A second logout of the same app gives -1, as does an app never registered.
		assertEquals(-1, service.logout("demo"));
		assertEquals(-1, service.logout("unknown"));
		services.fire(Stop.class);
	}
}
