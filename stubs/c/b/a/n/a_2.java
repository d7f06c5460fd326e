package c.b.a.n;

/** Stand-in: Glide's DataSource under the name the app calls. */
public enum a_2 {
    LOCAL, REMOTE, MEMORY_CACHE
}
