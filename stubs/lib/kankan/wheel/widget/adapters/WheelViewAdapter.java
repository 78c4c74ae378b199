package kankan.wheel.widget.adapters;

/**
 * Stand-in for android-wheel's kankan.wheel.widget.adapters.WheelViewAdapter (not served by any
 * registry): the items a wheel shows.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	CharSequence getItemText(int index);
}
