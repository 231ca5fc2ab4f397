/*
 * Nested value classes that carry data from one part of the program to another. Lombok generates
 * each annotated class's all-fields constructor, getters, setters, equals, hashCode and toString,
 * so none of them holds logic of its own. Classes without annotations have no fields, so their
 * type is the only information an instance carries.
 */
package com.velnebex.smart24.events;

import android.view.View;

import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.News;
import com.velnebex.smart24.model.api.PersonResponse;
import com.velnebex.smart24.net.ApiManager;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

public class UserHomeEvents {
    /**
     * The generated constructor stores the given manager reference as is, without copying it.
     */
    @AllArgsConstructor
    @Data
    public static class RefreshInformation {
        private ApiManager mApiManager;

    }

    @AllArgsConstructor
    @EqualsAndHashCode(callSuper = false)
    @Data
    public static class UserCallNewsDetailed{
        private View mView;
        private News mNews;
    }



    @AllArgsConstructor
    @EqualsAndHashCode(callSuper = false)
    @Data
    public static class UserCallClientServiceEvent{
        private Catalog mCatalog;
    }

    /**
     * This class has no fields and no Lombok annotations, so it keeps Object's identity equality
     * and two separate instances are never equal.
     */
    public static class UserProfileEvent{

    }

    public static class UserCallDevelopers{

    }


    public static class UserCallEditAccount {

    }

    @AllArgsConstructor
    @EqualsAndHashCode(callSuper = false)
    @Data
    public static class UserEditedAccount{
        private PersonResponse mPersonResponse;
    }

    public static class UserAllServicesEvent{

    }


    @AllArgsConstructor
    @EqualsAndHashCode(callSuper = false)
    @Data
    public static class UserHowItWorkEvent{
        private boolean mShowMenu;
    }

    public static class UserCallBackupEvent{

    }

    public static class UserCallChatEvent {
    }

    public static class UserCallLockout {

    }

    public static class UserCallDoItHimselfEvent {

    }

    public static class UserCallSwitchBack {

    }

}
