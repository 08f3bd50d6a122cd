package wei.mark.standout.constants;

/**
 * Replacement for the StandOut floating-window library's flags, written for this app: the bits
 * that StandOutWindow.getFlags may return.
 */
public class StandOutFlags {
	/** Dragging the window's body moves the window. */
	public static final int FLAG_BODY_MOVE_ENABLE = 1;
	/** The window never takes focus. */
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 1;
}
