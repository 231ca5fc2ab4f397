/*
 * Wraps the notifications array of a reply with the inherited success, errors and uid fields,
 * which equals and hashCode leave out.
 */
package com.velnebex.smart24.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class NotificationsResponse extends Response {

    @SerializedName("notifications")
    private List<Notification> notifications;
}
