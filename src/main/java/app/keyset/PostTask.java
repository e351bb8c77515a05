package app.keyset;

/** The keyset manager that a {@link app.keystore.PrefKeysetStore} is built for. */
public class PostTask {
}
