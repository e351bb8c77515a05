package io.flutter.embedding.engine.renderer;

/** Stand-in for a Flutter renderer event (the engine is a host that can't be had). */
public class l_2 {
}
