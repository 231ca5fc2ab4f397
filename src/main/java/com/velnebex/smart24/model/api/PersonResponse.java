package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * The user's account: the reply of login and getuserinfo, and the form of registration and
 * account editing.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class PersonResponse extends Response {

    @SerializedName("name")
    private String name;
    @SerializedName("surname")
    private String surname;
    @SerializedName("phone")
    private String telephone;
    @SerializedName("user_photo")
    private String user_photo;
    @SerializedName("password")
    private String password;
    @SerializedName("password_confirm")
    private String passwordConfirm;
}
