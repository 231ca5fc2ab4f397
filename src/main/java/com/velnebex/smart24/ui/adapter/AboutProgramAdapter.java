/*
 * Supplies the pages of a fragment pager for the introductory and how-to slides. getItem
 * dispatches on the slider type fixed at construction to one of four builder methods. Each of
 * those maps positions 0 to 2 to a new AboutProgramSlideFragment_ set up with drawable and string
 * resources. The page count is whatever the constructor received and is not derived from the
 * switch cases, so any position from 3 upward gets a null fragment. Only the start-screen slides
 * set isStartScreen(true) and a background image; the PC, mobile and tablet slides use a header
 * image plus header and footer text.
 */
package com.velnebex.smart24.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.ui.fragment.AboutProgramSlideFragment_;

public class AboutProgramAdapter extends FragmentPagerAdapter {

    /**
     * Returned unchanged by getCount; since each type has only three cases, a value above 3 makes
     * the pager request positions that have no fragment.
     */
    private int mNumOfTabs;
    /**
     * Chooses which slide set getItem builds; if it is null, the switch in getItem throws
     * NullPointerException on the first page request.
     */
    private Constants.AboutProgramTypeEnum mType;
    /**
     * Page indexes of the start-screen slides, in display order.
     */
    private final int HELLO_SCREEN = 0;
    private final int BACKUP_SCREEN = 1;
    private final int LETS_GO_SCREEN = 2;
    /**
     * Page indexes shared by the PC, mobile and tablet slide sets, so position 1 is the feedback
     * slide whichever device type is shown.
     */
    private final int ABOUT_PROGRAM_LOGIN_FRAGMENT = 0;
    private final int ABOUT_PROGRAM_FEEDBACK_FRAGMENT = 1;
    private final int ABOUT_PROGRAM_GET_SETTING_FRAGMENT = 2;

    public AboutProgramAdapter(FragmentManager fm, int NumOfTabs, Constants.AboutProgramTypeEnum type) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
        this.mType = type;
    }

    /**
     * FragmentPagerAdapter calls this only when no fragment for the position exists yet in the
     * FragmentManager, so each call builds a new slide; a type without a case here leaves the
     * result null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment resultFragment = null;
        switch (mType) {
            case START_SCREEN_TYPE:
                resultFragment = getItemStartScreen(position);
                break;
            case PC_TYPE:
                resultFragment = getItemPC(position);
                break;
            case MOBILE_TYPE:
                resultFragment = getItemMobile(position);
                break;
            case TABLET_TYPE:
                resultFragment = getItemTablet(position);
                break;
        }
        return resultFragment;
    }


    /**
     * Position 0 shows header text, while positions 1 and 2 show a header image instead; all three
     * carry a background, a footer string and the start-screen flag. For example, position 2
     * yields the protection icon over the third background with the third footer text.
     */
    private Fragment getItemStartScreen(int position) {
        Fragment tab = null;
        switch (position) {
            case HELLO_SCREEN:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInBackground(R.drawable.bg_first_start_foto)
                        .textFooter(R.string.about_program_first)
                        .textHeader(R.string.hello)
                        .isStartScreen(true)
                        .build();
                break;
            case BACKUP_SCREEN:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInBackground(R.drawable.bg_second_start_foto)
                        .textFooter(R.string.about_program_second)
                        .imageInHeader(R.drawable.ic_remote_connection)
                        .isStartScreen(true)
                        .build();
                break;
            case LETS_GO_SCREEN:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInBackground(R.drawable.bg_thirt_start_foto)
                        .imageInHeader(R.drawable.ic_protection)
                        .isStartScreen(true)
                        .textFooter(R.string.about_program_thirt)
                        .build();
                break;
        }
        return tab;
    }

    /**
     * PC slides for registration, questions and settings, each with a PC-specific icon and footer
     * but with header strings shared with the mobile and tablet sets.
     */
    private Fragment getItemPC(int position) {
        Fragment tab = null;
        switch (position) {
            case ABOUT_PROGRAM_LOGIN_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_reg_pc)
                        .textHeader(R.string.reg_and_start_service)
                        .textFooter(R.string.reg_and_start_service_pc)
                        .build();
                break;
            case ABOUT_PROGRAM_FEEDBACK_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_answer_pc)
                        .textHeader(R.string.ask_questions)
                        .textFooter(R.string.ask_questions_pc)
                        .build();
                break;
            case ABOUT_PROGRAM_GET_SETTING_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_get_setting_pc)
                        .textHeader(R.string.get_settings)
                        .textFooter(R.string.get_settings_pc)
                        .build();
                break;
        }
        return tab;
    }

    /**
     * Same three slides for mobile; unlike the PC set, the settings slide uses its own header
     * string get_settings_mobile_title.
     */
    private Fragment getItemMobile(int position) {
        Fragment tab = null;
        switch (position) {
            case ABOUT_PROGRAM_LOGIN_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_reg_mobile)
                        .textHeader(R.string.reg_and_start_service)
                        .textFooter(R.string.reg_and_start_service_mobile)
                        .build();
                break;
            case ABOUT_PROGRAM_FEEDBACK_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_answer_mobile)
                        .textHeader(R.string.ask_questions)
                        .textFooter(R.string.ask_questions_mobile)
                        .build();
                break;
            case ABOUT_PROGRAM_GET_SETTING_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_get_setting_mobile)
                        .textHeader(R.string.get_settings_mobile_title)
                        .textFooter(R.string.get_settings_mobile)
                        .build();
                break;
        }
        return tab;
    }

    /**
     * Tablet variant; its icons are the laptop drawables, and the settings slide again has a
     * type-specific header string.
     */
    private Fragment getItemTablet(int position) {
        Fragment tab = null;
        switch (position) {
            case ABOUT_PROGRAM_LOGIN_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_reg_laptop)
                        .textHeader(R.string.reg_and_start_service)
                        .textFooter(R.string.reg_and_start_service_tablet)
                        .build();
                break;
            case ABOUT_PROGRAM_FEEDBACK_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_answer_laptop)
                        .textHeader(R.string.ask_questions)
                        .textFooter(R.string.ask_questions_tablet)
                        .build();
                break;
            case ABOUT_PROGRAM_GET_SETTING_FRAGMENT:
                tab = AboutProgramSlideFragment_.builder()
                        .imageInHeader(R.drawable.ic_training_get_setting_laptop)
                        .textHeader(R.string.get_settings_tablet_title)
                        .textFooter(R.string.get_settings_tablet)
                        .build();
                break;
        }
        return tab;
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
