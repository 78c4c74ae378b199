/*
 * Gathers statistics from the text lines of one ping run. parseReplyLine is fed each reply line
 * and updates source host and IP, TTL range, received count, RTT min, max and average, and jitter;
 * parseSummary is fed the closing rtt line, overwrites min, avg and max from it and builds the
 * result string. The counters carry over between calls, so one instance serves one run.
 */
package com.pelnolor.tool;

import android.content.Context;
import android.util.Log;

public class PingAnalyser {
	// 常量
	private static final String TAG = "PingInfoAnalyseUtil";
	private static final String NO_ANSWER = "No Answer";
	private static final String[] ERROR_MESSAGES = {
		"Destination Host Unreachable",
		"Request Timed Out",
		"Bad IP address",
		"Source quench received"
	};
	
	// 上下文
	private Context context;
	
	// 期望接收到的个数
	private int expectedCount = 0;
	
	// 累计接收时间
	private float totalTime = 0;
	
	// 来自的主机名
	private String fromHost = "";
	
	// 来自的主机IP
	private String fromIp = "";
	
	// 已接收包占期望个数的百分比
	private int lossPercent = 0;
	
	// 抖动(最大rtt与最小rtt之差)
	private float jitter = 0;
	
	// 获取最小的ttl值(ttl:数据包可经过的最大路由数)
	private int minTtl = 0;
	
	// 获取最大的ttl值(ttl:数据包可经过的最大路由数)
	private int maxTtl = 0;
	
	// 错误信息
	private String lastError = "";
	
	// 接收到包的个数
	private int receivedCount = 0;
	
	// 最小rtt
	private float minRtt = 0;
	
	// 最大rtt
	private float maxRtt = 0;
	
	// 平均rtt
	private float avgRtt = 0;
	
	// 结果串
	private String result = "1";
	
	/**
	 * 构造函数.
	 * @param expectedCount : 期望数
	 */
	public PingAnalyser(int expectedCount) {
		this.expectedCount = expectedCount;
	}
	
	/**
	 * 解析detail信息，获取原点、ttl、rtt.
	 * @param replyStr : 一行的回应信息
	 * @return 是否成功解析出rtt
	 */
	public boolean parseReplyLine(String replyStr) {
		boolean success = false;
		int indexSearch = 0;
		int indexSearch2 = 0;

		// Get the response data
		try {
			// Example: "64 bytes from h (x): ..." gives host "h" and IP "x"; without a parenthesis
			// everything between "from " and the first colon becomes the IP.
			indexSearch = replyStr.indexOf("from") + 5;
			indexSearch2 = replyStr.indexOf("(", indexSearch);
			int indexPoint = replyStr.indexOf(":");
			if (indexSearch2 == -1) {
				this.fromIp = replyStr.substring(indexSearch, indexPoint);
			} else {
				this.fromHost = replyStr.substring(indexSearch, indexSearch2 - 1);
				this.fromIp = replyStr.substring(indexSearch2 + 1, indexPoint - 1);
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		try {
			indexSearch = replyStr.indexOf("ttl=");
			if (indexSearch != -1) {
				indexSearch2 = replyStr.indexOf(" ", indexSearch);
				int ttl = 0;
				if (indexSearch2 != -1) {
					ttl = Integer.parseInt(replyStr.substring(indexSearch + 4, indexSearch2));
				}
				// Zero means no value yet, so the first TTL sets both bounds.
				if (maxTtl == 0) maxTtl = ttl;
				if (minTtl == 0) minTtl = ttl;
				if (ttl > maxTtl) maxTtl = ttl;
				if (ttl < minTtl) minTtl = ttl;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		try {
			indexSearch = replyStr.indexOf("time=");
			// A line without time= counts as no reply; the first listed error text found in it
			// becomes lastError.
			if (indexSearch == -1) {
				for (String message : ERROR_MESSAGES) {
					indexSearch = replyStr.indexOf(message);
					if (indexSearch != -1) {
						lastError = message;
						break;
					}
				}
			} else {
				indexSearch2 = replyStr.indexOf(" ", indexSearch);
				if (indexSearch2 != -1) {
					float time = Float.parseFloat(replyStr.substring(indexSearch + 5, indexSearch2));
					++receivedCount;
					// This is the share received, not lost: 3 replies of 4 expected gives 75.
					lossPercent = (int) ((float) receivedCount / (float) this.expectedCount * 100.0F);
					totalTime += time;
					if (maxRtt == 0) {
						maxRtt = time;
					}
					if (minRtt == 0) {
						minRtt = time;
					}
					if (time > maxRtt) {
						maxRtt = time;
					}
					if (time < minRtt) {
						minRtt = time;
					}
					avgRtt = totalTime / receivedCount;
					jitter = maxRtt - minRtt;
					success = true;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		return success;
	}
	
	/**
	 * 解析summary行, 获取最小，最大，平均rtt.
	 * @param summaryStr : 概括字符串
	 * @return 结果串，未收到回应时以"0_"开头并带有错误信息
	 */
	public String parseSummary(String summaryStr) {
		int indexSearch = 0;
		int indexSearch2 = 0;

		try {
			// Expects "rtt min/avg/max/mdev = a/b/c/d ms"; the first three slash-separated numbers
			// after "= " become min, avg and max, e.g. "= 1.0/2.5/4.0/0.5 ms" gives 1.0, 2.5 and
			// 4.0.
			indexSearch = summaryStr.indexOf("rtt");
			if (indexSearch != -1) {
				indexSearch = summaryStr.indexOf("=", indexSearch);
				indexSearch2 = summaryStr.indexOf("/", indexSearch);
				minRtt = Float.parseFloat(summaryStr.substring(indexSearch + 2,
						indexSearch2));

				indexSearch = indexSearch2 + 1;
				indexSearch2 = summaryStr.indexOf("/", indexSearch);
				avgRtt = Float.parseFloat(summaryStr.substring(indexSearch,
						indexSearch2));

				indexSearch = indexSearch2 + 1;
				indexSearch2 = summaryStr.indexOf("/", indexSearch);
				maxRtt = Float.parseFloat(summaryStr.substring(indexSearch,
						indexSearch2));
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

		// result stays "1" once any reply was counted.
		if (receivedCount == 0) {
			if (lastError.equals("")) {
				result = "0_" + NO_ANSWER;
			} else {
				result = "0_" + lastError;
			}
		}

		return result;
	}

}
