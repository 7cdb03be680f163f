package com.belsavik.talrovo.sdk.internal.models.ticket_activation;

import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationRecord;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A ticket's activations on this device, oldest first: the contents of its activations file.
 */
public class TicketActivationRecordList extends ArrayList<TicketActivationRecord> {

    public TicketActivationRecordList(@Nonnull final List<TicketActivationRecord> records) {
        super(records);
    }
}
