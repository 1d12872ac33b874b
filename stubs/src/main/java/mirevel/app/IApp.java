// Stand-in for the host platform: an app that it runs.
package mirevel.app;

public interface IApp {
	String getName();
}
