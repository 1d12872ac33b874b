/*
 * Holds one data string, set through setData and shown by toString.
 */
package mirevel.scheduler.data;

public class TdSchedulerData {

	private String data;

	public void setData(String data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return new StringBuilder("TdTimerData [data=").append(data).append("]")
				.toString();
	}

}
