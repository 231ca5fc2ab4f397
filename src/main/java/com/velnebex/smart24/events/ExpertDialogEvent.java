/*
 * Pairs an expert-call flag with a parameter string, set by constructor.
 */
package com.velnebex.smart24.events;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ExpertDialogEvent {

    private boolean mIsCallToExpert;
    private String mParameter;

}
