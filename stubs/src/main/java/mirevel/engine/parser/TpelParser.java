// Stand-in for the host platform: parses an app's file, relative to the resource root, with the parser that the app put under the type.
package mirevel.engine.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import com.google.common.base.Throwables;
import com.google.common.io.Closeables;

import mirevel.IParser;
import mirevel.app.IApp;
import mirevel.context.Context;
import mirevel.engine.AbstractApp;
import mirevel.util.ResourceLocator;

public class TpelParser {

	public Object parseFile(Class type, String file, boolean validate) {
		ResourceLocator rl = (ResourceLocator) Context.getInstance(ResourceLocator.class);
		AbstractApp app = (AbstractApp) Context.getInstance(IApp.class);
		InputStream in = null;
		try {
			in = new FileInputStream(new File(rl.getRoot(), file));
			return ((IParser) app.getInstance(IParser.class, type)).parse(in);
		} catch (Exception e) {
			throw Throwables.propagate(e);
		} finally {
			Closeables.closeQuietly(in);
		}
	}
}
