// Stand-in for the host platform: the configuration that a parser is built with.
package mirevel.engine.parser;

public class CTLParserConfig {
}
