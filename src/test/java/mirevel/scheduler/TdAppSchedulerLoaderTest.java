/*
 * Writes two timer files into a temporary app folder and compares what the older TdTimerAppModule
 * and TdAppSchedulerLoader make of them. The module keeps every item, while the loader keeps one
 * map per file keyed by transaction code. The loader's event adds the jobs to Quartz on Start and
 * removes them on Stop, and an app without timers gets no event.
 */
package mirevel.scheduler;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.quartz.Scheduler;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.context.Context;
import mirevel.core.Stage;
import mirevel.core.impl.ServiceContainer;
import mirevel.scheduler.data.TdSchedulerItem;
import mirevel.scheduler.data.TdTimerAppModule;
import mirevel.scheduler.data.TdTimerContainer;
import mirevel.util.ResourceLocator;

public class TdAppSchedulerLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsAMapPerFileAndHandsOnAnEventThatRegistersAndRemovesThem() throws Exception {
		File root = tmp.getRoot();
		// a.xml holds T1 twice, and the second copy's data carries a second element, EXTRA, so the
		// run below shows both that the map keeps the later copy and that only the first element
		// under data becomes the message data.
		Files.asCharSink(new File(root, "a.xml"), Charsets.UTF_8).write("<timetrigger>"
				+ "<schitem txncod='T1' cronExpression='0 0 0 1 1 ?'><data><ROOT><N>1</N></ROOT></data></schitem>"
				+ "<schitem txncod='T1' cronExpression='0 0 0 1 1 ?'><data><ROOT><N>2</N></ROOT><EXTRA/></data></schitem>"
				+ "</timetrigger>");
		Files.asCharSink(new File(root, "b.xml"), Charsets.UTF_8).write(
				"<timetrigger><schitem txncod='T1' app='other' cronExpression='0 0 0 1 1 ?'/></timetrigger>");
		ServiceContainer services = TestApp.boot(root, Stage.RUNTIME);
		// the older module gathers every file's items into the container it registers
		new TdTimerAppModule().configTimerItemContainer(TestApp.desc(TestApp.APP));
		// Three because a.xml gives two and b.xml one; the duplicate T1 is not merged here.
		assertEquals(3, ((TdTimerContainer) TestApp.app().getInstance(TdTimerContainer.class)).getItems().size());
		ResourceLocator rl = (ResourceLocator) Context.getInstance(ResourceLocator.class);
		ServiceContainer events = new ServiceContainer();
		TdAppSchedulerLoader loader = new TdAppSchedulerLoader();
		loader.loadScheduler(TestApp.desc(TestApp.APP), events, rl);

		assertEquals(2, loader.itemMaps.size());
		TdSchedulerItem kept = loader.itemMaps.get(0).get("T1");
		// An item with no app attribute takes the descriptor's app name.
		assertEquals("demo", kept.getApp());
		assertEquals("other", loader.itemMaps.get(1).get("T1").getApp());
		TestApp.app().setRunning(true);
		kept.run();
		String trc = TestApp.read(root, "trc/Scheduler0000000000001_T1.trc");
		assertTrue(trc.contains("<ROOT><N>2</N></ROOT>") && !trc.contains("EXTRA"));

		// The service's Start runs before the loader's event's Start, and the loader's Stop before
		// the service's, so the jobs are added and removed while the scheduler is up.
		services.fire(Start.class);
		events.fire(Start.class);
		Scheduler sched = TestApp.service().sched;
		assertNotNull(sched.getJobDetail("T1", "demo"));
		assertNotNull(sched.getJobDetail("T1", "other"));
		events.fire(Stop.class);
		assertNull(sched.getJobDetail("T1", "demo"));
		assertNull(sched.getJobDetail("T1", "other"));
		services.fire(Stop.class);

		// A descriptor with no timers element must not hand any event to the container.
		new TdAppSchedulerLoader().loadScheduler(TestApp.desc("<app name='demo'/>"), new ServiceContainer() {
			@Override
			public void configEvent(Object event) {
				fail("an app without timers has no scheduler");
			}
		}, rl);
	}
}
