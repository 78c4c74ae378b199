package cn.jpush.android.api;

/**
 * Stand-in for the JPush push client's constant class: the key under which a pushed
 * notification's text travels in the extras of the Intent that opens a screen.
 */
public final class c_2 {
	public static final String u = "cn.jpush.android.ALERT";

	private c_2() {
	}
}
