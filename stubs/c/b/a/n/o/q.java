package c.b.a.n.o;

/** Stand-in: Glide's GlideException under the name the app calls. */
public class q extends Exception {

    public q(String message) {
        super(message);
    }
}
