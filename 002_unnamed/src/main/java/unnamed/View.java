package unnamed;

/**
 * What a ViewHandler shows of a world component.
 */
public interface View {
}
