// Stand-in for the host platform: begins a message on the current thread.
package mirevel.engine.context;

import mirevel.context.Context;

public class Msg {

	public static void BEGIN(String msgName, String app, String type) {
		Context.seed(MsgContext.class, new MsgContext());
	}
}
