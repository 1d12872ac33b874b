// Stand-in for the host platform: builds a commons-digester parser from rules added under patterns.
package mirevel.parser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.digester.CallMethodRule;
import org.apache.commons.digester.Digester;
import org.apache.commons.digester.ObjectCreateRule;
import org.apache.commons.digester.Rule;
import org.apache.commons.digester.SetNextRule;
import org.apache.commons.digester.SetPropertiesRule;

import mirevel.IParser;
import mirevel.engine.parser.CTLParserConfig;

public class DigestParserBuilder {

	private String pattern;
	private List<String> patterns = new ArrayList<String>();
	private List<Rule> rules = new ArrayList<Rule>();

	public DigestParserBuilder pattern(String pattern) {
		this.pattern = pattern;
		return this;
	}

	public DigestParserBuilder objectCreate(Class type) {
		return addRule(new ObjectCreateRule(type));
	}

	public DigestParserBuilder setProperties() {
		return addRule(new SetPropertiesRule());
	}

	public DigestParserBuilder callMethod(String name) {
		return addRule(new CallMethodRule(name));
	}

	public DigestParserBuilder setNext(String name) {
		return addRule(new SetNextRule(name));
	}

	public DigestParserBuilder addRule(Rule rule) {
		patterns.add(pattern);
		rules.add(rule);
		return this;
	}

	public DigestParserBuilder config(CTLParserConfig config) {
		return this;
	}

	public IParser build() {
		return new IParser() {
			// a Digester serves one parse; the rules are shared, so one parse at a time
			public synchronized Object parse(InputStream in) throws Exception {
				Digester digester = new Digester();
				for (int i = 0; i < rules.size(); i++) {
					digester.addRule(patterns.get(i), rules.get(i));
				}
				return digester.parse(in);
			}
		};
	}
}
