/*
 * A single Lombok value class wrapping one int, with a generated constructor, accessors and
 * equality.
 */
package com.velnebex.smart24.events;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

public class VideoStreamEvent {
    @EqualsAndHashCode(callSuper = false)
    @Data
    @AllArgsConstructor
    public static class DialogCreatedEvents {
        private int mIsVideo;
    }


}
