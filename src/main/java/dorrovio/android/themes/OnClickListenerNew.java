package dorrovio.android.themes;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.ArrayList;

/**
 * Click listener whose fade() cycles through a pool of alpha animations so rapid clicks each get
 * their own animation.
 */
public class OnClickListenerNew implements View.OnClickListener {

	public int DURATION = 500;
	/**
	 * Static, so every new instance adds NB_ANIM_MAX + 1 more animations to one shared list; only
	 * the first 11 are ever used.
	 */
	static ArrayList<AlphaAnimation>  list = new ArrayList<>();

	final int NB_ANIM_MAX = 10;
	int loopAnim = 0;


	
	public OnClickListenerNew() {
		// Inclusive bound creates 11 animations, indexes 0 to 10, matching the wrap check in
		// fade().
		for(int  i=0;i<=NB_ANIM_MAX;i++) {
			AlphaAnimation anim = new AlphaAnimation(0.5f, 1f);
			anim.setDuration(DURATION);
			list.add(anim);
		}
	}

	/**
	 * Called when the user clicks the view.<br/>
	 * Please override this method AND CALL method {@link #fade(View)}.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Make the view a little transparent an reappear immediately.
	 * This permit to see if user has press a button .
	 */
	public void fade(View v) {
		list.get(loopAnim).reset();
		v.startAnimation(list.get(loopAnim));
		loopAnim++;
		if(loopAnim > NB_ANIM_MAX) {
			loopAnim = 0;
		}
	}
	
	public void stop(View v) {
		v.clearAnimation();
	}
}
