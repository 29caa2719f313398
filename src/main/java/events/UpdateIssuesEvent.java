package events;

import callbacks.Event;

/** A bus event that carries only its type, e.g. UPDATE_ISSUES_LIST or TUTORIAL_STATE_CHANGED. */
public class UpdateIssuesEvent implements Event {
    private final String type;

    /**
     * The type is the event's only content, so listeners tell these events apart by it.
     */
    public UpdateIssuesEvent(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        return type;
    }
}
