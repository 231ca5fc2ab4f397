/*
 * Message type codes and column names for reading SMS records, matching those used by Android's
 * SMS content provider.
 */
package com.velnebex.smart24.interfaces;

public interface SmsConsts {

    /**
     * Type codes are compared with the TYPE column; 0 selects all types rather than naming one.
     */
    int MESSAGE_TYPE_ALL = 0;
    int MESSAGE_TYPE_INBOX = 1;
    int MESSAGE_TYPE_SENT = 2;
    int MESSAGE_TYPE_DRAFT = 3;
    int MESSAGE_TYPE_OUTBOX = 4;
    int MESSAGE_TYPE_FAILED = 5;
    int MESSAGE_TYPE_QUEUED = 6;

    String BODY = "body";
    String TYPE = "type";
    String ID = "_id";
    String DATE = "date";
    String ADDRESS = "address";
    String PERSON = "person";
    String PROTOCOL = "protocol";
    String READ = "read";
    String STATUS = "status";
    String SERVICE_CENTER = "service_center";
    String THREAD_ID = "thread_id";
}
