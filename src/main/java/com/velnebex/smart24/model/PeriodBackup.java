/*
 * Holds one backup period choice: a numeric id, its period text and a selection flag.
 */
package com.velnebex.smart24.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.experimental.Accessors;

@AllArgsConstructor
@Data
@Accessors(prefix = "m")
public class PeriodBackup {

    public int mId;

    public String mPeriod;

    public boolean mIsSelected;
}
