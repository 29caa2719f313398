package listeners;

/** Marks the host that controls the side panel and the screens (MainActivity). */
public interface PanelController {
}
