/*
 * Holds the state that screens and receivers reach by casting getApplication(): the current
 * device, the handler that reports it, and two flags for the push service's tags and alias.
 */
package tech.renlelor.hope;

import android.app.Application;
import android.os.Handler;

import tech.renlelor.hope.bean.Device;

/**
 * The application under the name that the push receiver and the screens of other versions cast to;
 * the manifest names its subclass BaseApplication, so both casts hold and both reach one device and
 * one handler.
 */
public class App extends Application {

    /**
     * Null until BaseApplication.onCreate creates it; after that every screen reads the same
     * instance.
     */
    public Device device;

    /** Reports the device (app.core.DeviceReporter). */
    public Handler userHandler;

    /** Set when the push service has taken the tags. */
    public boolean tagsSet;

    /** Set when the push service has taken the alias. */
    public boolean aliasSet;
}
