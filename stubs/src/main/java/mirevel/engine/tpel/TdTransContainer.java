// Stand-in for the host platform: its transaction engine. The transaction that it runs logs its code and its message data.
package mirevel.engine.tpel;

import mirevel.RunnableFilter;
import mirevel.app.ITransContainer;
import mirevel.engine.context.Etf;
import mirevel.engine.context.Log;

public class TdTransContainer implements ITransContainer {

	public Runnable serviceRunner(final String txncod, final RunnableFilter filter) {
		return new Runnable() {
			public void run() {
				filter.run(new Runnable() {
					public void run() {
						Log.info("transaction [%s] runs with data %s", txncod, Etf.current().asXML());
					}
				});
			}
		};
	}
}
