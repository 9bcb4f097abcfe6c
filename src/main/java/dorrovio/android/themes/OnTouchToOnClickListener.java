package dorrovio.android.themes;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import dorrovio.android.themes.listeners.ListenerOnClick;

/**
 * Makes the view a little transparent and reappear immediately with {@link #fade(View)}.<br/>
 * This permit to see if user has press a button .<br/>
 */
public class OnTouchToOnClickListener implements View.OnTouchListener {

	public int DURATION = 500;

	/**
	 * FINGER_UNDEFINED marks an unexpected event order; a later ACTION_UP still fires a click from
	 * it.
	 */
	public enum FINGER_STATE {
		FINGER_RELEASED,
		FINGER_TOUCHED,
		FINGER_DRAGGING,
		FINGER_UNDEFINED,
	}

	private OnTouchToOnClickListener.FINGER_STATE fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_RELEASED;

	AlphaAnimation alpha;

	public OnTouchToOnClickListener() {
		alpha = new AlphaAnimation(0.5f, 1f);
		alpha.setDuration(DURATION);
	}

	public void fade(View v) {
		alpha.reset();
		v.startAnimation(alpha);
	}

	public void stop(View v) {
		v.clearAnimation();
	}

	/**
	 * Called when the user touch the screen.<br/>
	 *
	 * @param v
	 * @param event
	 * @return always <b>false</b>
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Tracks the finger state and calls the listener when the finger is released
	 * without having been dragged.<br/>
	 *
	 * @param v
	 * @param event
	 * @param listener
	 * @return always <b>false</b>
	 */
	public boolean onTouchInOnClick(View v, MotionEvent event,ListenerOnClick listener) {
		// getAction() includes the pointer index, so multi-touch actions fall into default and set
		// FINGER_UNDEFINED.
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// A second DOWN without an UP in between is treated as undefined rather than a new
				// touch.
				if(fingerState == OnTouchToOnClickListener.FINGER_STATE.FINGER_RELEASED) {
					fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_TOUCHED;
				} else {
					fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_UNDEFINED;
				}
				break;

			case MotionEvent.ACTION_UP:
				// Any state except dragging produces a click, including UNDEFINED, so a tap with a
				// second finger still counts.
				if(fingerState != OnTouchToOnClickListener.FINGER_STATE.FINGER_DRAGGING) {
					fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_RELEASED;
					listener.onClick();
				} else {
					// Always true here, so the undefined branch below never runs and a drag just
					// resets to released.
					if(fingerState == OnTouchToOnClickListener.FINGER_STATE.FINGER_DRAGGING) {
						fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_RELEASED;
					} else {
						fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_UNDEFINED;
					}
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Any move after a touch counts as dragging, with no distance threshold.
				if(fingerState == OnTouchToOnClickListener.FINGER_STATE.FINGER_TOUCHED || fingerState == OnTouchToOnClickListener.FINGER_STATE.FINGER_DRAGGING) {
					fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_DRAGGING;
				} else {
					fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_UNDEFINED;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				// The gesture ends without a click; the next DOWN starts a new one.
				fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_RELEASED;
				break;

			default:
				fingerState = OnTouchToOnClickListener.FINGER_STATE.FINGER_UNDEFINED;
				break;
		}

		return false;
	}

}
