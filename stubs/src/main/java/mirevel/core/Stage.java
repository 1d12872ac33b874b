// Stand-in for the host platform: TOOL when run as a tool (logs to the console), RUNTIME when running.
package mirevel.core;

public enum Stage {
	TOOL, RUNTIME
}
