/*
 * Stand-in for the phone's WMA API (JSR 120), which no served package supplies: only what the game
 * calls.
 */
package javax.wireless.messaging;

/**
 * A message whose payload is text.
 */
public interface TextMessage extends Message {
    void setPayloadText(String text);
}
