/*
 * Groups SMS code events: an empty request event, and one holding the received code string with
 * Lombok-generated accessors.
 */
package com.velnebex.smart24.events;

import java.beans.ConstructorProperties;

import lombok.Data;

public class UserCodeFromSmsEvents {

    public static class UseRequestCodeFromSmsEvents {

    }

    @Data
    public static class UserGetedCodeFromSmsEvents {

        @ConstructorProperties("code")
        public UserGetedCodeFromSmsEvents(String code) {
            mCode = code;
        }

        String mCode;

    }
}
