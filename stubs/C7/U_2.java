package C7;

/** Stand-in for a Flutter engine listener of render events (the engine is a host that can't be had). */
public interface U_2 {
    void e();

    void k(io.flutter.embedding.engine.renderer.l_2 event);

    void onResume();
}
