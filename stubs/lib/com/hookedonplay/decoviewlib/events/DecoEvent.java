/*
 * Stand-in for DecoView's DecoEvent (com.hookedonplay.decoviewlib.events), which no registry
 * serves: a change a DecoView makes to its rings, over a duration.
 */
package com.hookedonplay.decoviewlib.events;

public class DecoEvent {

    public enum EventType {
        /** Shows the rings that are hidden, or hides them all when built with show false. */
        EVENT_SHOW
    }

    private final EventType type;
    private final boolean show;
    private final long duration;

    private DecoEvent(Builder builder) {
        type = builder.type;
        show = builder.show;
        duration = builder.duration;
    }

    public EventType getEventType() {
        return type;
    }

    public boolean isShow() {
        return show;
    }

    public long getDuration() {
        return duration;
    }

    public static class Builder {

        private final EventType type;
        private final boolean show;
        private long duration;

        public Builder(EventType type, boolean show) {
            this.type = type;
            this.show = show;
        }

        /** Milliseconds the rings take to grow to their values. */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public DecoEvent build() {
            return new DecoEvent(this);
        }
    }
}
