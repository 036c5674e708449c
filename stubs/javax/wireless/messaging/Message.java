/*
 * Stand-in for the phone's WMA API (JSR 120), which no served package supplies: only what the game
 * calls.
 */
package javax.wireless.messaging;

/**
 * A message that a MessageConnection sends.
 */
public interface Message {
}
