/*
 * Pages between the PC, mobile and tablet guides. Position 0, 1 or 2 becomes a new
 * AboutProgramFragment_ whose typeSlider argument selects the device type, and getCount returns
 * the constructor's count unchanged.
 */
package com.velnebex.smart24.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.ui.fragment.AboutProgramFragment_;

public class HowItWorkAdapter extends FragmentStatePagerAdapter {

    int mNumOfTabs;
    private final int ABOUT_PROGRAM_PC_FRAGMENT = 0;
    private final int ABOUT_PROGRAM_MOBILE_FRAGMENT = 1;
    private final int ABOUT_PROGRAM_TABLET_FRAGMENT = 2;

    public HowItWorkAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and call this again to recreate them,
     * so each call builds a fresh fragment; positions above 2 return null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment tab = null;
        switch (position) {
            case ABOUT_PROGRAM_PC_FRAGMENT:
                tab = AboutProgramFragment_.builder().typeSlider(Constants.AboutProgramTypeEnum.PC_TYPE).build();
                break;
            case ABOUT_PROGRAM_MOBILE_FRAGMENT:
                tab = AboutProgramFragment_.builder().typeSlider(Constants.AboutProgramTypeEnum.MOBILE_TYPE).build();
                break;
            case ABOUT_PROGRAM_TABLET_FRAGMENT:
                tab = AboutProgramFragment_.builder().typeSlider(Constants.AboutProgramTypeEnum.TABLET_TYPE).build();
                break;
        }
        return tab;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
