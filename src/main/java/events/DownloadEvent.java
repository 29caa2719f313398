/*
 * Bus event for one set's download. Its event type is given by the creator, so one class can carry
 * several event types. The optional set info and progress are attached through chained setters.
 */
package events;

import callbacks.Event;
import talnetia.alvolia_fan.modules.SkanwordsSetInfo;

/** Download progress of one set: 0 started, 1..99 running, 100 done, -1 failed. */
public class DownloadEvent implements Event {
    private final int setId;
    private final String type;
    /**
     * Stays null unless setSetInfo is called.
     */
    private SkanwordsSetInfo setInfo;
    /**
     * Defaults to 0, so an event without setProgress reads as started.
     */
    private int progress;

    public DownloadEvent(int setId, String type) {
        this.setId = setId;
        this.type = type;
    }

    /**
     * Returns this, so it can be chained with setProgress when the event is built.
     */
    public DownloadEvent setSetInfo(SkanwordsSetInfo setInfo) {
        this.setInfo = setInfo;
        return this;
    }

    public DownloadEvent setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public int getSetId() {
        return setId;
    }

    public SkanwordsSetInfo getSetInfo() {
        return setInfo;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public String getType() {
        // Listeners are registered by this string, so it decides which listeners receive the
        // event.
        return type;
    }
}
