/*
 * An animation whose trigger flips the owner's enabled flag and then resets the animation.
 */
package unnamed;

class ToggleOption extends SplashAnimation
{

    final ToggleHost owner;

    ToggleOption(ToggleHost owner, Duration duration)
    {
        super(duration);
        this.owner = owner;
    }

    @Override
    public void trigger()
    {
        owner.enabled = !owner.enabled;
        reset();
    }
}
