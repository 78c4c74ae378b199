/*
 * Runs the system ping command through a singleton, reads its output line by line, logs each line
 * and returns all lines joined by newlines, also keeping the text so far in output. The stopped
 * flag is checked after each line.
 */
package com.pelnolor.tool;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingExecutor {
	// 常量
	private static final String TAG = PingExecutor.class.getSimpleName();
	
	// ping进程
	private Process process;
	
	// 输入流
	private InputStream inputStream;
	
	// 输入流读取器
	private InputStreamReader inputReader;
	
	// 缓冲字符读取器
	private BufferedReader reader;
	
	// 停止自控控制变量
	private boolean stopped = false;
	
	// 字符行数
	private int num  = 0;
	
	// 输出
	private String output;
	
	// 私有构造函数
	private PingExecutor() {
	}
	
	//类加载后静态内部类才会被加载
	private static class PingExecutorHolder {
		/**
		 * Created when getInstance first loads this holder class.
		 */
		public static final PingExecutor INSTANCE = new PingExecutor();
    }
	/**
	 * 当类的静态信息被运行时环境钩爪的时候由静态内部类保持的类实例
	 * 这种方法符合单例模式，没有时间消耗且保持懒加载
	 * @return PingExecutor的唯一对象
	 */
	public static PingExecutor getInstance() {
		return PingExecutorHolder.INSTANCE;
	}

	/**
	 * Ping对应的host.
	 * @param params 要进行ping的host名称
	 * @return ping命令行发送的命令执行结果
	 */
	public String ping(String params) {
		StringBuilder sb = new StringBuilder("");
		this.output = sb.toString();
		try {
			// 启动ping进程
			process = Runtime.getRuntime().exec("ping " + params);
			// 得到输入流
			inputStream = process.getInputStream();
			inputReader = new InputStreamReader(inputStream);
			// 得到缓冲字符读取器
			reader = new BufferedReader(inputReader, 8192);
			// 本次ping已读取的行数
			int count = 0;
			String str;
			while ((str = reader.readLine()) != null) {
				count++;
				str += "\n";
				Log.i(TAG, " str : " + str + " num : " + count);
				sb.append(str);
				this.output = sb.toString();
				// Example: "icmp_seq=5 ttl=..." parses 5 from after "icmp_seq="; count then
				// becomes 6, so it follows the highest sequence seen and feeds only the log.
				int i = str.indexOf("icmp_seq");
				if (i != -1) {
					int seq = Integer.parseInt(str.substring(i+9, str.indexOf(" ", i+7)));
					Log.i(TAG, "icmp_seq:" + seq);
					if (seq >= count) {
						count = seq + 1;
					}
				} else {
					Log.i(TAG, "icmp_seq找不到");
				}
				if (stopped) {
					break;
				}
			}
			// 输出读取完毕时关闭读取器并结束进程
			if (str == null) {
				reader.close();
				process.destroy();
			}
			if (stopped) {
				reader.close();
				process.destroy();
			}
		} catch (Exception e) {
			// 打印异常
			Log.e(TAG, "" + e.toString());
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ignored) {
				}
			}
			if (process != null) {
				process.destroy();
			}
		}
		return this.output;
	}
}
