/*
 * A serializable holder for one message's columns as strings, plus the resolved sender Address and
 * the recipients keyed by RecipientType. Lombok @Data generates the accessors, equals and hashCode
 * over all fields.
 */
package com.velnebex.smart24.model.backup;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

import lombok.Data;

/**
 * One row of the SMS provider, its columns kept as strings.
 */
@Data
public class Sms implements Serializable {

    public enum RecipientType {
        TO
    }

    private String subject;
    private String body;
    private String id;
    private String type;
    private String threadId;
    private String read;
    private String status;
    private String protocol;
    private String serviceCenter;
    private String date;
    private String address;
    private Address from;
    private final Map<RecipientType, Address> recipients = new EnumMap<>(RecipientType.class);

    /**
     * The recipients map is an EnumMap whose only key is TO. A second call with TO replaces the
     * first recipient.
     */
    public void setRecipient(RecipientType recipientType, Address recipient) {
        recipients.put(recipientType, recipient);
    }
}
