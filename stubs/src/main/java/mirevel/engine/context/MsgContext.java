// Stand-in for the host platform: the context of the current thread's message.
package mirevel.engine.context;

public class MsgContext {

	private String log_level;

	public void setLog_level(String log_level) {
		this.log_level = log_level;
	}
}
