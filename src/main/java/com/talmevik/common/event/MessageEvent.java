/*
 * Immutable event carried over EventBus: a constructor sets both fields once, and they are only
 * read afterwards.
 */
package com.talmevik.common.event;

/**
 * EventBus message: a type code (see MessageType) and an optional payload.
 */
public class MessageEvent<T> {

    private final int type;
    private final T message;

    /**
     * For events with no payload; getMessage then returns null.
     */
    public MessageEvent(int type) {
        this(type, null);
    }

    public MessageEvent(int type, T message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public T getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "MessageEvent{type=" + type + ", message=" + message + "}";
    }
}
