// Stand-in for the host platform: the root folder of the app's resources.
package mirevel.util;

public class ResourceLocator {

	private String root;

	public ResourceLocator(String root) {
		this.root = root;
	}

	public String getRoot() {
		return root;
	}
}
