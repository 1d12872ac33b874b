/*
 * Mutable list of schedule items. The parser calls addTimerItem for each item, and getItems
 * returns the live list itself.
 */
package mirevel.scheduler.data;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * 存放计时器配置项信息
 * 
 */
public class TdTimerContainer {

	private List<TdSchedulerItem> items = Lists.newArrayList();

	public List<TdSchedulerItem> getItems() {
		return items;
	}

	public void addTimerItem(TdSchedulerItem item) {
		items.add(item);
	}

	public void test() {
		System.out.println(items);
	}
}
