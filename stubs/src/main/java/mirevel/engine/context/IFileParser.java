// Stand-in for the host platform: marks an object that a parsed file creates.
package mirevel.engine.context;

public interface IFileParser {
}
