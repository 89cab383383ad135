/*
 * Anything that can hand out a Payload through getPayload.
 */
package app.model;

import payload.Payload;

public interface ValueHolder {
    Payload getPayload();
}
