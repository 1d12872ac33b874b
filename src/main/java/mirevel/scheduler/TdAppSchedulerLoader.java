/*
 * Turns an app's timer definitions into an object that registers and removes the app's scheduled
 * jobs. After configuration, loadScheduler parses each file listed under <timers> into a
 * TdTimerContainer and indexes each container's items by transaction code. These maps are stored
 * under the app name and passed to TdAppScheduler, whose start and stop methods hand them to
 * TdSchedulerService.
 */
package mirevel.scheduler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.digester.NodeCreateRule;
import org.dom4j.Element;
import org.w3c.dom.Node;

import mirevel.IParser;
import mirevel.annotations.AfterConfig;
import mirevel.annotations.Start;
import mirevel.annotations.Stop;
import mirevel.app.IApp;
import mirevel.context.Context;
import mirevel.core.impl.ServiceContainer;
import mirevel.dsl.injector.InjectorProvider;
import mirevel.engine.AbstractApp;
import mirevel.engine.context.Err;
import mirevel.engine.parser.CTLParserConfig;
import mirevel.engine.parser.TpelParser;
import mirevel.parser.DigestParserBuilder;
import mirevel.scheduler.data.TdSchedulerItem;
import mirevel.scheduler.data.TdTimerContainer;
import mirevel.util.ResourceLocator;

public class TdAppSchedulerLoader{
	List<TdTimerContainer> list = new ArrayList<TdTimerContainer>();
	private  Map<String, List<Map<String, TdSchedulerItem>>> itemMap = new HashMap<String, List<Map<String, TdSchedulerItem>>>();
	List<Map<String, TdSchedulerItem>> itemMaps = new ArrayList<Map<String, TdSchedulerItem>>();
	static{
		try {
			TdAppSchedulerLoader.documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			Err.addError(e,"生成DocumentBuilder时出错!");
		}

	}
	static DocumentBuilder documentBuilder;
	/**
	 * Each <timetrigger> becomes a TdTimerContainer and each <schitem> a TdSchedulerItem, both
	 * filled from attributes; after loadAfter the item is passed to the container's addTimerItem.
	 */
	private static final IParser timerParser = new DigestParserBuilder()
	.pattern("timetrigger")
	.objectCreate(TdTimerContainer.class)
	.setProperties()
	.pattern("timetrigger/schitem")
	.objectCreate(TdSchedulerItem.class)
	.setProperties()
	.callMethod("loadAfter")
	.setNext("addTimerItem")
	.pattern("timetrigger/schitem/data")
	.addRule(new NodeCreateRule(documentBuilder){
				// serializes the first child of <data> into the item's XML data
				public void end() throws Exception {
					ByteArrayOutputStream sw = null;
				try{
				// NodeCreateRule pushed the built DOM node on top, so popping it leaves the
				// enclosing item on the stack for peek.
				Node node = (Node)digester.pop();
				TdSchedulerItem item = (TdSchedulerItem)digester.peek();
				// Only the first child of <data> is serialized; later siblings are not kept.
				node = node.getFirstChild();
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				DOMSource source = new DOMSource(node);
				sw = new ByteArrayOutputStream();
				StreamResult result = new StreamResult(sw);
				transformer.transform(source, result);
				String xml = sw.toString();
				item.setXmlData(xml);
				}finally{
					if(sw != null){
						sw.close();
					}
				}
			}
			})
	.config(new CTLParserConfig())
	.build();

	@AfterConfig
	public void loadScheduler( Element descRoot,ServiceContainer container,ResourceLocator rl){
	Element timesnode = descRoot.element("timers");
	// Without a <timers> element no container is registered and no scheduler object is created.
	if(timesnode == null)
		return;
	AbstractApp app = (AbstractApp)Context.getInstance(IApp.class);
	TdTimerContainer jobContainer = new TdTimerContainer();

	TpelParser p = (TpelParser)Context.getInstance(TpelParser.class);
	InjectorProvider injectProvider = (InjectorProvider)Context.getInstance(InjectorProvider.class);
	injectProvider.inject(jobContainer);
	app.setInstance(TdTimerContainer.class, jobContainer);
	// The container and the parser are stored in the app before any file is parsed.
	app.putInstance(IParser.class, TdTimerContainer.class, timerParser);
	List fileNodes = timesnode.elements("file");
	for(Object f:fileNodes)
		list.add((TdTimerContainer)p.parseFile(TdTimerContainer.class,((Element)f).getTextTrim(),false));
	// list and itemMaps are fields, so running this twice on one loader appends the containers again.
	for(TdTimerContainer con:list){
		Map<String, TdSchedulerItem> itemsByTxncod = new HashMap<String, TdSchedulerItem>();
		List<TdSchedulerItem> items = con.getItems();
		for(TdSchedulerItem item:items){
			// Items sharing a txncod collapse to the last one read; for example, two items with
			// code A leave one entry.
			itemsByTxncod.put(item.getTxncod(), item);
		}
		itemMaps.add(itemsByTxncod);
	}
	itemMap.put(app.getName(), itemMaps);
	TdAppScheduler appschd = new TdAppScheduler(itemMap, app);
	container.configEvent(appschd);
}

	class TdAppScheduler{
		TdSchedulerService service = null;
		Map<String, List<Map<String, TdSchedulerItem>>> itemMap = null;
		IApp iapp = null;

		public TdAppScheduler(Map<String, List<Map<String, TdSchedulerItem>>> itemMap, IApp iapp){
			service = (TdSchedulerService)Context.getInstance(TdSchedulerService.class);
			this.itemMap = itemMap;
			this.iapp = iapp;
		}
		
		@Start
		public void start(){
			Set<String> set = itemMap.keySet();
			for(String key:set){
				// A failed registration is dropped silently, so the remaining keys still get
				// registered.
				try{
					service.regist(iapp.getName(),itemMap.get(key));
				}catch(Throwable e){
		}
			}
		}
		
		@Stop
		public void stop() throws Exception{
			// Removes every job the service stored under this app's name.
			service.logout(iapp.getName());
		}
	}

	/**
	 * These setters replace the collections that loadScheduler fills and hands on.
	 */
	public void setList(List<TdTimerContainer> list) {
		this.list = list;
	}

	public void setItemMap(Map<String, List<Map<String, TdSchedulerItem>>> itemMap) {
		this.itemMap = itemMap;
	}

	public void setL(List<Map<String, TdSchedulerItem>> itemMaps) {
		this.itemMaps = itemMaps;
	}


}
