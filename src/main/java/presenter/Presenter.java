package presenter;

/** The logic object a screen may keep beside its views. */
public interface Presenter {
}
