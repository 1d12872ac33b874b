/*
 * Drives a registered item through Quartz and then directly. Fired jobs run on Quartz's threads,
 * so the first test waits for the trace files; each run while the app runs takes the next number,
 * and a run while it is stopped only leaves a note in the daily log. The second test shows that a
 * failing transaction is logged and rethrown and that each run works on a fresh copy of the item's
 * data.
 */
package mirevel.scheduler;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import mirevel.RunnableFilter;
import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.app.ITransContainer;
import mirevel.core.Stage;
import mirevel.core.impl.ServiceContainer;
import mirevel.engine.context.Etf;
import mirevel.engine.tpel.TdTransContainer;
import mirevel.scheduler.data.TdSchedulerItem;

public class TdSchedulerJobTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void firedJobRunsItsItemUnderANumberedLogWhileTheAppRuns() throws Exception {
		File root = tmp.getRoot();
		ServiceContainer services = TestApp.boot(root, Stage.RUNTIME);
		services.fire(Start.class);
		TdSchedulerItem item = TestApp.item("T1", "0 0 0 1 1 ?");
		item.setXmlData("<ROOT><N>1</N></ROOT>");
		TdSchedulerService service = TestApp.service();
		service.regist("demo", Collections.singletonList(Collections.singletonMap("T1", item)));
		TestApp.app().setRunning(true);
		service.sched.triggerJob("T1", "demo");
		TestApp.await(root, "trc/Scheduler0000000000001_T1.trc", "<ROOT><N>1</N></ROOT>");
		service.sched.triggerJob("T1", "demo");
		TestApp.await(root, "trc/Scheduler0000000000002_T1.trc", "<ROOT><N>1</N></ROOT>");
		TestApp.app().setRunning(false);
		// This fire uses no number: the next running fire below writes file 3, not 4.
		service.sched.triggerJob("T1", "demo");
		TestApp.await(root, TestApp.dailyLog(), "不在运行态");
		TestApp.app().setRunning(true);
		service.sched.triggerJob("T1", "demo");
		TestApp.await(root, "trc/Scheduler0000000000003_T1.trc", "<ROOT><N>1</N></ROOT>");
		services.fire(Stop.class);
	}

	@Test
	public void failingTransactionIsLoggedAndRethrownAndChangesOnlyItsCopy() throws Exception {
		File root = tmp.getRoot();
		TestApp.boot(root, Stage.RUNTIME);
		TestApp.app().setRunning(true);
		TdSchedulerItem item = TestApp.item("T1", "0 0 0 1 1 ?");
		// The item was built before this swap yet uses the new container, so it looks the
		// container up at each run.
		TestApp.app().setInstance(ITransContainer.class, new TdTransContainer() {
			@Override
			public Runnable serviceRunner(String txncod, final RunnableFilter filter) {
				return new Runnable() {
					public void run() {
						filter.run(new Runnable() {
							public void run() {
								Etf.current().addElement("CHANGED");
								throw new IllegalStateException("failed");
							}
						});
					}
				};
			}
		});
		try {
			item.run();
			fail();
		} catch (IllegalStateException e) {
			assertEquals("failed", e.getMessage());
		}
		assertTrue(TestApp.read(root, TestApp.dailyLog()).contains("定时交易[T1]执行出错"));
		TestApp.app().setInstance(ITransContainer.class, new TdTransContainer());
		item.run();
		// File 2 because the failed run above already took number 1; <ROOT/> is the item's empty
		// default data, free of the CHANGED element the failed run added.
		String trc = TestApp.read(root, "trc/Scheduler0000000000002_T1.trc");
		assertTrue(trc.contains("<ROOT/>") && !trc.contains("CHANGED"));
	}
}
