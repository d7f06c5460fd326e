package c.t.a.d;

/** Stand-in: RxLifecycle's ActivityEvent under the name the app calls. */
public enum a_2 {
    CREATE, START, RESUME, PAUSE, STOP, DESTROY
}
