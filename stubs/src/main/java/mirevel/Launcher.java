// Stand-in for the host platform's start: does its part of loading this module for one app.
// Usage: Launcher <app folder> [seconds, 10] [stage: TOOL logs to the console; RUNTIME, the default, to files]
package mirevel;

import java.io.File;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import mirevel.annotations.Init;
import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.app.IApp;
import mirevel.app.ITransContainer;
import mirevel.context.Context;
import mirevel.core.Stage;
import mirevel.core.impl.ServiceContainer;
import mirevel.dsl.injector.InjectorProvider;
import mirevel.engine.AbstractApp;
import mirevel.engine.context.Err;
import mirevel.engine.parser.TpelParser;
import mirevel.engine.tpel.TdTransContainer;
import mirevel.log.LogFactory;
import mirevel.scheduler.TdAppSchedulerLoader;
import mirevel.scheduler.TdSchedulerService;
import mirevel.service.SqnService;
import mirevel.util.ResourceLocator;

public class Launcher {

	public static void main(String[] args) throws Exception {
		Element descRoot = new SAXReader().read(new File(args[0], "app.xml")).getRootElement();
		ServiceContainer container = boot(args[0], descRoot, args.length > 2 ? Stage.valueOf(args[2]) : Stage.RUNTIME);
		new TdAppSchedulerLoader().loadScheduler(descRoot, container, (ResourceLocator) Context.getInstance(ResourceLocator.class));
		for (String error : Err.getErrors()) {
			System.err.println(error);
		}
		((AbstractApp) Context.getInstance(IApp.class)).setRunning(true);
		container.fire(Start.class);
		Thread.sleep(1000L * (args.length > 1 ? Integer.parseInt(args[1]) : 10));
		container.fire(Stop.class);
	}

	/**
	 * Registers the platform's parts and the app that the descriptor names, and starts
	 * TdSchedulerService up to its @Init; returns the container that holds it.
	 */
	public static ServiceContainer boot(String root, Element descRoot, Stage stage) {
		Context.register(Stage.class, stage);
		Context.register(ResourceLocator.class, new ResourceLocator(root));
		Context.register(LogFactory.class, new LogFactory());
		Context.register(TpelParser.class, new TpelParser());
		InjectorProvider injector = new InjectorProvider();
		Context.register(InjectorProvider.class, injector);
		AbstractApp app = new AbstractApp(descRoot.attributeValue("name")) {
		};
		app.setInstance(ITransContainer.class, new TdTransContainer());
		app.setInstance(SqnService.class, new SqnService());
		Context.register(IApp.class, app);
		TdSchedulerService service = new TdSchedulerService();
		injector.inject(service);
		Context.register(TdSchedulerService.class, service);
		ServiceContainer container = new ServiceContainer();
		container.configEvent(service);
		container.fire(Init.class);
		return container;
	}
}
