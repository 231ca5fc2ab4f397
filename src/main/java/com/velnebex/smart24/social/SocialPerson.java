package com.velnebex.smart24.social;

/**
 * The signed-in user as a network describes them.
 */
public class SocialPerson {
    public String id;
    public String name;
    public String nickname;
    public String avatarURL;
}
