/*
 * Stand-in for the phone's SMS service, a billing service: MicroEmulator opens "sms://number"
 * through this class. Sending the game's SMS is the purchase, so send refuses (unpaid) unless a
 * test's own call has set deliver; nothing in the game sets it.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {
    /** Set by a test only: true lets send deliver. */
    public static boolean deliver;
    /** The number and the text of the last message delivered. */
    public static String lastNumber;
    public static String lastText;

    private String number;

    public javax.microedition.io.Connection open(String name) {
        Connection connection = new Connection();
        connection.number = name.substring(name.indexOf("://") + 3);
        return connection;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        if (!deliver) {
            throw new IOException("not paid");
        }
        lastNumber = number;
        lastText = ((Text) message).text;
    }

    public void close() {
    }

    private static class Text implements TextMessage {
        String text;

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
