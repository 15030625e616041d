/*
 * Runs an Android service that, only while ConstantHandler.IsDebug is set, starts a logcat process
 * and appends matching lines to per-day files. onStartCommand picks a folder with
 * returnFolderPath(), then start() checks it through setFolderPath, which stores it in the static
 * PATH_LOGCAT, and launches an inner LogDumper thread unless a live one exists. For each line,
 * LogDumper recomputes the day's file names so that a new date opens new files. It writes lines
 * containing the process id to the main file, and those lines that also mention System.out,
 * System.err or Amazon to the _self file. onDestroy calls stopLogs(), and the thread's finally
 * block releases the process, reader and streams.
 */
package com.dalsafen.photoscleaner.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.dalsafen.photoscleaner.Global.ConstantHandler;
import com.dalsafen.photoscleaner.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class IPLogService extends Service {

	/**
	 * Folder with a trailing "/", set only by setFolderPath; being static, it is shared by every
	 * instance.
	 */
	public static String PATH_LOGCAT;
	/**
	 * Own process id, taken in onCreate and passed as a string to LogDumper, which matches log
	 * lines against it.
	 */
	public int MPID;
	/**
	 * Builds names like logcat-yyyy-MM-dd.log, so each calendar day gets its own file.
	 */
	public SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(
			"yyyy-MM-dd");
	public SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
			"yyyy-MM-dd HH: mm: ss");
	public LogDumper mLogDumper = null;
	/**
	 * Current main and _self files; the LogDumper constructor and run() both reassign them.
	 */
	public File originalPath;
	public File orginalSelfPath;

	public IPLogService() {
	}

	/**
	 * Uses the external storage log folder when it is mounted, else a Logs folder under the app's
	 * files directory; run() calls this for every line.
	 */
	private String returnFolderPath() {
		String path = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator
					+ ConstantHandler.sDefaultLogFilePath;
		} else {
			path = getFilesDir().getAbsolutePath() + File.separator + "Logs";
		}
		return path;
	}

	/**
	 * If mkdirs fails, isDirectory is false and the method throws; start() swallows that and
	 * starts no dumper. A path such as "/x/Logs" is stored as "/x/Logs/".
	 */
	private void setFolderPath(String folderPath) {
		File f = new File(folderPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		if (!f.isDirectory()) {
			throw new IllegalArgumentException(
					"The folder path is Not a logcat Directory:" + folderPath);
		}
		PATH_LOGCAT = folderPath.endsWith("/") ? folderPath : folderPath + "/";
		if (ConstantHandler.IsDebug)
			ConstantHandler.System_out_println("IPLogService", "setFolderPath()", "path logcat is=====" + PATH_LOGCAT);
	}

	/**
	 * retrieve the log folder on the secondary (external) storage
	 * 
	 * @return Path of the log folder, or null if no storage path was found
	 */
	public String getExternalStorage() {
		String path = null;
		try {
			path = System.getenv("SECONDARY_STORAGE");
			// An empty SECONDARY_STORAGE counts as missing here, but the later fallbacks run only
			// on null.
			if (path == null || path.length() == 0) {
				path = System.getenv("EXTERNAL_SDCARD_STORAGE");
			}
			if (path == null) {
				path = Environment.getExternalStorageDirectory().toString();
			}
			if (path == null) {
				path = System.getenv("PHONE_STORAGE");
			}
			if (path == null) {
				path = System.getenv("EXTERNAL_STORAGE2");
			}
			if (path != null) {
				// Keeps only the first entry of a colon-separated list, e.g. "/a:/b" becomes "/a".
				if (path.contains(":")) {
					path = path.substring(0, path.indexOf(":"));
				}
				if (path.contains("sdcard1")) {
					path = path.replace("sdcard1", "sdcard0");
				}
			}
		} catch (Exception e) {
		}
		if (path != null) {
			path += File.separator + ConstantHandler.sDefaultLogFilePath;
		}
		return path;
	}

	/**
	 * retrieve the log folder on the primary (internal) storage
	 * 
	 * @return Path of the log folder, or null if no storage path was found
	 */
	public String getInternalStorage() {
		String path = null;
		try {
			path = System.getenv("PRIMARY_STORAGE");
			if (path == null) {
				path = Environment.getExternalStorageDirectory().toString();
			}
			if (path != null) {
				if (path.contains(":")) {
					path = path.substring(0, path.indexOf(":"));
				}
				if (path.contains("sdcard0")) {
					path = path.replace("sdcard0", "sdcard1");
				}
			}
			if (path == null) {
				path = Environment.getExternalStorageDirectory().toString();
			}
		} catch (Exception e) {
		}
		if (path != null) {
			path += File.separator + ConstantHandler.sDefaultLogFilePath;
		}
		return path;
	}

	// Returns true if a dumper thread exists and is still alive
	public boolean getThreadIsStart() {
		boolean isStarted = false;
		// A dumper whose run() has returned counts as not started, which lets start() replace it.
		if (mLogDumper != null) {
			isStarted = mLogDumper.isAlive();
		}
		return isStarted;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (ConstantHandler.IsDebug)
		{
			ConstantHandler.System_out_println("IPLogService",
						"onCreate()", "On create of log service==========");
		}
		// Set here because onCreate runs before onStartCommand, so start() always sees the pid.
		MPID = android.os.Process.myPid();
		if (ConstantHandler.IsDebug)
		{
			ConstantHandler.System_out_println("IPLogService",
						"onCreate()", "Mpid in oncreate is=======" + MPID);
		}
	}

	@Override
	public void onDestroy() {
		if (mLogDumper != null) {
			mLogDumper.stopLogs();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (ConstantHandler.IsDebug)
		{
			ConstantHandler.System_out_println("IPLogService",
						"onStartCommand()",
						"On Start commonad of log service is=======");
		}
		// Without IsDebug, the service stays idle but still returns START_STICKY.
		if (ConstantHandler.IsDebug) {
			String path = returnFolderPath();
			ConstantHandler.System_out_println("IPLogService",
					"onStartCommand()",
					"Path of logcat in service========" + path);
			start(path);
		}
		// START_STICKY asks the system to restart the service after it is killed; the restart may
		// pass a null intent, which this method never reads.
		return START_STICKY;
	}

	/**
	 * Tries external, then internal, then the context's files directory; onStartCommand uses the
	 * private no-argument variant instead.
	 */
	public String returnFolderPath(Context context) {
		String path = null;
		path = getExternalStorage();
		if (path == null) {
			path = getInternalStorage();
		}
		if (path == null) {
			path = context.getFilesDir().getAbsolutePath() + File.separator
					+ "Logs";
		}
		return path;
	}

	/**
	 * Sets the logcat directory and starts dumping logcat into it
	 * 
	 * @param Path
	 *            Your path to save Logcat
	 */
	public void start(String Path) {
		if (ConstantHandler.IsDebug)
		{
			ConstantHandler.System_out_println("IPLogService", "start()",
						"in start method of log service=========");
		}
		if (ConstantHandler.IsDebug)
		{
			ConstantHandler.System_out_println("IPLogService", "start()",
						"Log directory is=========" + Path);
		}
		try {
			// An exception from here is caught below, leaving the current dumper unchanged.
			setFolderPath(Path);
			if (mLogDumper == null) {
				if (ConstantHandler.IsDebug) {
					ConstantHandler.System_out_println("IPLogService",
							"start()", "Log dumper is null==========");
					mLogDumper = new LogDumper(String.valueOf(MPID), PATH_LOGCAT);
					mLogDumper.start();
				}
			} else {
				if (ConstantHandler.IsDebug) {
					ConstantHandler.System_out_println("IPLogService",
							"start()",
							"Log dumper is not null==========");
					ConstantHandler.System_out_println("IPLogService",
									"start()",
									"Thread is start=====" + getThreadIsStart());
					// A live thread is kept so that a repeated start command does not open a
					// second logcat reader; a finished thread is replaced, since a Thread cannot
					// be started twice.
					if (getThreadIsStart()) {
						return;
					} else {
						mLogDumper = null;
						mLogDumper = new LogDumper(String.valueOf(MPID), PATH_LOGCAT);
						mLogDumper.start();
					}
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Owns the logcat process, its reader and two append streams; each instance is started once.
	 */
	public class LogDumper extends Thread {
		public Process logcatProc;
		public BufferedReader MReader = null;
		/**
		 * Cleared by stopLogs() from another thread and checked by the run loop.
		 */
		public boolean mRunning = true;
		public String MPID, dir;
		public String logcatCommand = null;
		public FileOutputStream out = null, out_self = null;

		public LogDumper(String pid, String dir) {
			// All setup happens only under IsDebug; otherwise every field stays null.
			if (ConstantHandler.IsDebug) {
				this.MPID = pid;
				this.dir = dir;
				// Records today's main file name in ConstantHandler.LastLogdate.
				ConstantHandler.LastLogdate = "logcat"
						+ "-"
						+ simpleDateFormat1.format(new java.util.Date())
						+ ".log";
				System.out.println("Log Path:" + dir);
				originalPath = new File(dir, "logcat-"
						+ simpleDateFormat1.format(new java.util.Date())
						+ ".log");
				orginalSelfPath = new File(dir, "logcat-"
						+ simpleDateFormat1.format(new java.util.Date())
						+ "_self.log");
				System.out.println("originalPath: "
						+ originalPath.getAbsolutePath());
				System.out.println("orginalSelfPath: "
						+ orginalSelfPath.getAbsolutePath());
				if (!new File(dir).exists()) {
					new File(dir).mkdirs();
				}
				try {
					if (!originalPath.exists()) {
						System.out.println("originalPath: "
								+ originalPath.getAbsolutePath());
						originalPath.createNewFile();
					}
				} catch (Exception e) {
				}
				try {
					if (!orginalSelfPath.exists()) {
						System.out.println("coming in path create at self service========");
						System.out.println("orginalSelfPath: "
								+ orginalSelfPath.getAbsolutePath());
						orginalSelfPath.createNewFile();
					}
				} catch (Exception e) {
				}
				try {
					// Append mode keeps earlier lines of the same day across restarts.
					out = new FileOutputStream(originalPath, true);
					out_self = new FileOutputStream(orginalSelfPath, true);
				} catch (FileNotFoundException e) {
				}
				// Built from MPID and executed in run().
				logcatCommand = "logcat *:e *:i | grep \"(" + MPID + ")\"";
			}
		}

		@Override
		public void run() {
			String line;
			try {
				System.out
						.println("run method executed of log dumpper=========");
				logcatProc = Runtime.getRuntime().exec(logcatCommand);
				MReader = new BufferedReader(new InputStreamReader(
						logcatProc.getInputStream()), 1024);
				try {
					// The loop ends when stopLogs() clears mRunning or when logcat's output ends.
					// stopLogs() also ends logcat, so a readLine() that is blocked returns.
					while (mRunning && (line = MReader.readLine()) != null) {
						if (!mRunning) {
							break;
						}
						// Empty lines are skipped without touching the files.
						if (line.length() == 0) {
							continue;
						}
						try {
							if (!new File(dir).exists()) {
								new File(dir).mkdirs();
							}
							String path = null;
							// Names come from returnFolderPath() rather than dir. After midnight,
							// the new day's file does not exist yet, so the blocks below create it
							// and swap the stream.
							path = returnFolderPath();
							originalPath = new File(path, "logcat-"
									+ simpleDateFormat1.format(new java.util.Date())
									+ ".log");
							orginalSelfPath = new File(path, "logcat-"
									+ simpleDateFormat1.format(new java.util.Date())
									+ "_self.log");
						} catch (Exception e) {
							continue;
						}
						try {
							// When the file already exists, the open stream is kept; it is closed
							// and reopened only for a newly created file.
							if (!originalPath.exists()) {
								originalPath.getParentFile().mkdirs();
								originalPath.createNewFile();
								if (out != null) {
									out.close();
									out.flush();
									out = null;
								}
								out = new FileOutputStream(originalPath, true);
							}
						} catch (Exception e) {
						}
						try {
							if (!orginalSelfPath.exists()) {
								orginalSelfPath.getParentFile().mkdirs();
								orginalSelfPath.createNewFile();
								if (out_self != null) {
									out_self.close();
									out_self.flush();
									out_self = null;
								}
								out_self = new FileOutputStream(orginalSelfPath, true);
							}
						} catch (Exception e) {
						}
						try {
							if (out != null) {
								// With pid 1234, only lines containing "1234" are written. Each is
								// prefixed with a timestamp, followed by the version string and
								// app version, and passed through
								// ConstantHandler.encript_log_msg_print before conversion to
								// bytes.
								if (line.contains(MPID)) {
									// line belongs to this process
									out.write(ConstantHandler.encript_log_msg_print(simpleDateFormat2.format(new java.util.Date()) + line + "  "+getResources().getString(R.string.version) + ConstantHandler.getAppVersion(getApplicationContext()) + "\n").getBytes());
									// The _self file receives a subset of what goes to the main
									// file.
									if (line.contains("System.out") || line.contains("System.err") || line.contains("Amazon")) {
										out_self.write(ConstantHandler.encript_log_msg_print(simpleDateFormat2.format(new java.util.Date()) + line + "  "+getResources().getString(R.string.version) + ConstantHandler.getAppVersion(getApplicationContext()) + "\n").getBytes());
									}
								}
							}
						} catch (Exception e) {
						}
					}
				} catch (IOException e) {
					if (ConstantHandler.IsDebug)
						ConstantHandler.System_out_println("IPLogService",
								"run()",
								"here your log is finish catch ");
				} catch (android.content.res.Resources.NotFoundException e) {

				}
			} catch (IOException e1) {
				if (ConstantHandler.IsDebug)
					ConstantHandler.System_out_println("IPLogService",
							"run()",
							"here your log is finish catch ");
			} catch (android.content.res.Resources.NotFoundException e2) {
			} finally {
				// Runs on normal end and on errors alike, so a later start() finds a dead thread
				// and builds a fresh dumper.
				if (logcatProc != null) {
					if (ConstantHandler.IsDebug)
						ConstantHandler.System_out_println("IPLogService",
								"finally()",
								"here your log is finish finally");
					logcatProc.destroy();
					logcatProc = null;
				}
				if (MReader != null) {
					try {
						MReader.close();
						MReader = null;
					} catch (IOException e) {
					}
				}
				if (out != null) {
					try {
						out.close();
						out_self.close();
					} catch (IOException e) {
					}
					out = null;
					out_self = null;
				}
			}
		}

		/**
		 * Called from onDestroy on another thread; clearing the flag alone would not wake a
		 * blocked readLine().
		 */
		public void stopLogs() {
			mRunning = false;
			// Ends a readLine() that waits on logcat, so the finally block releases the process
			// and the files.
			Process proc = logcatProc;
			if (proc != null) {
				proc.destroy();
			}
		}
	}

}
