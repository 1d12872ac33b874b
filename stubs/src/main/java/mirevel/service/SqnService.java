// Stand-in for the host platform: sequence numbers 1, 2, 3 ... for each key.
package mirevel.service;

import java.util.HashMap;
import java.util.Map;

public class SqnService {

	private Map<String, Long> sqns = new HashMap<String, Long>();

	public synchronized long getSqn(String key) {
		Long sqn = sqns.get(key);
		sqn = sqn == null ? 1 : sqn + 1;
		sqns.put(key, sqn);
		return sqn;
	}
}
