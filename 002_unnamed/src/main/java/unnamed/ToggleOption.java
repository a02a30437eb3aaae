package unnamed;

class ToggleOption extends SplashAnimation
{

    final ToggleHost owner;

    ToggleOption(ToggleHost togglehost, Duration duration)
    {
        super(duration);
        owner = togglehost;
    }

    @Override
    public void trigger()
    {
        // Every trigger flips the owner's enabled flag and restarts the animation.
        owner.enabled = !owner.enabled;
        reset();
    }
}
