/*
 * Groups user authentication event types: only the logged-in event holds data, as public
 * person-response and password fields; the other four are empty.
 */
package com.velnebex.smart24.events;

import com.velnebex.smart24.model.api.PersonResponse;

import java.beans.ConstructorProperties;

public class UserAuthEvents {

    public static class UserLoggedInEvent {
        public PersonResponse personResponse;
        public String passwd;

        /**
         * Names the constructor parameters so bean tooling can map properties to arguments.
         */
        @ConstructorProperties({"personResponse", "passwd"})
        public UserLoggedInEvent(PersonResponse personResponse, String passwd) {
            this.personResponse = personResponse;
            this.passwd = passwd;
        }
    }

    public static class UserForgetPasswordEvent {

    }

    public static class UserRememberedPassword {

    }

    public static class UserSelectedRegistration {

    }
    public static class UserLoginEvent{

    }

}
