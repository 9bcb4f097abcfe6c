/*
 * Actor that runs a given action and then notifies a callback when that action completes.
 */
package dorrovio.libgdx.core.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class ActorExtended extends Actor {
    RunnableAction listenerAction = Actions.run(new Runnable() {
        public void run() {
            System.out.println("Action complete!");
        }
    });

    public void addActionWithListener(Action action, final ListenerActor listenerActor) {
        // Wrapping both in a sequence means the callback runs only after the action finishes; if
        // the action never finishes, as with a forever action, the listener is never called.
        super.addAction(Actions.sequence(
                action,
                Actions.run(new Runnable() {
                    public void run() {
                        listenerActor.actionFinished();
                    }
                })));
    }

    public interface ListenerActor {
        void actionFinished();
    }
}
