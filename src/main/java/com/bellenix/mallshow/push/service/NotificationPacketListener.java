/*
 * Smack stanza listener that turns each incoming stanza into a SHOW_NOTIFICATION broadcast. It
 * reads the content value of the push extension, parses it from JSON into a PushNotification and
 * puts it in the intent's extras. NotificationReceiver, which NotificationService registers for
 * that action, then displays it.
 */
package com.bellenix.mallshow.push.service;

import android.content.Intent;
import android.os.Bundle;

import com.bellenix.common.domain.PushNotification;
import com.bellenix.mallshow.ui.base.ExtraKey;
import com.bellenix.mallshow.util.JsonUtil;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Stanza;

public class NotificationPacketListener implements StanzaListener {

    private final XmppManager connection;

    public NotificationPacketListener(XmppManager connection) {
        this.connection = connection;
    }

    @Override
    public void processPacket(Stanza stanza) {
        // Looks up the extension by element name push and its namespace. A stanza without the
        // extension yields null, yet the broadcast is still sent with empty extras, and the
        // receiver logs that case as null.
        DefaultExtensionElement extension = (DefaultExtensionElement)stanza.getExtension("push", "bellenix");

        PushNotification pushNotification = null;
        if (extension != null) {
            String contentJson = extension.getValue("content");
            pushNotification = (PushNotification) JsonUtil.parse(contentJson, PushNotification.class);
        }

        Intent intent = new Intent("com.example.xmpppushnotification.SHOW_NOTIFICATION");
        Bundle bundle = new Bundle();

        if (pushNotification != null) {
            bundle.putSerializable(ExtraKey.PUSH_NOTIFICATION.getKey(), pushNotification);
        }

        intent.putExtras(bundle);
        connection.getContext().sendBroadcast(intent);
    }
}
