package com.lormeto.cyfsecurity;

import java.util.Observable;

/** Hands each event of one kind to the collectors that observe it. */
final class EventSource extends Observable {
    final void emit(Object event) {
        setChanged();
        notifyObservers(event);
    }
}
