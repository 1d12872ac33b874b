// Stand-in for the host platform: a daily log, which makes the logs of single messages.
package mirevel.log;

public interface IDailyLog {
	TdLogger createMsgLogger(String name, String level);
}
