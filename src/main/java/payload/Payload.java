package payload;

/**
 * The value a {@link app.model.ValueHolder} carries; callers read no members of it.
 */
public interface Payload {
}
