package board;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import talnetia.alvolia_fan.views.game.BoardView;

import java.lang.reflect.InvocationTargetException;

/**
 * Wraps a ScaleGestureDetector. If the detector-backed handler cannot be
 * created, a handler that ignores all events is returned instead.
 */
public abstract class ScaleGestureHandler {
	public abstract boolean onTouchEvent(MotionEvent event);

	/**
	 * Create an instance a scale gesture handler for device.
	 * 
	 * 
	 * @param context
	 *            Android context
	 * @param gameView
	 *            the game view we wish to send scaling commands to
	 * @return the detector-backed handler, or a no-op handler on failure
	 */
	public static ScaleGestureHandler create(Context context, BoardView gameView) {

		// Loads the listener class by name and builds it with the game view. Any of the reflective
		// failures below is printed and falls through to the no-op handler. The loaded class must
		// implement OnScaleGestureListener, or the ApiScaleHandler constructor will not accept it.
		try {
			Object caller = Class.forName("talnetia.alvolia_fan.views.game.BoardView$ScaleListener")
					.getConstructor(BoardView.class).newInstance(gameView);
			return (ScaleGestureHandler) ScaleGestureHandler.ApiScaleHandler.class.getConstructor(Context.class,
					Class.forName("android.view.ScaleGestureDetector$OnScaleGestureListener")).newInstance(context,
					caller);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return new ScaleGestureHandler.NoOpScaleHandler();

	}

	/**
	 * Fallback handler that ignores all touch events
	 */
	public static class NoOpScaleHandler extends ScaleGestureHandler {
		/**
		 * Reports the event as not consumed, so other handlers still receive it.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return false;

		}
	}

	/**
	 * Class uses the scale gesture detector
	 */
	@TargetApi(8)
	public static class ApiScaleHandler extends ScaleGestureHandler {

		public ApiScaleHandler(Context context, ScaleGestureDetector.OnScaleGestureListener listener) {
			detector = new ScaleGestureDetector(context, listener);
		}

		private ScaleGestureDetector detector;

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Exceptions from the detector are printed and reported as not handled, so touch
			// processing carries on.
			try {
				return detector.onTouchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}
}
