/*
 * Test helpers around one app, demo, whose descriptor names the timer files a.xml and b.xml. boot
 * goes through Launcher, which registers its parts in the process-wide Context, so each boot
 * replaces the previous test's parts, and the getters read them back.
 */
package mirevel.scheduler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import mirevel.Launcher;
import mirevel.app.IApp;
import mirevel.context.Context;
import mirevel.core.Stage;
import mirevel.core.impl.ServiceContainer;
import mirevel.engine.AbstractApp;
import mirevel.scheduler.data.TdSchedulerItem;

/**
 * The app "demo" in a folder, with the platform stand-in set up as mirevel.Launcher sets it up.
 */
public class TestApp {

	public static final String APP = "<app name='demo'><timers><file>a.xml</file><file>b.xml</file></timers></app>";

	public static Element desc(String xml) throws Exception {
		return DocumentHelper.parseText(xml).getRootElement();
	}

	public static ServiceContainer boot(File root, Stage stage) throws Exception {
		return Launcher.boot(root.getPath(), desc(APP), stage);
	}

	public static TdSchedulerService service() {
		return (TdSchedulerService) Context.getInstance(TdSchedulerService.class);
	}

	public static AbstractApp app() {
		return (AbstractApp) Context.getInstance(IApp.class);
	}

	public static TdSchedulerItem item(String txncod, String cronExpression) {
		TdSchedulerItem item = new TdSchedulerItem();
		item.setTxncod(txncod);
		item.setCronExpression(cronExpression);
		// loadAfter runs after both setters because it checks the cron expression, recording an
		// error for a bad one, as TdSchedulerItemTest shows.
		item.loadAfter();
		return item;
	}

	public static String dailyLog() {
		// The day's log sits in a month folder and then a day folder, as LogFactory makes it.
		return "log/" + new SimpleDateFormat("yyyyMM/dd").format(new Date()) + "/Scheduler.log";
	}

	public static String read(File root, String path) throws Exception {
		File file = new File(root, path);
		// A missing file reads as empty, so await keeps polling and assertions fail instead of
		// throwing.
		return file.exists() ? Files.asCharSource(file, Charsets.UTF_8).read() : "";
	}

	/** Waits up to ten seconds for the file to hold the text. */
	public static void await(File root, String path, String text) throws Exception {
		// 100 tries of 100 ms each; Quartz runs jobs on its own threads, so files appear late.
		for (int i = 0; i < 100 && !read(root, path).contains(text); i++) {
			Thread.sleep(100);
		}
		if (!read(root, path).contains(text)) {
			throw new AssertionError(path + " does not hold " + text);
		}
	}
}
