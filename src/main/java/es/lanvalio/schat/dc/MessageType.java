/*
 * Kinds the listeners tag each Discord hook message with.
 */
package es.lanvalio.schat.dc;

public enum MessageType {
    CHAT,
    STAFF,
    SERVER,
    NO,
    JOIN,
    LEAVE,
    DEATH;

}
