// Stand-in for the host platform: wraps the run of a transaction.
package mirevel;

public interface RunnableFilter {
	void run(Runnable r);
}
