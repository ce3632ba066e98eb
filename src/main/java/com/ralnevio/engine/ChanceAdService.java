/*
 * Hosts the ad engine as an Android service. onCreate brings up the SDK, database, statistics, ad
 * loader, report, config and task managers, then registers a status receiver and schedules a
 * ServiceTask; onDestroy releases them and unregisters the receiver. Bound clients get the binder
 * of a Messenger whose messages go to a ServiceHandler built with this service. Several fields
 * stay package-private, and ServiceHandler and AdStateReceiver both receive this instance.
 * initConfig needs taskManager and currentTask to exist, which is why it is the last step of
 * onCreate.
 */
package com.ralnevio.engine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralnevio.database.AdDatabase;
import com.ralnevio.report.ReportManager;
import com.ralnevio.util.PBLog;
import com.ralnevio.util.SdkInit;
import com.ralnevio.v4.config.ConfigManager;
import com.ralnevio.v4.stat.StatManager;
import com.ralnevio.v4.task.AdTask;
import com.ralnevio.v4.task.ServiceTask;
import com.ralnevio.v4.task.TaskManager;

import java.util.ArrayList;

/**
 * Background service of the ad engine; clients talk to it through a Messenger.
 ***/
public class ChanceAdService extends Service {

	public static final int MSG_ATTACH_SERVICE = 0;
	public static final int MSG_DETACH_SERVICE = -1;
	public static final int MSG_UPDATE_PROGRESS = -2;
	public static final int MSG_SHOW_POP_DIALOG = -3;

	StatManager statManager;
	private TaskManager taskManager;

	ArrayList<Messenger> replyMessengers = new ArrayList<Messenger>();

	HandlerThread workThread;
	Handler workHandler;

	/**
	 * Built at field initialisation, so the Messenger exists before onBind runs; the AdLoader is
	 * given this same handler.
	 */
	Handler handler = new ServiceHandler(this);
	private final Messenger messenger = new Messenger(handler);

	AdLoader adLoader;
	private AdDatabase database;
	ReportManager reporter;
	private ConfigManager configManager;

	PackageManager packageManager;
	private AdTask currentTask;
	/**
	 * Set only by initConfig; onDestroy removes currentTask from the task manager only when this
	 * is true.
	 */
	private boolean configInited = false;


	@Override
	public IBinder onBind(Intent intent) {
		PBLog.d("CoCoAdSDK-ChanceAdService", "onBind");
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		PBLog.d("CoCoAdSDK-ChanceAdService","onCreate, service package name:"+this.getPackageName());
		super.onCreate();

		SdkInit.init(this, "");
		database = AdDatabase.getInstance();
		database.open(this);

		statManager = StatManager.getInstance(this);
		statManager.init();

		adLoader = AdLoader.create(this, handler);
		adLoader.start();
		adLoader.setStatManager(statManager);
		reporter = ReportManager.getInstance(this);

		configManager = ConfigManager.getInstance(this);
		configManager.load();
		taskManager = TaskManager.getInstance(this);
		// Gives currentTask a value before initConfig runs, so the removal in switchTask always
		// has a task to pass.
		currentTask = new ServiceTask(this);

		packageManager = getPackageManager();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ServiceActions.ACTION_STATUS_CHANGED);
		registerReceiver(statusReceiver, filter);

		initConfig();
	}

	@Override
	public void onDestroy() {
		PBLog.d("CoCoAdSDK-ChanceAdService","onDestroy");
		super.onDestroy();

		reporter.release();
		adLoader.stop();
		statManager.release();
		database.close();
		configManager.release();

		if(configInited){
			taskManager.removeTask(currentTask);
		}
		unregisterReceiver(statusReceiver);

		releaseWorker();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		PBLog.d("CoCoAdSDK-ChanceAdService", "onStartCommand, service package name:" + this.getPackageName());

		// Started with the restart flag: announce the restart.
		if (intent != null && intent.getBooleanExtra("restart_by_me", false)) {
			Intent restartIntent = new Intent(ServiceActions.ACTION_RESTART);
			sendBroadcast(restartIntent);
		}

		// START_STICKY asks the system to recreate the service after it is killed, possibly with a
		// null intent, which the null check above handles.
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		PBLog.d("CoCoAdSDK-ChanceAdService", "onUnbind");
		// Returning true makes the system call onRebind when clients bind again after all of them
		// have unbound.
		return true;
	}

	private void initConfig(){
		PBLog.i("initConfigSDK");
		configInited = true;
		// Passed unchanged to the new ServiceTask through setParam.
		final String taskParam = "86400000";
		switchTask(taskParam,configInited);
	}

	private BroadcastReceiver statusReceiver = new AdStateReceiver(this);

	private void finishWithReply(Message msg) {
		replyWithCode(msg, 1000);
		sendBroadcast(new Intent(ServiceActions.ACTION_FINISH));
		stopSelf();
	}

	private void replyWithCode(Message msg, int code) {
		Message replyMsg = Message.obtain(null, code);
		try {
			msg.replyTo.send(replyMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches drop the current task first. With isAdd true, as from initConfig, a new
	 * ServiceTask carrying param replaces it: the task built in onCreate is removed and the fresh
	 * one is added.
	 */
	private void switchTask(String param, boolean isAdd) {
		if(!isAdd){
			taskManager.removeTask(currentTask);
		} else{
			taskManager.removeTask(currentTask);
			currentTask = new ServiceTask(this);
			currentTask.setParam(param);
			taskManager.addTask(currentTask);
		}
	}

	private boolean isPackageInstalled(String pkgName) {
		try {
			packageManager.getApplicationInfo(pkgName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	final void releaseWorker() {
		if (workHandler != null) {
			// Pending callbacks and messages are cleared before the thread quits, and nulling both
			// fields turns repeated calls into no-ops.
			workHandler.removeCallbacksAndMessages(null);
			workHandler = null;
		}
		if (workThread != null) {
			workThread.quit();
			workThread = null;
		}
	}

}
