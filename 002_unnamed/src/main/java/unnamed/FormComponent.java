package unnamed;

/**
 * A form shown in its own window.
 */
public interface FormComponent {
}
