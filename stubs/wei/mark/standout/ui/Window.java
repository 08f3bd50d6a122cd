package wei.mark.standout.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow.StandOutLayoutParams;

/**
 * Replacement for the StandOut floating-window library's window, written for this app: the view
 * put on screen, holding the frame that the window's content is attached to.
 */
public class Window extends FrameLayout {
	public final FrameLayout frame;
	public StandOutLayoutParams params;
	private final boolean bodyMove;
	private float lastX, lastY;

	public Window(Context context, boolean bodyMove) {
		super(context);
		this.bodyMove = bodyMove;
		frame = new FrameLayout(context);
		addView(frame);
	}

	public Editor edit() {
		return new Editor();
	}

	// Touches that no child takes reach the body; with body move on they drag the window.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!bodyMove) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Editor editor = edit();
			editor.setPosition(params.x + (int) (event.getRawX() - lastX),
					params.y + (int) (event.getRawY() - lastY));
			editor.commit();
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}

	/** Changes the window's size and place; commit puts them on screen. */
	public class Editor {
		public void setSize(int width, int height) {
			params.width = width;
			params.height = height;
		}

		public void setPosition(int x, int y) {
			params.x = x;
			params.y = y;
		}

		public void commit() {
			((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
					.updateViewLayout(Window.this, params);
		}
	}
}
