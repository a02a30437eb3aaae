/*
 * Client-side relay for user validation requests. Requests go to the currently set server, and
 * replies are accepted only from that server's address and are checked against a public key taken
 * from the trust store. Decoded responses fan out to registered listeners. validateAndWait blocks
 * the calling thread until a waiter listener notifies or a timeout passes. The listener list and
 * message dispatch share this object's lock.
 */
package unnamed;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ValidatingPacketHandler extends PacketHandlerBase implements PacketListener {
    private static final Logger log = Logger.getLogger(ValidatingPacketHandler.class);

    /**
     * Taken from the trust store entry "UserValidationPublicKey" and handed to every receive call.
     */
    private PublicKey validationKey;
    /**
     * ChatListener2 instances, kept free of duplicates by addListener.
     */
    private List listeners = new ArrayList();
    private ServerInfo server;

    public ValidatingPacketHandler(KeyStore trustStore) throws KeyStoreException {
        validationKey = trustStore.getCertificate("UserValidationPublicKey").getPublicKey();
    }

    @Override
    public void handlePacket(Address address, PacketBuffer buf) {
        // Only packets whose sender equals the configured server's address are processed; with no
        // server set, everything is dropped.
        if (server == null || server.getAddress() == null || !server.getAddress().equals(address)) {
            // drop messages from unknown ips
            log.warn("Dropping packet from " + address + " because it's not a known server IP.");
            if (server != null) {
                List servers = server.getKnownServers();
                log.warn("Known servers are :");
                Iterator iterator = servers.iterator();
                while (iterator.hasNext()) {
                    Address addr = (Address) iterator.next();
                    log.warn(addr);
                }
            }
            return;
        }

        // Decoding is delegated with this handler as the callback target and the validation key
        // for checking.
        PacketSender.receive(this, address, buf, validationKey);
    }

    public void onFailure(Address address, byte cmd, Exception error) {
        log.error(error, error);
    }

    public void onOpen() {
    }

    /**
     * Called with a command code the decoder does not handle; the code is logged as an error and
     * nothing else happens.
     */
    public void onCode(byte code) {
        Exception error = new Exception("Invalid command " + code + ".");
        log.error(error, error);
    }

    public synchronized void onMessage(Address address, ValidationResponse msg) {
        // When a listener removes itself during its callback, the list shrinks and the index is
        // stepped back. With listeners [A, B], if A removes itself, i returns to 0 so B, now at
        // index 0, still runs.
        for (int i = 0; i < listeners.size(); i++) {
            int len = listeners.size();
            ((ChatListener2) listeners.get(i)).onMessage(address, msg);
            if (len > listeners.size()) {
                // event caused listener to be removed
                i--;
            }
        }
    }

    /**
     * Removing first means registering the same listener twice leaves a single entry.
     */
    public synchronized void addListener(ChatListener2 listener) {
        removeListener(listener);
        listeners.add(listener);
    }

    public synchronized void removeListener(ChatListener2 listener) {
        listeners.remove(listener);
    }

    public void validate(ValidationRequest validationRequest) {
        if (server == null) {
            // With no server, the caller's listeners get an immediate local rejection marked as
            // not valid, not final and not authorized, instead of a network request.
            ValidationResponse response = new ValidationResponse();
            response.setReason("Cannot validate: not connected to Vapor");
            response.setSource(validationRequest.getSource());
            response.setValid(false);
            response.setFinal(false);
            response.setAuthorized(false);
            onMessage(validationRequest.getSource().getAddress(), response);
        } else {
            PacketSender.send(this, server.getAddress(), validationRequest);
        }
    }

    /**
     * Returns replyHolder.target once the wait ends, whether by notification or after
     * UdpLoginClient.responseTimeoutMillis.
     */
    public ValidationResponse validateAndWait(ValidationRequest validationRequest) {
        SelectionState replyHolder = new SelectionState();
        ValidationWaiter waiter = new ValidationWaiter(this, replyHolder, validationRequest);
        // Registering and sending while holding the lock means a reply notifying on replyHolder
        // from another thread cannot arrive before the wait starts.
        synchronized (replyHolder) {
            addListener(waiter);
            validate(validationRequest);

            try {
                replyHolder.wait(UdpLoginClient.responseTimeoutMillis);
            } catch (InterruptedException e) {
                log.error(e, e);
                Thread.currentThread().interrupt();
            }
        }

        // The waiter is unregistered on every path so it does not receive later responses.
        removeListener(waiter);

        return replyHolder.target;
    }

    public void setServer(ServerInfo remoteServer) {
        server = remoteServer;
    }

}
