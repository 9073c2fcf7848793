// Stand-in for com.google.firebase:firebase-messaging (RemoteMessage): a plain value a host or test builds.
package com.google.firebase.messaging;

import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A received message: data payload, sender and optional notification part. */
public class RemoteMessage {

    private final Map<String, String> data;
    private final String from;
    private final Notification notification;

    public RemoteMessage(Map<String, String> data, String from, Notification notification) {
        this.data = data == null ? Collections.<String, String>emptyMap() : new HashMap<>(data);
        this.from = from;
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    /** Null when the message has no notification part. */
    public Notification getNotification() {
        return notification;
    }

    /** The notification part of a message. */
    public static class Notification {
        private final String title;
        private final String body;
        private final Uri imageUrl;

        public Notification(String title, String body, Uri imageUrl) {
            this.title = title;
            this.body = body;
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public Uri getImageUrl() {
            return imageUrl;
        }
    }
}
