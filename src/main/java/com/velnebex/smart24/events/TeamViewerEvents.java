/*
 * Carries one boolean installation flag, set through the generated all-args constructor.
 */
package com.velnebex.smart24.events;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TeamViewerEvents {
    private boolean mIsTeamViewerInstalled;
}
