/*
 * Runs after configuration. For each file listed under the descriptor's timers element, it parses
 * a TdTimerContainer and merges all parsed schedule items into one injected container registered
 * on the app. Nothing is registered when timers is absent.
 */
package mirevel.scheduler.data;

import java.util.List;

import org.dom4j.Element;

import mirevel.IParser;
import mirevel.annotations.AfterConfig;
import mirevel.app.IApp;
import mirevel.context.Context;
import mirevel.dsl.injector.InjectorProvider;
import mirevel.engine.AbstractApp;
import mirevel.engine.parser.CTLParserConfig;
import mirevel.engine.parser.TpelParser;
import mirevel.parser.DigestParserBuilder;

/**
 * 定时组件应用程序启动自装载模块
 * 
 * 
 */
public class TdTimerAppModule {

	static TdTimerContainer timers = null;

	/**
	 * The timetrigger root becomes a TdTimerContainer; each timetrigger/schitem becomes a
	 * TdSchedulerItem whose attributes set its properties and which is passed to addTimerItem.
	 */
	private static final IParser timerParser = new DigestParserBuilder()
			.pattern("timetrigger")
			.objectCreate(TdTimerContainer.class)
			.setProperties()
			.pattern("timetrigger/schitem")
			.objectCreate(TdSchedulerItem.class)
			.setProperties()
			.setNext("addTimerItem")
			.config(new CTLParserConfig())// 解析CTL相关属性
			.build();

	@AfterConfig
	public void configTimerItemContainer(Element descRoot) {
		AbstractApp app = (AbstractApp) Context.getInstance(IApp.class);

		Element timesnode = descRoot.element("timers");
		if (timesnode == null)
			return;

		TdTimerContainer jobContainer = new TdTimerContainer();
		TpelParser p = (TpelParser) Context.getInstance(TpelParser.class);
		InjectorProvider injectProvider = (InjectorProvider) Context
				.getInstance(InjectorProvider.class);
		injectProvider.inject(jobContainer);
		app.setInstance(TdTimerContainer.class, jobContainer);
		// Registered before the loop below parses files as TdTimerContainer.
		app.putInstance(IParser.class, TdTimerContainer.class, timerParser);
		List<?> fileNodes = timesnode.elements("file");
		for (Object f : fileNodes) {
			String file = ((Element) f).getTextTrim();
			// The static field keeps only the container from the last parsed file.
			timers = (TdTimerContainer) p.parseFile(TdTimerContainer.class, file, false);
			jobContainer.getItems().addAll(timers.getItems());
		}

	}

}
