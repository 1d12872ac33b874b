// Stand-in for the host platform: the container of an app's transactions.
package mirevel.app;

public interface ITransContainer {
}
