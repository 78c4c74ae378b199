package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush push client's alias/tag callback (the device SDK is not served by Maven
 * Central). Called once with the outcome of {@link JPushInterface#setAliasAndTags}.
 */
public interface TagAliasCallback {
	void gotResult(int responseCode, String alias, Set<String> tags);
}
