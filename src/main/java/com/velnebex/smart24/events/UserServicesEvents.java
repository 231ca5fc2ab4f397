/*
 * Value classes whose Lombok-generated constructors, accessors, equals, hashCode and toString are
 * their whole behavior. Each pairs items such as programs, notifications or catalogs with context
 * such as a category string or a current index.
 */
package com.velnebex.smart24.events;

import com.velnebex.smart24.model.Program;
import com.velnebex.smart24.model.api.Catalog;
import com.velnebex.smart24.model.api.Notification;
import com.velnebex.smart24.model.api.ProgramCategory;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;

public class UserServicesEvents {
    @EqualsAndHashCode(callSuper = false)
    @AllArgsConstructor
    @Data
    public static class UserCallProgramDetailed {
        private Program mProgram;
        private String mProgramCategory;
    }


    /**
     * Equality compares the notification lists element by element, in order, along with
     * mCurrentItem. The constructor accepts any index without checking it against the list size.
     */
    @Data
    @AllArgsConstructor
    public static class UserCallNorification {
        private List<Notification> mNotifications;
        private int mCurrentItem;
    }


    @EqualsAndHashCode(callSuper = false)
    @Data
    @AllArgsConstructor
    public static class UserCallBuyService{
        private Catalog mCatalog;
    }

    @EqualsAndHashCode(callSuper = false)
    @Data
    @AllArgsConstructor
    public static class UserCallGetPrograms{
        private List<Program> mPrograms;
        private List<ProgramCategory> mCategories;
    }

    public static class ErrorService{
    }


}
