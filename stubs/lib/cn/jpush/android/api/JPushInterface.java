package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the JPush push client (cn.jpush.android.api.JPushInterface), whose device SDK and
 * service are not available here. It records what the app asked (init, alias and tags, resume,
 * pause, stopping and resuming the push service) and delivers no messages.
 */
public class JPushInterface {
	private static final List<String> calls = new ArrayList<String>();

	public static synchronized void init(Context context) {
		calls.add("init");
	}

	public static synchronized void onResume(Context context) {
		calls.add("resume");
	}

	public static synchronized void onPause(Context context) {
		calls.add("pause");
	}

	public static synchronized void stopPush(Context context) {
		calls.add("stopPush");
	}

	public static synchronized void resumePush(Context context) {
		calls.add("resumePush");
	}

	/** Records the alias and tags and reports success (0) to the callback, as the service would. */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags,
			TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			calls.add("alias:" + alias + (tags == null ? "" : " tags:" + tags));
		}
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	/** What the app asked so far, in order: "init", "alias:ALIAS", "resume", "pause", "stopPush", "resumePush". */
	public static synchronized List<String> getCalls() {
		return Collections.unmodifiableList(new ArrayList<String>(calls));
	}
}
