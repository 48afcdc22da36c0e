/*
 * Maps transition indexes to new instances: 0 push, 1 circle in, 2 dynamic, 3 fence, 4 slide, 5
 * cross fade.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class TransitionFactory
{

    public static Transition create(int index)
    {
        switch (index)
        {
            case 0:
                return new PushTransition();
            case 1:
                return new CircleInTransition();
            case 2:
                return new DynamicTransition();
            case 3:
                return new FenceTransition();
            case 4:
                return new SlideTransition();
            case 5:
                return new XFadeTransition();
            // Any other index, negative or above 5, falls back to push.
            default:
                return new PushTransition();
        }
    }

    public static Transition createRandom()
    {
        // The index runs from 0 to 5, so each of the six transitions is equally likely.
        int r = (int) (6 * Math.random());
        return create(r);
    }

    public static List<Transition> getAll()
    {
        // Each call builds new instances in index order, so callers never share a Transition.
        List<Transition> transitions = new ArrayList<>();

        transitions.add(create(0));
        transitions.add(create(1));
        transitions.add(create(2));
        transitions.add(create(3));
        transitions.add(create(4));
        transitions.add(create(5));

        return transitions;
    }

}
