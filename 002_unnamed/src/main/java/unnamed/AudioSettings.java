package unnamed;

/**
 * Audio options: whether the game goes quiet while its window is not focused.
 */
public class AudioSettings {
    boolean focusSensitive = true;

    public boolean isFocusSensitive() {
        return focusSensitive;
    }
}
