package C7;

/** Stand-in for the Flutter engine's holder of the last render event. */
public class V_2 {
    public io.flutter.embedding.engine.renderer.l_2 b;
}
