/*
 * Groups dialog event classes as static nested types: two carry data via Lombok all-args
 * constructors, the others hold no fields.
 */
package com.velnebex.smart24.events;

import com.velnebex.smart24.model.api.Dialog;
import com.velnebex.smart24.model.api.Message;

import lombok.AllArgsConstructor;
import lombok.Data;

public class DialogEvents {

    @Data
    @AllArgsConstructor
    public static class DialogCreatedEvents {
        private Dialog mDialog;
        private int mIsVideo;
    }


    @Data
    @AllArgsConstructor
    public static class DialogNewMessageEvents {
        private Message mMessage;
        private String mCcId;
    }


    public static class DialogClosedEvents {

    }


    public static class DialogCloseStreamEvent{

    }

    /**
     * With no fields, the generated equals makes any two instances equal.
     */
    @Data
    public static class DialogStartStreamEvent{

    }
}
