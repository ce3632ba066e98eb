/*
 * Converts download-task objects and their callback hooks between local interfaces and
 * Binder-based ipc interfaces, in both directions, so a task described in one process can be
 * driven from another. toRemoteTask wraps each hook of a local d_2 in a Stub. fromRemoteTask
 * rebuilds a d_2 from a remote task by wrapping each remote hook in a local adapter, either one of
 * the package's Remote*Adapter classes or one of the anonymous wrappers here. Every converter maps
 * null to null. Local-facing wrappers catch RemoteException, print it, and return a neutral value
 * or nothing, while Stub wrappers mostly call straight through. The only shared state is the
 * static main-thread Handler used by toRemoteListener.
 */
package downloader.bridge;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.d.a_2;
import com.ss.android.socialbase.downloader.downloader.j_2;
import com.ss.android.socialbase.downloader.downloader.s_2;
import com.ss.android.socialbase.downloader.f.c_2;
import com.ss.android.socialbase.downloader.f.d_2;

import ipc.Callback;
import ipc.CatalogDao;
import ipc.Condition;
import ipc.DownloadConfig;
import ipc.EventCallback;
import ipc.JsonHolder;
import ipc.Listener;
import ipc.RemoteCondition;
import ipc.RemoteEventCallback;
import ipc.RemoteIntProvider;
import ipc.RemoteListener;
import ipc.RemoteUriResolver;
import ipc.RemoteVoidCallback;
import ipc.UriResolver;
import ipc.VipReporter;
import ipc.VoidCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadAdapters {
    /**
     * Bound to the main looper once, at class load. toRemoteListener posts to it when callbacks
     * must run on the main thread, so all such callbacks share one queue and run in the order they
     * were posted.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Returns a Binder-facing view of task whose getters convert the task's hooks on each call,
     * building a fresh stub every time. A hook read remotely therefore reflects the task at the
     * moment of the call, not at the moment of wrapping.
     */
    public static com.ss.android.socialbase.downloader.f.a_2 toRemoteTask(d_2 task) {
        if (task == null) {
            return null;
        }
        return new com.ss.android.socialbase.downloader.f.a_2.a_3() {

            @Override
            public c_2 a() throws RemoteException {
                // a() passes the task's c_2 through as-is, unlike every other getter here, which
                // converts its hook.
                return task.a();
            }

            @Override
            public RemoteIntProvider b() throws RemoteException {
                return toRemoteIntProvider(task.j());
            }

            @Override
            public RemoteListener c() throws RemoteException {
                return toRemoteListener(task.b(), true);
            }

            // Unlike c() and e(), this listener is wrapped with main false, so its callbacks run
            // synchronously on the incoming Binder thread instead of being posted to the main
            // looper.
            @Override
            public RemoteListener d() throws RemoteException {
                return toRemoteListener(task.d(), false);
            }

            @Override
            public RemoteListener e() throws RemoteException {
                return toRemoteListener(task.c(), true);
            }

            @Override
            public DownloadConfig f() throws RemoteException {
                return toRemoteCallback(task.l());
            }

            @Override
            public RemoteCondition g() throws RemoteException {
                return toRemoteCondition(task.g());
            }

            @Override
            public RemoteEventCallback h() throws RemoteException {
                return toRemoteEventCallback(task.h());
            }

            // Getter names do not line up with the task's own: i() carries the s_2 from task.k(),
            // and j() carries the JsonHolder from task.i().
            @Override
            public VipReporter i() throws RemoteException {
                return toRemoteLongProvider(task.k());
            }

            @Override
            public CatalogDao j() throws RemoteException {
                return toRemoteJsonHolder(task.i());
            }

            @Override
            public RemoteUriResolver k() throws RemoteException {
                return toRemoteUriResolver(task.m());
            }
        };
    }

    /**
     * Rebuilds a local d_2 from remoteTask's c_2 and attaches a local adapter for each remote
     * hook; a null remote hook becomes a null argument to the builder. Returns null for null
     * input. It also returns null when any remote getter throws RemoteException partway, because
     * task is assigned only after the whole chain finishes, so a half-configured task is never
     * handed out.
     */
    public static d_2 fromRemoteTask(com.ss.android.socialbase.downloader.f.a_2 remoteTask) {
        d_2 task = null;
        if (remoteTask != null) {
            try {
                d_2 newTask = new d_2(remoteTask.a());
                RemoteIntProvider intProvider = remoteTask.b();
                // Listeners from remote getters c, d and e go to builder methods a, b and c, in
                // that order; keep this pairing when changing either side.
                d_2 builder = newTask
                        .a(intProvider == null ? null : new RemoteIntAdapter(intProvider))
                        .a(fromRemoteListener(remoteTask.c()))
                        .b(fromRemoteListener(remoteTask.d()))
                        .c(fromRemoteListener(remoteTask.e()))
                        .a(fromRemoteCallback(remoteTask.f()));
                RemoteCondition condition = remoteTask.g();
                builder = builder.a(condition == null ? null : new RemoteBoolAdapter(condition));
                RemoteEventCallback eventCallback = remoteTask.h();
                builder = builder.a(eventCallback == null ? null : new RemoteEventAdapter(eventCallback));
                CatalogDao jsonHolder = remoteTask.j();
                builder = builder.a(jsonHolder == null ? null : new RemoteJsonAdapter(jsonHolder))
                        .a(fromRemoteUriResolver(remoteTask.k()));
                VipReporter reporter = remoteTask.i();
                // The value returned here is not kept; newTask, the object the chain started from,
                // is what gets returned.
                builder.a(reporter == null ? null : new RemoteLongAdapter(reporter));
                task = newTask;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return task;
    }

    /**
     * Exposes a local j_2 over Binder: getValue(id) forwards to j_2.a(id), and exceptions are not
     * caught.
     */
    public static RemoteIntProvider toRemoteIntProvider(j_2 provider) {
        if (provider == null) {
            return null;
        }
        return new RemoteIntProvider.Stub() {
            @Override
            public int getValue(long id) throws RemoteException {
                return provider.a(id);
            }
        };
    }

    /**
     * CatalogDao carries JSON as a String, so getJson passes the holder's string through unchanged
     * and putJson parses the text back into a JSONObject.
     */
    public static CatalogDao toRemoteJsonHolder(JsonHolder holder) {
        if (holder == null) {
            return null;
        }
        return new CatalogDao.Stub() {

            @Override
            public String getJson() throws RemoteException {
                return holder.getJson();
            }

            @Override
            public void putJson(String json) throws RemoteException {
                // A null or empty string is ignored and the holder is never called. Text that
                // fails to parse is printed and dropped, so the holder only ever receives a parsed
                // JSONObject. For example, "{}" reaches the holder as an empty object, while "[1]"
                // throws JSONException and nothing is stored.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        holder.putJson(object);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Wraps a remote resolver for local use. When the remote call throws RemoteException, the
     * error is printed and null is returned, so a null result can mean either a failed call or a
     * real null answer.
     */
    public static UriResolver fromRemoteUriResolver(RemoteUriResolver remoteResolver) {
        if (remoteResolver == null) {
            return null;
        }
        return new UriResolver() {

            @Override
            public Uri resolve(String name, String url) {
                try {
                    return remoteResolver.resolve(name, url);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    /**
     * Reverse of fromRemoteUriResolver: exceptions thrown by the local resolver are not caught
     * here.
     */
    public static RemoteUriResolver toRemoteUriResolver(UriResolver uriResolver) {
        if (uriResolver == null) {
            return null;
        }
        return new RemoteUriResolver.Stub() {
            @Override
            public Uri resolve(String name, String url) throws RemoteException {
                return uriResolver.resolve(name, url);
            }
        };
    }

    /**
     * Each callback forwards to the remote listener synchronously and swallows RemoteException. A
     * dead or failing remote side never interrupts the local caller; the event is simply lost.
     */
    public static Listener fromRemoteListener(RemoteListener remoteListener) {
        return remoteListener == null ? null : new Listener() {

            @Override
            public void onStart(c_2 info) {
                try {
                    remoteListener.onStart(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(c_2 info, a_2 task) {
                try {
                    remoteListener.onStart(info, task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause(c_2 info) {
                try {
                    remoteListener.onPause(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause(c_2 info, a_2 task) {
                try {
                    remoteListener.onPause(info, task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onContinue(c_2 info) {
                try {
                    remoteListener.onContinue(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onContinue(c_2 info, a_2 task) {
                try {
                    remoteListener.onContinue(info, task);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(c_2 info) {
                try {
                    remoteListener.onSuccess(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(c_2 info) {
                try {
                    remoteListener.onFailed(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCanceled(c_2 info) {
                try {
                    remoteListener.onCanceled(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(c_2 info) {
                try {
                    remoteListener.onRetry(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(c_2 info) {
                try {
                    remoteListener.onProgress(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    // When main is true, every callback is posted to the main thread instead of running on the binder thread.
    public static RemoteListener toRemoteListener(Listener listener, boolean main) {
        // The main flag is captured once, so every callback of the returned stub uses the same
        // delivery mode. In posted mode the Binder call returns before the listener runs, and
        // anything the listener throws surfaces on the main thread rather than going back to the
        // caller. In direct mode the exception propagates out of the stub method.
        return listener == null ? null : new RemoteListener.Stub() {

            @Override
            public void onStart(c_2 info) throws RemoteException {
                // This post-or-call-directly pattern repeats identically for every callback below;
                // a new callback must follow it to keep delivery consistent with the flag.
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(info);
                        }
                    });
                } else {
                    listener.onStart(info);
                }
            }

            @Override
            public void onStart(c_2 info, a_2 task) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(info, task);
                        }
                    });
                } else {
                    listener.onStart(info, task);
                }
            }

            @Override
            public void onPause(c_2 info) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPause(info);
                        }
                    });
                } else {
                    listener.onPause(info);
                }
            }

            @Override
            public void onPause(c_2 info, a_2 task) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPause(info, task);
                        }
                    });
                } else {
                    listener.onPause(info, task);
                }
            }

            @Override
            public void onContinue(c_2 info) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onContinue(info);
                        }
                    });
                } else {
                    listener.onContinue(info);
                }
            }

            @Override
            public void onContinue(c_2 info, a_2 task) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onContinue(info, task);
                        }
                    });
                } else {
                    listener.onContinue(info, task);
                }
            }

            @Override
            public void onSuccess(c_2 info) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(info);
                        }
                    });
                } else {
                    listener.onSuccess(info);
                }
            }

            @Override
            public void onFailed(c_2 info) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(info);
                        }
                    });
                } else {
                    listener.onFailed(info);
                }
            }

            @Override
            public void onCanceled(c_2 info) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCanceled(info);
                        }
                    });
                } else {
                    listener.onCanceled(info);
                }
            }

            @Override
            public void onRetry(c_2 info) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRetry(info);
                        }
                    });
                } else {
                    listener.onRetry(info);
                }
            }

            @Override
            public void onProgress(c_2 info) throws RemoteException {
                if (main) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(info);
                        }
                    });
                } else {
                    listener.onProgress(info);
                }
            }
        };
    }

    /**
     * Wraps a remote DownloadConfig as a local Callback. On RemoteException, getName yields null,
     * isEnabled yields false and onEvent does nothing further, so a lost remote side reads as
     * unnamed and disabled.
     */
    public static Callback fromRemoteCallback(DownloadConfig callback) {
        return callback == null ? null : new Callback() {

            @Override
            public String getName() {
                try {
                    return callback.getName();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onEvent(int action, c_2 info, String message, String extra) {
                try {
                    callback.onEvent(action, info, message, extra);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean isEnabled(boolean realTime) {
                try {
                    return callback.isEnabled(realTime);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
    }

    /**
     * Stub direction: each call is forwarded unchanged, and exceptions from the local callback are
     * not caught.
     */
    public static DownloadConfig toRemoteCallback(Callback callback) {
        return callback == null ? null : new DownloadConfig.Stub() {
            @Override
            public String getName() throws RemoteException {
                return callback.getName();
            }

            @Override
            public void onEvent(int action, c_2 info, String message, String extra) throws RemoteException {
                callback.onEvent(action, info, message, extra);
            }

            @Override
            public boolean isEnabled(boolean realTime) throws RemoteException {
                return callback.isEnabled(realTime);
            }
        };
    }

    /**
     * The reverse direction, used by fromRemoteTask, is RemoteBoolAdapter, which reads a failed
     * remote check as false.
     */
    public static RemoteCondition toRemoteCondition(Condition condition) {
        return condition == null ? null : new RemoteCondition.Stub() {
            @Override
            public boolean check() throws RemoteException {
                return condition.check();
            }
        };
    }

    /**
     * Forwards VipReporter.report(code, common) to s_2.a(code, common); fromRemoteTask wraps the
     * other end with RemoteLongAdapter.
     */
    public static VipReporter toRemoteLongProvider(s_2 provider) {
        return provider == null ? null : new VipReporter.Stub() {
            @Override
            public long report(int code, int common) throws RemoteException {
                return provider.a(code, common);
            }
        };
    }

    /**
     * fromRemoteTask uses RemoteEventAdapter for the reverse direction, which also drops events
     * whose info is null.
     */
    public static RemoteEventCallback toRemoteEventCallback(EventCallback callback) {
        return callback == null ? null : new RemoteEventCallback.Stub() {
            @Override
            public void onEvent(c_2 info, a_2 task, int code) throws RemoteException {
                callback.onEvent(info, task, code);
            }
        };
    }

    /**
     * Pairs with fromRemoteVoidCallback; accept forwards the int code unchanged to the local
     * callback.
     */
    public static RemoteVoidCallback toRemoteVoidCallback(VoidCallback callback) {
        return callback == null ? null : new RemoteVoidCallback.Stub() {
            @Override
            public void accept(int code) {
                callback.accept(code);
            }
        };
    }

    /**
     * A failed remote accept is printed and ignored, so the caller gets no signal that the code
     * was not delivered.
     */
    public static VoidCallback fromRemoteVoidCallback(RemoteVoidCallback callback) {
        return callback == null ? null : new VoidCallback() {
            @Override
            public void accept(int code) {
                try {
                    callback.accept(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }
}
