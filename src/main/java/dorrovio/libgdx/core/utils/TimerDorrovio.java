/*
 * Calls a listener's tick method on a java.util.Timer thread, either once after a delay or at a
 * fixed rate until the requested tick count is reached, then stops itself. Each start resets the
 * count and pause flag and replaces the previous timer; pause only skips ticks in repeating mode,
 * without delaying later ones.
 */
package dorrovio.libgdx.core.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerDorrovio {
	public interface TimerDorrovioTickListener{
		public void tick(int tickCount);
	}
	Timer mTimer;
	int mNbTicksCount=0;
	int mNbTicks=1;
	boolean isPaused = false;


	TimerDorrovioTickListener mListenerTick;

	public TimerDorrovio(TimerDorrovioTickListener listenerTick) {
		mListenerTick = listenerTick;
	}

	public void start(float delayBeforeFirstTick){
		start(delayBeforeFirstTick,0,0);
	}

	public void start(float delayBeforeFirstTick, float delayBetweenEachTick, int nbTicks){
		mNbTicks = nbTicks;
		mNbTicksCount=0;
		isPaused = false;

		//stop timer in case it is still used
		stop();
		// A cancelled Timer cannot schedule again, so a new one is created after stop().
		mTimer = new Timer();

		//in milliseconds
		long msBeforeStart = (long) (delayBeforeFirstTick*1000);
		long msBetweenTicks = (long) (delayBetweenEachTick*1000);

		// Counts of 0 or 1 schedule a single tick and ignore the between-tick delay: for example,
		// start(2) calls tick(1) once after 2000 ms.
		if(nbTicks==0 || nbTicks==1){
			mTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					mNbTicksCount++;
					mListenerTick.tick(mNbTicksCount);
				}
			}, msBeforeStart);
		}else {
			mTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (!isPaused) {
						mNbTicksCount++;
						mListenerTick.tick(mNbTicksCount);

						if (mNbTicksCount >= mNbTicks)
							stop(); //stop permet d'arreter le timer proprement.
					}
				}
			}, msBeforeStart, msBetweenTicks);
		}
	}

	public void stop(){
		try {
			if(mTimer!=null) {
				mTimer.cancel();
				mTimer.purge();
			}
		}catch(Exception e){
			MyLog.error("error="+e.toString());
		}
	}

	public void reset(){
		stop();
		mNbTicksCount=0;
	}

	public void pause(){
		isPaused=true;
	}

	public void resume() {
		isPaused = false;
	}
}
