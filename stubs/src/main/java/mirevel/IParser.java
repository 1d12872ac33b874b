// Stand-in for the host platform: a parser that reads an XML stream into its root object.
package mirevel;

import java.io.InputStream;

public interface IParser {
	Object parse(InputStream in) throws Exception;
}
