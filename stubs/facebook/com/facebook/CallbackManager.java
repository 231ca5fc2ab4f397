// Stand-in for the Facebook SDK's CallbackManager (Facebook can't be reached here): it hands activity results to
// the login callback. The stand-in's login starts no activity, so no result is ever its own.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
