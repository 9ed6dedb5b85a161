// Stand-in for Firebase Cloud Messaging: a received message (id and optional notification part).
package com.google.firebase.messaging;

public class RemoteMessage {
    private final String messageId;
    private final Notification notification;

    /**
     * Firebase builds a message from a Bundle; this stub takes the id and notification directly.
     */
    public RemoteMessage(String messageId, Notification notification) {
        this.messageId = messageId;
        this.notification = notification;
    }

    public String getMessageId() {
        return messageId;
    }

    /** Null for data-only messages. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
