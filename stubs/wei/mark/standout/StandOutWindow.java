/*
 * Service that keeps its open windows in a SparseArray keyed by id. The static helpers only send
 * SHOW, CLOSE, CLOSE_ALL or SEND_DATA intents, and onStartCommand passes each to show, close or
 * onReceiveData. Showing an id that is already open does nothing. A close can be vetoed by
 * onClose; otherwise the view and notification are removed, and the service stops once no windows
 * remain.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

/**
 * Replacement for the StandOut floating-window library, written for this app from its callers:
 * a service that keeps floating windows on screen through WindowManager. The static methods send
 * it intents; a subclass fills, sizes and answers its windows through the hooks below.
 */
public abstract class StandOutWindow extends Service {
	public static final int DEFAULT_ID = 0;
	private static final String SHOW = "SHOW", CLOSE = "CLOSE", CLOSE_ALL = "CLOSE_ALL", SEND_DATA = "SEND_DATA";

	private final SparseArray<Window> windows = new SparseArray<Window>();

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(new Intent(context, cls).setAction(SHOW).putExtra("id", id));
	}

	public static void closeAll(Context context, Class<? extends StandOutWindow> cls) {
		context.startService(new Intent(context, cls).setAction(CLOSE_ALL));
	}

	public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(CLOSE).putExtra("id", id);
	}

	public static void sendData(Context context, Class<? extends StandOutWindow> toCls, int toId,
			int requestCode, Bundle data, Class<? extends StandOutWindow> fromCls, int fromId) {
		context.startService(new Intent(context, toCls).setAction(SEND_DATA).putExtra("id", toId)
				.putExtra("requestCode", requestCode).putExtra("data", data)
				.putExtra("fromCls", fromCls).putExtra("fromId", fromId));
	}

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public int getFlags(int id) {
		return 0;
	}

	public abstract String getPersistentNotificationMessage(int id);

	public abstract Intent getPersistentNotificationIntent(int id);

	/** Returns true to keep the window open. */
	public abstract boolean onClose(int id, Window window);

	public abstract void onReceiveData(int id, int requestCode, Bundle data,
			Class<? extends StandOutWindow> fromCls, int fromId);

	/** The open window with this id, or null. */
	public final Window getWindow(int id) {
		return windows.get(id);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		int id = intent.getIntExtra("id", DEFAULT_ID);
		String action = intent.getAction();
		if (SHOW.equals(action)) {
			show(id);
		} else if (CLOSE.equals(action)) {
			close(id);
		} else if (CLOSE_ALL.equals(action)) {
			for (int i = windows.size() - 1; i >= 0; i--) {
				close(windows.keyAt(i));
			}
		} else if (SEND_DATA.equals(action)) {
			onReceiveData(id, intent.getIntExtra("requestCode", 0), intent.getBundleExtra("data"),
					(Class<? extends StandOutWindow>) intent.getSerializableExtra("fromCls"),
					intent.getIntExtra("fromId", DEFAULT_ID));
		}
		return START_NOT_STICKY;
	}

	private void show(int id) {
		if (windows.get(id) != null) {
			return;
		}
		int flags = getFlags(id);
		Window window = new Window(this, (flags & StandOutFlags.FLAG_BODY_MOVE_ENABLE) != 0);
		createAndAttachView(id, window.frame);
		window.params = getParams(id, window);
		if ((flags & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0) {
			window.params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		}
		windows.put(id, window);
		((WindowManager) getSystemService(WINDOW_SERVICE)).addView(window, window.params);

		// While the window is open a notification shows; tapping it sends the close intent.
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel("standout", getAppName(),
				NotificationManager.IMPORTANCE_LOW));
		manager.notify(id, new Notification.Builder(this, "standout")
				.setSmallIcon(getAppIcon())
				.setContentTitle(getAppName())
				.setContentText(getPersistentNotificationMessage(id))
				.setContentIntent(PendingIntent.getService(this, id, getPersistentNotificationIntent(id),
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setOngoing(true)
				.build());
	}

	private void close(int id) {
		Window window = windows.get(id);
		if (window == null || onClose(id, window)) {
			return;
		}
		windows.remove(id);
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(window);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(id);
		if (windows.size() == 0) {
			stopSelf();
		}
	}

	/** A window's size and place on screen, over other apps. */
	public static class StandOutLayoutParams extends WindowManager.LayoutParams {
		public StandOutLayoutParams(int id, int width, int height, int x, int y) {
			super(width, height, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
					WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
			this.x = x;
			this.y = y;
			gravity = Gravity.TOP | Gravity.LEFT;
		}
	}
}
