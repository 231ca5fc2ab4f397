/*
 * Wraps one int type value, set through the Lombok all-args constructor.
 */
package com.velnebex.smart24.events;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ExpertEvent {
    private int mType;
}
