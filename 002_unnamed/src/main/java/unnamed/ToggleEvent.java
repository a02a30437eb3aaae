package unnamed;

/**
 * A world part in one of several states (e.g. a team-coloured object); setting the state again
 * reapplies it, as after a change of team colours.
 */
public class ToggleEvent extends Component2 {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
