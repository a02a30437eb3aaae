package unnamed;

import java.security.PublicKey;
import java.security.Signature;

/**
 * The validation exchange with the sign-in service. A request is the JoinRequest. A reply is a
 * code byte (RESPONSE), the JoinRequest, valid, trusted, a message, then a signature (16-bit
 * length, bytes; SHA256withRSA) over those fields as written here, checked with the service's
 * public key. Any other code goes to onCode; a reply that fails to read or verify to onFailure.
 */
public class PacketSender {
    static final byte RESPONSE = 1;

    public static void send(ValidatingPacketHandler handler, Address to, ValidationRequest request) {
        ByteCollector bc = new ByteCollector();
        JoinRequest.codec.write(request.getSource(), bc);
        handler.send(to, Delivery.GUARANTEED, bc);
    }

    public static void receive(ValidatingPacketHandler handler, Address from, PacketBuffer in, PublicKey key) {
        byte code = in.readByte();
        if (code != RESPONSE) {
            handler.onCode(code);
            return;
        }
        try {
            JoinRequest req = (JoinRequest) JoinRequest.codec.read(in);
            boolean valid = in.readBoolean();
            boolean trusted = in.readBoolean();
            String message = in.readString();
            byte[] signature = new byte[in.readBits(16)];
            in.read(signature);

            ByteCollector signed = new ByteCollector();
            JoinRequest.codec.write(req, signed);
            signed.writeBoolean(valid);
            signed.writeBoolean(trusted);
            signed.writeString(message);
            Signature check = Signature.getInstance("SHA256withRSA");
            check.initVerify(key);
            check.update(signed.toByteArray());
            if (!check.verify(signature)) {
                throw new SecurityException("Bad signature on validation reply from " + from);
            }

            ValidationResponse response = new ValidationResponse();
            response.setSource(req);
            response.setValid(valid);
            response.setAuthorized(trusted);
            response.setReason(message);
            response.setFinal(true);
            handler.onMessage(from, response);
        } catch (Exception e) {
            handler.onFailure(from, code, e);
        }
    }
}
