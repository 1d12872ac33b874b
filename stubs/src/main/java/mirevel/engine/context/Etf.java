// Stand-in for the host platform: the message data of the current thread's transaction.
package mirevel.engine.context;

import org.dom4j.Element;

public class Etf {

	private static ThreadLocal<Element> data = new ThreadLocal<Element>();

	public static void push(Element element) {
		data.set(element);
	}

	public static Element current() {
		return data.get();
	}
}
