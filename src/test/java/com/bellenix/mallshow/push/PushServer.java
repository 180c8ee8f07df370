package com.bellenix.mallshow.push;

import com.bellenix.common.domain.PushNotification;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.vysper.mina.TCPEndpoint;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;
import org.apache.vysper.xmpp.state.resourcebinding.ResourceRegistry;

import java.io.File;
import java.net.ServerSocket;

import server.PushApi;
import server.Store;

/**
 * The push (XMPP) server for tests and runs: Apache Vysper on 127.0.0.1 and a free port, with STARTTLS on the key in
 * push/xmpp-server.jks; it lets in the accounts the API stand-in opened (PushApi). The JVM is given push/device-trust.jks,
 * which holds that certificate, as its trust store, as a device would have it installed.
 */
public final class PushServer {

    private static final String DOMAIN = "127.0.0.1";

    private final XMPPServer xmpp = new XMPPServer(DOMAIN);
    private final Store store;
    public final int port;

    private PushServer(Store store, int port) {
        this.store = store;
        this.port = port;
    }

    public static PushServer start(final Store store) throws Exception {
        System.setProperty("javax.net.ssl.trustStore", file("push/device-trust.jks").getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        int port;
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        PushServer server = new PushServer(store, port);
        OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
        storage.add(new UserAuthorization() {
            public boolean verifyCredentials(Entity jid, String password, Object credentials) {
                return PushApi.canLogIn(store, jid.getNode(), password);
            }

            public boolean verifyCredentials(String username, String password, Object credentials) {
                return PushApi.canLogIn(store, username.replaceAll("@.*", ""), password);
            }
        });
        storage.add(new MemoryRosterManager());
        server.xmpp.setStorageProviderRegistry(storage);
        TCPEndpoint endpoint = new TCPEndpoint();
        endpoint.setPort(port);
        server.xmpp.addEndpoint(endpoint);
        server.xmpp.setTLSCertificateInfo(file("push/xmpp-server.jks"), "changeit");
        server.xmpp.start();
        return server;
    }

    private static File file(String resource) throws Exception {
        return new File(PushServer.class.getClassLoader().getResource(resource).toURI());
    }

    private Entity account(long userId) throws Exception {
        return EntityImpl.parse(PushApi.pushName(store, userId) + "@" + DOMAIN);
    }

    /** Whether the user's push account is logged in and available (has sent its presence), so that pushes reach it. */
    public boolean online(long userId) {
        try {
            ResourceRegistry resources = xmpp.getServerRuntimeContext().getResourceRegistry();
            return PushApi.pushName(store, userId) != null && !resources.getSessions(account(userId)).isEmpty()
                    && !resources.getAvailableResources(account(userId)).isEmpty();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the user a message carrying the app's push stanza, <push xmlns="bellenix"><content>JSON</content></push>. */
    public void send(long userId, PushNotification notification) throws Exception {
        StanzaBuilder message = new StanzaBuilder("message", "jabber:client");
        message.addAttribute("to", account(userId).getFullQualifiedName());
        message.addAttribute("from", DOMAIN);
        message.startInnerElement("push", "bellenix").startInnerElement("content", "bellenix")
                .addText(new ObjectMapper().writeValueAsString(notification)).endInnerElement().endInnerElement();
        xmpp.getServerRuntimeContext().getStanzaRelay().relay(account(userId), message.build(), new IgnoreFailureStrategy());
    }

    public void stop() {
        xmpp.stop();
    }
}
