/*
 * Captures logcat output into files under one log directory, which is picked when the singleton is
 * first built. start launches four LogDumper threads. Each runs its own logcat command and streams
 * the output to its own file. stop signals each dumper and drops the reference, so the next start
 * builds fresh threads. saveSystemLogcat separately copies full logcat output into a fixed file on
 * its own thread while logAllFlag stays true.
 */
package vstc.CSAIR.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogUtils {
	
	private static final int LOG_ALL = 1;
	private static final int LOG_PROCESS = 2;
	private static final int LOG_PROCESS_RAW = 3;
	/**
	 * Static but set in init, so the first instance decides it: the external DCIM path when
	 * storage is mounted, otherwise the app-private files directory.
	 */
	private static String PATH_LOGCAT;
	/**
	 * Each dumper is a Thread and can be started only once. start reuses a non-null dumper, so
	 * calling start twice without stop in between throws IllegalThreadStateException.
	 */
	private LogDumper mLogDumperProcess = null;
	private LogDumper mLogDumperTFPlay = null;
	private LogDumper mLogDumperJni = null;
	private LogDumper mLogDumperAll = null;

	private boolean logAllFlag = false;
	/**
	 * The app's own process id, passed as text to every dumper as its line filter.
	 */
	private int mPId;

	private LogUtils(Context ctx) {
		init(ctx);
		mPId = android.os.Process.myPid();
	}

	/**
	 * 确定日志目录（优先外部存储）并创建
	 */
	private void init(Context ctx) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			PATH_LOGCAT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM/Eye4/Log";
		} else {
			PATH_LOGCAT = ctx.getFilesDir().getAbsolutePath() + File.separator + "Eye4/Log";
		}
		File file = new File(PATH_LOGCAT);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private static LogUtils INSTANCE;

	/**
	 * There is no synchronization, and only the Context from the first call is used; later
	 * contexts are ignored.
	 */
	public static LogUtils getInstance(Context ctx) {
		if (INSTANCE == null) {
			INSTANCE = new LogUtils(ctx);
		}
		return INSTANCE;
	}

	public void start() {
		if (mLogDumperProcess == null) {
			// The filter matches the pid anywhere in the line, so unrelated lines containing those
			// digits are kept too.
			mLogDumperProcess = new LogDumper(String.valueOf(mPId), PATH_LOGCAT, "ProcessEye4.log", "logcat");
			// TYPE_LOG must be set before start, because run reads it once at the beginning. Only
			// this dumper uses line-filter mode; the other three keep 0 and copy raw bytes,
			// ignoring the pid.
			mLogDumperProcess.TYPE_LOG = 1;
		}
		mLogDumperProcess.setName("LogcatProcessThread");
		mLogDumperProcess.start();

		if (mLogDumperTFPlay == null) {
			// This filter keeps error-level lines from the two named tags and silences every other
			// tag.
			mLogDumperTFPlay = new LogDumper(String.valueOf(mPId), PATH_LOGCAT, "TFPlayEye4.log", "logcat ITFPlayActivity:E BridgeService:E *:S");
		}
		mLogDumperTFPlay.setName("LogcatTFPlayThread");
		mLogDumperTFPlay.start();

		if (mLogDumperJni == null) {
			// This keeps every level for the eye4_jni tag and silences all other tags.
			mLogDumperJni = new LogDumper(String.valueOf(mPId), PATH_LOGCAT, "JniEye4.log", "logcat eye4_jni:V *:S");
		}
		mLogDumperJni.setName("LogcatJniThread");
		mLogDumperJni.start();

		if (mLogDumperAll == null) {
			// Unfiltered logcat is copied raw, so this file keeps every line before any pid
			// filtering.
			mLogDumperAll = new LogDumper(String.valueOf(mPId), PATH_LOGCAT, "AllEye4.log", "logcat");
		}
		mLogDumperAll.setName("LogcatAllThread");
		mLogDumperAll.start();
	}

	public void stop() {
		if (mLogDumperProcess != null) {
			// stopLogs only clears a flag. The thread exits at its next loop check, which may wait
			// on a blocked read until logcat emits more output.
			mLogDumperProcess.stopLogs();
			mLogDumperProcess = null;
		}
		if (mLogDumperTFPlay != null) {
			mLogDumperTFPlay.stopLogs();
			mLogDumperTFPlay = null;
		}
		if (mLogDumperJni != null) {
			mLogDumperJni.stopLogs();
			mLogDumperJni = null;
		}
		if (mLogDumperAll != null) {
			mLogDumperAll.stopLogs();
			mLogDumperAll = null;
		}
	}

	public void saveSystemLogcat() {
		try {
			final File logFile = new File(Environment.getExternalStorageDirectory(),
					"DCIM/Eye4/SysEye4.log");
			// Deleting first means each capture starts with an empty file.
			logFile.delete();
			// The copy loop runs while logAllFlag is true.
			logAllFlag = true;
			// The logcat process is started on the calling thread; only the reading happens in the
			// background thread.
			final InputStream input = Runtime.getRuntime().exec("logcat").getInputStream();
			new Thread() {
				@Override
				public void run() {
					FileOutputStream out = null;
					try {
						out = new FileOutputStream(logFile);
						// Reads up to 10 KB per chunk and flushes each chunk, so the file stays
						// current if the process dies.
						byte buffer[] = new byte[10 * 1024];
						while (logAllFlag) {
							// 每次最多读取10k
							int readNumber = input.read(buffer);
							// read returns -1 once the logcat process closes its output.
							if (-1 == readNumber) {
								break;
							}
							out.write(buffer, 0, readNumber);
							out.flush();
						}
					} catch (Exception e) {
					} finally {
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
							}
						}
					}
				};
			}.start();
		} catch (Exception e) {
		}
	}

	/**
	 * 执行logcat命令并把输出写入日志文件的线程
	 */
	private class LogDumper extends Thread {
		private Process logcatProc;
		private BufferedReader mReader = null;
		private boolean mRunning = true;
		private String cmds = null;
		private FileOutputStream out = null;
		private int TYPE_LOG = 0;
		private String mPID;

		/**
		 * The output file is opened, and truncated, at construction, so creating a dumper clears
		 * that file even before start runs.
		 */
		public LogDumper(String pid, String dir, String fileName, String cmds) {
			mPID = pid;
			try {
				// If the file cannot be opened, out stays null and nothing is written.
				out = new FileOutputStream(new File(dir, fileName));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			this.cmds = cmds;
		}

		public void stopLogs() {
			mRunning = false;
		}

		@Override
		public void run() {
			// TYPE_LOG picks the mode: case 0 copies raw bytes, case 1 keeps only lines containing
			// the pid.
			switch (TYPE_LOG) {
			case 0:
				try {
					logcatProc = Runtime.getRuntime().exec(cmds);
					LogTools.e("savelogcat","LogDumper---run---cmds="+cmds);
					InputStream stdout = logcatProc.getInputStream();
					byte[] buffer = new byte[1024];
					int num;
					// If the file could not be opened, the loop never runs and nothing is copied.
					while (mRunning && out != null) {
						num = stdout.read(buffer);
						if (-1 == num)
							break;
						out.write(buffer, 0, num);
						out.flush();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Destroying the child stops the logcat process from running on after the
					// thread ends.
					if (logcatProc != null) {
						logcatProc.destroy();
						logcatProc = null;
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						out = null;
					}
				}
				break;
			case 1:
				try {
					logcatProc = Runtime.getRuntime().exec(cmds);
					mReader = new BufferedReader(new InputStreamReader(logcatProc.getInputStream()), 1024);
					String line;
					while (mRunning && (line = mReader.readLine()) != null) {
						// This check runs again after the blocking readLine returns, so a stop
						// that arrives during the wait drops the line just read.
						if (!mRunning) {
							break;
						}
						if (line.length() == 0) {
							continue;
						}
						if (out != null && line.contains(mPID)) {
							// Each kept line gets a "log:  " prefix and a newline, is encoded with
							// the platform default charset and is not flushed per line.
							out.write((String.valueOf("log:  " + line + "\n")).getBytes());
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (logcatProc != null) {
						logcatProc.destroy();
						logcatProc = null;
					}
					if (mReader != null) {
						try {
							mReader.close();
							mReader = null;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						out = null;
					}
				}
				break;
			}

		}

	}

}
