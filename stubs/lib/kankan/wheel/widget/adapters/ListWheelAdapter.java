package kankan.wheel.widget.adapters;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for android-wheel's list adapter (not served by any registry): shows each item of a
 * list by its toString().
 */
public class ListWheelAdapter<T> implements WheelViewAdapter {
	private final List<T> items;

	public ListWheelAdapter(Context context, List<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) return null;
		T item = items.get(index);
		return item == null ? "" : item.toString();
	}
}
