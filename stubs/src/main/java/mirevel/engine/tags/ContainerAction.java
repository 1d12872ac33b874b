// Stand-in for the host platform: an action that a container runs.
package mirevel.engine.tags;

public abstract class ContainerAction implements Runnable {
}
