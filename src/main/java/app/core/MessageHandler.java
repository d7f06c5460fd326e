/*
 * A Handler bound to the Looper the caller passes; it adds only a constructor and no message
 * handling of its own.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/** The application's handler of user messages (1: a user logged in); DeviceReporter is the one. */
public class MessageHandler extends Handler {

    public MessageHandler(Looper looper) {
        super(looper);
    }
}
