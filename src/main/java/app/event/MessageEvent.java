package app.event;

/** An event posted on the bus that answers the page: the bridge's JS callback is one. */
public interface MessageEvent {
}
