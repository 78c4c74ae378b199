package kankan.wheel.widget;

/**
 * Stand-in for android-wheel's kankan.wheel.widget.OnWheelChangedListener (not served by any
 * registry): told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
